/*
 * Application base that stores itself in a static holder during onCreate and decides once whether
 * it runs in the main process. Only the main process then runs onMainProcessCreate, which applies
 * density settings and installs the utility library. Until onCreate has run, get returns null and
 * isMainProcess returns false.
 */
package com.elvazo.lib_base;

import android.app.ActivityManager;
import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.elvazo.lib_base.comp.utils.AppDpi;
import com.elvazo.lib_utils.LibUtils;

import java.util.Objects;

public class BaseApp extends MultiDexApplication {

    private static class Holder {
        static BaseApp sApp;
        static boolean sIsMainProcess;

        static void init(BaseApp app) {
            sApp = app;
            sIsMainProcess = isMainProcess();
        }

        /**
         * True only when a running process has this pid and a name equal to the package name; a
         * secondary process, whose name differs, gives false.
         */
        private static boolean isMainProcess() {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) sApp.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid && Objects.equals(appProcess.processName, sApp.getPackageName())) {
                    return true;
                }
            }
            return false;
        }
    }

    public static BaseApp get() {
        return Holder.sApp;
    }

    public static boolean isMainProcess() {
        return Holder.sIsMainProcess;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Holder.init(this);
        if (isMainProcess()) {
            onMainProcessCreate();
        }

    }

    /**
     * Skipped in secondary processes, so work placed here runs in the main process only.
     */
    protected void onMainProcessCreate() {
        AppDpi.getInstance().apply(get());
        LibUtils.install(get());
    }
}
