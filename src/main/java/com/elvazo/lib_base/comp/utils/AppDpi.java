/*
 * Replaces the density, scaledDensity and densityDpi of the application's display metrics, and of
 * a caller's context, with fixed values picked from the screen width, so dp and sp sizes come out
 * the same on devices of one width. The first apply call copies the untouched metrics and computes
 * the target values once, and later calls only write them again. originalPx2dip converts with the
 * copied values, so apply has to run first.
 */
package com.elvazo.lib_base.comp.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.elvazo.lib_base.BaseApp;

public class AppDpi {
    private DisplayMetrics mOriginalMetrics;
    private DisplayMetrics mAppMetrics;

    /**
     * Created eagerly; both metrics fields stay null until the first apply.
     */
    private static final AppDpi Instance = new AppDpi();

    public static AppDpi getInstance() {
        return Instance;
    }

    private AppDpi() {
    }

    public void apply(Context context) {
        try {
            DisplayMetrics metrics = BaseApp.get().getResources().getDisplayMetrics();
            // This must run before the writes below, so that on the first call the copy holds the
            // device's real values and not the overridden ones.
            checkInitDefMetrics(metrics);

            metrics.density = mAppMetrics.density;
            metrics.scaledDensity = mAppMetrics.scaledDensity;
            metrics.densityDpi = mAppMetrics.densityDpi;

            // The context's metrics are patched on their own as well, because they are not
            // necessarily the same object as the application's.
            DisplayMetrics currentMetrics = context.getResources().getDisplayMetrics();

            currentMetrics.density = mAppMetrics.density;
            currentMetrics.scaledDensity = mAppMetrics.scaledDensity;
            currentMetrics.densityDpi = mAppMetrics.densityDpi;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkInitDefMetrics(DisplayMetrics metrics) {
        if (mOriginalMetrics == null) {
            mOriginalMetrics = new DisplayMetrics();
            mOriginalMetrics.setTo(metrics);
        }

        // The values are computed once, from the width seen on the first call. For example,
        // widthPixels 720 gives density 2.0 and densityDpi 320. Any width other than 720, 1080 or
        // 1440 keeps the device's own values.
        if (mAppMetrics == null) {
            mAppMetrics = new DisplayMetrics();
            float density;
            int densityDpi;
            //根据手机的分辨率从 dp 的单位 转成为 px(像素)
            if (metrics.widthPixels == 1080) {//1080 的屏幕
                density = 2.75f;
                densityDpi = 440;
            } else if (metrics.widthPixels == 720) {//720的屏幕
                density = 2.0f;
                densityDpi = 320;
            } else if (metrics.widthPixels == 1440) {//1440
                density = 4.0f;
                densityDpi = 640;
            } else {
                density = metrics.density;
                densityDpi = metrics.densityDpi;
            }

            mAppMetrics.density = density;
            mAppMetrics.scaledDensity = density;
            mAppMetrics.densityDpi = densityDpi;
        }
    }

    /**
     * Rounds to the nearest dp using the density from before the override. For example, 100 px at
     * density 3.0 gives 100/3 + 0.5 = 33.8, which is cast to 33. This throws NullPointerException
     * if apply has never run.
     */
    public static int originalPx2dip(float paramFloat) {
        final float f = getInstance().mOriginalMetrics.density;
        return (int) (paramFloat / f + 0.5F);
    }
}
