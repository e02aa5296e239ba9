/*
 * Process-wide fan-out for payment outcomes: listeners added with addListener are kept in
 * insertion order, and each of addSuccess, addCancel and addError calls the matching callback on
 * every one of them in that order.
 */
package com.elvazo.calflocation.wxapi.pay;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付结果分发：微信和支付宝的结果都经这里通知给已添加的监听
 */
public class PayListenerUtils {

    private static PayListenerUtils instance;

    /**
     * There is no removal method, so each listener stays in the list, and one added twice is
     * called twice per outcome.
     */
    private final List<PayResultListener> resultList = new ArrayList<>();

    private PayListenerUtils() {
    }

    /**
     * One instance per process; the context is not kept.
     */
    public static synchronized PayListenerUtils getInstance(Context context) {
        // The method is synchronized, so the null check and the creation happen as one step and
        // concurrent first calls share one instance.
        if (instance == null) {
            instance = new PayListenerUtils();
        }
        return instance;
    }

    public void addListener(PayResultListener listener) {
        resultList.add(listener);
    }

    public void addSuccess() {
        for (PayResultListener listener : resultList) {
            listener.onPaySuccess();
        }
    }

    public void addCancel() {
        for (PayResultListener listener : resultList) {
            listener.onPayCancel();
        }
    }

    public void addError() {
        for (PayResultListener listener : resultList) {
            listener.onPayError();
        }
    }
}
