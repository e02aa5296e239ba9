/*
 * Shows a short toast through the Application context saved by LibUtils.
 */
package com.elvazo.lib_utils;

import android.widget.Toast;

public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(LibUtils.getApp(), msg, Toast.LENGTH_SHORT).show();
    }
}
