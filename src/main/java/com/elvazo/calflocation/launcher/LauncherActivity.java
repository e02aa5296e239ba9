/*
 * Entry screen that chooses between the first-run consent dialog and the home screen. When the
 * stored "NewUser" flag is empty, it shows a dialog. The dialog's linked titles open the user
 * agreement or the privacy policy. Its agree button requests missing permissions and then opens
 * HomeActivity, and its decline button exits the app. The flag is written only after agreement,
 * either directly or from onRequestPermissionsResult, so any other way out leaves the dialog to
 * appear again on the next launch.
 */
package com.elvazo.calflocation.launcher;

import android.Manifest;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.elvazo.calflocation.LoginWebActivity;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.HomeActivity;
import com.elvazo.calflocation.home.location.LocationFragment;
import com.elvazo.lib_base.BaseActivity;
import com.elvazo.lib_base.ConfirmDialog;
import com.elvazo.lib_utils.XActivityManager;
import com.elvazo.lib_xmmap.XMMap;

import java.util.ArrayList;
import java.util.List;

public class LauncherActivity extends BaseActivity {
    /**
     * Set once another screen takes over (HomeActivity, or a policy page from the dialog), so onStop
     * knows the launcher may close; while the dialog waits, leaving the app keeps it.
     */
    private boolean jumped;
    @Override
    public int initLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initView() {
        // All routing happens as soon as the views are set up, and initData and initListener have
        // nothing to do here.
        launcherFinish();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    private void launcherFinish() {
        // TextUtils.isEmpty treats both null and "" as not yet agreed, and any non-empty stored
        // value skips the dialog entirely.
        if (TextUtils.isEmpty(XMMap.getDefault().getString("NewUser"))) {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("欢迎您使用袋鼠赚钱，我们将通过《用户协议》和《隐私政策》帮助您了解我们手机、使用、存储和共享个人信息的情况，特别是我们所采集的个人信息类型与用途的对应关系。此外，您还能了解到您所享有的相关权力及实现途径您可以通过阅读完整版《服务协议》和《隐私政策》，了解更详细的内容。如您同意，请点击“同意”开始接受我们的服务。");
            // Both spans draw in the same red without an underline. Each opens its policy page,
            // dismisses the dialog and sets jumped so that onStop closes the launcher, while
            // NewUser stays unset.
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FFFF6363"));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View view) {
                    LoginWebActivity.startActivity(LauncherActivity.this, LoginWebActivity.URL.URL_USER_AGREEMENT);
                    confirmDialog.dismiss();
                    jumped = true;
                }
            };
            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FFFF6363"));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(@NonNull View view) {
                    LoginWebActivity.startActivity(LauncherActivity.this, LoginWebActivity.URL.URL_PRIVACY_POLICY);
                    confirmDialog.dismiss();
                    jumped = true;
                }
            };
            // 111–117 and 118–124 are character offsets into the text appended above, so any edit
            // to that text shifts where the links land and the offsets must be recounted with it.
            spannableStringBuilder.setSpan(clickableSpan1, 111, 117, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(clickableSpan2 , 118, 124, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            confirmDialog.titleText("个人信息保护指引").contentText(spannableStringBuilder).sureText("同意").cancelText("不同意").sureListener(dialog -> {
                // The permissions for which rejectInspection returns false are requested together
                // under request code 100; HomeActivity then starts from onRequestPermissionsResult.
                String[] permList = new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                List<String> ask = new ArrayList<>();
                // When lacksPermission reports nothing missing, the loop is skipped, ask stays
                // empty and HomeActivity opens at once.
                if (LocationFragment.lacksPermission(permList)) {
                    for (String perm : permList) {
                        if(!LocationFragment.rejectInspection(perm)){
                            ask.add(perm);
                        }
                    }
                }
                if (!ask.isEmpty()) {
                    ActivityCompat.requestPermissions(this, ask.toArray(new String[0]), 100);
                    // Returning here leaves opening HomeActivity and saving the flag to
                    // onRequestPermissionsResult.
                    return;
                }
                HomeActivity.start(this);
                // The flag is stored only on this agreed path, which is what keeps the dialog away
                // on later launches.
                XMMap.getDefault().putString("NewUser", "true");
                finish();
            }) .cancelListener(dialog -> {
                // Declining closes the whole app through XActivityManager and leaves NewUser
                // unset.
                XActivityManager.get().exitApp();
            });
            confirmDialog.show();
        } else {
            HomeActivity.start(this);
            // The launcher is not finished directly here; onStop does it once HomeActivity covers
            // it.
            jumped = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode and grantResults are not read, so HomeActivity opens and the flag is saved
        // whatever the user chose in the system prompt.
        HomeActivity.start(this);
        XMMap.getDefault().putString("NewUser", "true");
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (jumped) {
            finish();
        }
    }
}
