/*
 * Adapts an Rx response stream to an HttpDataListener: subscribing triggers onStart, each response
 * is routed by its code, and the end of the stream reports completion with whether any success was
 * seen.
 */
package com.elvazo.lib_network.ob;

import com.elvazo.lib_network.HttpDataListener;
import com.elvazo.lib_network.bean.BaseBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 按返回码分发结果：成功 -> onDataSuccess，登录失效 -> onDialogError，其它错误码 -> onFailed
 */
public class XObserver<T extends BaseBean> implements Observer<T> {

    private final HttpDataListener<T> listener;
    /**
     * Set on a success response and never reset, so onComplete reports true if at least one
     * emission succeeded.
     */
    private boolean success;

    public XObserver(HttpDataListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
        listener.onStart();
    }

    @Override
    public void onNext(T bean) {
        if (bean.getCode() == BaseBean.CODE_SUCCESS) {
            success = true;
            listener.onDataSuccess(bean);
        } else if (bean.getCode() == BaseBean.CODE_LOGIN_INVALID) {
            listener.onDialogError(bean);
        } else {
            // A failing code does not end the stream; the later onComplete reports false, because
            // success is still false.
            listener.onFailed(bean.getMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        // Rx ends a stream with either onError or onComplete, never both, so the listener gets
        // exactly one completion call here.
        listener.onFailed(e.getMessage());
        listener.onComplete(false);
    }

    @Override
    public void onComplete() {
        listener.onComplete(success);
    }
}
