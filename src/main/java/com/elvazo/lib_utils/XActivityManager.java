/*
 * Tracks live activities through lifecycle callbacks: a created one is appended, a resumed one
 * moves to the end, and a destroyed one is removed, so the last element is the most recently
 * resumed. The single instance is shared, and LibUtils registers it and clears its list.
 */
package com.elvazo.lib_utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的 Activity，最近 resume 的在最后
 */
public class XActivityManager implements Application.ActivityLifecycleCallbacks {

    private static final XActivityManager Instance = new XActivityManager();

    /**
     * Package-visible so LibUtils can clear it; the list is not synchronized, and lifecycle
     * callbacks arrive on the main thread.
     */
    final List<Activity> activities = new ArrayList<>();

    public static XActivityManager get() {
        return Instance;
    }

    private XActivityManager() {
    }

    /**
     * 栈顶 Activity，没有时返回 null
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * 关闭所有 Activity
     */
    public void exitApp() {
        // Loops over a copy because finishing can lead to onActivityDestroyed removing from the
        // list, which would break iteration over the original.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Remove then add moves the activity to the end; an activity that is already last stays
        // where it is.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes the first matching entry; an activity that is not in the list leaves it
        // unchanged.
        activities.remove(activity);
    }
}
