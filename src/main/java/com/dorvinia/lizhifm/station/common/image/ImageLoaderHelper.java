/*
 * Builds image loads through LZImageLoader with a fluent builder. A caller gets an
 * ImageRequestBuilder from builder(), picks a source with url or resource, and chains display
 * options that collect in one ImageLoaderOptions builder. It then calls into, which checks the
 * target view and its Activity, builds the options and hands them to the loader. A URL load always
 * gets a listener and falls back to a shared no-op one, while a resource load takes none.
 * Exceptions raised inside the load call are caught and logged, not thrown.
 */
package com.dorvinia.lizhifm.station.common.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.library.glide.transformation.RoundedCornersTransformation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 声音图片加载类
 *
 */

public class ImageLoaderHelper {

    public static ImageRequestBuilder builder() {
        return new ImageRequestBuilder();
    }

    /**
     * A no-op listener kept as one shared instance, so URL loads never pass a null listener to the
     * loader.
     */
    public static class EmptyImageListener implements ImageLoadingListener {

        private static final EmptyImageListener INSTANCE = new EmptyImageListener();

        @Override
        public void onResourceReady(String url, View imageView, Bitmap bitmap) {

        }

        @Override
        public void onException(String url, View imageView, Exception exception) {

        }
    }

    public final static class ImageRequestBuilder {
        private String url;
        private int resId;
        private ImageLoadingListener listener;
        private ImageLoaderOptions.ImageLoaderOptionsBuilder options;

        private ImageRequestBuilder() {
            options = new ImageLoaderOptions.ImageLoaderOptionsBuilder();
        }

        /**
         * url and resource exclude each other: setting one clears the other, so the last call
         * decides which source into uses.
         */
        public ImageRequestBuilder url(String url) {
            this.url = url;
            this.resId = 0;
            return this;
        }

        public ImageRequestBuilder resource(int resId) {
            this.resId = resId;
            this.url = null;
            return this;
        }

        public ImageRequestBuilder skipMemoryCache() {
            options.skipMemoryCache();
            return this;
        }

        public ImageRequestBuilder placeholder(int resId) {
            options.setErrorResId(resId);
            return this;
        }

        public ImageRequestBuilder centerCrop() {
            options.centerCrop();
            return this;
        }

        public ImageRequestBuilder size(int width, int height) {
            options.setOverrideSize(width, height);
            return this;
        }


        public ImageRequestBuilder circleCrop() {
            options.circleCrop();
            return this;
        }

        public ImageRequestBuilder cornerRadius(int resId) {
            options.setCornerRadius(resId);
            return this;
        }

        public ImageRequestBuilder roundedCorners(RoundedCornersTransformation.CornerType type, int cornerRadius) {
            options.setRoundedCorners(type, cornerRadius);
            return this;
        }

        /**
         * It only logs and returns when the view or its context is null. It does the same when the
         * context is an Activity that is finishing or destroyed; isDestroyed is checked only on
         * API 17 and later, where it exists. In those cases no load starts for a screen that is
         * going away.
         */
        public void into(ImageView imageView) {
            if (imageView == null || imageView.getContext() == null) {

                LogUtils.error("%s ImageView  or ImageView.getContext is null : %s", "VoiceImageLoader", imageView);
                return;
            }

            if (imageView.getContext() instanceof Activity) {
                Activity activity = (Activity) imageView.getContext();
                if (activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                    LogUtils.error("%s Activity isFinishing or isDestroyed: %s", "VoiceImageLoader", activity);
                    return;
                }
            }

            try {
                if (url != null) {
                    if (listener == null) {
                        listener = EmptyImageListener.INSTANCE;
                    }
                    if (url.indexOf("file://") == 0) {
                        LZImageLoader.getInstance()
                                .displayImageWithoutChangeUrl(url, imageView, buildOptions(), listener);
                    } else {
                        LZImageLoader.getInstance().displayImage(url, imageView, buildOptions(), listener);

                    }
                } else {
                    // Without a URL the resource id is loaded, and it is still 0 if neither url
                    // nor resource was called. A listener is never passed for resource loads; if
                    // the field is already set, for example by an earlier URL load on the same
                    // builder, that is logged as an error.
                    if (listener != null) {
                        LogUtils.error(new Exception("LoadingListener on local resource is not support yet"));
                    }
                    LZImageLoader.getInstance().displayImage(resId, imageView, buildOptions());
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }

        /**
         * Builds from the accumulated options on every call, so options chained before into all
         * apply.
         */
        private ImageLoaderOptions buildOptions() {
            return options.build();
        }
    }
}
