/*
 * Receives callbacks from the WeChat SDK. onCreate hands the launching intent to the shared API
 * object from App, which calls back onReq or onResp on this activity. A successful auth response
 * has its code stored in the XMMap default store under "RespCode", and every outcome then closes
 * the activity. getAccessToken and getUserInfo form a separate chain: the first requests a token
 * with a code over OkHttp and parses access_token and openid, then passes them to the second,
 * which stores the raw user-info reply under "responseInfo". Both requests close the activity on
 * failure and share the loadingDialog that createProgressDialog makes.
 */
package com.elvazo.calflocation.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;

import com.elvazo.calflocation.App;
import com.elvazo.lib_base.view.LoadingDialog;
import com.elvazo.lib_xmmap.XMMap;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 微信回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;

    private String openid;

    private String unionid;

    private WXEntryActivity mContext;

    private ProgressDialog mProgressDialog;

    private ProgressBar progressBar;

    /**
     * Created only by createProgressDialog; the callbacks in getAccessToken and getUserInfo
     * dismiss it, so it must exist before either request starts.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    protected void initView() {
        // handleIntent reads the WeChat result carried by the intent and dispatches it to onReq or
        // onResp of the handler passed here.
        App.getWxApi().handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Every branch ends in finish(), so the activity never stays open. Only ERR_OK with a
        // SendAuth.Resp does any work first.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK://发送成功
                // Only an auth response carries a code; any other successful response type just
                // closes.
                if (baseResp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) baseResp).code;
                    // Only the app's server exchanges the code (LoginActivity.onResume sends it there),
                    // so the app secret is not built into the client.
                    XMMap.getDefault().putString("RespCode", code);
                    Log.d("fantasychongwxlogin", code.toString() + "");
                    finish();
                } else {
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://发送取消
            case BaseResp.ErrCode.ERR_AUTH_DENIED://发送被拒绝
            case BaseResp.ErrCode.ERR_UNSUPPORT://不支持
            case BaseResp.ErrCode.ERR_COMM://一般错误
                finish();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Sets mContext and replaces loadingDialog with a newly shown dialog. getAccessToken calls it
     * first, so the dialog stays up while both chained requests run.
     */
    private void createProgressDialog() {
        mContext = this;
        loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setTips("登录中，请稍后");
        loadingDialog.show();
    }

    /**
     * Not on the login path: onResp leaves the code to the app's server, which holds the secret.
     */
    private void getAccessToken(String code) {
        createProgressDialog();
        // The query is appended in the order appid, code, grant_type, with the code inserted as
        // given.
        StringBuffer buffer = new StringBuffer();
        buffer.append("https://api.weixin.qq.com/sns/oauth2/access_token");
        buffer.append("?appid=");
        buffer.append("你的appid");
        buffer.append("&code=");
        buffer.append(code);
        buffer.append("&grant_type=authorization_code");

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(buffer.toString())
                .get()
                .build();
        // enqueue returns at once and runs the call on an OkHttp worker thread, so the callbacks
        // below also run off the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("fan12", "onFailure: ");

                loadingDialog.dismiss();
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so it can be called only once per
                // response.
                String responseStr = response.body().string();
                Log.d("fan12", "onResponse: " + responseStr);
                JSONObject object = null;
                String access_token = null;
                String openid = null;
                // getString throws JSONException when a key is missing, e.g. an error reply with
                // no access_token. That takes the catch path and closes the activity instead of
                // calling getUserInfo.
                try {
                    object = new JSONObject(responseStr);
                    access_token = object.getString("access_token");
                    openid = object.getString("openid");
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    finish();
                    return;
                }
                // Chained only after both values parse, so getUserInfo never starts with a missing
                // token or openid.
                getUserInfo(access_token, openid);
            }
        });

    }


    private void getUserInfo(String access_token, String openid) {
        String getUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(getUserInfoUrl)
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("fan12", "onFailure: ");
                loadingDialog.dismiss();
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseInfo = response.body().string();
                Log.d("fan123", "onResponse: " + responseInfo);
                // Stores the raw response text, not parsed fields, for readers of the XMMap
                // default store.
                XMMap.getDefault().putString("responseInfo", responseInfo);
                WXEntryActivity.this.finish();
                loadingDialog.dismiss();
            }
        });

    }

}
