/*
 * Thin key-value wrapper over one private SharedPreferences file; each getDefault call builds a
 * new wrapper, and every instance reads and writes the same file.
 */
package com.elvazo.lib_xmmap;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvazo.lib_base.BaseApp;

/**
 * 键值存储，基于 SharedPreferences，数据在进程结束后仍保留
 */
public class XMMap {

    private static final String FILE_NAME = "xmmap_default";
    private static Context sContext;

    private final SharedPreferences mPreferences;

    private XMMap(Context context) {
        // The platform caches SharedPreferences per file name, so new wrappers share one
        // underlying object.
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void initialize(Context context) {
        // Keeps the application context rather than the caller's, so the static field holds no
        // activity.
        sContext = context.getApplicationContext();
    }

    /**
     * 未调用 initialize 的进程（非主进程）使用 BaseApp.get()，读写同一个文件
     */
    public static XMMap getDefault() {
        return new XMMap(sContext != null ? sContext : BaseApp.get());
    }

    public void putString(String key, String value) {
        // commit writes to disk synchronously and blocks the calling thread until the write ends,
        // unlike apply.
        mPreferences.edit().putString(key, value).commit();
    }

    /**
     * 不存在时返回 ""
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).commit();
    }
}
