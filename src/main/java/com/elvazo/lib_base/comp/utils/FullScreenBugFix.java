/*
 * Avoids the API 26 orientation crash for translucent or floating activities in two ways: onCreate
 * rewrites the manifest orientation to unspecified, and setRequestedOrientation tells the caller
 * whether to drop a runtime request. Both use the same theme test, which reads three window
 * attributes.
 */
package com.elvazo.lib_base.comp.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Android 8.0 (API 26) 上透明或浮动窗口的 Activity 固定屏幕方向会崩溃
 * ("Only fullscreen opaque activities can request orientation")，只在 API 26 上处理。
 */
public class FullScreenBugFix {

    /**
     * 在 super.onCreate 之前调用：把清单里固定的方向改为不指定。
     * Activity 的 mActivityInfo 没有公开接口，只能反射修改（API 26 没有隐藏接口限制）。
     */
    public static void onCreate(Activity activity) {
        // The exact equality means API 25 and earlier, and API 27 and later, skip this path
        // entirely.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating(activity)) {
            try {
                Field field = Activity.class.getDeclaredField("mActivityInfo");
                field.setAccessible(true);
                // field.get returns the ActivityInfo object the activity holds, so setting
                // screenOrientation on it changes what the activity uses, with no setter needed.
                ActivityInfo info = (ActivityInfo) field.get(activity);
                info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 返回 true 表示这次设置方向要丢弃。
     */
    public static boolean setRequestedOrientation(Activity activity) {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating(activity);
    }

    /**
     * 与系统判断一致：浮动、透明，或未声明透明但可滑动关闭。属性数组须按 id 升序。
     */
    private static boolean isTranslucentOrFloating(Activity activity) {
        TypedArray ta = activity.obtainStyledAttributes(new int[]{
                android.R.attr.windowIsFloating,
                android.R.attr.windowIsTranslucent,
                android.R.attr.windowSwipeToDismiss});
        // Attributes the theme does not define read as false through the default argument.
        boolean floating = ta.getBoolean(0, false);
        boolean translucent = ta.getBoolean(1, false);
        // Swipe-to-dismiss counts only when windowIsTranslucent is absent; a theme that sets
        // translucent to false is not treated as translucent even if it can be swiped away.
        boolean swipeToDismiss = !ta.hasValue(1) && ta.getBoolean(2, false);
        // The values are copied into locals first because the TypedArray must not be read after
        // recycle.
        ta.recycle();
        return floating || translucent || swipeToDismiss;
    }
}
