/*
 * A settings screen whose buttons log the user out, clear the app cache, or start a log-off
 * request through FunPresenter. Logout and a successful log-off both end the same way: DB.logOut()
 * clears the local session and the screen closes. The presenter reports back through the IFunView
 * callback logOffSuccess.
 */
package com.elvazo.calflocation.home.mine.function.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elvazo.calflocation.BuildConfig;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.mine.function.presenter.FunPresenter;
import com.elvazo.calflocation.home.mine.function.view.IFunView;
import com.elvazo.calflocation.utils.DB;
import com.elvazo.calflocation.utils.OnLoginClickListener;
import com.elvazo.lib_base.BaseActivity;
import com.elvazo.lib_base.comp.weight.AppToolBar;
import com.elvazo.lib_utils.CacheManager;
import com.elvazo.lib_utils.OnMultiClickListener;
import com.elvazo.lib_utils.StatusBarUtils;
import com.elvazo.lib_utils.ToastUtils;

public class FunMoreSettingActivity extends BaseActivity implements IFunView {
    private AppToolBar appToolBar;
    private TextView vLogOutBtn, vCancel, vClear;
    private FunPresenter presenter;
    private TextView mVersion;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FunMoreSettingActivity.class));
    }

    @Override
    protected void initView() {
        //渲染状态栏
        StatusBarUtils.darkMode(this,false);
        appToolBar = findViewById(R.id.mAppToolBar);
        vLogOutBtn = findViewById(R.id.vLogOutBtn);
        vCancel = findViewById(R.id.mCancellation);
        vClear = findViewById(R.id.mClear);
        mVersion = findViewById(R.id.mVersion);
        // The presenter gets this activity as its view so it can call logOffSuccess back after the
        // log-off request.
        presenter = new FunPresenter();
        presenter.setView(this);
    }

    @Override
    protected void initListener() {
        // The left icon is the back action here; other items are ignored.
        appToolBar.setOnItemClickListener(value -> {
            // Only the left icon acts; any other toolbar item id is ignored.
            if (value == AppToolBar.ID_LEFT_ICON) {
                finish();
            }
        });
        vLogOutBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The local session is cleared first, then the screen closes; no server call is
                // made for a plain logout.
                DB.logOut();
                finish();
            }
        });

        vClear.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // This clears the cache for this activity's context and always shows the success
                // toast afterwards.
                CacheManager.clearAllCache(FunMoreSettingActivity.this);
                ToastUtils.showToast("清除成功！");
            }
        });

        vCancel.setOnClickListener(new OnLoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                // The screen does not close here; it closes only when the presenter calls
                // logOffSuccess.
                presenter.logOff();
            }
        });
    }

    @Override
    protected void initData() {
        // The shown version is the build's version name with "v " in front of it.
        mVersion.setText("v " + BuildConfig.VERSION_NAME);
    }


    @Override
    public int initLayoutId() {
        return R.layout.activity_fun_more_setting;
    }

    @Override
    public void logOffSuccess() {
        // This ends the same way as the logout button, so a successful log-off leaves no local
        // session behind.
        DB.logOut();
        finish();
    }

}
