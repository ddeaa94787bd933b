package com.dorvinia.lizhifm.plugin.imagepicker.imageloader;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/**
 * Hears an image load into a view: started (with its placeholder), loaded, or failed (with the
 * error drawable).
 */
public interface LoadingImageListener {
    void onLoadStart(Drawable placeHolder);

    void onLoadSuccess(GlideDrawable resource);

    void onLoadFailure(Drawable errorDrawable);
}
