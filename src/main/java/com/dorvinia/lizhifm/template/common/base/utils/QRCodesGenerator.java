/*
 * Builds QR code bitmaps from text off the main thread and caches them by content. generate
 * answers at once for empty text or a cache hit; otherwise an AsyncTask encodes the text with
 * ZXing, crops it to its set bits and paints a bitmap, then on the main thread caches it and calls
 * the listener. The listener gets null for empty text or a failed encode.
 */
package com.dorvinia.lizhifm.template.common.base.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.template.R;

public class QRCodesGenerator {

  /**
   * volatile lets the double-checked lock in getInstance publish a fully built instance.
   */
  private static volatile QRCodesGenerator instance;

  public static QRCodesGenerator getInstance() {
    if (instance == null) {
      synchronized (QRCodesGenerator.class) {
        if (instance == null) {
          instance = new QRCodesGenerator();
        }
      }
    }
    return instance;
  }

  private QRCodesGenerator() {}

  /**
   * The 1048576 limit is in bytes, since sizeOf counts rowBytes times height per bitmap; older
   * entries are evicted once it is passed.
   */
  private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(1048576) {
    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
      return calculateSize(key, bitmap);
    }

    protected int calculateSize(String key, Bitmap bitmap) {
      return bitmap.getRowBytes() * bitmap.getHeight();
    }
  };

  public interface OnQRCodesGeneratedListener {
    void onQRCodesGenerated(String content, Bitmap bitmap);
  }

  /**
   * Read from resources when the class loads, so AppContext must already hold a context by then.
   */
  private static final int qrCodeWidth = AppContext.getContext()
      .getResources()
      .getDimensionPixelSize(R.dimen.record_qrcodes_width);
  private static final int textMargin = AppContext.getContext()
      .getResources()
      .getDimensionPixelSize(R.dimen.record_qrcodes_text_margin);
  private static final float textSize = AppContext.getContext()
      .getResources()
      .getDimensionPixelSize(R.dimen.record_qrcodes_text_size);

  public void generate(final String content, final int width, final String title,
                       final int textMargin, final OnQRCodesGeneratedListener listener) {
    // Empty content skips encoding and reports null synchronously.
    if (StringUtils2.isEmpty(content)) {
      if (null != listener) {
        listener.onQRCodesGenerated(content, null);
      }
      return;
    }
    Bitmap bitmap = cache.get(content);
    if (null != bitmap) {
      if (null != listener) {
        listener.onQRCodesGenerated(content, bitmap);
      }
      return;
    }

    new AsyncTask<String, Void, Bitmap>() {
      @Override
      protected Bitmap doInBackground(String... params) {
        return generateBitmap(params);
      }

      @Override
      protected void onPostExecute(Bitmap bitmap) {
        onBitmapReady(bitmap);
      }

      protected Bitmap generateBitmap(String... params) {
        Bitmap bitmap = null;
        try {
          // A width of zero or less falls back to qrCodeWidth; any failure is logged and yields
          // null.
          bitmap = createQRCode(content, width > 0 ? width : qrCodeWidth, title, textMargin);
        } catch (Exception e) {
          LogUtils.error(e);
        }
        return bitmap;
      }

      protected void onBitmapReady(Bitmap bitmap) {
        // Only successful bitmaps are cached, so content that failed is encoded again on the next
        // call.
        if (null != bitmap) {
          cache.put(content, bitmap);
        }

        if (null != listener) {
          listener.onQRCodesGenerated(content, bitmap);
        }
      }

    }.execute(content);
  }

  private static Bitmap createQRCode(String content, int width, String title, int textMargin)
      throws Exception {
    // Encodes into a width by width square and then crops the margin, so the bitmap can come out
    // narrower than requested.
    BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, width);
    matrix = cropMatrix(matrix);
    width = matrix.getWidth();
    int height = matrix.getHeight();
    LogUtils.debug("QRCodesGenerator createQRCode width = %s, height = %s", width, height);
    int[] pixels = new int[width * height];
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        if (matrix.get(x, y)) {
          // Set modules are black and all others a fixed light colour; index y*width+x maps point
          // (3,2) in a 200-wide image to 403.
          pixels[y * width + x] = 0xff000000;
        } else {
          pixels[y * width + x] = 0xfffffcf5;
        }
      }
    }
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }

  // Crops the matrix to the rectangle that encloses its set bits
  private static BitMatrix cropMatrix(BitMatrix matrixBits) {
    // ZXing gives the rectangle as left, top, width, height; each set bit is copied shifted by
    // left and top so the box starts at (0,0).
    int[] enclosingRectangle = matrixBits.getEnclosingRectangle();
    int left = enclosingRectangle[0];
    int top = enclosingRectangle[1];
    int width = enclosingRectangle[2] + 1;
    int height = enclosingRectangle[3] + 1;

    BitMatrix matrixBits1 = new BitMatrix(width, height);
    matrixBits1.clear();
    for (int x = 0; x < width; x++) {
      for (int y = 0; y < height; y++) {
        if (matrixBits.get(left + x, top + y)) {
          matrixBits1.set(x, y);
        }
      }
    }
    return matrixBits1;
  }

}
