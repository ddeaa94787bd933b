/*
 * Runs each load on its own new thread, which reads the picture's size and decodes it within
 * maxWidth x maxHeight, then posts one runnable to the main looper. On the main thread, a failure
 * goes only to onLoadFail. A success calls onLoadImageSize, then hands the bitmap to
 * OnBitmapLoaded, then calls onBlockImageLoadFinished, in that order. The listener may be null;
 * the bitmap callback may not.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.widget.largeimage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.dorvinia.lizhifm.plugin.imagepicker.widget.largeimage.factory.ImageSource;

/**
 * Decodes an ImageSource off the main thread for LargeImageView and reports the picture's size,
 * the result or the failure on the main thread.
 */
public class BlockImageLoader {

    /**
     * Every method here is called on the main thread, from the runnable posted by load.
     */
    public interface OnImageLoadListener {
        void onLoadImageSize(int imageWidth, int imageHeight);

        void onBlockImageLoadFinished();

        void onLoadFail(Exception e);
    }

    public interface OnBitmapLoaded {
        void onBitmap(ImageSource source, Bitmap bitmap);
    }

    /**
     * Tied to the main looper, so callbacks reach the UI thread whichever thread called load.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void load(final ImageSource source, final int maxWidth, final int maxHeight,
                     final OnImageLoadListener listener, final OnBitmapLoaded loaded) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read outside the try in its own pass; an unreadable file yields {0, 0} here, and
                // decode then settles success or failure.
                final int[] size = source.readSize();
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    bitmap = source.decode(maxWidth, maxHeight);
                } catch (Exception | OutOfMemoryError e) {
                    // An OutOfMemoryError from a large decode is wrapped, so onLoadFail only ever
                    // receives an Exception.
                    error = e instanceof Exception ? (Exception) e : new Exception(e);
                }
                final Bitmap result = bitmap;
                // decode can return null without throwing; that case is still reported as a
                // failure, so failure is never null when result is.
                final Exception failure = bitmap == null && error == null
                        ? new IllegalArgumentException("not a picture") : error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the bitmap callback is skipped, so the view keeps whatever it
                        // showed before.
                        if (result == null) {
                            if (listener != null) {
                                listener.onLoadFail(failure);
                            }
                            return;
                        }
                        if (listener != null) {
                            listener.onLoadImageSize(size[0], size[1]);
                        }
                        // Called without a null check, unlike the listener.
                        loaded.onBitmap(source, result);
                        if (listener != null) {
                            listener.onBlockImageLoadFinished();
                        }
                    }
                });
            }
        }, "BlockImageLoader").start();
    }
}
