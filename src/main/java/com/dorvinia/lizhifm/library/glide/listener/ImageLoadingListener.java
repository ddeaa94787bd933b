package com.dorvinia.lizhifm.library.glide.listener;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Hears whether an image loaded into a view.
 */
public interface ImageLoadingListener {
    void onException(String url, View view, Exception e);

    void onResourceReady(String url, View view, Bitmap bitmap);
}
