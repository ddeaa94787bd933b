/*
 * Implements the image loader strategy on top of Glide. Each display or load call builds a Glide
 * request and runs the caller's ImageLoaderOptions through applyDrawableOptions. That method
 * branches to a bitmap or a drawable path, and then applyCommonOptions sets placeholders, caching
 * and sizing. The finished request goes into an ImageView, a notification or a SimpleTarget.
 * Strings starting with "/" skip the CustomImageSizeModel wrapper and load as plain string models.
 * The context set by init, the static disk cache directory and a main-thread Handler are shared
 * state, and init must run before the calls that read appContext.
 */
package com.dorvinia.lizhifm.library;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.GifRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.NotificationTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.library.glide.diskCache.CacheKeyHasher;
import com.dorvinia.lizhifm.library.glide.diskCache.CacheSignature;
import com.dorvinia.lizhifm.library.glide.diskCache.DiskCacheKey;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.library.glide.model.CustomImageSizeModel;
import com.dorvinia.lizhifm.library.glide.transformation.CircleTransformation;
import com.dorvinia.lizhifm.library.glide.transformation.RoundedCornersTransformation;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.io.File;

@NBSInstrumented
public class GlideImageLoader implements ImageLoaderStrategy {
    /**
     * 默认的最大磁盘缓存（250M）
     */
    public static int maxDiskCacheSize = 250 * 1024 * 1024;
    /**
     * Resolved once when the class loads, from the external storage root. init(Context) rebuilds
     * diskCacheDir from this path, while the two-argument init replaces it with the caller's path.
     */
    public static final String DEFAULT_DISK_CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/183/LizhiFM/Caches/Image/";

    /**
     * Built once from an unconfigured builder and shared by every overload that takes no options;
     * getDefaultOptions returns this same instance each time.
     */
    private static final ImageLoaderOptions defaultOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder().build();

    /**
     * Set only by init. Notification display, memory and disk clearing, the CenterCrop and shape
     * transformations in applyBitmapOptions, pauseRequests and resumeRequests, and the background
     * cache fetch all read it, so init has to come first.
     */
    private Context appContext;

    /**
     * Static, so all instances share one directory, and whichever init ran last decides it for
     * everyone; getDiskCacheFile(String) looks cached files up here.
     */
    private static File diskCacheDir = new File(DEFAULT_DISK_CACHE_DIR);

    /**
     * Bound to the main looper. clearMemory runs through it, and the background cache fetch
     * delivers both its success and failure callbacks through it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates the directory, together with any missing parents, only when it does not yet exist,
     * so repeated init calls are harmless.
     */
    @Override
    public void init(Context appContext) {
        ImageLog.d("init() called with: context = [" + appContext + "]");
        this.appContext = appContext;
        diskCacheDir = new File(DEFAULT_DISK_CACHE_DIR);
        if (!diskCacheDir.exists()) {
            diskCacheDir.mkdirs();
        }
    }

    /**
     * Works like init(Context) but with a directory chosen by the caller. The assignment writes
     * the static field, so it replaces the directory for every instance.
     */
    @Override
    public void init(Context appContext, String diskCachePath) {
        ImageLog.d("init() called with: context = [" + appContext + "], diskCacheDir = [" + diskCachePath + "]");
        this.appContext = appContext;
        this.diskCacheDir = new File(diskCachePath);
        if (!diskCacheDir.exists()) {
            diskCacheDir.mkdirs();
        }

    }

    /**
     * Returns whatever class loading or the last init call set; the directory is not checked for
     * existence here.
     */
    public static  File getDiskCacheDir() {
        ImageLog.d("getDiskCacheDir() called");
        return diskCacheDir;
    }

    /**
     * A non-blank value starting with "/" is a local path and takes the plain-string route.
     * Anything else, including null or blank, is wrapped in CustomImageSizeModel with the default
     * options. For example, "/sdcard/a.jpg" goes to displayImageWithoutChangeUrl, while "a.jpg" is
     * wrapped.
     */
    @Override
    public void displayImage(String url, ImageView imageView) {
        ImageLog.d("displayImage() called with: url = [" + url + "], imageView = [" + imageView + "]");
        // isViewAlive throws for a null view or context and returns false for a finishing or
        // destroyed activity, so nothing is loaded into a screen that is going away.
        if(!isViewAlive(imageView)) {
            return;
        }
        if(!StringUtils2.isBlankOrNull(url) && url.startsWith("/")) {
            displayImageWithoutChangeUrl(url, imageView);
        } else {
            displayImage(url, imageView, getDefaultOptions());
        }
    }

