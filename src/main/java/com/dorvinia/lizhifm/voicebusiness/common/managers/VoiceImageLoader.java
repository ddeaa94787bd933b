/*
 * Builds image-display requests for an ImageView. The Builder collects either a URL or a drawable
 * resource id together with loader options, and display() hands them to LZImageLoader. display
 * skips a view with no context or whose Activity is finishing or destroyed, then takes the URL
 * path or the resource path, catching and logging any loader exception. NoOpImageLoadingListener
 * is a shared listener that ignores both callbacks and is put in for URL loads that have no
 * listener.
 */
package com.dorvinia.lizhifm.voicebusiness.common.managers;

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

public class VoiceImageLoader {

    public static VoiceImageLoader.Builder newBuilder() {
        return new VoiceImageLoader.Builder();
    }


    public static final class Builder {
        /**
         * Options collect on one options builder for the life of this Builder, and build() runs
         * again on each display, so a reused Builder keeps every option set before.
         */
        private ImageLoaderOptions.ImageLoaderOptionsBuilder options = new ImageLoaderOptions.ImageLoaderOptionsBuilder();
        private String url;
        private ImageLoadingListener loadingListener;
        private int resId;

        private Builder() {
        }

        public VoiceImageLoader.Builder setUrl(String url) {
            // Setting a URL clears the resource id, and setResId clears the URL, so whichever was
            // set last decides the path display takes.
            this.url = url;
            this.resId = 0;
            return this;
        }

        public VoiceImageLoader.Builder setResId(int resId) {
            this.resId = resId;
            this.url = null;
            return this;
        }


        public VoiceImageLoader.Builder setLoadingResId(int loadingResId) {
            // The loading resource is handed to the options as the fallback resource.
            options.setFallbackResId(loadingResId);
            return this;
        }

        public VoiceImageLoader.Builder setErrorResId(int errorResId) {
            options.setErrorResId(errorResId);
            return this;
        }

        public VoiceImageLoader.Builder setNoCache() {
            options.dontCrossFade();
            return this;
        }

        public VoiceImageLoader.Builder setNoFade() {
            options.dontCrossFade();
            return this;
        }

        public VoiceImageLoader.Builder setCircle() {
            options.circleCrop();
            return this;
        }

        public VoiceImageLoader.Builder setRoundCorners(int radius) {
            // Gives one radius; setCornerType below also names which corners are rounded.
            options.setCornerRadius(radius);
            return this;
        }

        public VoiceImageLoader.Builder setCornerType(RoundedCornersTransformation.CornerType cornerType, int radius) {
            options.setRoundedCorners(cornerType, radius);
            return this;
        }

        public void display(ImageView imageView) {
            // A null view or context logs and returns without loading anything.
            if (imageView == null || imageView.getContext() == null) {
                LogUtils.error("%s ImageView  or ImageView.getContext is null : %s", "VoiceImageLoader", imageView);
                return;
            }
            if (imageView.getContext() instanceof Activity) {
                Activity activity = (Activity) (imageView.getContext());
                // isDestroyed exists only from API 17, so older versions check isFinishing alone.
                if (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
                    LogUtils.error("%s Activity isFinishing or isDestroyed: %s", "VoiceImageLoader", activity);
                    return;
                }
            }
            try {

                if (url != null) {
                    if (loadingListener == null) {
                        // Replaces a null listener with the shared no-op one, so the loader always
                        // receives a non-null listener for URLs.
                        loadingListener = VoiceImageLoader.NoOpImageLoadingListener.INSTANCE;
                    }
                    if (url.indexOf("file://")==0){
                        LZImageLoader.getInstance().displayImageWithoutChangeUrl(url, imageView, buildOptions(), loadingListener);
                    }else {
                        LZImageLoader.getInstance().displayImage(url, imageView, buildOptions(), loadingListener);
                    }
                } else {
                    // Resource loads take no listener; one that is set is reported as an error log
                    // and then ignored.
                    if (loadingListener != null)  {
                        LogUtils.error(new Exception("LoadingListener on local resource is not support yet"));
                    }
                    // When neither a URL nor a resource was set, resId is still 0 and is passed on
                    // as it is.
                    LZImageLoader.getInstance().displayImage(resId, imageView, buildOptions());
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }

        private ImageLoaderOptions buildOptions() {
            return options.build();
        }

    }


    /**
     * Both callbacks do nothing, and INSTANCE is private, so only this class hands it out.
     */
    public static class NoOpImageLoadingListener implements ImageLoadingListener {

        private static final VoiceImageLoader.NoOpImageLoadingListener INSTANCE = new VoiceImageLoader.NoOpImageLoadingListener();

        @Override
        public void onResourceReady(String url, View view, Bitmap loadedBitmap) {
        }

        @Override
        public void onException(String url, View view, Exception e) {
        }
    }
}
