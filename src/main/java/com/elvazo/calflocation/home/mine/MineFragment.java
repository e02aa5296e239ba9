/*
 * Builds the "mine" tab. initView attaches a MinePresenter to this fragment, initListener sets the
 * click handlers, and initData fills the function list with one inflated row per entry. Each time
 * the fragment resumes or is shown again, it draws the cached profile from DB and asks the
 * presenter for a fresh one. The presenter answers through onGetMineInfoSuccess, which redraws
 * through setUser. Scan results, trial grants and every pay outcome also request the profile
 * again, so the header and VIP text follow the latest server state.
 */
package com.elvazo.calflocation.home.mine;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.king.zxing.CameraScan;
import com.king.zxing.CaptureActivity;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.WebActivity;
import com.elvazo.calflocation.home.mine.function.view.activity.FunCommonProblemActivity;
import com.elvazo.calflocation.home.mine.function.view.activity.FunCustomerServiceActivity;
import com.elvazo.calflocation.home.mine.function.view.activity.FunFastActivity;
import com.elvazo.calflocation.home.mine.function.view.activity.FunMoreSettingActivity;
import com.elvazo.calflocation.home.mine.model.MineInfoBean;
import com.elvazo.calflocation.home.mine.myqr.MyQrActivity;
import com.elvazo.calflocation.home.mine.presenter.MinePresenter;
import com.elvazo.calflocation.home.mine.view.IMineView;
import com.elvazo.calflocation.home.mine.vip.view.VipActivity;
import com.elvazo.calflocation.utils.DB;
import com.elvazo.calflocation.utils.OnLoginClickListener;
import com.elvazo.calflocation.utils.OnVipClickListener;
import com.elvazo.calflocation.wxapi.pay.PayListenerUtils;
import com.elvazo.calflocation.wxapi.pay.PayResultListener;
import com.elvazo.lib_base.BaseLazyFragment;
import com.elvazo.lib_base.ConfirmNDialog;
import com.elvazo.lib_base.view.XImageView;
import com.elvazo.lib_imageloader.ImageLoader;
import com.elvazo.lib_utils.OnMultiClickListener;
import com.elvazo.lib_utils.ToastUtils;

import java.text.SimpleDateFormat;

/**
 * 我的 Fragment
 */
public class MineFragment extends BaseLazyFragment implements IMineView, PayResultListener {

    /**
     * Request code given to startActivityForResult for the scanner and checked again in
     * onActivityResult. Any other code skips the friend request but still refreshes the profile.
     */
    private static final int QR_CODE = 2001;

    /**
     * 创建 Fragment 实体
     *
     * @return Fragment
     */
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    private XImageView vFace;
    private TextView vPhoneNumber, vVipTime;
    private LinearLayout vFunction, vVipLayout;
    private TextView vVipButton , vQr;

    private MinePresenter presenter;

    @Override
    public void initView() {
        presenter = new MinePresenter();
        presenter.setView(this);
        vVipLayout = findViewById(R.id.vVipLayout);
        vFunction = findViewById(R.id.vFunction);
        vFace = findViewById(R.id.vFace);
        vPhoneNumber = findViewById(R.id.vPhoneNumber);
        vVipTime = findViewById(R.id.vVipTime);
        vVipButton = findViewById(R.id.vVipButton);

        vQr = findViewById(R.id.mQr);
    }

