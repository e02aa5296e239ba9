/*
 * Pages the message list for IMessageView, counting pages itself and stopping load-more once the
 * server's next flag is 0. A failed load-more rolls the page back so a retry requests the same
 * page.
 */
package com.elvazo.calflocation.home.homepage.message;

import com.elvazo.calflocation.api.SimpleHttpDataListener;
import com.elvazo.calflocation.home.homepage.mvp.HomeModel;
import com.elvazo.lib_base.mvp.BasePresenter;
import com.elvazo.lib_network.bean.BaseBean;

public class MessagePresenter extends BasePresenter<IMessageView> {
    private final HomeModel homeModel;
    /**
     * Zero-based index of the last page requested; a refresh resets it to 0.
     */
    int page = 0;
    /**
     * Next flag from the last successful response; it starts at 1 so the first load always goes
     * out.
     */
    int next = 1;

    public MessagePresenter() {
        super();
        this.homeModel = new HomeModel();
    }

    public void getMessageList(boolean isRefresh) {
        if (isRefresh) {
            page++;
        } else {
            page = 0;
        }
        // Example: page 2 loaded with next 0; load-more sets page to 3 and returns null without a
        // request. Each later load-more keeps raising page until a refresh resets it.
        if (next == 0 && page != 0) {
            getView().onResponseMsg(null, isRefresh);
            return;
        }
        homeModel.getMessageList(String.valueOf(page), new SimpleHttpDataListener<BaseBean<MsgBean>>() {
            @Override
            public void onDataSuccess(BaseBean<MsgBean> data) {
                getView().onResponseMsg(data.getData(), isRefresh);
                // next is updated after the view is notified, from the same response.
                next = data.getData().getNext();
            }

            @Override
            public void onFailed(String failedStr) {
                // A failed load-more steps page back, so the following load-more asks for the
                // failed page again.
                if (isRefresh) {
                    page--;
                }
                getView().onResponseMsgError(isRefresh);
            }
        });
    }

    public void deleteMsgAll() {
        homeModel.deleteMsgAll(new SimpleHttpDataListener<BaseBean<MsgBean>>() {

            @Override
            public void onDataSuccess(BaseBean<MsgBean> data) {
                getView().onDeleteMsgAll(data.getData());
            }
        });
    }
}
