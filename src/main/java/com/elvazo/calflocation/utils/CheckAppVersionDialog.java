/*
 * Shows an in-app update dialog when the version bean carries a download address, configuring
 * UpdateAppUtils with a custom layout and wiring its callbacks. build must run before show,
 * because show reads the bean and context that build stores. The layout-init callback caches views
 * in fields that the button, download and error callbacks later use. Clicking the update button
 * swaps the dialog to its progress section, and each progress value moves the bar and repositions
 * a percentage label through setPos. A finished download exits the app, and an error turns the
 * status text into a retry control that clicks the update button again.
 */
package com.elvazo.calflocation.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.homepage.mvp.UpVerBean;
import com.elvazo.lib_utils.OnMultiClickListener;
import com.elvazo.lib_utils.ToastUtils;
import com.elvazo.lib_utils.XActivityManager;

import listener.OnBtnClickListener;
import listener.OnInitUiListener;
import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import update.UpdateAppUtils;

public class CheckAppVersionDialog {
    /**
     * Set only by build; show does nothing while it is null.
     */
    UpVerBean upVerBean;
    Context context;

    /**
     * Only stores the references; nothing is shown until show is called.
     */
    public void build(UpVerBean upVerBean, Context context) {
        this.upVerBean = upVerBean;
        this.context = context;
    }

    public void show() {
        if (upVerBean != null) {
            // Without an apk address there is nothing to download, so no dialog is configured at
            // all.
            if (TextUtils.isEmpty(upVerBean.getAddress())) {
                return;
            }
            UpdateConfig config = new UpdateConfig();
            // Only an isForce value of exactly 1 makes the update forced; 0 or any other value
            // leaves it optional.
            config.setForce(upVerBean.getIsForce() == 1);
            config.setNotifyImgRes(R.mipmap.ic_launcher);
            config.setShowDownloadingToast(false);
            config.setDownloadBy(257);
            config.setAlwaysShow(true);
            config.setAlwaysShowDownLoadDialog(true);


            UiConfig uiConfig = new UiConfig();
            uiConfig.setUiType("CUSTOM");
            // The view ids looked up in the callbacks below are expected to exist in this layout.
            uiConfig.setCustomLayoutId(R.layout.dialog_app_check_version);//自定义布局layout的id
            uiConfig.setUpdateBtnText("现在升级");
            // The download-fail text is the same as the update button text.
            uiConfig.setDownloadFailText("现在升级");

            UpdateAppUtils
                    .getInstance()
                    .apkUrl(upVerBean.getAddress())
                    .updateConfig(config)
                    .uiConfig(uiConfig)
                    .setOnInitUiListener(new OnInitUiListener() {
                        @Override
                        public void onInitUpdateUi(View view, UpdateConfig updateConfig, UiConfig uiConfig) {
                            // The root view is kept because the update-button callback looks up
                            // the two section containers from it later, after this callback has
                            // returned.
                            myView = view;
                            ((TextView) myView.findViewById(R.id.tv_update_content)).setText(upVerBean.getContent());

                            btnUpdateSure = myView.findViewById(R.id.btn_update_sure);
                            checkVersionRetry = myView.findViewById(R.id.checkVersionRetry);
                            checkVersionProgressBar = myView.findViewById(R.id.checkVersionProgressBar);
                            progressValue = myView.findViewById(R.id.progressValue);
                            ImageView checkVersionTitleBg = myView.findViewById(R.id.checkVersionTitleBg);
                            ImageView checkVersionTitleBg2 = myView.findViewById(R.id.checkVersionTitleBg2);
                            checkVersionTitleBg.setImageResource(R.mipmap.ic_launcher_2);
                            checkVersionTitleBg2.setImageResource(R.mipmap.ic_launcher_2);
                        }
                    })
                    .setUpdateDownloadListener(new UpdateDownloadListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onDownload(int progress) {
                            // setPos reads the value back from the bar and divides by 100, so
                            // progress is taken as a percentage from 0 to 100.
                            checkVersionProgressBar.setProgress(progress);
                            setPos();
                        }

                        @Override
                        public void onFinish() {
                            XActivityManager.get().exitApp();
                        }

                        @Override
                        public void onError(Throwable t) {
                            // On failure the status text turns into a retry control, and the retry
                            // re-triggers the update button through a click posted to its queue.
                            checkVersionRetry.setText("重试");
                            checkVersionRetry.setOnClickListener(new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    checkVersionRetry.setText("正在更新");
                                    btnUpdateSure.post(() -> {
                                        btnUpdateSure.performClick();
                                    });
                                }
                            });
                            ToastUtils.showToast("当前网络状态不可用，请检查网络连接");
                        }
                    })
                    .setUpdateBtnClickListener(new OnBtnClickListener() {
                        @Override
                        public boolean onClick() {
                            LinearLayout checkVersionRoot1 = myView.findViewById(R.id.checkVersionRoot1);
                            LinearLayout checkVersionRoot2 = myView.findViewById(R.id.checkVersionRoot2);
                            checkVersionRoot1.setVisibility(View.GONE);
                            checkVersionRoot2.setVisibility(View.VISIBLE);
                            // The callback returns false in every case, after hiding the first
                            // section and showing the second.
                            return false;
                        }
                    })
                    .update();

        }
    }

    /**
     * These stay null until the library calls onInitUpdateUi, so the download, error and button
     * callbacks depend on that call having happened first.
     */
    private View myView;
    private ProgressBar checkVersionProgressBar;
    private TextView progressValue;
    private TextView btnUpdateSure;
    private TextView checkVersionRetry;

    /**
     * Moves the percentage label so that it follows the filled end of the bar, clamped at both
     * edges, and updates its text from the bar's current progress.
     */
    private void setPos() {
        int barWidth = checkVersionProgressBar.getWidth();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) progressValue.getLayoutParams();
        int progress = checkVersionProgressBar.getProgress();
        int labelWidth = progressValue.getWidth();
        // The product and division are done in int arithmetic before widening to double, so a 250
        // px bar at 33% gives 82, not 82.5.
        double filledWidth = barWidth * progress / 100;
        // Near the right end the label is pinned so it stays inside the bar; with a 300 px bar, a
        // 40 px label and 95%, filledWidth is 285, 285 + 12 > 300, and the margin becomes
        // 300 - 44 = 256.
        if (filledWidth + labelWidth * 0.3 > barWidth) {
            lp.leftMargin = (int) (barWidth - (labelWidth * 1.1));
        } else if (filledWidth < labelWidth * 0.7) {
            lp.leftMargin = 0;
        } else
            lp.leftMargin = (int) (filledWidth - labelWidth * 0.7);
        progressValue.setText(progress + "%");
        progressValue.setLayoutParams(lp);
    }
}
