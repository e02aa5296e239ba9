/*
 * Callback contract VipPresenter uses to deliver the loaded plan list to the screen.
 */
package com.elvazo.calflocation.home.mine.vip.view;

import com.elvazo.calflocation.home.mine.vip.model.bean.VipListBean;
import com.elvazo.lib_base.mvp.IBaseView;

public interface IVipView extends IBaseView {

    void onGetVipListSuccess(VipListBean data);
}
