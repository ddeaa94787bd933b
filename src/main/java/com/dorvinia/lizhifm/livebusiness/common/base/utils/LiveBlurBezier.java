/*
 * Renders a blurred, tinted strip of another view's snapshot into a LiveBezierImageView. attachTo
 * fixes a cache key and draws at once if the target already has a size, then again whenever its
 * height changes. refreshBlur picks a snapshot of the origin view, or else the placeholder
 * drawable, and applyBlur hands it to BezierBlurFunction on a computation thread.
 * BezierBlurObserver then passes the result to the view on the main thread. Snapshots, crops and
 * blurs live in one static LRU cache shared by all instances, and release drops the layout
 * listener and cancels pending work.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.support.annotation.DrawableRes;
import android.util.LruCache;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.utils.blur.RenderScriptBlur;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveBezierImageView;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;

@NBSInstrumented
public class LiveBlurBezier {

    /**
     * Read once at class load, so AppContext must already hold a context when this class is first
     * used. It sets the width of the blurred output and is the denominator of every height ratio.
     */
    private static final int screenWidth = DensityUtils2.getScreenWidth(AppContext.getContext());

    private static final int screenHeight = DensityUtils2.getScreenHeight(AppContext.getContext());

    /**
     * Because sizeOf is not overridden, the cache counts entries rather than bytes. It therefore
     * holds at most three bitmaps across every instance, and snapshot, placeholder, crop and blur
     * entries all compete for those slots.
     */
    private static LruCache<String, Bitmap> bitmapCache = new LruCache<>(3);

    /**
     * Drawn over each crop with OVERLAY blending before the crop is blurred.
     */
    private static int overlayColor = AppContext.getContext().getResources().getColor(R.color.color_000000_70);

    private @DrawableRes
    int placeholderRes = R.drawable.live_blur_background;

    private float blurScale = 0.2F;

    private int blurRadius = 20;

    private boolean skipCache = false;

    /**
     * -1 means no override. Passing -1 to setCacheKey therefore behaves like never calling it.
     */
    private long cacheKeyOverride = -1;

    private long cacheKey;

    private float cornerRadius = DensityUtils2.dpToPx(10.0F);

    private View blurOriginView;

    private OnBlurListener blurListener;

    public interface ILiveBlurView {
        View getBlurOriginView();
    }

    public interface OnBlurListener {
        void onSuccess();
    }

    public LiveBlurBezier setPlaceholder(@DrawableRes int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }

    public LiveBlurBezier setCacheKey(long actualCacheKey) {
        this.cacheKeyOverride = actualCacheKey;
        return this;
    }

    public LiveBlurBezier setBlurOriginView(View originView) {
        this.blurOriginView = originView;
        return this;
    }

    public LiveBlurBezier setBlurScale(float scale) {
        this.blurScale = scale;
        return this;
    }

    public LiveBlurBezier setBlurRadius(int radius) {
        this.blurRadius = radius;
        return this;
    }

    private int viewHeight;
    private View backgroundView;

    /**
     * The cache key is the override when one is set, otherwise the origin view's Context hash, so
     * views in one Context share cached bitmaps, and otherwise the placeholder resource id. The
     * listener is added only once per instance, to the first view passed in. Because it reads the
     * backgroundView field rather than v, a later attachTo makes it check the newest view's
     * height.
     */
    public void attachTo(View view) {
        backgroundView = view;
        if (cacheKeyOverride == -1) {
            cacheKey = blurOriginView == null || blurOriginView.getContext() == null ? placeholderRes : blurOriginView.getContext().hashCode();
        } else {
            cacheKey = cacheKeyOverride;
        }
        LogUtils.info("mContextKey = " + cacheKey);
        // Seeding the height here stops the listener from starting a second blur for a height this
        // call already handled.
        viewHeight = backgroundView.getHeight();

        if (backgroundView.getWidth() > 0 && backgroundView.getHeight() > 0) {
            refreshBlur();
        }

        if (layoutListener == null) {
            layoutListener = new View.OnLayoutChangeListener() { // 监听根布局的变化，高度变化则重新绘制遮罩背景图
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int height = backgroundView.getHeight();
                    // Only a real height change counts, so a width-only change or a collapse to 0
                    // leaves the current blur in place.
                    if (height > 0 && height != viewHeight) {
                        viewHeight = height;
                        refreshBlur();
                    }
                }
            };
            view.addOnLayoutChangeListener(layoutListener);
        }
    }

    private BezierBlurFunction blurFunction;

    private BezierBlurObserver blurObserver;

    /**
     * If neither a snapshot nor the placeholder can be produced, nothing is scheduled and the view
     * keeps whatever it showed before.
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
     * With inSampleSize 32, a 1080×1920 drawable decodes at roughly 34×60. That is small to cache
     * and enough detail for a heavy blur. A failed decode returns null and is not cached.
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
     * An unmeasured view is treated as a third of the screen width tall. On a 1080 px screen that
     * gives viewHeight 360 and a ratio of 360/1080 ≈ 0.33, so the bottom third of the source is
     * used.
     */
    private void applyBlur(View view, float scale, int radius, Bitmap originBitmap) {
        LogUtils.info("blur backgroundView = " + view.hashCode() + "  scale = " + scale + " radius = " + radius
                + " originBitmap = " + originBitmap.hashCode());

        int viewHeight = view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : screenWidth / 3;
        float screenWidthRatio = viewHeight * 1f / screenWidth;

        // Cancelling first means only the newest request can reach the view, so a late result for
        // an old height cannot overwrite a newer one.
        cancelPending();

        blurObserver = new BezierBlurObserver(view, blurListener);
        blurFunction = new BezierBlurFunction(this,
                originBitmap, scale, radius, screenWidthRatio, viewHeight, cacheKey,
                cornerRadius);
        // The emitted 1 only triggers the chain. The blur runs on a computation thread and the
        // result arrives on the main thread, where views may be changed.
        Observable.just(1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(blurFunction)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(blurObserver)
        ;
    }

    /**
     * With skipCache set, the cached snapshot is removed and the fresh one is not stored. A
     * capture that is null or has a zero side becomes null, which makes refreshBlur fall back to
     * the placeholder.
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
     * Calling this twice does nothing more, and a later attachTo registers a fresh listener
     * because the field is cleared here.
     */
    public void release() {
        if (backgroundView != null && layoutListener != null) {
            backgroundView.removeOnLayoutChangeListener(layoutListener);
        }
        layoutListener = null;

        cancelPending();
    }

    /**
     * Disposing the observer's subscription keeps a pending result from reaching onResult.
     */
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

    public LiveBlurBezier setBlurListener(OnBlurListener blurListener) {
        this.blurListener = blurListener;
        return this;
    }

    /**
     * The view is held weakly so a pending blur does not keep a discarded view alive. If the view
     * is gone or is not a LiveBezierImageView, the result is dropped and the listener is not
     * called.
     */
    private static class BezierBlurObserver extends BaseObserver<Bitmap> {

        private WeakReference<View> viewRef;

        private Disposable disposable;

        private OnBlurListener blurListener;

        BezierBlurObserver(View view, OnBlurListener blurListener) {
            this.viewRef = new WeakReference<>(view);
            this.blurListener = blurListener;
        }

        @Override
        public void onSubscribe(Disposable d) {
            super.onSubscribe(d);
            disposable = d;
        }

        @Override
        public void onResult(Bitmap resultObj) {
            View view = viewRef != null ? viewRef.get() : null;
            if (view != null && view instanceof LiveBezierImageView) {
                LogUtils.info("succeed backgroundView = " + view.hashCode() + "  setBackground  drawable = " + resultObj.hashCode());
                ((LiveBezierImageView) view).setBitmap(resultObj);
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
     * Tries the cache from the most finished stage backwards: first the blurred result, then the
     * tinted crop, and only then the raw source. Parameters are copied at construction, so setter
     * calls made while a job runs do not affect it. The outer object and the source bitmap are
     * held weakly.
     */
    private static class BezierBlurFunction implements Function<Integer, Bitmap> {

        private WeakReference<LiveBlurBezier> bezierRef;
        private WeakReference<Bitmap> originBitmapRef;

        private float scale;
        private int radius;
        private float heightRatio;
        private int height;
        private long cacheKey;
        private float cornerRadius;

        @Override
        public Bitmap apply(Integer bitmap) throws Exception {
            return createBlurBitmap(bitmap);
        }

        BezierBlurFunction(LiveBlurBezier bezier, Bitmap origin, float scale, int radius, float heightRatio, int height, long cacheKey, float cornerRadius) {
            bezierRef = new WeakReference<>(bezier);
            originBitmapRef = new WeakReference<>(origin);
            this.scale = scale;
            this.radius = radius;
            this.heightRatio = heightRatio;
            this.height = height;
            this.cacheKey = cacheKey;
            this.cornerRadius = cornerRadius;
        }

        public Bitmap createBlurBitmap(Integer integer) throws Exception {
            LiveBlurBezier bezier = bezierRef.get();

            // Crop and blur keys include the target height, so each height gets its own result and
            // a repeat at the same key and height reuses it.
            Bitmap blurBitmap = (bezier != null && bezier.skipCache) ? null : bitmapCache.get("bitmap_" + cacheKey + "_blur_" + height);
            if (bezier != null && bezier.skipCache) {
                bitmapCache.remove("bitmap_" + cacheKey + "_blur_" + height);
            }

            if (blurBitmap == null || blurBitmap.isRecycled()) {
                LogUtils.debug("WeakFunction blur bitmap not cache");
                Bitmap clipBitmap = (bezier != null && bezier.skipCache) ? null : bitmapCache.get("bitmap_" + cacheKey + "_clip_bitmap_" + height);
                if (clipBitmap == null || clipBitmap.isRecycled()) {
                    LogUtils.debug("WeakFunction clip bitmap not cache");
                    Bitmap originBitmap = originBitmapRef.get();
                    // The source is only weakly held, so if it was collected or recycled there is
                    // nothing to crop and the job returns null.
                    if (originBitmap == null || originBitmap.isRecycled()) {
                        LogUtils.warn("WeakFunction origin bitmap is null");
                        return null;
                    }

                    LogUtils.debug("WeakFunction origin bitmap not recycle, create clip bitmap");
                    // Takes a full-width strip from the bottom of the source, using
                    // height/screenWidth for both the start row and the strip height. For example,
                    // a 216×384 snapshot with a 270 px view on a 1080 px screen gives a ratio of
                    // 0.25, so the strip starts at row 288 and is 96 rows tall. The view height
                    // must not exceed the screen width, or the start row goes negative and
                    // createBitmap throws.
                    clipBitmap = Bitmap.createBitmap(originBitmap, 0, (int) (originBitmap.getHeight() * (1f - heightRatio)),
                            originBitmap.getWidth(), (int) (originBitmap.getHeight() * (height * 1f / screenWidth)));
					// The tint is baked into the cached crop, so a crop taken from the cache is
					// not tinted again.
					Canvas canvas = new Canvas(clipBitmap);
					canvas.drawColor(overlayColor, PorterDuff.Mode.OVERLAY);
                    LogUtils.debug("WeakFunction create clip bitmap: " + clipBitmap.getByteCount());
                    if (bezier != null && bezier.skipCache) {
                        bitmapCache.remove("bitmap_" + cacheKey + "_clip_bitmap_" + height);
                    } else {
                        bitmapCache.put("bitmap_" + cacheKey + "_clip_bitmap_" + height, clipBitmap);
                    }
                }

                Bitmap forBlurScole = clipBitmap;
                // Any positive scale stretches the crop to screenWidth×height before blurring, so
                // 216×96 becomes 1080×270. With a zero or negative scale, the crop is blurred at
                // its own size.
                if (scale > 0) {
                    forBlurScole = Bitmap.createScaledBitmap(clipBitmap, screenWidth, height, true);
                }

                blurBitmap = RenderScriptBlur.getInstance().blur(forBlurScole, radius);
                if (bezier != null && bezier.skipCache) {
                    bitmapCache.remove("bitmap_" + cacheKey + "_blur_" + height);
                } else {
                    bitmapCache.put("bitmap_" + cacheKey + "_blur_" + height, blurBitmap);
                }
            }

            return blurBitmap;
        }

        private void release() {

        }
    }

}
