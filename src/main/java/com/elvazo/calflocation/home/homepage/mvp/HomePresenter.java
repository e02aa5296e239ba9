/*
 * Connects HomeModel's requests to an IHomeView: each method starts one request and, on success,
 * forwards the response or its data to the matching view callback. Loading the followed-user list
 * also chains an unread-count request, so both refresh together.
 */
package com.elvazo.calflocation.home.homepage.mvp;

import com.elvazo.calflocation.api.SimpleHttpDataListener;
import com.elvazo.calflocation.home.homepage.MyConcernBean;
import com.elvazo.calflocation.home.homepage.message.MsgBean;
import com.elvazo.calflocation.utils.DB;
import com.elvazo.lib_base.mvp.BasePresenter;
import com.elvazo.lib_network.bean.BaseBean;

public class HomePresenter extends BasePresenter<IHomeView> {


    private final HomeModel model = new HomeModel();

    public void getMyConcernP() {
        // The list is requested only while DB.isLogging() is true; otherwise nothing is sent and
        // the view gets no callback.
        if (DB.isLogging()) //是否登录
            model.getMyConcern(new SimpleHttpDataListener<BaseBean<MyConcernBean>>() {
                @Override
                public void onDataSuccess(BaseBean<MyConcernBean> bean) {
                    getView().onResponseMyConcern(bean);
                    // Runs after the view has received the list, so its unread count follows every
                    // successful list load.
                    getUnreadCount();
                }
            });
    }

    public void addFriends(String phoneNumber, String userId) {
        model.addMyFriends(phoneNumber, userId, new SimpleHttpDataListener<BaseBean>() {
            @Override
            public void onDataSuccess(BaseBean bean) {
                getView().onResponseAddFriends(bean);
            }
        });
    }

    public void versionUpdate() {
        model.versionUpdate(new SimpleHttpDataListener<BaseBean<UpVerBean>>() {
            @Override
            public void onDataSuccess(BaseBean<UpVerBean> bean) {
                // Only the data part of the response reaches the view.
                getView().onVersionUpdate(bean.getData());
            }
        });
    }

    public void getUnreadCount(){
        model.getUnreadCount(new SimpleHttpDataListener<BaseBean<MsgBean>>() {
            @Override
            public void onDataSuccess(BaseBean<MsgBean> msgBeanBaseBean) {
                getView().onGetUnreadCountSuccess(msgBeanBaseBean.getData());
            }
        });
    }

}
