/*
 * Builds a blurred, tinted backdrop from the bottom strip of another view's snapshot and sets it
 * as a view's background with rounded top corners. attachTo fixes a cache key and draws at once if
 * the view has a size, then again on every height change. refreshBlur picks a snapshot of the
 * origin view or the placeholder drawable. applyBlur runs PopupBlurFunction on a computation
 * thread, and the resulting RoundedDrawable goes to PopupBlurObserver on the main thread.
 * Snapshots, crops and blurs share one static, three-entry LRU cache, which setSkipCache can
 * bypass.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.LruCache;
import android.view.View;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.utils.blur.RenderScriptBlur;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;

@NBSInstrumented
public class LiveBlurPopup {

    private static final int screenWidth = DensityUtils2.getScreenWidth(AppContext.getContext());

    private static final int screenHeight = DensityUtils2.getScreenHeight(AppContext.getContext());

    /**
     * Since sizeOf is not overridden, the limit of 3 counts bitmaps, not bytes, and the limit is
     * shared by every instance of this class.
     */
    private static LruCache<String, Bitmap> bitmapCache = new LruCache<>(3);

    private static int overlayColor = AppContext.getContext().getResources().getColor(R.color.color_000000_70);

    private @DrawableRes
    int placeholderRes = R.drawable.live_blur_background;

    private float blurScale = 0.2F;

    private int blurRadius = 20;

    /**
     * When true, every cache lookup misses, stale entries for the key are removed and new bitmaps
     * are not stored. Each refresh then recaptures and reblurs.
     */
    private boolean skipCache = false;

    private long cacheKeyOverride = -1;

    private long cacheKey;

    /**
     * Radius for the two top corners of the result, for example 30 px at density 3.
     */
    private float cornerRadius = DensityUtils2.dpToPx(10.0F);

    private View blurOriginView;

    private OnBlurListener blurListener;

    public interface ILiveBlurView {
        View getBlurOriginView();
    }

    public interface OnBlurListener {
        void onSuccess();
    }

    public LiveBlurPopup setPlaceholder(@DrawableRes int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    public LiveBlurPopup setCacheKey(long actualCacheKey) {
        this.cacheKeyOverride = actualCacheKey;
        return this;
    }

    public LiveBlurPopup setBlurOriginView(View originView) {
        this.blurOriginView = originView;
        return this;
    }

    /**
     * The host's view is fetched once, here, so a later change in what the host returns is not
     * seen. originView must not be null.
     */
    public LiveBlurPopup setBlurOriginView(ILiveBlurView originView) {
        return setBlurOriginView(originView.getBlurOriginView());
    }

    public LiveBlurPopup setBlurScale(float scale) {
        this.blurScale = scale;
        return this;
    }

    public LiveBlurPopup setBlurRadius(int radius) {
        this.blurRadius = radius;
        return this;
    }

    /**
     * PopupBlurFunction reads this flag through a weak reference when it runs. A change therefore
     * also reaches a job that is queued but has not started.
     */
    public LiveBlurPopup setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
        return this;
    }

    private int viewHeight;
    private View backgroundView;

    /**
     * The key is the override when set, else the origin view's Context hash, else the placeholder
     * id. Instances with the same key reuse each other's cached bitmaps. The listener is added
     * only to the first view passed in, but it measures whatever backgroundView currently is.
     */
    public void attachTo(View view) {
        backgroundView = view;
        if (cacheKeyOverride == -1) {
            cacheKey = blurOriginView == null || blurOriginView.getContext() == null ? placeholderRes : blurOriginView.getContext().hashCode();
        } else {
            cacheKey = cacheKeyOverride;
        }
        LogUtils.info("mContextKey = " + cacheKey);
        // Recording the current height stops the listener from redoing a blur this call is already
        // starting.
        viewHeight = backgroundView.getHeight();

        if (backgroundView.getWidth() > 0 && backgroundView.getHeight() > 0) {
            refreshBlur();
        }

        if (layoutListener == null) {
            layoutListener = new View.OnLayoutChangeListener() { // 监听根布局的变化，高度变化则重新绘制遮罩背景图
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int height = backgroundView.getHeight();
                    // Comparing with the last seen height means relayouts at an unchanged height,
                    // or a collapse to 0, do not restart the blur.
                    if (height > 0 && height != viewHeight) {
                        viewHeight = height;
                        refreshBlur();
                    }
                }
            };
            view.addOnLayoutChangeListener(layoutListener);
        }

    }

    private PopupBlurFunction blurFunction;

    private PopupBlurObserver blurObserver;

    /**
     * Falls back from a snapshot of the origin view to the placeholder. If both are null, no job
     * is scheduled and the old background stays.
     */
    private void refreshBlur() {
        Bitmap originBitmap = null;

        if (blurOriginView != null && blurOriginView.getWidth() > 0 && blurOriginView.getHeight() > 0) {
            originBitmap = captureBlurSource(blurOriginView, blurScale);
        }

        if (originBitmap == null || originBitmap.isRecycled()) {
            originBitmap = loadPlaceholder();
        }

        if (originBitmap != null) {
            applyBlur(backgroundView, blurScale, blurRadius, originBitmap);
        }
    }

    /**
     * Sampling at 1/32 shrinks each side, so 1080 px becomes about 34, because the image is
     * blurred anyway. The decoded bitmap is cached per key, and a failed decode returns null.
     */
    private Bitmap loadPlaceholder() {
        Bitmap placeholderBitmap = bitmapCache.get("bitmap_" + cacheKey + "_placeholder");
        if (placeholderBitmap == null || placeholderBitmap.isRecycled()) {
            BitmapFactory.Options ops = new BitmapFactory.Options();
            ops.inMutable = true;
            ops.inSampleSize = 32;
            placeholderBitmap = NBSBitmapFactoryInstrumentation.decodeResource(AppContext.getContext().getResources(), placeholderRes, ops);
            if (placeholderBitmap != null) {
                bitmapCache.put("bitmap_" + cacheKey + "_placeholder", placeholderBitmap);
            }
        }
        return placeholderBitmap;
    }

    /**
     * An unmeasured view counts as screenWidth/3 tall. A measured height of 540 on a 1080 px
     * screen gives a ratio of 0.5, meaning the bottom half of the source.
     */
    private void applyBlur(View view, float scale, int radius, Bitmap originBitmap) {
        LogUtils.info("blur backgroundView = " + view.hashCode() + "  scale = " + scale + " radius = " + radius
                + " originBitmap = " + originBitmap.hashCode());

        int viewHeight = view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : screenWidth / 3;
        float screenWidthRatio = viewHeight * 1f / screenWidth;

        // Any earlier job is cancelled first, so only the latest height's drawable can become the
        // background.
        cancelPending();

        blurObserver = new PopupBlurObserver(view, blurListener);
        blurFunction = new PopupBlurFunction(this,
                originBitmap, scale, radius, screenWidthRatio, viewHeight, cacheKey,
                cornerRadius);
        // The value 1 just starts the chain. Blurring happens on a computation thread and
        // setBackground happens on the main thread.
        Observable.just(1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(blurFunction)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(blurObserver)
        ;
    }

    /**
     * A snapshot with a zero side, or none at all, is turned into null so the caller switches to
     * the placeholder. When skipCache is set, the stored snapshot is removed and the new one is
     * not kept.
     */
    private Bitmap captureBlurSource(View view, float scale) {
        Bitmap bitmap = skipCache ? null : bitmapCache.get("bitmap_" + cacheKey);
        if (skipCache) {
            bitmapCache.remove("bitmap_" + cacheKey);
        }
        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            LogUtils.debug("getBitmap from view draw");
            bitmap = RenderScriptBlur.getInstance().captureView(view, scale);
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                if (!skipCache) {
                    bitmapCache.put("bitmap_" + cacheKey, bitmap);
                }
            } else {
                LogUtils.debug("getBitmap from view null");
                bitmap = null;
            }
        } else {
            LogUtils.debug("getBitmap from view match cache");
        }
        return bitmap;
    }

    private View.OnLayoutChangeListener layoutListener;

    /**
     * Clearing the field lets a later attachTo register a new listener, and repeated calls are
     * harmless.
     */
    public void release() {
        if (backgroundView != null && layoutListener != null) {
            backgroundView.removeOnLayoutChangeListener(layoutListener);
        }
        layoutListener = null;

        cancelPending();
    }

    private void cancelPending() {
        if (blurFunction != null) {
            blurFunction.release();
            blurFunction = null;
        }

        if (blurObserver != null) {
            blurObserver.dispose();
            blurObserver = null;
        }
    }

    /**
     * Accepts any view, not just one type, and the view is held weakly so a slow blur does not
     * keep a closed view alive.
     */
    private static class PopupBlurObserver extends BaseObserver<Drawable> {

        private WeakReference<View> viewRef;

        private Disposable disposable;

        private OnBlurListener blurListener;

        PopupBlurObserver(View view, OnBlurListener blurListener) {
            this.viewRef = new WeakReference<>(view);
            this.blurListener = blurListener;
        }

        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            disposable = d;
        }

        @Override
        public void onResult(Drawable resultObj) {
            View view = viewRef != null ? viewRef.get() : null;
            if (view != null) {
                LogUtils.info("succeed backgroundView = " + view.hashCode() + "  setBackground  drawable = " + resultObj.hashCode());
                // setBackground exists from API 16; older versions use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    view.setBackground(resultObj);
                } else {
                    view.setBackgroundDrawable(resultObj);
                }
                if (blurListener != null) {
                    blurListener.onSuccess();
                }
            }
        }

        private void dispose() {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Looks for a cached blur first, then a cached tinted crop, and only then crops the weakly
     * held source. Every parameter is copied when the function is built, so later setter calls
     * cannot change a running job.
     */
    private static class PopupBlurFunction implements Function<Integer, Drawable> {

        private WeakReference<LiveBlurPopup> popupRef;
        private WeakReference<Bitmap> originBitmapRef;

        private float scale;
        private int radius;
        private float heightRatio;
        private int height;
        private long cacheKey;
        private float cornerRadius;

        @Override
        public Drawable apply(Integer bitmap) throws Exception {
            return createBlurDrawable(bitmap);
        }

        PopupBlurFunction(LiveBlurPopup popup, Bitmap origin, float scale, int radius, float heightRatio, int height, long cacheKey, float cornerRadius) {
            popupRef = new WeakReference<>(popup);
            originBitmapRef = new WeakReference<>(origin);
            this.scale = scale;
            this.radius = radius;
            this.heightRatio = heightRatio;
            this.height = height;
            this.cacheKey = cacheKey;
            this.cornerRadius = cornerRadius;
        }

        public Drawable createBlurDrawable(Integer integer) throws Exception {
            LiveBlurPopup popup = popupRef.get();

            // Keys include the view height, so different heights keep separate crops and blurs.
            Bitmap blurBitmap = (popup != null && popup.skipCache) ? null : bitmapCache.get("bitmap_" + cacheKey + "_blur_" + height);
            if (popup != null && popup.skipCache) {
                bitmapCache.remove("bitmap_" + cacheKey + "_blur_" + height);
            }

            if (blurBitmap == null || blurBitmap.isRecycled()) {
                LogUtils.debug("WeakFunction blur bitmap not cache");
                Bitmap clipBitmap = (popup != null && popup.skipCache) ? null : bitmapCache.get("bitmap_" + cacheKey + "_clip_bitmap_" + height);
                if (clipBitmap == null || clipBitmap.isRecycled()) {
                    LogUtils.debug("WeakFunction clip bitmap not cache");
                    Bitmap originBitmap = originBitmapRef.get();
                    // Without a live, unrecycled source there is nothing to crop, so the job
                    // returns null.
                    if (originBitmap == null || originBitmap.isRecycled()) {
                        LogUtils.warn("WeakFunction origin bitmap is null");
                        return null;
                    }

                    LogUtils.debug("WeakFunction origin bitmap not recycle, create clip bitmap");
                    // Takes a full-width strip from the bottom of the source. With a 216×384
                    // snapshot and a ratio of 0.5, it starts at row 192 and is 192 rows tall. A
                    // view taller than the screen is wide makes the start row negative, so
                    // createBitmap throws.
                    clipBitmap = Bitmap.createBitmap(originBitmap, 0, (int) (originBitmap.getHeight() * (1f - heightRatio)),
                            originBitmap.getWidth(), (int) (originBitmap.getHeight() * (height * 1f / screenWidth)));
                    Canvas canvas = new Canvas(clipBitmap);
                    // The tint is stored with the crop, so a cached crop already carries it.
                    canvas.drawColor(overlayColor, PorterDuff.Mode.OVERLAY);
                    LogUtils.debug("WeakFunction create clip bitmap: " + clipBitmap.getByteCount());
                    if (popup != null && popup.skipCache) {
                        bitmapCache.remove("bitmap_" + cacheKey + "_clip_bitmap_" + height);
                    } else {
                        bitmapCache.put("bitmap_" + cacheKey + "_clip_bitmap_" + height, clipBitmap);
                    }
                }

                Bitmap forBlurScole = clipBitmap;
                // A positive scale stretches the crop to screenWidth×height, for example 216×192
                // to 1080×540, before the blur radius is applied.
                if (scale > 0) {
                    forBlurScole = Bitmap.createScaledBitmap(clipBitmap, screenWidth, height, true);
                }

                blurBitmap = RenderScriptBlur.getInstance().blur(forBlurScole, radius);
                if (popup != null && popup.skipCache) {
                    bitmapCache.remove("bitmap_" + cacheKey + "_blur_" + height);
                } else {
                    bitmapCache.put("bitmap_" + cacheKey + "_blur_" + height, blurBitmap);
                }
            }

            // A new drawable wraps the shared, cached bitmap on every call. Clamp tiling repeats
            // the edge pixels instead of tiling the image.
            RoundedDrawable drawable = new RoundedDrawable(blurBitmap);
            drawable.setTileModeX(Shader.TileMode.CLAMP);
            drawable.setTileModeY(Shader.TileMode.CLAMP);
            // Only the top two corners are rounded, because the last two radii are 0.
            drawable.setCornerRadius(cornerRadius, cornerRadius, 0, 0);
            // 255 × 0.95 = 242.25, which is truncated to 242, so what lies beneath shows through
            // slightly.
            drawable.setAlpha((int) (255f * 0.95f));

            LogUtils.debug("return drawable = " + drawable.hashCode());

            return drawable;
        }

        private void release() {

        }
    }
}
