package com.dorvinia.lizhifm.plugin.imagepicker.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.dorvinia.lizhifm.plugin.imagepicker.listener.ImageDownLoadCallBack;
import com.dorvinia.lizhifm.plugin.imagepicker.widget.largeimage.LargeImageView;

/**
 * What the image picker asks of an image loader: thumbnails, large previews, downloads into the
 * picker's cache and their cancelling.
 */
public abstract class BaseImageLoader {

    public abstract void loadImage(Context context, String path, ImageView imageView);

    public abstract void loadLargeImage(Context context, String path, LargeImageView imageView,
                                        LoadingImageListener listener);

    public abstract void downloadImage(Context context, String path, ImageDownLoadCallBack callback);

    /** The cached original of url, or null when it was not downloaded. */
    public abstract String getCachedFilePath(String url);

    public abstract void cancelDownload(int requestKey);
}
