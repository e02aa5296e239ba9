/*
 * Empties the internal and external cache directories by recursive deletion, keeping the two
 * directories themselves.
 */
package com.elvazo.lib_utils;

import android.content.Context;

import java.io.File;

public class CacheManager {

    /**
     * 清除应用内部缓存和外部缓存目录下的所有内容
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        // getExternalCacheDir returns null when external storage is unavailable, and deleteDir
        // returns early on null.
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * 删除目录下的内容，目录本身保留
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A child directory is emptied first because File.delete fails on a non-empty
            // directory; failed deletes are ignored.
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }
}
