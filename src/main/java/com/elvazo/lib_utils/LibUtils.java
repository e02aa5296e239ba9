package com.elvazo.lib_utils;

import android.app.Application;

public class LibUtils {

    private static Application sApp;

    /**
     * 保存 Application 并注册 Activity 生命周期回调，供 XActivityManager 使用
     */
    public static void install(Application app) {
        // getApp returns null until this has run.
        sApp = app;
        // 新的 Application 还没有打开的 Activity
        XActivityManager.get().activities.clear();
        // Registered after clearing the list, so it records only this Application's activities.
        app.registerActivityLifecycleCallbacks(XActivityManager.get());
    }

    public static Application getApp() {
        return sApp;
    }
}
