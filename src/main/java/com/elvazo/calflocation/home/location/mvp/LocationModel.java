/*
 * Builds the parameter maps for position upload and for own or friend trajectory queries, passes
 * each map through paramEncryption, and sends it through one ApiServices instance. setSos
 * subscribes every request on the IO scheduler and delivers the result on the Android main thread.
 * An XObserver wrapping the caller's listener receives that result.
 */
package com.elvazo.calflocation.home.location.mvp;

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

public class LocationModel extends BaseModel {

    /**
     * Created once per model when the field initializer runs; all three requests share it.
     */
    ApiServices service = RetrofitManager.getmInstance().createService1(ApiServices.class);

    public void uploadMyPosition(String longitude,String latitude,String location,HttpDataListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("location", location);
        Observable observable = service.UploadMyPosition(paramEncryption(map));
        setSos(observable, listener);
    }

    public void friendsTrajectory(String startTime,String endTime, String friendId, HttpDataListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("friendId", friendId);
        Observable observable = service.friendsTrajectory(paramEncryption(map));
        setSos(observable, listener);
    }

    public void myselfTrajectory(String startTime,String endTime, HttpDataListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        Observable observable = service.myselfTrajectory(paramEncryption(map));
        setSos(observable, listener);
    }

    private void setSos(Observable observable, HttpDataListener listener) {
        // A null observable is dropped here, and the listener then gets no callback.
        if (observable != null) {
            // Network work runs off the main thread, and results return on the main thread so
            // listeners can touch views.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XObserver(listener));
        }
    }
}
