package com.dorvinia.lizhifm.plugin.imagepicker.listener;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Hears a picture's download for saving: it started, it arrived (as a file or a bitmap), or it failed.
 */
public interface ImageDownLoadCallBack {
    void onDownLoadStart();

    void onDownLoadSuccess(File file);

    void onDownLoadSuccess(Bitmap bitmap);

    void onDownLoadFailed();
}
