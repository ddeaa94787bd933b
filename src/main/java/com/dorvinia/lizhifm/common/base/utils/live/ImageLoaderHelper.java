package com.dorvinia.lizhifm.common.base.utils.live;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveImageLoaderBuilderService;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ImageLoaderHelper {

    public static ImageRequestBuilder builder() {
        return new ImageRequestBuilder();
    }


    public static class EmptyLoadingListener implements ImageLoadingListener {

        /**
         * Shared no-op listener that into() substitutes when no listener is set, so URL loads
         * always get a non-null callback.
         */
        private static final EmptyLoadingListener EMPTY = new EmptyLoadingListener();

        @Override
        public void onResourceReady(String imageUri, View imageView, Bitmap loadedImage) {

        }

        @Override
        public void onException(String imageUri, View imageView, Exception exception) {

        }
    }

    public final static class ImageRequestBuilder implements ILiveImageLoaderBuilderService {
        private String url;
        private int resId;
        private ImageLoaderOptions.ImageLoaderOptionsBuilder options;

        private ImageLoadingListener listener;

        private ImageRequestBuilder() {
            options = new ImageLoaderOptions.ImageLoaderOptionsBuilder();
        }

        /**
         * Resets resId to 0 so the builder holds only one source; into() takes the URL path
         * whenever url is non-null.
         */
        public ImageRequestBuilder setUrl(String url) {
            this.url = url;
            this.resId = 0;
            return this;
        }

        public ImageRequestBuilder setPlaceholderRes(int res) {
            this.options.setFallbackResId(res);
            return this;
        }

        public ImageRequestBuilder setCenterCrop() {
            this.options.centerCrop();
            return this;
        }

        public ImageRequestBuilder crossFade() {
            this.options.crossFade();
            return this;
        }

        public ImageRequestBuilder setNoCrop() {
            this.options.centerCrop();
            return this;
        }

        public ImageRequestBuilder dontAnimate() {
            this.options.dontAnimate();
            return this;
        }

        public ImageRequestBuilder error(int errorResId) {
            this.options.setErrorResId(errorResId);
            return this;
        }

        public ImageRequestBuilder size(int widthPixels, int heightPixels) {
            this.options.setOverrideSize(widthPixels, heightPixels);
            return this;
        }

        public ImageRequestBuilder circleCrop() {
            this.options.circleCrop();
            return this;
        }

        public ImageRequestBuilder setRoundCornerRadius(int roundCornerRadius) {
            this.options.setCornerRadius(roundCornerRadius);
            return this;
        }

        /**
         * Independent of this builder's url and options: it starts a Glide preload of the given
         * URL with the application context and DiskCacheStrategy.SOURCE, then returns the builder
         * unchanged.
         */
        public ImageRequestBuilder preload(String url) {
            Glide.with(AppContext.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
            return this;
        }

        @Override
        public void into(ImageView image) {
            if (image == null || image.getContext() == null) {
                LogUtils.error("%s ImageView  or ImageView.getContext is null : %s", "LiveImageLoader", image);
                return;
            } else if (image.getContext() instanceof Activity) {
                Activity host = (Activity) image.getContext();
                // isDestroyed() exists only from API 17 (JELLY_BEAN_MR1), so older devices check
                // isFinishing() alone; a context that is not an Activity skips this check
                // entirely.
                if (host.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && host.isDestroyed())) {
                    LogUtils.error("%s Activity isFinishing or isDestroyed: %s", "LiveImageLoader", host);
                    return;
                }
            }
            try {
                if (url != null) {
                    if (listener == null) {
                        listener = EmptyLoadingListener.EMPTY;
                    }

                    if (url.indexOf("file://") == 0) {
                        LZImageLoader.getInstance().displayImageWithoutChangeUrl(url, image, buildOptions(), listener);
                    } else {
                        LZImageLoader.getInstance().displayImage(url, image, buildOptions(), listener);
                    }
                } else {
                    // With no URL, the resource id is shown without any listener; a listener set
                    // at this point is not forwarded and only an exception is logged. If no source
                    // was ever set, resId is its default of 0.
                    if (listener != null) {
                        LogUtils.error(new Exception("LoadingListener on local resource is not support yet"));
                    }

                    LZImageLoader.getInstance().displayImage(resId, image, buildOptions());
                }

            } catch (Exception e) {
                LogUtils.error(e);
            }

        }

        /**
         * Unlike into(), this makes no url, view or activity checks and passes url and the
         * listener straight to loadImage, even when url is null.
         */
        public void loadWithListener(ImageLoadingListener listener) {
            LZImageLoader.getInstance().loadImage(url, buildOptions(), listener);
        }

        private ImageLoaderOptions buildOptions() {
            return options.build();
        }

        /**
         * These overrides implement ILiveImageLoaderBuilderService by delegating to the setters
         * above, so both call styles change the same builder state.
         */
        @Override
        public ImageRequestBuilder load(String imgUrl) {
            return this.setUrl(imgUrl);
        }

        @Override
        public ImageRequestBuilder placeholder(int res) {
            return this.setPlaceholderRes(res);
        }

        /**
         * circle() goes through circleCrop, not crossFade.
         */
        @Override
        public ImageRequestBuilder circle() {
            return this.circleCrop();
        }

        @Override
        public ImageRequestBuilder centerCrop() {
            return this.setCenterCrop();
        }

        @Override
        public ImageRequestBuilder roundCorner(int roundCornerRadius) {
            return this.setRoundCornerRadius(roundCornerRadius);
        }
    }
}
