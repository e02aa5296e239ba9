/*
 * Builds one shared Retrofit instance on first use and creates service implementations from it.
 * The instance converts JSON with Gson, adapts calls to RxJava2 and sends them through the shared
 * OkHttp client. Its base URL comes from the "calf.baseUrl" system property, falling back to
 * Api.BASE_URL. That URL is read once, when Retrofit is built.
 */
package com.elvazo.calflocation.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    private Retrofit mretrofit;
    private static RetrofitManager mInstance;
    /**
     * Read when the class loads. If the property is unset, Api.BASE_URL is used.
     */
    private static String BASE_URL = System.getProperty("calf.baseUrl", Api.BASE_URL);

    private RetrofitManager() {
        mretrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))   //Gson转换器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()) //rxjava转换器
                .client(OkHttpManager.getInstance().getOkHttpClient())
                .build();
    }

    Context context;

    public static RetrofitManager getmInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building one.
        if (mInstance == null) {
            //线程锁
            synchronized (RetrofitManager.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Updates only the static value that getBaseUrl returns. The Retrofit built in the constructor
     * keeps the URL it read then.
     */
    public void setBaseUrl(String baseUrl) {
        BASE_URL = baseUrl;
    }

    public String getBaseUrl() {

        return BASE_URL;
    }

    /**
     * Returns a Retrofit-generated implementation of the interface, for example ApiServices.
     */
    public <T> T createService1(Class<T> t) {
        return mretrofit.create(t);
    }


    /**
     * wifi代理
     */
    public static boolean isWifiProxy() {

        // Reads the JVM proxy properties. A host "h" with port "8888" gives true. A missing port
        // becomes -1 and gives false. A non-numeric port makes parseInt throw. Below ICS the
        // address is null, so the result is false.
        final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

        String proxyAddress;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = null;
            proxyPort = 0;
        }
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

}
