/*
 * Callback contract for a request's lifecycle: start, success with the whole response, several
 * error routes, then completion with a success flag; onFailed alone has an empty default.
 */
package com.elvazo.lib_network;

import com.elvazo.lib_network.bean.BaseBean;

/**
 * 网络请求回调，T 为接口返回的整个 BaseBean
 */
public interface HttpDataListener<T> {

    void onStart();

    void onComplete(boolean isSuccess);

    void onToastError(BaseBean bean);

    void onPuPoError(BaseBean bean);

    /**
     * 登录失效
     */
    void onDialogError(BaseBean bean);

    void onDataSuccess(T t);

    /**
     * 请求失败：错误码的提示信息，或网络/解析异常的信息
     */
    default void onFailed(String msg) {
    }
}
