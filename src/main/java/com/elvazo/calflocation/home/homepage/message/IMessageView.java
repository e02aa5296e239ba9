/*
 * Callbacks MessagePresenter delivers to the message screen, each with an empty default so
 * implementers override only what they use.
 */
package com.elvazo.calflocation.home.homepage.message;

import com.elvazo.lib_base.mvp.IBaseView;

public interface IMessageView extends IBaseView {

    default void onResponseMsg(MsgBean msgBean, boolean isRefresh) {}

    default void onResponseMsgError(boolean isRefresh) {}

    default void onDeleteMsgAll(MsgBean msgBean) {}
}
