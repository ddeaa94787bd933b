/*
 * Converts a bitmap into a nine-patch drawable off the main thread and hands it to a listener on
 * the main thread. The bitmap is first scaled to a height tied to the default Paint's text height.
 * It is then passed to NinePathSupport with the comment-bubble type to build the drawable. The
 * listener has only a success callback, and the observer forwards a drawable only when it is
 * non-null.
 */
package com.dorvinia.lizhifm.common.base.utils.nineParsers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class NineDrawableTool {


    public static void load(final  Context context, Bitmap bitmap, final LoadNineImagetListener listener) {

        // subscribeOn puts this map step on the io scheduler, and observeOn moves delivery to the
        // main thread.
        Observable.just(bitmap).map(new Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return toNinePatch((Bitmap) o);
            }

            public NinePatchDrawable toNinePatch(Bitmap bitmap) throws Exception {
                Paint paint = new Paint();
                Rect bounds = new Rect();
                // Measuring a fixed sample string with a default Paint gives a line height, and
                // the target height is 11 of those lines.
                String str = "示例";
                paint.getTextBounds(str, 0, str.length(), bounds);
                int textWidth = bounds.width();
                int textHight = bounds.height();

                int oldh = bitmap.getWidth();
                int oldv = bitmap.getHeight();


                int newh = 11 * textHight;
                Matrix matrix = new Matrix();
                // Both factors keep the aspect ratio. Example: a 100x50 bitmap with textHight 12
                // gives newh 132 and scaleH 2.64. For the width, 100/50*132 = 264, truncated to an
                // int, then divided by 100 gives scaleW 2.64. The truncation keeps the scaled
                // width a whole number of pixels.
                float scaleH = newh / (oldv * 1.0F);//横线方块拉升的高度=新高度/原高度
                float scaleW = (int) ((double) (oldh / (oldv * 1.0F)) * newh) / (oldh * 1.0F);
                matrix.postScale(scaleW, scaleH);
                // Passing true filters the scaled pixels, smoothing the enlarged image.
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, oldh, oldv, matrix, true);
                return NinePathSupport.createNinePatchDrawable(NinePathSupport.TYPE.COMMENT_BUBBLE, context, bitmap1);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    @Override
                    public void onNext(Object o) {
                        this.deliver((NinePatchDrawable) o);
                    }


                    @Override
                    public void onError(Throwable e) {


                    }

                    @Override
                    public void onComplete() {
                    }

                    // A null result is dropped silently, so the listener is never called with
                    // null.
                    public void deliver(NinePatchDrawable drawable) {
                        if (drawable != null) {
                            listener.onLoadSuccess(drawable);
                        }

                    }

                });


    }

    public interface LoadNineImagetListener {
        void onLoadSuccess(NinePatchDrawable bitmap);
    }

}
