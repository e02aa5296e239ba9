/*
 * Callbacks the pay presenter uses to deliver signed order data to its view.
 */
package com.elvazo.calflocation.wxapi.pay;

import com.elvazo.lib_base.mvp.IBaseView;

public interface WxPayView extends IBaseView {
    void vWxPayDataSuccess(WxSignBean wxSignBean);


    /**
     * Empty default, so views handling only WeChat Pay need not implement it.
     */
    default void vAliPayDataSuccess(AliPayBean aliPayBean) {

    }
}
