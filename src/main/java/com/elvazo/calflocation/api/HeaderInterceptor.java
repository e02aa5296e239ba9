/*
 * Adds shared headers to each request before passing it down the chain: the stored login token
 * when present, plus the version code and channel from BuildConfig.
 */
package com.elvazo.calflocation.api;

import android.text.TextUtils;

import com.elvazo.calflocation.BuildConfig;
import com.elvazo.calflocation.utils.DB;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 添加公共header：登录后的token，以及版本检查需要的版本号和渠道
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // Before login the token is empty, so the request goes out with no token header rather
        // than an empty one; header() replaces any value of the same name already set.
        String token = DB.getMineInfo().getToken();
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        builder.header("versionCode", String.valueOf(BuildConfig.VERSION_CODE));
        builder.header("channel", BuildConfig.CHANNEL);
        return chain.proceed(builder.build());
    }
}
