/*
 * Loads the plan list through VipModel and hands the unwrapped VipListBean to the attached
 * IVipView. setView must run before getVipList so that getView has a target.
 */
package com.elvazo.calflocation.home.mine.vip.presenter;

import com.elvazo.calflocation.api.SimpleHttpDataListener;
import com.elvazo.calflocation.home.mine.vip.model.VipModel;
import com.elvazo.calflocation.home.mine.vip.model.bean.VipListBean;
import com.elvazo.calflocation.home.mine.vip.view.IVipView;
import com.elvazo.lib_base.mvp.BasePresenter;
import com.elvazo.lib_network.bean.BaseBean;

public class VipPresenter extends BasePresenter<IVipView> {

    private VipModel model = new VipModel();

    public void getVipList() {
        model.getVipList(new SimpleHttpDataListener<BaseBean<VipListBean>>() {
            @Override
            public void onDataSuccess(BaseBean<VipListBean> data) {
                // Unwraps the BaseBean envelope so the view receives only the payload.
                getView().onGetVipListSuccess(data.getData());
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }
}
