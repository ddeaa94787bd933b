package com.dorvinia.lizhifm.share.base.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    /**
     * Decoding options whose sample size (a power of two) brings rawLength bytes down to maxBytes.
     */
    public static BitmapFactory.Options calculateSampleOptions(int rawLength, int maxBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        while ((long) rawLength / ((long) sampleSize * sampleSize) > maxBytes) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        return options;
    }

    /**
     * The bitmap scaled to fit maxWidth x maxHeight, as JPEG bytes, the quality lowered step by step
     * until they fit maxBytes (or the lowest quality is reached).
     */
    public static byte[] compressBitmapToBytes(Bitmap bitmap, int maxBytes, int maxWidth, int maxHeight) {
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        Bitmap scaled = scale < 1f
                ? Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true)
                : bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        do {
            out.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        } while (out.size() > maxBytes && quality > 0);
        return out.toByteArray();
    }

    /** The bitmap at its own size as JPEG bytes that fit maxBytes. */
    public static byte[] compressToMaxBytes(Bitmap bitmap, int maxBytes) {
        return compressBitmapToBytes(bitmap, maxBytes, bitmap.getWidth(), bitmap.getHeight());
    }

    public static Bitmap resourceIdToBitmap(Resources resources, int resId) {
        return BitmapFactory.decodeResource(resources, resId);
    }

    public static Bitmap resourceToBitmap(Resources resources, int resId, int width, int height) {
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, resId), width, height, true);
    }
}
