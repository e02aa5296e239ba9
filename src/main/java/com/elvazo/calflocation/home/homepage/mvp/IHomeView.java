/*
 * Callbacks for HomePresenter's results, each a default no-op so a view overrides only the
 * responses it shows; LocationFragment, for one, overrides only onResponseMyConcern.
 */
package com.elvazo.calflocation.home.homepage.mvp;

import com.elvazo.calflocation.home.homepage.MyConcernBean;
import com.elvazo.calflocation.home.homepage.message.MsgBean;
import com.elvazo.lib_base.mvp.IBaseView;
import com.elvazo.lib_network.bean.BaseBean;

public interface IHomeView extends IBaseView {
    default void onResponseMyConcern(BaseBean<MyConcernBean> m) {

    }

    default void onResponseAddFriends(BaseBean bean) {

    }

    default void onVersionUpdate(UpVerBean bean) {
    }

    default void onGetUnreadCountSuccess(MsgBean data) {
    }
}
