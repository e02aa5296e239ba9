/*
 * Gives HttpDataListener empty default callbacks, so subclasses override only what they need. A
 * dialog-level error is handled as a lapsed login: it clears the session and opens the login
 * screen on the top activity.
 */
package com.elvazo.calflocation.api;

import com.elvazo.calflocation.login.view.LoginActivity;
import com.elvazo.calflocation.utils.DB;
import com.elvazo.lib_network.HttpDataListener;
import com.elvazo.lib_network.bean.BaseBean;
import com.elvazo.lib_utils.XActivityManager;

/**
 * 包装下HttpDataListener
 * 提供默认空实现，登录失效时退出登录并跳转登录页
 */

public abstract class SimpleHttpDataListener<T> implements HttpDataListener<T> {
    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(boolean isSuccess) {

    }

    @Override
    public void onToastError(BaseBean bean) {

    }

    @Override
    public void onPuPoError(BaseBean bean) {

    }

    @Override
    public void onDialogError(BaseBean bean) {
        // The session is cleared before navigating, so the login screen opens with no stored
        // login.
        DB.logOut();
        LoginActivity.startActivity(XActivityManager.get().getTopActivity());
    }
}
