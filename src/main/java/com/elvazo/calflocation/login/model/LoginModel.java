/*
 * Network layer for login. Each public method puts its fields into a map, passes the map through
 * the inherited paramEncryption, asks ApiServices for the matching request and hands the result to
 * setSos. setSos runs the request on an IO thread and delivers results on the Android main thread
 * through an XObserver that wraps the caller's listener.
 */
package com.elvazo.calflocation.login.model;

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

public class LoginModel extends BaseModel {
    /**
     * Created once per LoginModel instance from the shared RetrofitManager.
     */
    ApiServices services = RetrofitManager.getmInstance().createService1(ApiServices.class);

    public void getVerifyCode(String phone, HttpDataListener httpDataListener) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNumber", phone);
        Observable observable = services.getVerifyCode(paramEncryption(map));
        setSos(observable, httpDataListener);
    }

    public void login(String phone, String code, HttpDataListener httpDataListener) {
        Map<String, String> map = new HashMap<>();
        map.put("phoneNumber", phone);
        map.put("loginCode", code);
        Observable observable = services.login(paramEncryption(map));
        setSos(observable, httpDataListener);
    }

    public void weChatLogin(String authCode, HttpDataListener httpDataListener) {
        Map<String, String> map = new HashMap<>();
        map.put("authCode", authCode);
        Observable observable = services.weChatLogin(paramEncryption(map));
        setSos(observable, httpDataListener);
    }

    private void setSos(Observable observable, HttpDataListener httpDataListener) {
        // A null observable is skipped without any error, so the listener then receives no
        // callback at all.
        if (observable != null) {
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XObserver(httpDataListener));
        }
    }
}
