/*
 * The callbacks MinePresenter uses to report profile, add-friend and VIP-trial results.
 */
package com.elvazo.calflocation.home.mine.view;

import com.elvazo.calflocation.home.mine.model.MineInfoBean;
import com.elvazo.lib_base.mvp.IBaseView;
import com.elvazo.lib_network.bean.BaseBean;

public interface IMineView extends IBaseView {
    void onGetMineInfoSuccess(MineInfoBean o);

    /**
     * A default no-op, so only views that care must handle add-friend responses.
     */
    default void onResponseAddFriends(BaseBean value) {
    }
    void onTryVipSuccess();
}
