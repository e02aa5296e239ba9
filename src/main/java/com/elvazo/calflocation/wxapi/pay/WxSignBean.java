/*
 * WeChat order response whose nested body holds the values needed to launch payment: app id,
 * merchant id, prepay id, nonce, timestamp and signature.
 */
package com.elvazo.calflocation.wxapi.pay;

/**
 * 微信支付下单结果，body 中是服务端签好名的调起支付参数
 */
public class WxSignBean {

    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    /**
     * Every value here is text, the timestamp included, and each is read through a getter that
     * keeps the field's underscore name, such as getMch_id.
     */
    public static class BodyBean {
        private String appid;
        private String mch_id;
        private String prepay_id;
        private String nonce_str;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
