/*
 * Callbacks the presenter uses to hand results to the screen; each has an empty default, so
 * implementers override only what they need.
 */
package com.elvazo.calflocation.home.security.mvp;

import com.elvazo.lib_base.mvp.IBaseView;
import com.elvazo.lib_network.bean.BaseBean;

public interface ISecurityView extends IBaseView {
    default void addUrgContactsSuccess(BaseBean s) {
    }

    default void getEmeListSuccess(UrgentFriendsBean s) {
    }

    default void sendHelp(BaseBean s) {
    }

}
