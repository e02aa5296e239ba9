/*
 * Eagerly created single loader that hands non-empty image URLs to Glide for display in the given
 * view.
 */
package com.elvazo.lib_imageloader;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载，交给 Glide 处理
 */
public class ImageLoader {

    private static final ImageLoader Instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return Instance;
    }

    private ImageLoader() {
    }

    /**
     * url 为空时不处理，view 保持原样
     */
    public void displayImage(String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Glide.with(view) binds the load to the lifecycle of the screen holding the view.
        Glide.with(view).load(url).into(view);
    }
}
