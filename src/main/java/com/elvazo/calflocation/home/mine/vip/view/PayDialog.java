/*
 * Bottom sheet that lets the user pay for the plan id chosen on VipActivity with WeChat or Alipay.
 * The pay button asks WxPayPresenter for a token while a loading dialog shows. The presenter
 * answers through the WxPayView callbacks, which hand the signed data to PayUtils to launch the
 * matching payment flow. The constructor builds the layout and registers the dialog as the
 * presenter's view, so it must finish before any button can start a request.
 */
package com.elvazo.calflocation.home.mine.vip.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elvazo.calflocation.App;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.utils.OnLoginClickListener;
import com.elvazo.calflocation.utils.PayUtils;
import com.elvazo.calflocation.wxapi.pay.AliPayBean;
import com.elvazo.calflocation.wxapi.pay.WxPayPresenter;
import com.elvazo.calflocation.wxapi.pay.WxPayView;
import com.elvazo.calflocation.wxapi.pay.WxSignBean;
import com.elvazo.lib_base.BaseDialog2;
import com.elvazo.lib_base.view.LoadingDialog;
import com.elvazo.lib_utils.ToastUtils;
import com.elvazo.lib_utils.ViewUtils;

public class PayDialog extends BaseDialog2 implements WxPayView {

    private TextView mWxPay, mZfbPay, mPayBt;
    /**
     * The plan id is whatever VipListAdapter reported as selected, and it is passed unchanged to
     * both token requests.
     */
    private String selectId;
    // false: WeChat pay, true: Alipay
    private boolean payMethod = false;
    private WxPayPresenter payPresenter;
    private LoadingDialog loadingDialog;

    public PayDialog(Context context, String selectId) {
        super(context);
        this.selectId = selectId;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_pay_vip);
        animType(AnimInType.BOTTOM);
        gravity(Gravity.BOTTOM);
        fillShow(Gravity.BOTTOM);

        mWxPay = findViewById(R.id.mWxPay);
        mZfbPay = findViewById(R.id.mZfbPay);
        mPayBt = findViewById(R.id.mPayBt);

        Drawable wxIcon = getContext().getResources().getDrawable(R.mipmap.wx_icon);
        Drawable zfbIcon = getContext().getResources().getDrawable(R.mipmap.zfb_icon);
        // Marker drawable drawn at the right end of the chosen method's row; the two method
        // handlers move it between rows.
        Drawable payMethodD = getContext().getResources().getDrawable(R.mipmap.pay_true);
        payPresenter = new WxPayPresenter();
        payPresenter.setView(this);

        // Each handler resets the drawables of both rows rather than one, so exactly one row shows
        // the marker after any click.
        mWxPay.setOnClickListener(new OnLoginClickListener() {
            @Override
            public void onLoginClick(View view) {
                mWxPay.setCompoundDrawablesWithIntrinsicBounds(wxIcon, null, payMethodD, null);
                mZfbPay.setCompoundDrawablesWithIntrinsicBounds(zfbIcon, null, null, null);
                payMethod = false;
            }
        });
        mZfbPay.setOnClickListener(new OnLoginClickListener() {
            @Override
            public void onLoginClick(View view) {
                mWxPay.setCompoundDrawablesWithIntrinsicBounds(wxIcon, null, null, null);
                mZfbPay.setCompoundDrawablesWithIntrinsicBounds(zfbIcon, null, payMethodD, null);
                payMethod = true;
            }
        });
        mPayBt.setOnClickListener(new OnLoginClickListener() {
            @Override
            public void onLoginClick(View view) {
                // The loading dialog is built once on the first tap and reused later; the
                // presenter also receives it along with the id.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(ViewUtils.getActivity(getContext()));
                }
                // The true value means Alipay, which needs no installed-app check and requests its
                // token at once.
                if (payMethod) {
                    loadingDialog.setTips("正在支付...");
                    loadingDialog.show();
                    payPresenter.getAliPayDataToken(selectId, loadingDialog);
                } else {
                    // WeChat pay needs the WeChat app, so without it no request is made and only a
                    // toast appears.
                    if (App.getWxApi().isWXAppInstalled()) {
                        payPresenter.getWxPayToken(selectId, loadingDialog);
                        loadingDialog.setTips("正在支付...");
                        loadingDialog.show();
                    } else {
                        ToastUtils.showToast("您还未安装微信");
                    }
                }
            }
        });
    }

    /**
     * Only calls the superclass, because the layout, gravity and listeners are already set in the
     * constructor.
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * Called by WxPayPresenter after a successful WeChat token request; PayUtils is looked up for
     * the hosting activity on each call.
     */
    @Override
    public void vWxPayDataSuccess(WxSignBean bean) {
        // WeChat uses the signed bean; the string argument is unused for it.
        PayUtils.getInstance(ViewUtils.getActivity(getContext())).pay(PayUtils.PAY_TYPE_WX, bean, null);
    }

    @Override
    public void vAliPayDataSuccess(AliPayBean bean) {
        // Alipay gets only the order body string.
        PayUtils.getInstance(ViewUtils.getActivity(getContext())).pay(PayUtils.PAY_TYPE_ALI, null, bean.getBody());
    }
}
