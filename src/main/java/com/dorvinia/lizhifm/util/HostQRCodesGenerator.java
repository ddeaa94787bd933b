/*
 * Turns a content string into a square QR-code bitmap with a centered icon and a caption, and
 * keeps the results in a process-wide memory cache. Callers get the single instance from
 * getInstance and call generateQRCodes. That method answers at once for empty content or a cache
 * hit; otherwise it renders on an AsyncTask background thread through createQRCode. On that path,
 * onPostExecute caches a non-null result under the content string and calls the listener on the
 * main thread. The code width, caption size and caption offset come from dimension resources, read
 * once when the class loads.
 */
package com.dorvinia.lizhifm.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

import com.google.zxing.BarcodeFormat;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.listeners.OnQRCodesGeneratedListener;
import com.dorvinia.lizhifm.common.base.router.provider.host.IQRCodesGeneratorService;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.EmojiHelper;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

@NBSInstrumented
public class HostQRCodesGenerator implements IQRCodesGeneratorService {
    /**
     * These statics read resources when the class is initialized, so AppContext.getContext() must
     * already return a usable context before this class is first touched.
     */
    private static final int qrCodeWidth = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.qrcodes_width);
    private static final int qrCodeTextMargin = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.qrcodes_text_margin);
    /**
     * The caption size is kept as a float because Paint.setTextSize takes a float.
     */
    private static final float qrCodeTextSize = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.qrcodes_text_size);
    /**
     * volatile is needed for the double-checked locking in getInstance: other threads then never
     * see a reference to a half-built instance.
     */
    private static volatile HostQRCodesGenerator instance;
    /**
     * The capacity 1024*1024 is counted in the units sizeOf returns, here bytes, so about 1 MiB of
     * bitmaps is kept and the least recently used entries are evicted beyond that. Example:
     * RGB_565 uses 2 bytes per pixel, so a 500-pixel square takes 500*2*500 = 500,000 bytes and
     * two such bitmaps fit.
     */
    private LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmapSize(key, bitmap);
        }

        protected int bitmapSize(String key, Bitmap value) {
            // Row bytes times height gives the size of the pixel buffer; the key does not affect
            // the size.
            return value.getRowBytes() * value.getHeight();
        }
    };

    /**
     * The unsynchronized first check skips the lock once the instance exists. The second check,
     * inside the lock, stops two threads that both saw null from each creating an instance.
     */
    public static HostQRCodesGenerator getInstance() {
        if (instance == null) {
            synchronized (HostQRCodesGenerator.class) {
                if (instance == null) {
                    instance = new HostQRCodesGenerator();
                }
            }
        }
        return instance;
    }

    private HostQRCodesGenerator() {
        //prevent new instance
    }

    /**
     * 生成二维码
     *
     * @param content  二维码跳转内容
     * @param text     二维码文字
     * @param listener {@link OnQRCodesGeneratedListener}
     */
    @Override
    public void generateQRCodes(final String content, final String text, final int margin, final OnQRCodesGeneratedListener listener) {
        // Empty content is reported to the listener synchronously with a null bitmap, and nothing
        // is rendered or cached.
        if (StringUtils2.isEmpty(content)) {
            if (listener != null) {
                listener.onQRCodesGenerated(content, null);
            }
        } else {
            //有缓存
            Bitmap bitmap = bitmapCache.get(content);
            // The cache key is content alone. A hit therefore returns the bitmap drawn with the
            // text and margin of the first successful call for that content, and it is delivered
            // synchronously on the caller's thread.
            if (bitmap != null) {
                if (listener != null) {
                    listener.onQRCodesGenerated(content, bitmap);
                }
            } else { //没缓存
                // Each miss starts its own task, so two calls for the same uncached content both
                // render. The task reads the captured content, text and margin rather than its
                // execute argument.
                new AsyncTask<String, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(String... strings) {
                        return createBitmap(strings);
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        deliverResult(bitmap);
                    }

                    protected Bitmap createBitmap(String... strings) {
                        Bitmap bitmap = null;
                        try {
                            // Any exception from encoding or drawing is logged and becomes a null
                            // result.
                            bitmap = createQRCode(content, qrCodeWidth, text, margin);
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                        return bitmap;
                    }

                    protected void deliverResult(Bitmap bitmap) {
                        // Only non-null bitmaps enter the cache, so content that failed is
                        // rendered again on the next call; the listener is still told about the
                        // null.
                        if (bitmap != null) {
                            bitmapCache.put(content, bitmap);
                        }
                        if (listener != null) {
                            listener.onQRCodesGenerated(content, bitmap);
                        }
                    }
                }.execute(content);
            }
        }
    }

    /**
     * 创建二维码Bitmap
     *
     * @param content 二维码跳转内容
     * @param size    尺寸
     * @param text    二维码文字
     * @return {@link Bitmap}
     * @throws Exception
     */
    private static Bitmap createQRCode(String content, int size, String text, int margin) throws Exception {
        // ZXing is asked for 100 by 100; the crop rectangle further down is written against these
        // 100 units, while the pixel loop uses the width and height the matrix reports.
        com.google.zxing.common.BitMatrix matrix =  new com.google.zxing.MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 100, 100);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        LogUtils.debug("QRCodesGenerator createQRCode width = %s, height = %s", width, height);
        // Pixels are stored row by row, so module (x, y) lands at index y*width+x; with width 100,
        // module (3, 2) goes to index 203.
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Set modules become opaque black and clear modules get the fixed background
                    // value.
                    pixels[y * width + x] = 0xff000000;
                } else {
                    pixels[y * width + x] = 0xfffffcf5;
                }
            }
        }

        // RGB_565 stores no alpha. This small bitmap serves only as the drawing source and is
        // recycled before returning.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        b.setPixels(pixels, 0, width, 0, 0, width, height);

        // The returned bitmap is size by size pixels, where size is the qrCodeWidth passed in by
        // generateQRCodes.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
        try {
            Bitmap logo = NBSBitmapFactoryInstrumentation.decodeResource(AppContext.getContext().getResources(), R.drawable.qrcodes_icon);
            // All drawing happens only when the icon decodes, including the QR image and the
            // caption; otherwise the blank size by size bitmap is returned.
            if (logo != null) {
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint();
                // The source rectangle trims margin units from each side of the 100-unit code and
                // stretches the rest over the whole bitmap: margin 10 maps (10,10)-(90,90) onto
                // (0,0)-(size,size). The icon fills a centered square of side size/5; for size 500
                // that square is (200,200)-(300,300).
                paint.setAntiAlias(true);
                //绘制二维码图片
                canvas.drawBitmap(b,
                        new Rect(margin, margin, 100 - margin, 100 - margin),
                        new Rect(0, 0, size, size), paint);
                //绘制logo图片
                canvas.drawBitmap(logo,
                        new Rect(0, 0, logo.getWidth(), logo.getHeight()),
                        new Rect(
                                size / 2 - size / 10,
                                size / 2 - size / 10,
                                size / 2 - size / 10 + size / 5,
                                size / 2 - size / 10 + size / 5),
                        paint);
                //绘制文字
                paint.setTextSize(qrCodeTextSize);
                paint.setColor(AppContext.getContext().getResources().getColor(R.color.color_66625b));
                // Emoji are replaced before measuring, so the measured width is that of the text
                // actually drawn.
                CharSequence displayText = EmojiHelper.getInstance().replaceEmoji((CharSequence) text);
                // x is the bitmap center minus half the text width, which centers the caption. The
                // baseline sits qrCodeTextMargin pixels from the top, drawn over the code image.
                float textWidth = paint.measureText(displayText, 0, displayText.length());
                canvas.drawText(displayText, 0, displayText.length(),
                        size / 2 - textWidth / 2, qrCodeTextMargin, paint);
            }
        } catch (Exception e) {
            // A failure here is only logged; whatever was drawn so far stays, and the bitmap is
            // still returned.
            LogUtils.error(e);
        }

        LogUtils.debug("QRCodesGenerator createQRCode bitmap = %s", b);
        // The intermediate bitmap is freed once it has been scaled into the result. The result
        // itself is returned for the caller to cache and display.
        if(b!=null&&!b.isRecycled())
            b.recycle();
        return bitmap;
    }
}
