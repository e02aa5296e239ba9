/*
 * Builds requests for the emergency-contact endpoints and runs them all through one helper. Add,
 * help and delete each put their single parameter in a map passed through paramEncryption before
 * calling ApiServices; the list request takes no parameters. setSos subscribes on the io scheduler
 * and delivers results on the Android main thread through an XObserver wrapping the caller's
 * listener.
 */
package com.elvazo.calflocation.home.security.mvp;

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

public class SecurityModel extends BaseModel {
    ApiServices service;

    public SecurityModel() {
        service = RetrofitManager.getmInstance().createService1(ApiServices.class);
    }

    /*
    添加紧急联系人
    */
    public void addUrgentContacts(String phoneNumber, HttpDataListener listener){
        Map<String,String> map = new HashMap();
        map.put("phoneNumber",phoneNumber);
        setSos(service.addUrgentContacts(paramEncryption(map)),listener);
    }

    /*
    紧急呼叫
    */
    public void sendHelp(String location, HttpDataListener listener){
        Map<String,String> map = new HashMap();
        map.put("location",location);
        setSos(service.sendHelp(paramEncryption(map)),listener);
    }

    public void getEmergencyList(HttpDataListener listener) {
        setSos(service.getEmergencyList(), listener);
    }

    public void deleteEmeCon (String contactId,HttpDataListener listener){
        Map<String,String> map = new HashMap();
        map.put("contactId",contactId);
        setSos(service.deleteEmeCon(paramEncryption(map)),listener);
    }

    private void setSos(Observable observable, HttpDataListener listener) {
        // If the service returns a null observable, no request is made and the listener is never
        // called.
        if (observable != null) {
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XObserver(listener));
        }
    }
}
