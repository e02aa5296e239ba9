/*
 * Sends the payment-token requests of the pay flow through the ApiServices Retrofit service built
 * by RetrofitManager.
 */
package com.elvazo.calflocation.wxapi.pay;

import com.elvazo.calflocation.api.ApiServices;
import com.elvazo.calflocation.api.RetrofitManager;
import com.elvazo.lib_base.mvp.BaseModel;
import com.elvazo.lib_network.HttpDataListener;
import com.elvazo.lib_network.ob.XObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class WxPayModel extends BaseModel {

    /**
     * Params pass through paramEncryption from BaseModel before sending. The call runs on the io
     * scheduler, and XObserver delivers the result to the listener on the main thread.
     */
    public void getWxPayToken(Map<String, String> params, HttpDataListener listener) {
        RetrofitManager.getmInstance().createService1(ApiServices.class)
                .getWxPayToken(paramEncryption(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XObserver<>(listener));
    }

    /**
     * Same pipeline as getWxPayToken but calls the getZFBPayToken endpoint instead.
     */
    public void getAliPayToken(Map<String, String> params, HttpDataListener listener) {
        RetrofitManager.getmInstance().createService1(ApiServices.class)
                .getZFBPayToken(paramEncryption(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XObserver<>(listener));
    }

}
