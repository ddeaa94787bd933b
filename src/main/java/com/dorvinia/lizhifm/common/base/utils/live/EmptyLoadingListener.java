package com.dorvinia.lizhifm.common.base.utils.live;

import android.graphics.Bitmap;
import android.view.View;

import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;

/** An ImageLoadingListener that does nothing, for listeners that want only some of its calls. */
public class EmptyLoadingListener implements ImageLoadingListener {

    @Override
    public void onException(String url, View view, Exception e) {
    }

    @Override
    public void onResourceReady(String url, View view, Bitmap bitmap) {
    }
}