    @Override
    public void displayImage(String url, ImageView imageView, ImageLoaderOptions options) {
        ImageLog.d("displayImage() called with: url = [" + url + "], imageView = [" + imageView + "], options = [" + options + "]");
        if(!isViewAlive(imageView)) {
            return ;
        }
        if(!StringUtils2.isBlankOrNull(url) && url.startsWith("/")) {
            displayImageWithoutChangeUrl(url, imageView, options);
        } else {
            // The url is loaded as a CustomImageSizeModel rather than as a string, so Glide sees
            // that model type, and listeners get the wrapper back as the model.
            DrawableTypeRequest builder = Glide.with(imageView.getContext()).load(new CustomImageSizeModel(url));
            applyDrawableOptions(builder, options).into(imageView);
        }
    }

    @Override
    public void displayImage(int drawable, ImageView imageView) {
        ImageLog.d("displayImage() called with: drawable = [" + drawable + "], imageView = [" + imageView + "]");
        if(!isViewAlive(imageView)) {
            return ;
        }
        displayImage(drawable, imageView, getDefaultOptions());
    }

    @Override
    public void displayImage(int drawable, ImageView imageView, ImageLoaderOptions options) {
        ImageLog.d("displayImage() called with: drawable = [" + drawable + "], imageView = [" + imageView + "], options = [" + options + "]");
        if(!isViewAlive(imageView)) {
            return;
        }
        // The int is boxed so that Glide's load receives it as a resource id model rather than as
        // a string.
        DrawableTypeRequest builder = Glide.with(imageView.getContext()).load(Integer.valueOf(drawable));
        applyDrawableOptions(builder, options).into(imageView);
    }

    @Override
    public void displayImage(String url, final ImageView imageView, final ImageLoadingListener listener) {
        ImageLog.d("displayImage() called with: url = [" + url + "], imageView = [" + imageView + "], listener = [" + listener + "]");
        if(!isViewAlive(imageView)) {
            return ;
        }
        if(!StringUtils2.isBlankOrNull(url) && url.startsWith("/")) {
            displayImageWithoutChangeUrl(url, imageView, listener);
        } else {
            displayImage(url, imageView, getDefaultOptions(), listener);
        }

    }

