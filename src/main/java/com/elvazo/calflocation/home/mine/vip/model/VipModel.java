/*
 * Requests the VIP list and delivers the result to a listener on the main thread.
 */
package com.elvazo.calflocation.home.mine.vip.model;

import com.elvazo.calflocation.api.ApiServices;
import com.elvazo.calflocation.api.RetrofitManager;
import com.elvazo.lib_base.mvp.BaseModel;
import com.elvazo.lib_network.HttpDataListener;
import com.elvazo.lib_network.ob.XObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VipModel extends BaseModel {
    /**
     * 获取vip列表数据
     */
    public void getVipList(HttpDataListener listener) {
        // Unlike MineModel, the service is created again on every call. The observable is
        // subscribed without a null check.
        RetrofitManager.getmInstance().createService1(ApiServices.class).getVipList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new XObserver(listener));
    }
}
