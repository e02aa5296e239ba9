/*
 * Hosts the WeChat Pay flow. A button click asks WxPayPresenter for signed order data,
 * vWxPayDataSuccess builds a PayReq from it and sends it through the shared App API, and WeChat
 * then delivers the result back to this activity. handleIntent runs both in initData for the
 * launching intent and in onNewIntent for a re-delivered one, routing results to onResp. onResp
 * reports success, cancel or error through the PayListenerUtils singleton and then closes the
 * activity. wxApi and wxPayPresenter are set only in initData, so clicks and new intents rely on
 * it having run.
 */
package com.elvazo.calflocation.wxapi;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elvazo.calflocation.App;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.wxapi.pay.PayListenerUtils;
import com.elvazo.calflocation.wxapi.pay.WxPayPresenter;
import com.elvazo.calflocation.wxapi.pay.WxPayView;
import com.elvazo.calflocation.wxapi.pay.WxSignBean;
import com.elvazo.lib_base.BaseActivity;
import com.elvazo.lib_utils.ActivityPromoter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Description:微信支付回调
 */

public class WXPayEntryActivity extends BaseActivity implements WxPayView, IWXAPIEventHandler, View.OnClickListener {

    private WxPayPresenter wxPayPresenter;

    private IWXAPI wxApi;

    public static void startActivity(Context context) {
        ActivityPromoter.startActivity(context, new Intent(context, WXPayEntryActivity.class));
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_wx_pay;
    }

    @Override
    public void initView() {
        findViewById(R.id.mPay).setOnClickListener(this);
    }

    @Override
    public void initData() {
        wxApi = App.getWxApi();
        // When the launching intent carries a WeChat result, this routes it to onResp.
        wxApi.handleIntent(getIntent(), this);
        wxPayPresenter = new WxPayPresenter();
        wxPayPresenter.setView(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent for any later reads.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void vWxPayDataSuccess(WxSignBean wxSignBean) {
        PayReq req = new PayReq();
        req.appId = wxSignBean.getBody().getAppid();
        req.partnerId = wxSignBean.getBody().getMch_id();
        req.prepayId = wxSignBean.getBody().getPrepay_id();
        // packageValue is the fixed "Sign=WXPay". The other fields are copied unchanged from the
        // server's body, because the server's sign is computed over them.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxSignBean.getBody().getNonce_str();
        req.timeStamp = wxSignBean.getBody().getTimestamp();
        req.sign = wxSignBean.getBody().getSign();
        wxApi.sendReq(req);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mPay:
                //支付
                wxPayPresenter.getWxPayToken("1", null);
                break;
        }
    }

    //payCallback
    @Override
    public void onResp(BaseResp baseResp) {
        // A code not listed here notifies no listener but still reaches finish().
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK://发送成功
                PayListenerUtils.getInstance(this).addSuccess();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://发送取消
                PayListenerUtils.getInstance(this).addCancel();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://发送被拒绝
            case BaseResp.ErrCode.ERR_UNSUPPORT://不支持
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_COMM://一般错误
                PayListenerUtils.getInstance(this).addError();
                break;

        }
        finish();
    }
}
