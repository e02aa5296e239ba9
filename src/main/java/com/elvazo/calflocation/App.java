/*
 * Sets up the application process and holds the WeChat API for app-wide use. The key-value store
 * and WeChat registration happen only in the main process, whose name equals the package name. The
 * update helper is initialised in every process. getWxApi returns null until the main process has
 * run onCreate, and it stays null in any other process.
 */
package com.elvazo.calflocation;

import android.app.ActivityManager;
import android.content.Context;

import com.elvazo.lib_base.BaseApp;
import com.elvazo.lib_xmmap.XMMap;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import update.UpdateAppUtils;

public class App extends BaseApp {


    /**
     * Static copy of mwxApi, so getWxApi can reach it without the Application instance.
     */
    private static IWXAPI PwxApi;

    //===================业务分割线（禁止删除）===============================
    public IWXAPI mwxApi;
    //===================业务分割线（禁止修改）===============================

    @Override
    public void onCreate() {
        super.onCreate();
        // Every process of the app runs onCreate, so this check keeps the one-time setup in the
        // main process only.
        if (getPackageName().equals(getCurrentProcessName(this))) {


            //===================业务分割线（禁止删除）===============================
            //键值存储初始化
            XMMap.initialize(this);
            //注册微信 API
            mwxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
            mwxApi.registerApp("YOUR_WX_APP_ID");
            PwxApi = mwxApi;
            //===================业务分割线（禁止修改）===============================


        }
        // Sits outside the process check, so it runs in every process.
        UpdateAppUtils.init(getApplicationContext());

    }


    /**
     * Finds the running process whose pid matches this one and returns its name. It returns ""
     * when nothing matches, which fails the equality test in onCreate.
     */
    private String getCurrentProcessName(Context appContext) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return "";
    }

    public static IWXAPI getWxApi() {
        return PwxApi;
    }
}
