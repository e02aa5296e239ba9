/*
 * Location-tuning screen whose first entry leads the user to exempt this app from battery
 * optimization. ignoreBatteryOptimization picks which system screen to open from the current
 * exemption state. The toolbar's left icon closes the screen.
 */
package com.elvazo.calflocation.home.mine.function.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.elvazo.calflocation.R;
import com.elvazo.lib_base.BaseActivity;
import com.elvazo.lib_base.comp.weight.AppToolBar;
import com.elvazo.lib_utils.ActivityPromoter;
import com.elvazo.lib_utils.OnMultiClickListener;
import com.elvazo.lib_utils.StatusBarUtils;

public class FunFastActivity extends BaseActivity {

    public static void startActivity(Context context) {
        ActivityPromoter.startActivity(context, new Intent(context, FunFastActivity.class));
    }

    private AppToolBar appToolBar;
    private TextView vFast1, vFast2;

    @Override
    protected void initView() {
        StatusBarUtils.darkMode(this, false);

        appToolBar = findViewById(R.id.mAppToolBar);

        vFast1 = findViewById(R.id.vFast1);
        vFast2 = findViewById(R.id.vFast2);
    }

    @Override
    protected void initListener() {
        appToolBar.setOnItemClickListener(item -> {
            // 左侧图标：返回按钮
            if (item == AppToolBar.ID_LEFT_ICON) finish();
        });
        // Only vFast1 gets a handler here. The multi-click listener wraps the call to the battery
        // helper.
        vFast1.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // 忽略电池优化
                ignoreBatteryOptimization(FunFastActivity.this);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_fun_fast;
    }

    /**
     * 忽略电池优化
     */
    private void ignoreBatteryOptimization(Activity activity) {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean hasIgnored = false;
        // Below API 23 the method does nothing, since isIgnoringBatteryOptimizations and both
        // settings actions exist only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasIgnored = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
            if (!hasIgnored) {
                // If the app isn't exempt yet, this asks the system to exempt this package, named
                // by a "package:" URI built from the activity's package name.
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                startActivity(intent);
            } else {
                // If the app is already exempt, this opens the general battery-optimization list.
                // resolveActivity returns null on devices with no screen for it, and then the tap
                // does nothing.
                Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                if (getPackageManager().resolveActivity(intent, 0) != null)
                  startActivity(intent);
            }
        }
    }
}
