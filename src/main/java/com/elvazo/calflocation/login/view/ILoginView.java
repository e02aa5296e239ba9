/*
 * Callbacks that LoginPresenter calls on the screen once a verification code is sent or a login
 * succeeds.
 */
package com.elvazo.calflocation.login.view;

import com.elvazo.calflocation.home.mine.model.MineInfoBean;
import com.elvazo.lib_base.mvp.IBaseView;

public interface ILoginView extends IBaseView {
    void onGetVerifyCodeSuccess();

    void onLoginSuccess(MineInfoBean data);
}
