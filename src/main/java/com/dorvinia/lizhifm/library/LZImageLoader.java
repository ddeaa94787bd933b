/*
 * Exposes the image loading API as one eagerly created singleton. It implements
 * ImageLoaderStrategy itself and forwards each strategy call to a held GlideImageLoader created in
 * the constructor. The two init overloads first initialise AppContext with the application context
 * and then forward the call. updateConfig does not touch the strategy; it merges a caller-built
 * ImageLoaderConfig into the shared config instance instead of replacing it.
 */
package com.dorvinia.lizhifm.library;

import android.app.Notification;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.io.File;

public class LZImageLoader implements ImageLoaderStrategy {

    /**
     * Assigned only in the constructor and never replaced, so every call on the singleton reaches
     * the same strategy object.
     */
    private ImageLoaderStrategy strategy;

    /**
     * Created during class initialisation, which the JVM performs once. The strategy therefore
     * exists before any caller of getInstance uses it.
     */
    private static final LZImageLoader INSTANCE = new LZImageLoader();

    private LZImageLoader() {
        // The field is still null when the constructor runs, so the default strategy is always
        // installed here.
        if (strategy == null) {
            strategy = createDefaultStrategy();
        }
    }

    public static LZImageLoader getInstance() {
        return INSTANCE;
    }

    private ImageLoaderStrategy createDefaultStrategy() {
        // Returns a new GlideImageLoader, the only strategy this class creates.
        return new GlideImageLoader();
    }

    @Override
    public void displayImage(String url, ImageView imageView, ImageLoaderOptions imageLoaderOptions) {
        // Passes the options through unchanged, so the strategy decides how they, including null
        // options, are applied.
        strategy.displayImage(url, imageView, imageLoaderOptions);
    }

    @Override
    public void displayImage(int resourceId, ImageView imageView, ImageLoaderOptions imageLoaderOptions) {
        strategy.displayImage(resourceId, imageView, imageLoaderOptions);
    }

    /**
     * 显示普通图片
     *
     * @param url
     * @param imageView
     */
    @Override
    public void displayImage(final String url, final ImageView imageView) {
        strategy.displayImage(url, imageView);
    }

    /**
     * 显示普通图片
     *
     * @param resourceId
     * @param imageView
     */
    @Override
    public void displayImage(final int resourceId, final ImageView imageView) {
        strategy.displayImage(resourceId, imageView);
    }

    /**
     * 显示普通图片
     *
     * @param url
     * @param imageView
     * @param imageLoadingListener
     */
    @Override
    public void displayImage(final String url, final ImageView imageView, ImageLoadingListener imageLoadingListener) {
        strategy.displayImage(url, imageView, imageLoadingListener);
    }

    @Override
    public void displayImage(final String url, final ImageView imageView, final ImageLoaderOptions imageLoaderOptions, final ImageLoadingListener imageLoadingListener) {
        this.strategy.displayImage(url, imageView, imageLoaderOptions, imageLoadingListener);
    }

    @Override
    public void displayNotificationImage(String url, RemoteViews remoteViews, int notifyImageResId, Notification notification, int notifyId) {
        // Passes the notification arguments to the strategy together and unchanged.
        strategy.displayNotificationImage(url, remoteViews, notifyImageResId, notification, notifyId);
    }

    /**
     * 无后缀修饰显示图片
     *
     * @param url
     * @param imageView
     */
    @Override
    public void displayImageWithoutChangeUrl(String url, ImageView imageView) {
        strategy.displayImageWithoutChangeUrl(url, imageView);
    }

    /**
     * 无后缀修饰显示图片
     *
     * @param url
     * @param imageView
     * @param options
     */
    @Override
    public void displayImageWithoutChangeUrl(String url, ImageView imageView, ImageLoaderOptions options) {
        strategy.displayImageWithoutChangeUrl(url, imageView, options);
    }

    /**
     * 无后缀修饰显示图片
     *
     * @param url
     * @param imageView
     * @param listener
     */
    @Override
    public void displayImageWithoutChangeUrl(String url, ImageView imageView,
                                             ImageLoadingListener listener) {
        strategy.displayImageWithoutChangeUrl(url, imageView, listener);
    }

    /**
     * 无后缀修饰显示图片
     *
     * @param url
     * @param imageView
     * @param options
     * @param listener
     */
    @Override
    public void displayImageWithoutChangeUrl(String url, ImageView imageView,
                                             ImageLoaderOptions options,
                                             ImageLoadingListener listener) {
        strategy.displayImageWithoutChangeUrl(url, imageView, options, listener);
    }

    /**
     * 只加载图片不显示
     *
     * @param imageUrl
     */
    @Override
    public void loadImage(String imageUrl, ImageLoadingListener listener) {
        strategy.loadImage(imageUrl, listener);
    }

    @Override
    public void loadImage(String imageUrl, ImageLoaderOptions options, ImageLoadingListener listener) {
        strategy.loadImage(imageUrl, options, listener);
    }

    @Override
    public void loadImage(String imageUrl, ImageLoaderOptions.Size targetSize, ImageLoadingListener listener) {
        strategy.loadImage(imageUrl, targetSize, listener);
    }

    @Override
    public void loadImage(String imageUrl, ImageLoaderOptions.Size targetSize, ImageLoaderOptions options, ImageLoadingListener listener) {
        strategy.loadImage(imageUrl, targetSize, options, listener);
    }

    /**
     * Initialises AppContext from context.getApplicationContext() before the strategy, so
     * AppContext gets the application context even when an Activity is passed. A null context
     * throws before the strategy is reached.
     */
    @Override
    public void init(Context context) {
        //noinspection ConstantConditions
        AppContext.init(context.getApplicationContext());
        // The strategy receives the caller's original context, not the application context.
        strategy.init(context);
    }

    /**
     * Follows the same order as init(Context), and the extra string goes only to the strategy.
     */
    @Override
    public void init(Context context, String s) {
        //noinspection ConstantConditions
        AppContext.init(context.getApplicationContext());
        strategy.init(context, s);
    }

    @Override
    public void clearMemory() {
        strategy.clearMemory();
    }

    @Override
    public void clearDiskCache() {
        strategy.clearDiskCache();
    }

    @Nullable
    @Override
    public File getDiskCacheFile(String s) {
        // May return null, as the annotation allows. The listener overload reports its outcome
        // through onFetchCacheSuccess or onFetchCacheFail instead.
        return strategy.getDiskCacheFile(s);
    }

    @Override
    public void getDiskCacheFile(String s, RequestDiskCacheListener requestDiskCacheListener) {
        strategy.getDiskCacheFile(s, requestDiskCacheListener);
    }

    @Override
    public void pauseRequests() {
        // Pairs with resumeRequests, and both reach the same strategy object.
        strategy.pauseRequests();
    }

    @Override
    public void resumeRequests() {
        strategy.resumeRequests();
    }

    @Override
    public void clearTask(View view) {
        strategy.clearTask(view);
    }

    /**
     * Merges the argument into the shared config through updateFrom rather than storing it. A null
     * listener in the argument keeps the existing one, later changes to the passed object are not
     * seen, and a null config throws.
     */
    public void updateConfig(ImageLoaderConfig config) {
        ImageLoaderConfig.getInstance().updateFrom(config);
    }


    /**
     * Callback for the asynchronous getDiskCacheFile overload: success delivers the cached File,
     * and failure carries no detail.
     */
    public interface RequestDiskCacheListener {
        void onFetchCacheSuccess(File resource);

        void onFetchCacheFail();
    }
}
