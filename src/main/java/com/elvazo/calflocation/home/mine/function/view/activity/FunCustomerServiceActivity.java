/*
 * Contact screen with three buttons that share one onClick. The first and third copy a fixed
 * contact line to the clipboard and confirm with a toast, and the second opens
 * FunFeedbackActivity. The toolbar's left icon closes the screen.
 */
package com.elvazo.calflocation.home.mine.function.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvazo.calflocation.R;
import com.elvazo.lib_base.BaseActivity;
import com.elvazo.lib_base.comp.weight.AppToolBar;
import com.elvazo.lib_utils.ActivityPromoter;
import com.elvazo.lib_utils.DataUtils;
import com.elvazo.lib_utils.StatusBarUtils;
import com.elvazo.lib_utils.ToastUtils;

public class FunCustomerServiceActivity extends BaseActivity implements View.OnClickListener {

    public static void startActivity(Context context) {
        ActivityPromoter.startActivity(context, new Intent(context, FunCustomerServiceActivity.class));
    }

    private AppToolBar appToolBar;
    private TextView vBtn1, vBtn2, vBtn3;

    @Override
    protected void initView() {
        StatusBarUtils.darkMode(this, false);

        appToolBar = findViewById(R.id.mAppToolBar);

        vBtn1 = findViewById(R.id.vBtn1);
        vBtn2 = findViewById(R.id.vBtn2);
        vBtn3 = findViewById(R.id.vBtn3);
    }

    @Override
    protected void initListener() {
        appToolBar.setOnItemClickListener(item -> {
            // 左侧图标：返回按钮
            if (item == AppToolBar.ID_LEFT_ICON) finish();
        });
        // All three buttons use this activity as their listener, so the same isClick gate applies
        // to each of them.
        vBtn1.setOnClickListener(this);
        vBtn2.setOnClickListener(this);
        vBtn3.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_fun_customer_service;
    }

    @Override
    public void onClick(View v) {
        // Clicks for which BaseActivity's isClick returns false are dropped before the switch, so
        // no action runs for them.
        if (!isClick()) return;
        // Dispatches on the clicked view's resource id. Any id other than the three buttons falls
        // to default and does nothing.
        switch (v.getId()) {
            case R.id.vBtn1:
                // 复制在线客服，一般 QQ

                DataUtils.saveToClipBoard("在线客服联系方式：QQ：1000000000");
                ToastUtils.showToast("复制成功！");
                break;
            case R.id.vBtn2:
                FunFeedbackActivity.startActivity(this);
                break;
            case R.id.vBtn3:
                // 复制邮箱
                DataUtils.saveToClipBoard("邮件反馈：1000000000@mail.example");
                ToastUtils.showToast("复制成功！");
                break;
            default:
                break;
        }
    }
}
