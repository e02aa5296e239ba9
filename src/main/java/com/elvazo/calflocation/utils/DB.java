/*
 * Persists the logged-in user's profile as JSON under a single key in the XMMap default store, and
 * derives login and VIP state from it. setMineInfo writes the bean and getMineInfo reads it back,
 * or an empty bean when nothing is stored. logOut removes the key, and isLogging and getVipStatus
 * re-read the stored bean on every call. shareToWxLink builds a WeChat webpage message whose
 * thumbnail is the launcher icon encoded by bmpToByteArray, then sends it through the App's WeChat
 * API.
 */
package com.elvazo.calflocation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.elvazo.calflocation.App;
import com.elvazo.calflocation.R;
import com.elvazo.calflocation.home.mine.model.MineInfoBean;
import com.elvazo.lib_xmmap.XMMap;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class DB {
    private static final String DB_NAME = "class_release_";
    /**
     * Resolves to "class_release_userInfo"; this single key holds the whole user bean.
     */
    private static final String KEY_USER_INFO = DB_NAME + "userInfo";

    private static <T> void setKeyValue(String key, T value) {
        XMMap.getDefault().putString(key, new Gson().toJson(value));
    }

    /**
     * When nothing is stored, this returns a fresh instance from the no-arg constructor instead of
     * null, so callers such as isLogging can call getters directly; it returns null only if that
     * reflective construction throws.
     */
    private static <T> T getKeyValue(String key, Class<T> clazz) {
        String json = XMMap.getDefault().getString(key, "");
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, clazz);
        }
        try {
            return clazz.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            return null;
        }
    }

    //退出登陆
    public static void logOut() {
        XMMap.getDefault().remove(KEY_USER_INFO);
    }

    //用户信息
    public static void setMineInfo(MineInfoBean userInfo) {
        setKeyValue(KEY_USER_INFO, userInfo);
    }

    public static MineInfoBean getMineInfo() {
        return getKeyValue(KEY_USER_INFO, MineInfoBean.class);
    }

    public static boolean isLogging() {
        // A stored bean with a null or empty token counts as logged out, the same as having no
        // stored bean.
        return !TextUtils.isEmpty(getMineInfo().getToken());
    }

    // 0：未登录，1：vip会员，2：非vip
    public static int getVipStatus() {
        // Logged in with vipState 1 gives 1, logged in with any other vipState gives 2, and not
        // logged in gives 0 without reading vipState.
        if (isLogging()) {
            int isVip = getMineInfo().getVipState();
            if (1 == isVip) {
                return 1;
            }
            return 2;
        }
        return 0;
    }


    public static void shareToWxLink(int wxSceneSession, String linkUrl, Context context) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = linkUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = "小牛定位，实时查看您家人的位置！";
        msg.description = "一个在你发生危险的时候，我能随时报警的应用！";
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        // The thumbnail is PNG-encoded at quality 100, and passing true recycles the bitmap during
        // encoding.
        msg.thumbData = bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = wxSceneSession;
        App.getWxApi().sendReq(req);
        thumb.recycle();
    }

    private static String buildTransaction(final String type) {
        // The id is the type followed by the current time in milliseconds, so "webpage" gives
        // "webpage" plus the millisecond count; a null type gives the count alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 将bitmap变为字节数组
     * needRecycle：true 则bitmap回收
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }


        // The bytes are copied out before the stream is closed; closing a ByteArrayOutputStream
        // does not affect data already copied.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }
}
