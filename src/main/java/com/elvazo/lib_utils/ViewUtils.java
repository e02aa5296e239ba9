/*
 * Finds the Activity behind a context or view by walking ContextWrapper base contexts.
 */
package com.elvazo.lib_utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public class ViewUtils {

    /**
     * 从（被包装的）context 找到所在的 Activity，没有时返回 null
     */
    public static Activity getActivity(Context context) {
        // The loop stops at the first context that is not a wrapper, such as an Application's base
        // context, and then returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity getActivity(View view) {
        return getActivity(view.getContext());
    }
}
