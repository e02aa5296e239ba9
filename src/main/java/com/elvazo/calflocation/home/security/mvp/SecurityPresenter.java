/*
 * Connects ISecurityView to SecurityModel: each method forwards to the model and, on success,
 * passes the response to the matching view callback. getEmergencyList does nothing unless
 * DB.isLogging() returns true, and in that case no list callback arrives.
 */
package com.elvazo.calflocation.home.security.mvp;

import com.elvazo.calflocation.api.SimpleHttpDataListener;
import com.elvazo.calflocation.utils.DB;
import com.elvazo.lib_base.mvp.BasePresenter;
import com.elvazo.lib_network.bean.BaseBean;

public class SecurityPresenter extends BasePresenter<ISecurityView> {
    private final SecurityModel model;

    public SecurityPresenter() {
        model = new SecurityModel();
    }

    public void addUrgentContacts(String phoneNumber) {
        model.addUrgentContacts(phoneNumber, new SimpleHttpDataListener<BaseBean>() {
            @Override
            public void onDataSuccess(BaseBean baseBean) {
                getView().addUrgContactsSuccess(baseBean);
            }
        });
    }

    public void sendHelp(String location) {
        model.sendHelp(location, new SimpleHttpDataListener<BaseBean>() {
            @Override
            public void onDataSuccess(BaseBean baseBean) {
                getView().sendHelp(baseBean);
            }
        });
    }

    public void getEmergencyList() {
        if (DB.isLogging()) {
            model.getEmergencyList(new SimpleHttpDataListener<BaseBean<UrgentFriendsBean>>() {
                @Override
                public void onDataSuccess(BaseBean<UrgentFriendsBean> baseBean) {
                    // Only the data payload is handed to the view, unwrapped from its BaseBean.
                    getView().getEmeListSuccess(baseBean.getData());
                }
            });
        }
    }
}
