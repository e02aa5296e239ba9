/*
 * Click listener base that runs onLoginClick only while DB reports a non-empty stored token, and
 * otherwise opens LoginActivity from the activity that hosts the clicked view.
 */
package com.elvazo.calflocation.utils;

import android.app.Activity;
import android.view.View;

import com.elvazo.calflocation.login.view.LoginActivity;
import com.elvazo.lib_utils.OnMultiClickListener;
import com.elvazo.lib_utils.ViewUtils;

public abstract class OnLoginClickListener extends OnMultiClickListener {

    @Override
    public void onMultiClick(View v) {
        if (DB.isLogging()) {
            onLoginClick(v);
        } else {
            Activity activity = ViewUtils.getActivity(v);
            LoginActivity.startActivity(activity);
        }
    }

    public abstract void onLoginClick(View v);
}
