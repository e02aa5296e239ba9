/*
 * Single-field order result whose body string is read through getBody.
 */
package com.elvazo.calflocation.wxapi.pay;

/**
 * 支付宝下单结果
 */
public class AliPayBean {

    /**
     * 订单信息，原样交给支付宝 PayTask
     */
    private String body;

    public String getBody() {
        return body;
    }
}
