/*
 * Loads an image by URL and shows a blurred copy of it in an ImageView, reusing one
 * LiveCoverBlurUtils instance across calls. If the load succeeds, the loaded bitmap is blurred. If
 * it fails, a bundled background drawable is decoded at reduced scale and blurred instead. Either
 * way, the optional listener hears when the blur completes. release drops the blur helper, and the
 * next blur creates a fresh one.
 */
package com.dorvinia.lizhifm.livebusiness.live.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveCoverBlurUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 *   模糊化背景
 */
public class LoadingViewHelper {
    private LiveCoverBlurUtils blurUtils;

    public interface OnLoadImageBlurListener{
        void OnBlurSuccess();
    }

    /**
     * The context argument is only checked for non-null in the callbacks before the blur is
     * applied.
     */
    public synchronized void loadBlurImage(final Context context, String url, final ImageView imageView, final OnLoadImageBlurListener listener){
        LZImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onResourceReady(String url, View view, Bitmap bmp) {
                if (context != null){
                    applyBlur(bmp, imageView, listener);
                }
            }

            @Override
            public void onException(String url, View view, Exception e) {
                if (context != null){
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inMutable = true;
                    // A sample size of 32 keeps one pixel in 32 along each side, so a 1080x1920
                    // drawable decodes to about 34x60, which is cheap to blur.
                    options.inSampleSize = 32;
                    Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeResource(AppContext.getContext().getResources(),
                            R.drawable.live_blur_background, options);
                    applyBlur(bmp, imageView, listener);
                }
            }
        });
    }

    /**
     * Creates the blur helper on first use and sets radius 4 and a new success listener on every
     * call. The elapsed time logged on success is measured with the thread CPU clock, not wall
     * time.
     */
    private synchronized void applyBlur(Bitmap bitmap, ImageView view, final OnLoadImageBlurListener listener){
        final long startTime = SystemClock.currentThreadTimeMillis();
        if (blurUtils == null)
            blurUtils = new LiveCoverBlurUtils();

        blurUtils.setBlurRadius(4)
                .setOnBlurListener(new LiveCoverBlurUtils.OnBlurListener() {
                    @Override
                    public void onBlurSuccess() {
                        LogUtils.info("LIVE - blur - 耗时 %d", (SystemClock.currentThreadTimeMillis() - startTime));
                        // The caller's listener is optional; a null listener only skips the
                        // notification.
                        if (listener != null)
                            listener.OnBlurSuccess();
                    }
                }).showBlur(bitmap, view);
    }

    public void release(){
        if (blurUtils != null){
            // Setting the field to null makes the next applyBlur build a new helper, not reuse the
            // released one.
            blurUtils.release();
            blurUtils = null;
        }
    }
}
