/*
 * Callbacks for the three outcomes of a payment: success, cancel and error.
 */
package com.elvazo.calflocation.wxapi.pay;

/**
 * @describe:充值结果监听
 */
public interface PayResultListener {
    void onPaySuccess();

    void onPayCancel();

    void onPayError();


}
