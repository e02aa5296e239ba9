/*
 * Copies plain text to the system clipboard through the Application saved by LibUtils, replacing
 * the current primary clip.
 */
package com.elvazo.lib_utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class DataUtils {

    /**
     * 复制文字到剪贴板
     */
    public static void saveToClipBoard(String text) {
        ClipboardManager cm = (ClipboardManager) LibUtils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
