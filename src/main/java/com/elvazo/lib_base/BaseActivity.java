/*
 * Base screen whose onCreate runs the full-screen helper before the superclass, then applies the
 * app's density settings and immersive bars. It then inflates the layout from initLayoutId and
 * calls initView, initListener and initData in that order, so listeners and data loading can rely
 * on views already found. A layout id of 0 gives an empty View and skips all three hooks.
 */
package com.elvazo.lib_base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.elvazo.lib_base.comp.utils.AppDpi;
import com.elvazo.lib_base.comp.utils.FullScreenBugFix;
import com.elvazo.lib_base.comp.utils.Immerse2Helper;

public abstract class BaseActivity extends AppCompatActivity {

    private static final long MINIMUM_INTERVAL = 500;  //双击间隔
    private static long LAST_CLICK_TIME = 0;

    /**
     * Returns true and records the time when more than 500 ms passed since the last accepted
     * click. For example, clicks at 1000 ms and 1400 ms give true, then false. The timestamp is
     * static, so an accepted tap on any screen also throttles every other screen.
     */
    public static boolean isClick() {
        long time = System.currentTimeMillis();
        long timeD = time - LAST_CLICK_TIME;
        if (timeD > MINIMUM_INTERVAL) {
            //非双击
            LAST_CLICK_TIME = time;
            return true;
        }
        //双击
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so whatever it changes is in place before the activity sets
        // itself up.
        FullScreenBugFix.onCreate(this);
        super.onCreate(savedInstanceState);
        AppDpi.getInstance().apply(this);
        Immerse2Helper.setup(this, dark());
        int initLayoutId = initLayoutId();
        if (initLayoutId != 0) {
            setContentView(initLayoutId);
            initView();
            initListener();
            initData();
        } else {
            setContentView(new View(this));
        }
    }

    /**
     * The value handed to Immerse2Helper.setup; subclasses override it to return false.
     */
    protected boolean dark() {
        return true;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When the helper returns true, the requested orientation is dropped and the superclass
        // never receives it.
        if (!FullScreenBugFix.setRequestedOrientation(this)) {
            super.setRequestedOrientation(requestedOrientation);
        }
    }


    public abstract int initLayoutId();

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化监听
     */
    protected abstract void initListener();

    /**
     * 初始化数据
     */
    protected abstract void initData();
}
