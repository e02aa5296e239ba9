/*
 * Forwards a click only when more than 500 ms of wall-clock time has passed since the last
 * forwarded one.
 */
package com.elvazo.lib_utils;

import android.view.View;

/**
 * 防止重复点击：距上次有效点击不足 500ms 的点击被丢弃
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    private long mLastClickTime = 0;

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // The test is strict: a click exactly 500 ms later is dropped, and the first click always
        // passes because the last time starts at 0.
        if (time - mLastClickTime > MIN_CLICK_DELAY_TIME) {
            mLastClickTime = time;
            onMultiClick(v);
        }
    }

    public abstract void onMultiClick(View v);
}
