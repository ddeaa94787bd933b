package com.dorvinia.lizhifm.plugin.imagepicker.imageloader;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * Hears an image being fetched as a file (for the large-image view): started, fetched, or failed.
 */
public interface LoadingImageFileListener {
    void onLoadStart(Drawable placeHolder);

    void onLoadSuccess(File file);

    void onLoadFailure(Drawable errorDrawable);
}
