/*
 * Links the mine screen's view to two models. MineModel handles profile and VIP-trial requests,
 * and HomeModel handles adding friends. Each successful response is passed to an IMineView
 * callback.
 */
package com.elvazo.calflocation.home.mine.presenter;

import com.elvazo.calflocation.api.SimpleHttpDataListener;
import com.elvazo.calflocation.home.homepage.mvp.HomeModel;
import com.elvazo.calflocation.home.mine.model.MineInfoBean;
import com.elvazo.calflocation.home.mine.model.MineModel;
import com.elvazo.calflocation.home.mine.view.IMineView;
import com.elvazo.calflocation.utils.DB;
import com.elvazo.lib_base.mvp.BasePresenter;
import com.elvazo.lib_network.bean.BaseBean;

public class MinePresenter extends BasePresenter<IMineView> {
    private MineModel model;

    private final HomeModel homeModel;

    public MinePresenter() {
        model = new MineModel();
        // HomeModel is used only for the add-friends request.
        homeModel = new HomeModel();
    }

    public void getMineInfo() {
        model.getMineInfo(new SimpleHttpDataListener<BaseBean<MineInfoBean>>() {
            @Override
            public void onDataSuccess(BaseBean<MineInfoBean> o) {
                // The profile is cached before the view is told, so screens that read DB see the
                // new data.
                DB.setMineInfo(o.getData());
                getView().onGetMineInfoSuccess(o.getData());
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    public void addFriends(String phoneNumber, String userId) {
        homeModel.addMyFriends(phoneNumber, userId, new SimpleHttpDataListener<BaseBean>() {
            @Override
            public void onDataSuccess(BaseBean o) {
                // The whole response goes to the view. The interface's default method ignores it
                // unless a view overrides it.
                getView().onResponseAddFriends(o);
            }
        });
    }

    public void getTryVip(){
        model.getTryVip(new SimpleHttpDataListener<BaseBean>() {
            @Override
            public void onDataSuccess(BaseBean value) {
                // The response body is not read; the view only learns that the request succeeded.
                getView().onTryVipSuccess();
            }
        });
    }
}
