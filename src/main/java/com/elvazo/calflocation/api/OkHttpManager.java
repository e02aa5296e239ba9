package com.elvazo.calflocation.api;

import com.elvazo.calflocation.BuildConfig;
import com.safframework.http.interceptor.LoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Holds the one OkHttpClient that all Retrofit calls share.
 */
public class OkHttpManager {

    private static volatile OkHttpManager okhttpManager;
    private static okhttp3.OkHttpClient mOkHttpClient;

    private OkHttpManager() {
        /*
          打印log
         */
        LoggingInterceptor httpInterceptor = new LoggingInterceptor.Builder()//构建者模式
                .loggable(BuildConfig.DEBUG) //是否开启日志打印
                .request()
                .requestTag("Request")//请求的Tag
                .response()
                .responseTag("Response")
                .build();

        // 10000 ms, ten seconds, for each of write, read and connect. Headers are added before the
        // body logger runs, so the logger sees them. Only a debug build logs requests.
        mOkHttpClient = new OkHttpClient.
                Builder()
                .writeTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)//默认10*1000
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .addInterceptor(new HeaderInterceptor())     //添加header
                .addInterceptor(httpInterceptor)
                .addInterceptor(new HttpLoggingInterceptor().setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE))
                .build();
    }


    /**
     * Double-checked creation; the second null test stops two threads that both passed the first
     * test from building two clients.
     */
    public static OkHttpManager getInstance() {
        if (okhttpManager == null) {
            //线程锁
            synchronized (OkHttpManager.class) {
                if (okhttpManager == null) {
                    okhttpManager = new OkHttpManager();
                }
            }

        }
        return okhttpManager;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

}