    /**
     * Attaches a RequestListener that matches the builder's resource type. Drawable builders
     * report the GlideDrawable after toBitmap converts it, and bitmap builders, used when
     * transform is enabled, report the Bitmap directly. Every callback returns false, so Glide
     * still places the image or the error drawable into the view itself.
     */
    @Override
    public void displayImage(String url, final ImageView imageView, ImageLoaderOptions options, final ImageLoadingListener listener) {
        ImageLog.d("displayImage() called with: url = [" + url + "], imageView = [" + imageView + "], options = [" + options + "], listener = [" + listener + "]");
        if(!isViewAlive(imageView)) {
            return ;
        }
        if(!StringUtils2.isBlankOrNull(url) && url.startsWith("/")) {
            displayImageWithoutChangeUrl(url, imageView, options, listener);
        } else {
            DrawableTypeRequest builder = Glide.with(imageView.getContext()).load(new CustomImageSizeModel(url));
            GenericRequestBuilder request = applyDrawableOptions(builder, options);
            // With null options, applyDrawableOptions returns the DrawableTypeRequest itself,
            // which is a DrawableRequestBuilder, so this branch handles that case too.
            if(request instanceof DrawableRequestBuilder) {
                request.listener(new RequestListener<CustomImageSizeModel, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, CustomImageSizeModel model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // getCustomUrl hands back the url string that the listener expects, rather
                        // than the wrapper object.
                        listener.onException(model.getCustomUrl(), imageView, e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, CustomImageSizeModel model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // toBitmap returns null for drawables that are neither bitmap nor GIF
                        // drawables, so listeners must accept a null bitmap.
                        listener.onResourceReady(model.getCustomUrl(), imageView, toBitmap(resource));
                        return false;
                    }
                });
            } else if(request instanceof BitmapRequestBuilder) {
                request.listener(new RequestListener<CustomImageSizeModel, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, CustomImageSizeModel model, Target<Bitmap> target, boolean isFirstResource) {
                        listener.onException(model.getCustomUrl(), imageView, e);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, CustomImageSizeModel model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        listener.onResourceReady(model.getCustomUrl(), imageView, resource);
                        return false;
                    }
                });
            }
            request.into(imageView);
        }
    }

    /**
     * Loads the url as a bitmap into a NotificationTarget, which sets it on the given RemoteViews
     * view and re-posts the notification under notifyId. The request uses the application context,
     * so it is tied to no activity and no isViewAlive check applies.
     */
    @Override
    public void displayNotificationImage(String url, RemoteViews remoteViews, int viewId, Notification notification, int notifyId) {
        ImageLog.d("displayNotificationImage() called with: url = [" + url + "], remoteViews = [" + remoteViews + "], viewId = [" + viewId + "], notification = [" + notification + "], notificationId = [" + notifyId + "]");
        NotificationTarget target = new NotificationTarget(appContext, remoteViews, viewId, notification, notifyId);
        Glide.with(appContext.getApplicationContext()).load(url).asBitmap().into(target);
    }

    /**
     * The string goes to Glide unchanged, without the CustomImageSizeModel wrapper, which is why
     * local paths are routed here.
     */
    @Override
    public void displayImageWithoutChangeUrl(String url, ImageView imageView) {
        ImageLog.d("displayImageWithoutChangeUrl() called with: url = [" + url + "], imageView = [" + imageView + "]");
        if(!isViewAlive(imageView)) {
            return ;
        }
        displayImageWithoutChangeUrl(url, imageView, getDefaultOptions());
    }

    @Override
    public void displayImageWithoutChangeUrl(String url, ImageView imageView, ImageLoaderOptions options) {
        ImageLog.d("displayImageWithoutChangeUrl() called with: url = [" + url + "], imageView = [" + imageView + "], options = [" + options + "]");
        if(!isViewAlive(imageView)) {
            return ;
        }
        DrawableTypeRequest builder = Glide.with(imageView.getContext()).load(url);
        applyDrawableOptions(builder, options).into(imageView);
    }

    @Override
    public void displayImageWithoutChangeUrl(String url, ImageView imageView, ImageLoadingListener listener) {
        ImageLog.d("displayImageWithoutChangeUrl() called with: url = [" + url + "], imageView = [" + imageView + "], listener = [" + listener + "]");
        if(!isViewAlive(imageView)) {
            return ;
        }
        displayImageWithoutChangeUrl(url, imageView, getDefaultOptions(), listener);
    }

    /**
     * Uses the same listener wiring as the wrapped overload, but here the model is the raw string,
     * so it is passed to the listener as is.
     */
    @Override
    public void displayImageWithoutChangeUrl(final String url, final ImageView imageView, final ImageLoaderOptions options, final ImageLoadingListener listener) {
        ImageLog.d("displayImageWithoutChangeUrl() called with: url = [" + url + "], imageView = [" + imageView + "], options = [" + options + "], listener = [" + listener + "]");
        if(!isViewAlive(imageView)) {
            return ;
        }
        DrawableTypeRequest builder = Glide.with(imageView.getContext()).load(url);
        final GenericRequestBuilder request = applyDrawableOptions(builder, options);
        if(request instanceof DrawableRequestBuilder) {
            request.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    listener.onException(model, imageView, e);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    listener.onResourceReady(model, imageView, toBitmap(resource));
                    return false;
                }
            });
        } else if(request instanceof BitmapRequestBuilder) {
            request.listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    listener.onException(model, imageView, e);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    listener.onResourceReady(model, imageView, resource);
                    return false;
                }
            });
        }
        request.into(imageView);
    }

    /**
     * There is no view here: results reach only the listener, with null passed where a view would
     * be.
     */
    @Override
    public void loadImage(String url, final ImageLoadingListener listener) {
        ImageLog.d("loadImage() called with: url = [" + url + "], listener = [" + listener + "]");
        loadImage(url, getDefaultOptions(), listener);
    }

    @Override
    public void loadImage(final String url, ImageLoaderOptions options, final ImageLoadingListener listener) {
        ImageLog.d("loadImage() called with: url = [" + url + "], options = [" + options + "], listener = [" + listener + "]");
        // Uses AppContext's context rather than a view's, so the request is bound to no view or
        // activity lifecycle.
        DrawableTypeRequest builder = Glide.with(AppContext.getContext()).load(url);
        GenericRequestBuilder request = applyDrawableOptions(builder, options);
        if(request instanceof DrawableRequestBuilder) {
            // A SimpleTarget with no size loads at the original dimensions. The drawable is
            // converted with toBitmap, which can yield null.
            request.into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    listener.onResourceReady(url, null, toBitmap(resource));
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    listener.onException(url, null, e);
                }
            });
        } else if(request instanceof BitmapRequestBuilder) {
            request.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    listener.onResourceReady(url, null, resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    listener.onException(url, null, e);
                }
            });
        }
    }

    /**
     * Takes no options. It always decodes the wrapped url as a bitmap at imageSize, and reports
     * results through the RequestListener.
     */
    @Override
    public void loadImage(String url, ImageLoaderOptions.Size imageSize, final ImageLoadingListener listener) {
        ImageLog.d("loadImage() called with: url = [" + url + "], imageSize = [" + imageSize + "], listener = [" + listener + "]");
        Glide.with(AppContext.getContext()).load(new CustomImageSizeModel(url)).asBitmap().listener(new RequestListener<CustomImageSizeModel, Bitmap>() {
            @Override
            public boolean onException(Exception e, CustomImageSizeModel model, Target<Bitmap> target, boolean isFirstResource) {
                listener.onException(model.getCustomUrl(), null, e);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, CustomImageSizeModel model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                listener.onResourceReady(model.getCustomUrl(), null, resource);
                return false;
            }
        }).into(new SimpleTarget<Bitmap>(imageSize.getWidth(), imageSize.getHeight()) {
            // The target's width and height set the decode size. Its callbacks do nothing because
            // the listener above has already reported both outcomes.
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }
        });
    }

    /**
     * Like the size-only overload, but the options pass through applyBitmapOptions after asBitmap,
     * so crop, fade, shape and common settings apply to the bitmap request.
     */
    @Override
    public void loadImage(final String url, ImageLoaderOptions.Size imageSize, ImageLoaderOptions options, final ImageLoadingListener listener) {
        ImageLog.d("loadImage() called with: url = [" + url + "], imageSize = [" + imageSize + "], options = [" + options + "], listener = [" + listener + "]");
        DrawableTypeRequest builder = Glide.with(AppContext.getContext()).load(new CustomImageSizeModel(url));
        BitmapRequestBuilder request = applyBitmapOptions(builder.asBitmap(), options);
        request.listener(new RequestListener<CustomImageSizeModel, Bitmap>() {
            @Override
            public boolean onException(Exception e, CustomImageSizeModel model, Target<Bitmap> target, boolean isFirstResource) {
                listener.onException(model.getCustomUrl(), null, e);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, CustomImageSizeModel model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                listener.onResourceReady(model.getCustomUrl(), null, resource);
                return false;
            }
        }).into(new SimpleTarget<Bitmap>(imageSize.getWidth(), imageSize.getHeight()) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
            }
        });

    }

    /**
     * Glide's clearMemory has to run on the main thread, so the call is posted through mainHandler
     * even when it comes from a worker thread.
     */
    @Override
    public void clearMemory() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearMemory();
            }
        });
    }

    /**
     * Glide's clearDiskCache must not run on the main thread, so a new thread runs it, and the
     * caller gets no completion signal.
     */
    @Override
    public void clearDiskCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(appContext).clearDiskCache();
            }
        }).start();
    }

    /**
     * Computes the file name that this url's cache entry would have and returns the file only if
     * it already exists, with no network or decode work. The ".0" suffix is the first value file
     * of a disk LRU cache entry, which is how Glide names its cached files.
     */
    @Override
    @Nullable
    public File getDiskCacheFile(String url) {
        String cacheKey = toCacheKey(url);
        File file = new File(diskCacheDir, cacheKey + ".0");
        if(!file.exists()) {
            return null;
        }

        return file;
    }

    /**
     * Hashes the url together with CacheSignature.obtain() into the safe key. A file is found only
     * when this key matches the name the entry was stored under.
     */
    private String toCacheKey(String url) {
        DiskCacheKey cacheKey = new DiskCacheKey(url, CacheSignature.obtain());
       return new CacheKeyHasher().getSafeKey(cacheKey);
    }

    /**
     * Downloads or reuses the source file through Glide's downloadOnly on a new thread, blocking
     * on get() there. Integer.MIN_VALUE is Glide's original-size marker, so the source is kept
     * unscaled. The result is reported on the main thread: success for a non-null file, and
     * failure for null or for any exception.
     */
    @Override
    public void getDiskCacheFile(final String url, final LZImageLoader.RequestDiskCacheListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = Glide.with(appContext.getApplicationContext()).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(file != null) {
                                listener.onFetchCacheSuccess(file);
                            } else {
                                listener.onFetchCacheFail();
                            }

                        }
                    });
                } catch (Exception e) {
                    // This failure callback is also posted to the main thread, like the callbacks
                    // above.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFetchCacheFail();
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * Affects only requests tracked by the application context's request manager; loads started
     * with an activity or view context keep running.
     */
    @Override
    public void pauseRequests() {
        Glide.with(appContext.getApplicationContext()).pauseRequests();
    }

    @Override
    public void resumeRequests() {
        Glide.with(appContext.getApplicationContext()).resumeRequests();
    }

    /**
     * Cancels any load bound to the view and releases the resource it holds.
     */
    @Override
    public void clearTask(View target) {
        Glide.clear(target);
    }

    private ImageLoaderOptions getDefaultOptions() {
        return defaultOptions;
    }

    /**
     * Unwraps the bitmap for static images and the first frame for GIFs; any other GlideDrawable
     * yields null.
     */
    private static Bitmap toBitmap(GlideDrawable resource) {
        if (resource instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) {
            return ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) resource).getBitmap();
        }
        if (resource instanceof GifDrawable) {
            return ((GifDrawable) resource).getFirstFrame();
        }
        return null;
    }

    /**
     * Null options leave the request unchanged. Otherwise the transform flag wins over centerCrop,
     * and centerCrop wins over the default path; with both set, applyBitmapOptions crops.
     */
    private GenericRequestBuilder applyDrawableOptions(DrawableTypeRequest drawableTypeRequest, ImageLoaderOptions options) {
        if(options == null) {
            return drawableTypeRequest;
        }
        if(options.isTransformEnabled()) {
            // asBitmap converts the request, so shape and crop options become bitmap
            // transformations and the caller receives a BitmapRequestBuilder.
            return applyBitmapOptions(drawableTypeRequest.asBitmap(), options);
        } else if(options.isCenterCrop()) {
            drawableTypeRequest.centerCrop();
            // centerCrop is set on the drawable request before the fade and common options are
            // layered on top.
            return applyGifDrawableOptions(drawableTypeRequest, options);
        } else {
            return applyGifDrawableOptions(drawableTypeRequest, options);
        }
    }

    @SuppressWarnings("all")
    private BitmapRequestBuilder applyBitmapOptions(BitmapTypeRequest request, ImageLoaderOptions options) {
        // Only ARGB_8888 is handled; any other format leaves Glide's default decode format in
        // place.
        switch (options.getDecodeFormat()) {
            case ARGB_8888:
                request.format(DecodeFormat.PREFER_ARGB_8888);
                break;
        }
        // transition holds the optional center crop and transformation holds at most one shape.
        // Circle crop is checked last, so it replaces rounded corners when both flags are set.
        com.bumptech.glide.load.resource.bitmap.BitmapTransformation transition = null;
        Transformation transformation = null;

        if(options.isCenterCrop()) {
            transition = new com.bumptech.glide.load.resource.bitmap.CenterCrop(appContext);
        }
        if(options.isCrossFade()) {
            request.animate(android.R.anim.fade_in);
        }
        // Checked after crossFade, so when both flags are set, dontCrossFade's setting is the
        // one kept.
        if(options.isDontCrossFade()) {
            request.dontAnimate();
        }
        if(options.isRoundedCorners()) {
            transformation = new RoundedCornersTransformation(appContext, options.getCornerRadius(), 0, options.getCornerType());
        }
        if(options.isCircleCrop()) {
            transformation = new CircleTransformation(appContext);
        }
        // When both are present, the crop runs first and the shape runs second; for example, a
        // center crop to the target size is applied, and then rounded corners are cut on the
        // cropped bitmap.
        if(transition != null && transformation != null) {
            request.transform(transition, transformation);
        } else if(transition != null){
            request.transform(transition);
        } else if(transformation != null) {
            request.transform(transformation);
        }
        // applyCommonOptions returns the same builder it was given, so the cast yields this
        // BitmapRequestBuilder back.
        return (BitmapRequestBuilder) applyCommonOptions(request, options);
    }

    @SuppressWarnings("all")
    private GifRequestBuilder applyRequestOptions(com.bumptech.glide.GifTypeRequest request, ImageLoaderOptions options) {
        if(options.isCrossFade()) {
            request.crossFade();
        }
        if(options.isDontCrossFade()) {
            request.dontAnimate();
        }
        return (GifRequestBuilder) applyCommonOptions(request, options);
    }

    /**
     * Sets the fade on a drawable request, with dontCrossFade overriding crossFade just as in the
     * bitmap path, and then adds the common options.
     */
    @SuppressWarnings("all")
    private DrawableRequestBuilder applyGifDrawableOptions(DrawableTypeRequest request, ImageLoaderOptions options) {
        if(options.isCrossFade()) {
            request.crossFade();
        }
        if(options.isDontCrossFade()) {
            request.dontAnimate();
        }
        return (DrawableRequestBuilder) applyCommonOptions(request, options);
    }

    /**
     * Sets the options that every request type shares and returns the same builder, which lets
     * callers cast it back to their own type.
     */
    private GenericRequestBuilder applyCommonOptions(GenericRequestBuilder request, ImageLoaderOptions options) {
        if(options.isDontAnimate()) {
            request.dontAnimate();
        }
        // The flag is passed straight through, so true bypasses the memory cache and false keeps
        // using it.
        request.skipMemoryCache(options.isOnlyRetrieveFromCache());
        if(options.getAnimation() != null) {
            request.animate(options.getAnimation());
        }
        // -1 marks an unset resource id here and in the error and fallback checks, so only ids
        // other than -1 are applied.
        if(options.getPlaceholderResId() != -1) {
            request.placeholder(options.getPlaceholderResId());
        }
        // DEFAULT, and any value not listed, maps to SOURCE, which caches the original data rather
        // than the resized results.
        switch (options.getDiskCacheStrategy()) {
            case DEFAULT:
                request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                break;
            case NONE:
                request.diskCacheStrategy(DiskCacheStrategy.NONE);
                break;
            case All:
                request.diskCacheStrategy(DiskCacheStrategy.ALL);
                break;
            case SOURCE:
                request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                break;
            case RESULT:
                request.diskCacheStrategy(DiskCacheStrategy.RESULT);
                break;
            default:
                request.diskCacheStrategy(DiskCacheStrategy.SOURCE);
                break;
        }
        if(options.getPlaceholderDrawable() != null) {
            request.placeholder(options.getPlaceholderDrawable());
        }
        if(options.getErrorResId() != -1) {
            request.error(options.getErrorResId());
        }
        // override fixes the decode size, for example 200 by 200, regardless of the size the view
        // measures.
        if(options.getOverrideSize() != null) {
            request.override(options.getOverrideSize().getWidth(), options.getOverrideSize().getHeight());
        }
        if(options.getFallbackDrawable() != null) {
            request.fallback(options.getFallbackDrawable());
        }
        if(options.getFallbackResId() != -1) {
            request.fallback(options.getFallbackResId());
        }
        return request;
    }

    /**
     * Throws for a null view or a view without a context, rather than returning false. It returns
     * false only for an activity that is finishing or, on API 17 and up, destroyed; any other
     * context passes.
     */
    private static boolean isViewAlive(ImageView view) {
        if (view == null || view.getContext() == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        }
        Context context = view.getContext();
        if (context instanceof FragmentActivity ||  context instanceof Activity) {
            // The activity has already been destroyed.
            if (Build.VERSION.SDK_INT >= 17
                    && ((Activity) context).isDestroyed()) {
                return false;
            } else if (((Activity) context).isFinishing()) {
                return false;
            }
        }
        return true;
    }
}
