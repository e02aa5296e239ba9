/*
 * Connects the login view and LoginModel. Each method starts a request and, on success, updates
 * the view. Both login routes first save the returned MineInfoBean with DB.setMineInfo, so the
 * stored profile is in place before the view reacts.
 */
package com.elvazo.calflocation.login.presenter;

import com.elvazo.calflocation.api.SimpleHttpDataListener;
import com.elvazo.calflocation.home.mine.model.MineInfoBean;
import com.elvazo.calflocation.login.model.LoginModel;
import com.elvazo.calflocation.login.view.ILoginView;
import com.elvazo.calflocation.utils.DB;
import com.elvazo.lib_base.mvp.BasePresenter;
import com.elvazo.lib_network.bean.BaseBean;
import com.elvazo.lib_utils.ToastUtils;

public class LoginPresenter extends BasePresenter<ILoginView> {
    private LoginModel loginModel = new LoginModel();

    public void getVerifyCode(String phone) {
        loginModel.getVerifyCode(phone, new SimpleHttpDataListener<BaseBean>() {
            @Override
            public void onDataSuccess(BaseBean result) {
                getView().onGetVerifyCodeSuccess();
            }

            @Override
            public void onFailed(String msg) {
                // A failed code request shows the server message behind an "error:" prefix, while
                // a failed login below shows it bare.
                ToastUtils.showToast("error:" + msg);
            }
        });
    }

    public void login(String phone, String code) {
        loginModel.login(phone, code, new SimpleHttpDataListener<BaseBean<MineInfoBean>>() {
            @Override
            public void onDataSuccess(BaseBean<MineInfoBean> result) {
                DB.setMineInfo(result.getData());
                getView().onLoginSuccess(result.getData());
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Only onDataSuccess is overridden, so a failed WeChat login is left to
     * SimpleHttpDataListener's own onFailed, with no toast added here.
     */
    public void weChatLogin(String authCode) {
        loginModel.weChatLogin(authCode, new SimpleHttpDataListener<BaseBean<MineInfoBean>>() {
            @Override
            public void onDataSuccess(BaseBean<MineInfoBean> result) {
                DB.setMineInfo(result.getData());
                getView().onLoginSuccess(result.getData());
            }
        });
    }
}
