/*
 * Contract an image loader fills, so callers need not depend on the library behind it. Views are
 * filled from a url or a resource id, and notification images go into RemoteViews. Bitmaps can be
 * fetched with no view at all, and the caller can control caches and request flow.
 */
package com.dorvinia.lizhifm.library;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;

import java.io.File;

/**
 * What an image loader does: show images in views and notifications, load bitmaps, and manage its caches.
 */
public interface ImageLoaderStrategy {
    /**
     * The overloads differ only in what they add: options to shape the request, and a listener
     * told through onException or onResourceReady.
     */
    void displayImage(String url, ImageView imageView, ImageLoaderOptions imageLoaderOptions);

    void displayImage(int resourceId, ImageView imageView, ImageLoaderOptions imageLoaderOptions);

    void displayImage(String url, ImageView imageView);

    void displayImage(int resourceId, ImageView imageView);

    void displayImage(String url, ImageView imageView, ImageLoadingListener imageLoadingListener);

    void displayImage(String url, ImageView imageView, ImageLoaderOptions imageLoaderOptions, ImageLoadingListener imageLoadingListener);

    /**
     * Targets a view inside a notification through RemoteViews rather than an ImageView.
     */
    void displayNotificationImage(String url, RemoteViews remoteViews, int notifyImageResId, Notification notification, int notifyId);

    void displayImageWithoutChangeUrl(String url, ImageView imageView);

    void displayImageWithoutChangeUrl(String url, ImageView imageView, ImageLoaderOptions options);

    void displayImageWithoutChangeUrl(String url, ImageView imageView, ImageLoadingListener listener);

    void displayImageWithoutChangeUrl(String url, ImageView imageView, ImageLoaderOptions options, ImageLoadingListener listener);

    /**
     * loadImage has no view to fill, so the bitmap reaches the caller only through the listener,
     * optionally at a targetSize.
     */
    void loadImage(String imageUrl, ImageLoadingListener listener);

    void loadImage(String imageUrl, ImageLoaderOptions options, ImageLoadingListener listener);

    void loadImage(String imageUrl, ImageLoaderOptions.Size targetSize, ImageLoadingListener listener);

    void loadImage(String imageUrl, ImageLoaderOptions.Size targetSize, ImageLoaderOptions options, ImageLoadingListener listener);

    void init(Context context);

    void init(Context context, String s);

    void clearMemory();

    void clearDiskCache();

    /**
     * Two ways to ask for a cached file: this one returns it directly, and the next hands it to a
     * listener.
     */
    File getDiskCacheFile(String s);

    void getDiskCacheFile(String s, LZImageLoader.RequestDiskCacheListener requestDiskCacheListener);

    void pauseRequests();

    void resumeRequests();

    void clearTask(View view);
}
