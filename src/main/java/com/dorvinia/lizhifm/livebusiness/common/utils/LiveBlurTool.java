/*
 * Produces a blurred, tinted, rounded copy of the part of one view that lies behind another, and
 * puts it on that second view as its background. The Builder holds both views weakly, along with
 * tint, alpha, blur radius and corner values. blur waits for the anchor's size and records it in
 * the width and height fields. doBlur then runs capture, crop, tint and blur on the computation
 * scheduler and hands the drawable to BlurObserver on the main thread. The listener can take the
 * drawable itself or let the observer set it as the background, and failures surface through
 * onFailed.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.dorvinia.lizhifm.common.base.utils.blur.RenderScriptBlur;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class LiveBlurTool {
    /**
     * Stored so doBlur can pass it to BlurObserver after the posted size check.
     */
    private BlurListenter listener;

    /**
     * Anchor size, read on the main thread and used by BlurFunction as the crop size.
     */
    private int width;
    private int height;

    private Builder builder;


    public LiveBlurTool(Builder builder) {
        this.builder = builder;
    }

    public void blur(final BlurListenter listener) {
        this.listener = listener;
        // If either view has been collected, nothing runs and no listener callback fires.
        if (builder.anchorView.get() == null || builder.blurSourceView.get() == null) {
            return;
        }
        final View anchor = builder.anchorView.get();
        // Posting defers the size read to a later main-thread turn, so an anchor that is still
        // being laid out can report its size.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                height = anchor.getHeight();
                width = anchor.getWidth();
                // A zero dimension cannot form a crop rectangle, so it is reported as a failure.
                if (height == 0 || width == 0) {
                    listener.onFailed();
                    return;
                }
                doBlur();
            }
        });
    }


    /**
     * Held as fields so the pipeline's function and observer stay referenced by this tool.
     */
    private BlurFunction blurFunction;
    private BlurObserver observer;

    private void doBlur() {
        blurFunction = new BlurFunction();
        observer = new BlurObserver(builder, listener);
        // The builder itself is the only item; map runs off the main thread and the result is
        // observed on it.
        Observable.just(builder)
                .subscribeOn(Schedulers.computation())
                .map(blurFunction)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    public static class Builder {
        private WeakReference<View> anchorView;
        private WeakReference<View> blurSourceView;
        /**
         * Defaults are opaque white tint, full alpha and blur radius 6.
         */
        private int color = 0xFFFFFFFF;
        private int alpha = 255;
        private int radius = 6;
        /**
         * Stored as floats and later used as the drawable's corner radii.
         */
        private float insetLeft;
        private float insetTop;
        private float insetRight;
        private float insetBottom;


        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setAnchorView(View anchorView) {
            this.anchorView = new WeakReference<>(anchorView);
            return this;
        }

        public Builder setBlurSourceView(View blurSourceView) {
            this.blurSourceView = new WeakReference<>(blurSourceView);
            return this;
        }

        public Builder setInsets(int l, int t, int r, int b) {
            this.insetLeft = l;
            this.insetTop = t;
            this.insetRight = r;
            this.insetBottom = b;
            return this;
        }

        public LiveBlurTool build() {
            return new LiveBlurTool(this);
        }
    }

    private class BlurFunction implements Function<Builder, Drawable> {
        @Override
        public Drawable apply(Builder builder) throws Exception {
            return createBlurredDrawable(builder);
        }

        public Drawable createBlurredDrawable(Builder builder) {
            RoundedDrawable bitmapDrawable = null;
            View blurView = builder.blurSourceView.get();
            View anchorView = builder.anchorView.get();
            if (blurView == null || anchorView == null) {
                // RxJava 2 rejects a null from map with a NullPointerException, so collected views
                // end in onError and then onFailed.
                return bitmapDrawable;
            }
            Bitmap bitmap = RenderScriptBlur.getInstance().captureView(blurView, 1.0f);
            // Screen positions give the crop offset: an anchor at (100, 300) over a source at (0,
            // 200) is cut from (100, 100) of the capture.
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int[] sourceLocation = new int[2];
            blurView.getLocationOnScreen(sourceLocation);
            // Crops the capture at the anchor's position relative to the source view and its size.
            // Bitmap.createBitmap throws if that rectangle exceeds the captured bitmap.
            Bitmap bitmap0 = Bitmap.createBitmap(bitmap, location[0] - sourceLocation[0],
                    location[1] - sourceLocation[1], width, height);
            Canvas blurCanvas = new Canvas(bitmap0);
            // OVERLAY blends the tint into the crop before blurring, so the colour is softened
            // together with the image.
            blurCanvas.drawColor(builder.color, PorterDuff.Mode.OVERLAY);
            bitmap0 = RenderScriptBlur.getInstance().blur(bitmap0, builder.radius);
            bitmapDrawable = new RoundedDrawable(bitmap0);
            bitmapDrawable.setTileModeX(Shader.TileMode.CLAMP);
            bitmapDrawable.setTileModeY(Shader.TileMode.CLAMP);
            bitmapDrawable.setScaleType(ImageView.ScaleType.FIT_XY);
            // The four inset values become the rounded drawable's corner radii.
            bitmapDrawable.setCornerRadius(builder.insetLeft, builder.insetTop, builder.insetRight, builder.insetBottom);
            // alpha runs from 0 to 255, as on any Drawable.
            bitmapDrawable.setAlpha(builder.alpha);
            if (bitmap != null && !bitmap.isRecycled()) {
                //放到最后进行回收处理
                bitmap.recycle();
            }
            return bitmapDrawable;
        }

    }

    private class BlurObserver implements Observer<Drawable> {
        private Builder builder;

        /**
         * Held weakly, so a listener that has been collected gets no callbacks, though the
         * background is still applied.
         */
        private WeakReference<BlurListenter> listenerRef;

        private Disposable disposable;

        public BlurObserver(Builder builder, BlurListenter listener) {
            this.builder = builder;
            this.listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onSubscribe(Disposable d) {
            this.disposable = d;
        }

        @Override
        public void onNext(Drawable baseBitmapDrawable) {
            applyBackground(baseBitmapDrawable);
        }


        @Override
        public void onError(Throwable e) {
            BlurListenter listener = listenerRef.get();
            if (listener != null) {
                listener.onFailed();
            }
        }

        @Override
        public void onComplete() {

        }

        public void applyBackground(Drawable bitmapDrawable) {
            View anchor = builder.anchorView.get();
            if (anchor == null) {
                return;
            }
            if (listenerRef.get() != null) {
                BlurListenter listener = listenerRef.get();
                // Returning true from onReady means the listener consumed the drawable; the
                // background is left alone and onDone is not called.
                if (listener.onReady(bitmapDrawable)) {
                    return;
                }

                // setBackground exists from API 16; older releases need setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    anchor.setBackground(bitmapDrawable);
                } else {
                    anchor.setBackgroundDrawable(bitmapDrawable);
                }
                listener.onDone();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    anchor.setBackground(bitmapDrawable);
                } else {
                    anchor.setBackgroundDrawable(bitmapDrawable);
                }
            }
        }
    }

    public interface BlurListenter {
        boolean onReady(Drawable blurredBitmapDrawable);

        void onDone();

        void onFailed();
    }
}
