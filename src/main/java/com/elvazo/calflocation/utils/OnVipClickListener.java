/*
 * Adds a VIP gate on top of the login gate. Once logged in, only a VIP status of 1 runs
 * onVipClick, and any other status opens VipActivity.
 */
package com.elvazo.calflocation.utils;

import android.content.Context;
import android.view.View;

import com.elvazo.calflocation.home.mine.vip.view.VipActivity;

public abstract class OnVipClickListener extends OnLoginClickListener {

    @Override
    public void onLoginClick(View v) {
        if (1 != DB.getVipStatus()) {
            Context context = v.getContext();
            VipActivity.startActivity(context);
        } else {
            //是vip会员，执行点击回调
            onVipClick(v);
        }
    }

    public abstract void onVipClick(View v);
}
