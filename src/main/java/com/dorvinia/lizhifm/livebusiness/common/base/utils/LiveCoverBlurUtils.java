/*
 * Blurs a cover bitmap off the main thread and shows the result in an ImageView. showBlur first
 * cancels any earlier run. It then wraps the source bitmap in a BlurTask that runs on the RxJava
 * computation scheduler, and hands the result to a BlurSubscriber on the Android main thread,
 * which sets it on the view and notifies the listener. The instance keeps only the latest task and
 * subscriber, so a new showBlur or a release disposes the previous subscription. Radius and
 * listener are read when showBlur is called, so set them before calling it.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.utils.blur.BitmapBlurrer;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;

/**
 * Blur 工具
 */
public class LiveCoverBlurUtils {

    /**
     * Copied into each BlurTask when showBlur runs, so a later setBlurRadius only affects the next
     * call, not a blur already running.
     */
    private int blurRadius = 4;
    /**
     * Resource decoded by BlurTask when there is no usable source bitmap or blur result.
     */
    private int resourceId;
    /**
     * Passed by reference to each new BlurSubscriber at showBlur time; release clears this field,
     * but a subscriber created earlier keeps its own reference.
     */
    OnBlurListener blurListener;
    private BlurTask blurTask;
    private BlurSubscriber blurSubscriber;

    public interface OnBlurListener {
        void onBlurSuccess();
    }

    public LiveCoverBlurUtils() {

    }

    public LiveCoverBlurUtils setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
        return this;
    }

    public void release() {
        cancelTasks();
        blurListener = null;
    }

    public void showBlur(Bitmap decodeBitmap, ImageView coverBgBlurIv) {
        // Disposes the previous subscription first, so a slower earlier blur cannot overwrite the
        // view after a newer one has started.
        cancelTasks();
        blurTask = new BlurTask(decodeBitmap, blurRadius, resourceId);
        blurSubscriber = new BlurSubscriber(coverBgBlurIv, blurListener);
        // The emitted 1 only triggers a single pass through map, and BlurTask ignores its value.
        // subscribeOn puts the blur on a computation thread, and observeOn brings the bitmap back
        // to the main thread before it reaches the ImageView.
        Observable.just((Integer) 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .map(blurTask)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(blurSubscriber);
    }

    private void cancelTasks() {
        if (blurTask != null) {
            blurTask.release();
            blurTask = null;
        }
        if (blurSubscriber != null) {
            blurSubscriber.disposeSubscription();
            blurSubscriber = null;
        }
    }

    public LiveCoverBlurUtils setOnBlurListener(OnBlurListener onBlurListener) {
        blurListener = onBlurListener;
        return this;
    }

    // 模糊计算任务的切换线程
    private static class BlurTask implements Function<Integer, Bitmap> {

        /**
         * Held weakly, so a queued task does not keep the source alive. If the source is collected
         * or recycled before the task runs, the resource fallback below is decoded instead.
         */
        private WeakReference<Bitmap> bitmapRef;
        private int blurRadius;
        private int resourceId;

        public BlurTask(Bitmap blurSrcBitmap, int radius, int resourceId) {
            bitmapRef = new WeakReference<>(blurSrcBitmap);
            blurRadius = radius;
            this.resourceId = resourceId;
        }

        @Override
        public Bitmap apply(Integer integer) throws Exception {
            return blurBitmap(integer);
        }

        public void release() {

        }

        public Bitmap blurBitmap(Integer o) throws Exception {
            Bitmap srcBitmap = bitmapRef.get();
            Bitmap blurBitmap = null;
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                blurBitmap = new BitmapBlurrer(
                        srcBitmap).blur(blurRadius);
            }
            // Covers both a missing source and a blur that returned null or a recycled bitmap.
            // With inSampleSize 32, each side is divided by 32, so a 640x480 image decodes to
            // 20x15. inMutable asks the decoder for a mutable bitmap.
            if (blurBitmap == null || blurBitmap.isRecycled()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                options.inSampleSize = 32;
                blurBitmap = BitmapFactory.decodeResource(AppContext.getContext().getResources(), resourceId, options);
            }
            return blurBitmap;
        }
    }

    /**
     * 更新UI的线程以及result的回掉
     */
    private static class BlurSubscriber extends BaseObserver<Bitmap> {
        OnBlurListener listener;
        private ImageView imageView;
        private Disposable disposable;

        public BlurSubscriber(ImageView imageView, OnBlurListener blurListener) {
            this.imageView = imageView;
            this.listener = blurListener;
        }

        @Override
        public void onResult(Bitmap bitmap) {

            // A null result leaves the view unchanged and does not call the listener.
            if (bitmap != null) {
                LogUtils.debug(" accept bitmap = [" + bitmap.hashCode() + "]");
                imageView.setImageBitmap(bitmap);
                if (listener != null) {
                    listener.onBlurSuccess();
                }
            }
        }

        @Override
        public void onSubscribe(final Disposable d) {
            super.onSubscribe(d);
            // Kept so that disposeSubscription can stop delivery when the owner cancels.
            disposable = d;
        }

        private void disposeSubscription() {
            // Skips a subscription that was never received or is already disposed, so repeated
            // cancels do nothing.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
