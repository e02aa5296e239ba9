/*
 * Login screen offering phone-and-code sign-in and WeChat sign-in, both gated by the consent
 * toggle isAgree; requesting a code is not gated. Clicks go through onClick, which checks the
 * input and calls LoginPresenter, and results come back through the ILoginView callbacks. A WeChat
 * sign-in sends an auth request to the WeChat app, and the returned code is picked up from the
 * "RespCode" key in onResume. A one-minute countdown locks the get-code button after each request.
 */
package com.elvazo.calflocation.login.view;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvazo.calflocation.App;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.WebActivity;
import com.elvazo.calflocation.home.mine.model.MineInfoBean;
import com.elvazo.calflocation.login.presenter.LoginPresenter;
import com.elvazo.calflocation.utils.OnLoginClickListener;
import com.elvazo.lib_base.BaseActivity;
import com.elvazo.lib_base.comp.weight.AppToolBar;
import com.elvazo.lib_utils.ActivityPromoter;
import com.elvazo.lib_utils.ToastUtils;
import com.elvazo.lib_xmmap.XMMap;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ILoginView {
    private ImageView vSelected;
    private LinearLayout vSelectedLayout;
    private ImageView vWxBtn;
    private TextView vLoginBtn;
    private TextView vGetVerify;
    private AppToolBar vAppToolBar;
    private TextView vPrivacyPolicy;
    private TextView vUserAgreement;
    private EditText vPhoneEdit;
    private EditText vVerifyEdit;
    /**
     * Starts false on every new instance, so consent must be toggled again each time the screen
     * opens.
     */
    private boolean isAgree = false;
    /**
     * 60000 ms in total with a 1000 ms tick, which gives a one-minute lock that ticks once per
     * second.
     */
    private final VerifyCountDownTimer verifyCountDownTimer = new VerifyCountDownTimer(60000, 1000);
    private LoginPresenter presenter;
    private String nickname;
    private String headimgurl;

    @Override
    public int initLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        presenter = new LoginPresenter();
        presenter.setView(this);
        vSelected = findViewById(R.id.vSelected);
        vSelectedLayout = findViewById(R.id.vSelectedLayout);
        vWxBtn = findViewById(R.id.vWxBtn);
        vLoginBtn = findViewById(R.id.vLoginBtn);
        vGetVerify = findViewById(R.id.vGetVerify);
        vAppToolBar = findViewById(R.id.mAppToolBar);
        vPrivacyPolicy = findViewById(R.id.vPrivacyPolicy);
        vUserAgreement = findViewById(R.id.vUserAgreement);
        vPhoneEdit = findViewById(R.id.vPhoneEdit);
        vVerifyEdit = findViewById(R.id.vVerifyEdit);

        // A view keeps only one click listener, so this empty one is in effect only until
        // initListener sets vUserAgreement's listener to this activity.
        vUserAgreement.setOnClickListener(new OnLoginClickListener() {
            @Override
            public void onLoginClick(View view) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        vSelectedLayout.setOnClickListener(v -> {
            // Each tap flips the consent state and swaps the checkbox image to match.
            isAgree = !isAgree;
            if (isAgree) {
                vSelected.setImageResource(R.mipmap.login_select1);
            } else {
                vSelected.setImageResource(R.mipmap.login_select0);
            }
        });
        vWxBtn.setOnClickListener(this);
        vLoginBtn.setOnClickListener(this);
        vGetVerify.setOnClickListener(this);
        vPrivacyPolicy.setOnClickListener(this);
        vUserAgreement.setOnClickListener(this);
        vAppToolBar.setOnItemClickListener(key -> {
            if (key == AppToolBar.ID_LEFT_ICON) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped whenever the inherited isClick() returns false, before any branch
        // runs.
        if (!isClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.vPrivacyPolicy:
                WebActivity.startActivity(this, WebActivity.URL.URL_PRIVACY_POLICY);
                break;
            case R.id.vUserAgreement:
                WebActivity.startActivity(this, WebActivity.URL.URL_USER_AGREEMENT);
                break;
            case R.id.vGetVerify:
                String phoneTrim1 = vPhoneEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(phoneTrim1)) {
                    // A number is accepted only if, once trimmed, it starts with '1' and has
                    // exactly 11 characters. For example, 1 followed by ten digits passes, while a
                    // number with a "+86" prefix fails on its first character.
                    if ('1' == phoneTrim1.charAt(0) && 11 == phoneTrim1.length()) {
                        presenter.getVerifyCode(phoneTrim1);
                        // The countdown starts as soon as the request is sent, not on success, so
                        // the button stays locked for a minute even if sending fails.
                        verifyCountDownTimer.start();
                    } else {
                        ToastUtils.showToast("请输入正确格式的手机号");
                    }
                } else {
                    ToastUtils.showToast("请输入手机号");
                }
                break;
            case R.id.vWxBtn:
                if (isAgree) {
                    if (App.getWxApi().isWXAppInstalled()) {
                        // This asks the WeChat app for an auth code with the snsapi_userinfo
                        // scope. The code does not come back here but through "RespCode", which
                        // onResume reads.
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = String.valueOf(System.currentTimeMillis());
                        App.getWxApi().sendReq(req);
                    } else {
                        ToastUtils.showToast("您的设备未安装微信客户端");
                    }
                } else {
                    ToastUtils.showToast("未阅读并同意用户协议和隐私政策");
                }
                break;
            case R.id.vLoginBtn:
                if (isAgree) {
                    // The same phone rules as in the get-code branch apply, but they are checked
                    // only after consent.
                    String phoneTrim = vPhoneEdit.getText().toString().trim();
                    String verify = vVerifyEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(phoneTrim)) {
                        if ('1' == phoneTrim.charAt(0) && 11 == phoneTrim.length()) {
                            // The code must be exactly six characters after trimming, and its
                            // content is not checked here.
                            if (verify.length() == 6) {
                                presenter.login(phoneTrim, verify);
                            } else {
                                ToastUtils.showToast("验证码格式不正确");
                            }
                        } else {
                            ToastUtils.showToast("请输入正确格式的手机号");
                        }
                    } else {
                        ToastUtils.showToast("请输入手机号");
                    }
                } else {
                    ToastUtils.showToast("未阅读并同意用户协议和隐私政策");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The WeChat code is read from "RespCode", where the WeChat auth result is expected; it is
     * checked on every resume and cleared once sent, since WeChat takes each code only once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(XMMap.getDefault().getString("RespCode"))) {
            String respCode = XMMap.getDefault().getString("RespCode");
            XMMap.getDefault().remove("RespCode");
            presenter.weChatLogin(respCode);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the views of a destroyed activity.
        verifyCountDownTimer.cancel();
        super.onDestroy();
    }

    private class VerifyCountDownTimer extends CountDownTimer {
        public VerifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Locking happens in the ticks, and onFinish is the only place that unlocks the
            // button.
            vGetVerify.setClickable(false);
            // Integer division floors the remaining time, so 59500 ms shows "59s".
            String s = millisUntilFinished / 1000 + "s";
            vGetVerify.setText(s);
        }

        @Override
        public void onFinish() {
            vGetVerify.setText("获取验证码");
            vGetVerify.setClickable(true);
        }
    }

    @Override
    public void onLoginSuccess(MineInfoBean data) {
        ToastUtils.showToast("登录成功");
        // Clears any WeChat code still stored, so that a later LoginActivity does not send a
        // leftover code from onResume.
        XMMap.getDefault().remove("RespCode");
        finish();
    }

    @Override
    public void onGetVerifyCodeSuccess() {
        ToastUtils.showToast("发送验证码成功");
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        ActivityPromoter.startActivity(context, intent);
    }
}
