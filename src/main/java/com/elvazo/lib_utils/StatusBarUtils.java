/*
 * Sets or clears the light-status-bar flag on the window's decor view and keeps every other system
 * UI flag.
 */
package com.elvazo.lib_utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtils {

    /**
     * dark 为 true 时状态栏图标和文字为深色（浅色背景用），false 为浅色；API 23 以下不处理
     */
    public static void darkMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // The current flags are read first so only the one bit changes; writing a fresh value
            // would clear flags already set, such as fullscreen.
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
