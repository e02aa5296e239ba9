/*
 * Fetches payment order data for a vipId and hands it to the attached WxPayView. getWxPayToken and
 * getAliPayDataToken share one static timestamp. A call to either within three seconds of the last
 * accepted call to either, in any instance, is dropped without any callback. Each accepted call
 * relaxes the current thread's StrictMode policy and sends a map holding only vipId through
 * WxPayModel. On success or failure it dismisses the optional loading dialog, and only success
 * reaches the view.
 */
package com.elvazo.calflocation.wxapi.pay;

import android.os.Build;
import android.os.StrictMode;

import com.elvazo.calflocation.api.SimpleHttpDataListener;
import com.elvazo.lib_base.mvp.BasePresenter;
import com.elvazo.lib_base.view.LoadingDialog;
import com.elvazo.lib_network.bean.BaseBean;

import java.util.HashMap;
import java.util.Map;

public class WxPayPresenter extends BasePresenter<WxPayView> {

    private final WxPayModel wxPayModel;

    /**
     * Static, so the throttle is shared across all presenter instances. Starting at 0 lets the
     * first call through, since the current time is far above 3000 ms.
     */
    private static long mLastRequestTime = 0;

    private static final int MIN_REQUEST_DELAY_TIME = 3000;

    public WxPayPresenter() {
        this.wxPayModel = new WxPayModel();
    }

    public void getWxPayToken(String vipId, LoadingDialog loadingDialog) {
        long currentTime = System.currentTimeMillis();
        // Example: last accepted at 10000 ms, a call at 12500 gives 2500 < 3000 and returns; a
        // call at 13000 gives 3000, passes and becomes the new mark.
        if (currentTime - mLastRequestTime < MIN_REQUEST_DELAY_TIME) {
            return;
        } else {
            mLastRequestTime = currentTime;
        }
        // permitAll lifts StrictMode thread checks on the calling thread, and the policy stays for
        // all later work on that thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

            StrictMode.setThreadPolicy(policy);
        }
        Map<String, String> map = new HashMap<>();
        map.put("vipId", vipId);
        wxPayModel.getWxPayToken(map, new SimpleHttpDataListener<BaseBean<WxSignBean>>() {

            @Override
            public void onDataSuccess(BaseBean<WxSignBean> wxSignBeanBaseBean) {
                // The dialog may be null, as WXPayEntryActivity passes.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                getView().vWxPayDataSuccess(wxSignBeanBaseBean.getData());
            }

            @Override
            public void onFailed(String msg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }


        });
    }


    /**
     * Same throttle and flow as getWxPayToken, but through getAliPayToken, with the AliPayBean
     * delivered to vAliPayDataSuccess.
     */
    public void getAliPayDataToken(String vipId, LoadingDialog loadingDialog) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - mLastRequestTime < MIN_REQUEST_DELAY_TIME) {
            return;
        } else {
            mLastRequestTime = currentTime;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        Map<String, String> map = new HashMap<>();
        map.put("vipId", vipId);
        wxPayModel.getAliPayToken(map, new SimpleHttpDataListener<BaseBean<AliPayBean>>() {
            @Override
            public void onDataSuccess(BaseBean<AliPayBean> aliPayBeanBaseBean) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                getView().vAliPayDataSuccess(aliPayBeanBaseBean.getData());
            }

            @Override
            public void onFailed(String msg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

}