    /**
     * At its end this method registers the fragment with PayListenerUtils, which is how
     * onPaySuccess, onPayError and onPayCancel get called.
     */
    @Override
    public void initListener() {
        vVipLayout.setOnClickListener(new OnLoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                VipActivity.startActivity(getContext());
            }
        });

        vFace.setOnClickListener(new OnLoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                MyQrActivity.start(getContext());
            }
        });

        vPhoneNumber.setOnClickListener(new OnLoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                // 暂无跳转
            }
        });

        // Opens the scanner for a result, so onActivityResult receives the decoded text under
        // QR_CODE.
        vQr.setOnClickListener(new OnVipClickListener() {
            @Override
            public void onVipClick(View v) {
                // 跳转二维码扫码界面
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                startActivityForResult(intent, QR_CODE);
            }
        });

        // 绑定支付结果
        PayListenerUtils.getInstance(getContext()).addListener(this);
    }

    @Override
    public void initData() {
        // Clearing first keeps rows from doubling if initData runs again on the same view. Rows
        // appear in the order of the calls below, with share first and settings last.
        vFunction.removeAllViews();
        functionAddView(R.mipmap.mine_icon_share, "分享好友", new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                DB.shareToWxLink(0,
                        "https://www.share.example/calf/static/share.html",
                        getContext());
            }
        });
        functionAddView(R.mipmap.mine_icon_service, "在线客服", new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                FunCustomerServiceActivity.startActivity(getContext());
            }
        });
        functionAddView(R.mipmap.mine_icon_feedback, "常见问题", new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                FunCommonProblemActivity.startActivity(getContext());
            }
        });
        functionAddView(R.mipmap.mine_icon_fast, "定位优化", new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // 定位优化
                FunFastActivity.startActivity(getContext());
            }
        });
        // The trial row first asks for confirmation in a dialog. Only the sure button calls
        // presenter.getTryVip, whose success arrives in onTryVipSuccess and refreshes the profile.
        functionAddView(R.mipmap.mine_icon_trial, "用户试用", new OnLoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                // 领取 1 天体验卡
                long nowTime = System.currentTimeMillis();
                new ConfirmNDialog(getContext())
                        .titleText("试用提示")
                        .contentText("您将获得一天的免费试用的机会，到期日期为" +
                                getTime(nowTime))
                        .cancelText("取消")
                        .sureText("确定")
                        .sureListener(dialog -> {
                            presenter.getTryVip();
                        })
                        .show();
            }
        });
        functionAddView(R.mipmap.mine_icon_agreement, "用户协议", new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                WebActivity.startActivity(getContext(), WebActivity.URL.URL_USER_AGREEMENT);
            }
        });
        functionAddView(R.mipmap.mine_icon_privacy, "隐私政策", new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                WebActivity.startActivity(getContext(), WebActivity.URL.URL_PRIVACY_POLICY);
            }
        });
        functionAddView(R.mipmap.mine_icon_setting, "更多设置", new OnLoginClickListener() {
            @Override
            public void onLoginClick(View v) {
                FunMoreSettingActivity.startActivity(getContext());
            }
        });
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the default locale and time zone. A new
     * formatter is made on each call, so no instance is shared.
     */
    private String getTime(long nowTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(nowTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, the stored profile is drawn at once so the header isn't blank while
        // getMineInfo fetches the current one. When logged out, the face, name, VIP text and
        // button fall back to fixed login prompts.
        if (DB.isLogging()) {
            setUser(DB.getMineInfo());
            presenter.getMineInfo();
        } else {
            vFace.setImageResource(R.mipmap.mine_icon_face);
            vPhoneNumber.setText("去登录");
            vVipTime.setText("解锁享受所有功能");
            vVipButton.setText("去解锁");
        }
    }

    /**
     * Show and hide transactions don't call onResume, so the same refresh runs here when the
     * fragment becomes visible. A call with hidden set to true does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (DB.isLogging()) {
                setUser(DB.getMineInfo());
                presenter.getMineInfo();
            } else {
                vFace.setImageResource(R.mipmap.mine_icon_face);
                vPhoneNumber.setText("去登录");
                vVipTime.setText("解锁享受所有功能");
                vVipButton.setText("去解锁");
            }
        }
    }

    /**
     * Used by both the cached path and the presenter callback, so both render the avatar, name,
     * VIP text and button label the same way.
     */
    private void setUser(MineInfoBean data) {
        ImageLoader.getInstance().displayImage(data.getUserAvatar(), vFace);
        vPhoneNumber.setText(data.getUserName());
        vVipTime.setText(data.getVipExplain());

        vVipButton.setText(data.getVipButtonText());

    }

    /**
     * For the scan request, the text after the last "qjqc_" is sent to addFriends with a null
     * first argument. For example, "abcqjqc_42" splits into ["abc", "42"] and sends "42", while
     * text without the marker is sent whole. A missing intent or extra throws inside the try and
     * shows the toast instead. After this, the profile is fetched again for every request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QR_CODE) {
            //扫码返回结果
            try {
                String result = data.getStringExtra(CameraScan.SCAN_RESULT);
                String[] split = result.split("qjqc_");
                String str = split[split.length - 1];

                // 调用接口，请求添加 ...
                presenter.addFriends(null, str);
            } catch (Exception e) {
                ToastUtils.showToast("请扫描正确的二维码,或者检查权限是否禁用");
            }
        }

        // 刷新我的界面 ...
        presenter.getMineInfo();
    }

    /**
     * 设置功能项    入口，跳转
     *
     * @param iconRes  图标
     * @param text     内容
     * @param listener 点击事件
     */
    private void functionAddView(int iconRes, String text, View.OnClickListener listener) {
        // Inflates a fresh row with no parent, sets its icon and label, attaches the listener only
        // if it isn't null, and appends the row to vFunction.
        View view = View.inflate(getContext(), R.layout.mine_function_item, null);

        ImageView iv = view.findViewById(R.id.vItemFunIcon);
        iv.setImageResource(iconRes);

        TextView tv = view.findViewById(R.id.vItemFunText);
        tv.setText(text);

        if (listener != null) {
            view.setOnClickListener(listener);
        }

        vFunction.addView(view);
    }

    @Override
    public void onGetMineInfoSuccess(MineInfoBean data) {
        setUser(data);
    }

    @Override
    public void onTryVipSuccess() {
        // 申请试用成功后，刷新我的界面 ...
        presenter.getMineInfo();
    }

    /**
     * Success, error and cancel all fetch the profile again, so the VIP state shown matches
     * whatever the server recorded.
     */
    @Override
    public void onPaySuccess() {
        presenter.getMineInfo();
        Log.e("TAG", "onPaySuccess: " );
    }

    @Override
    public void onPayError() {
        presenter.getMineInfo();
        Log.e("TAG", "onPayError: " );
    }

    @Override
    public void onPayCancel() {
        presenter.getMineInfo();
        Log.e("TAG", "onPayCancel: " );
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_mine;
    }
}
