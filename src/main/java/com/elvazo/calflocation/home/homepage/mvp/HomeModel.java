/*
 * Issues the home page's HTTP requests through one Retrofit ApiServices instance and passes the
 * caller's HttpDataListener along with each one. Each public method builds its request Observable,
 * sending any parameters as a String map run through paramEncryption first. It then hands the
 * Observable to setSos, which runs the call on an IO thread, delivers on the Android main thread
 * and wraps the listener in an XObserver. The calls are independent, and nothing is kept between
 * them.
 */
package com.elvazo.calflocation.home.homepage.mvp;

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

public class HomeModel extends BaseModel {

    /**
     * Created once per HomeModel instance from RetrofitManager's singleton and shared by all
     * requests of this model.
     */
    ApiServices service = RetrofitManager.getmInstance().createService1(ApiServices.class);

    public void getMyConcern(HttpDataListener listener) {
        setSos(service.getMyConcernList(), listener);
    }

    public void addMyFriends(String phoneNumber, String userId, HttpDataListener listener) {
        Map<String, String> map = new HashMap<>();
        // Exactly one key is sent: userId when it is non-empty, otherwise phoneNumber; userId must
        // not be null, since equals is called on it.
        if (!userId.equals("")) {
            map.put("userId", userId);
        } else {
            map.put("phoneNumber", phoneNumber);
        }
        setSos(service.addMyFriends(paramEncryption(map)), listener);
    }

    public void getMessageList(String page, HttpDataListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("page", page);
        setSos(service.getMyMessage(paramEncryption(map)), listener);
    }

    public void getUnreadCount(HttpDataListener listener) {
        setSos(service.getUnreadCount(), listener);
    }

    public void deleteMsg(String messageId, HttpDataListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("messageId", messageId);
        setSos(service.deleteMsg(paramEncryption(map)), listener);
    }

    public void deleteMsgAll(HttpDataListener listener) {
        setSos(service.deleteMsgALL(), listener);
    }

    public void RespondRelationship(String messageId, String respond, HttpDataListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("messageId", messageId);
        map.put("respond", respond);
        setSos(service.RespondRelationship(paramEncryption(map)), listener);
    }

    //版本更新
    public void versionUpdate(HttpDataListener listener) {
        setSos(service.versionUpdate(), listener);
    }

    private void setSos(Observable observable, HttpDataListener listener) {
        // A null Observable is ignored silently, so the listener then gets no callback at all.
        if (observable != null)
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XObserver(listener));
    }
}
