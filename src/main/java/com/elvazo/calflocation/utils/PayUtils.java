/*
 * Starts WeChat or Alipay payments and reports the Alipay outcome. getInstance returns one shared
 * instance but overwrites the static context and activity on every call, so the most recent
 * caller's Activity is used by the Alipay task and the result handler. WeChat pay only sends a
 * signed request built from the server's body, and its result is not handled here. Alipay runs
 * payV2 on a new thread and posts the result map to mHandler, which turns the status into a toast
 * and a success, cancel or error callback on PayListenerUtils.
 */
package com.elvazo.calflocation.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.elvazo.calflocation.App;
import com.elvazo.calflocation.wxapi.pay.PayListenerUtils;
import com.elvazo.calflocation.wxapi.pay.PayResult;
import com.elvazo.calflocation.wxapi.pay.WxSignBean;
import com.elvazo.lib_utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

public class PayUtils {

    public static final int PAY_TYPE_WX = 1;
    public static final int PAY_TYPE_ALI = 2;

    //支付宝支付结果消息
    static final int SDK_PAY_FLAG = 1001;
    private static String TAG = "PayUtils";
    private static PayUtils instance;
    private static Context mContext;
    private static Activity mActivity;

    public static PayUtils getInstance(Context context) {

        if (instance == null) {
            instance = new PayUtils();
        }
        mContext = context;
        // The cast throws ClassCastException unless the context passed is an Activity.
        mActivity = (Activity) context;
        return instance;
    }


    public void pay(int payType, WxSignBean wxSignBean, String aliSign) {
        // A payType other than 1 or 2 does nothing; only the argument for the chosen type is read,
        // so the other may be null.
        switch (payType) {
            case PAY_TYPE_WX:
                toWXPay(wxSignBean);
                break;
            case PAY_TYPE_ALI:
                toAliPay(aliSign);
                break;
        }

    }

    private static void toWXPay(WxSignBean wxSignBean) {
        PayReq req = new PayReq();
        // Every field except packageValue comes from the server-signed body; packageValue is the
        // fixed "Sign=WXPay".
        req.appId = wxSignBean.getBody().getAppid();
        req.partnerId = wxSignBean.getBody().getMch_id();
        req.prepayId = wxSignBean.getBody().getPrepay_id();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxSignBean.getBody().getNonce_str();
        req.timeStamp = wxSignBean.getBody().getTimestamp();
        req.sign = wxSignBean.getBody().getSign();
        App.getWxApi().sendReq(req);
    }

    private static void toAliPay(String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                // The result map travels as the message object under SDK_PAY_FLAG, so it is
                // handled on the handler's thread rather than on the payment thread.
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates it; as a
     * static initializer, that is whichever thread first loads PayUtils.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is cast back to the map that the payment thread put there.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        showMessage("充值成功");
                        // PayListenerUtils receives the context from the latest getInstance call,
                        // not necessarily the one that started this payment.
                        PayListenerUtils.getInstance(mContext).addSuccess();

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "6001"代表用户取消
                        if (TextUtils.equals(resultStatus, "6001")) {
                            showMessage("充值取消");
                            PayListenerUtils.getInstance(mContext).addCancel();
                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            showMessage("充值失败");
                            PayListenerUtils.getInstance(mContext).addError();
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    private static void showMessage(String message) {
        ToastUtils.showToast(message);
    }

}
