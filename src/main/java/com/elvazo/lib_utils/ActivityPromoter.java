/*
 * Both overloads first unwrap the context through ViewUtils; the request-code overload falls back
 * to the plain one when no Activity is found, so a non-activity caller gets no result.
 */
package com.elvazo.lib_utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 从任意 context 启动 Activity：能找到 Activity 就用它启动，否则新开任务栈
 */
public class ActivityPromoter {

    public static void startActivity(Context context, Intent intent) {
        Activity activity = ViewUtils.getActivity(context);
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            // A start from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, or
            // Android throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 带请求码启动，结果回到所在 Activity 的 onActivityResult
     */
    public static void startActivity(Context context, Intent intent, int requestCode) {
        Activity activity = ViewUtils.getActivity(context);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            startActivity(context, intent);
        }
    }
}
