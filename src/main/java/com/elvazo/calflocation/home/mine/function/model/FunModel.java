/*
 * Sends the feature-page requests through the shared Retrofit service; each call's observable is
 * subscribed on the IO scheduler and its results come back on the main thread to the caller's
 * listener through XObserver.
 */
package com.elvazo.calflocation.home.mine.function.model;

import com.elvazo.calflocation.api.ApiServices;
import com.elvazo.calflocation.api.RetrofitManager;
import com.elvazo.lib_base.mvp.BaseModel;
import com.elvazo.lib_network.HttpDataListener;
import com.elvazo.lib_network.ob.XObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能页请求：反馈、常见问题、注销账号
 */
public class FunModel extends BaseModel {
    /**
     * Built once per FunModel instance, at construction, from the RetrofitManager singleton.
     */
    ApiServices services = RetrofitManager.getmInstance().createService1(ApiServices.class);

    public void submitFeedback(String content, String phone, HttpDataListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        map.put("phoneNumber", phone);
        // Only feedback carries parameters; the map goes through paramEncryption, which in
        // BaseModel returns it unchanged.
        setSos(services.submitFeedBack(paramEncryption(map)), listener);
    }

    public void getProblemList(HttpDataListener listener) {
        setSos(services.getProblemList(), listener);
    }

    public void logOff(HttpDataListener listener) {
        setSos(services.logOff(), listener);
    }

    private void setSos(Observable observable, HttpDataListener listener) {
        // A null observable is dropped, so the listener then gets no onStart or onComplete call.
        if (observable != null) {
            // Subscribing starts the request; subscribeOn moves the network work off the caller's
            // thread and observeOn brings the callbacks back to the main thread.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XObserver(listener));
        }
    }
}
