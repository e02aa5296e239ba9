/*
 * Makes an activity's status bar see-through so content draws behind it, and from API 23 on
 * chooses whether the status bar icons are dark.
 */
package com.elvazo.lib_base.comp.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class Immerse2Helper {

    public static void setup(Activity activity, boolean darkModel) {
        // 沉浸式状态栏处理
        Window window = activity.getWindow();
        // Below API 23 only the translucent flag is used, and darkModel has no effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // 设置状态栏的文字颜色。
            int dark;
            if (darkModel) {
                // LIGHT_STATUS_BAR gives dark icons for light content. The two layout flags let
                // the content extend under the status bar.
                dark = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            } else {
                dark = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            window.getDecorView().setSystemUiVisibility(dark);
            // Without this flag the window does not apply the color set by setStatusBarColor.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
