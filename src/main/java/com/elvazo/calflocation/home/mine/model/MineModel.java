/*
 * Sends the user-info and VIP-trial requests through one ApiServices instance. It delivers their
 * results to an HttpDataListener on the main thread.
 */
package com.elvazo.calflocation.home.mine.model;

import com.elvazo.calflocation.api.ApiServices;
import com.elvazo.calflocation.api.RetrofitManager;
import com.elvazo.lib_base.mvp.BaseModel;
import com.elvazo.lib_network.HttpDataListener;
import com.elvazo.lib_network.ob.XObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MineModel extends BaseModel {
    /**
     * The service is created once for each MineModel instance, when the field is set up, and then
     * shared by both requests.
     */
    ApiServices services = RetrofitManager.getmInstance().createService1(ApiServices.class);

    public void getMineInfo(HttpDataListener listener) {
        setSos(services.getMineInfo(), listener);
    }

    public void getTryVip(HttpDataListener listener){
        setSos(services.getTryVip(), listener);
    }

    /**
     * The request runs on the IO scheduler. Its result is observed on the Android main thread and
     * wrapped in an XObserver that forwards to the listener. If the observable is null, nothing is
     * subscribed, so the listener is never called.
     */
    private void setSos(Observable observable, HttpDataListener listener) {
        if (observable != null) {
           observable.subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new XObserver(listener));
        }
    }
}
