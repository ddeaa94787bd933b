/*
 * Color arithmetic on packed ARGB ints: linear blending of two colors, and an averaged,
 * brightness-capped color taken from a bitmap's pixels.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * <p>
 * 颜色计算相关工具
 */
public class ColorUtils {

    /**
     * 混合颜色
     *
     * @param offset [0->1]
     */
    public static int blendColor(final float offset, final int a, final int b) {
        final int ah = (a >> 24) & 0xff;
        final int ar = (a >> 16) & 0xff;
        final int ag = (a >> 8) & 0xff;
        final int ab = a & 0xff;

        final int bh = (b >> 24) & 0xff;
        final int br = (b >> 16) & 0xff;
        final int bg = (b >> 8) & 0xff;
        final int bb = b & 0xff;

        // Each channel moves from a toward b by offset and is truncated to an int, e.g. alpha 0 to
        // 255 at offset 0.5 gives 0 + (int) 127.5 = 127.
        int h = ah + (int) ((bh - ah) * offset);
        int r = ar + (int) ((br - ar) * offset);
        int g = ag + (int) ((bg - ag) * offset);
        int blue = ab + (int) ((bb - ab) * offset);
        // Channels are packed back into the same ARGB layout they were unpacked from.
        return (h << 24) | (r << 16) | (g << 8) | blue;
    }

    /**
     * 计算平均色值
     */
    public static int averageColor(Bitmap bitmap) {

        long red = 0;
        long green = 0;
        long blue = 0;
        int averageColor = 0;

        // A null or zero-sized bitmap skips all work and returns 0.
        if (bitmap != null && bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
            int mBitmapWidth = bitmap.getWidth();
            int mBitmapHeight = bitmap.getHeight();
            LogUtils.info("ColorUtil averageImageColor bitmap = [%d, %d]", mBitmapWidth, mBitmapHeight);
            // The whole bitmap is copied into one int array, so memory grows with width times
            // height.
            int[] pixels = new int[mBitmapWidth * mBitmapHeight];
            bitmap.getPixels(pixels, 0, mBitmapWidth, 0, 0, mBitmapWidth, mBitmapHeight);

            for (int pixel : pixels) {
                red += Color.red(pixel);
                green += Color.green(pixel);
                blue += Color.blue(pixel);
            }

            // Sums are longs so many pixels cannot overflow; alpha is ignored and the division
            // truncates.
            int calRed = (int) (red / (bitmap.getWidth() * bitmap.getHeight()));
            int calGreen = (int) (green / (bitmap.getWidth() * bitmap.getHeight()));
            int calBlue = (int) (blue / (bitmap.getWidth() * bitmap.getHeight()));

            // Each channel is capped at 200, e.g. an average of (250, 120, 90) becomes (200, 120,
            // 90), and the result is fully opaque.
            averageColor = Color.rgb(
                    calRed > 200 ? 200 : calRed,
                    calGreen > 200 ? 200 : calGreen,
                    calBlue > 200 ? 200 : calBlue
            );
            LogUtils.info("ColorUtil averageImageColor color = %d", averageColor);
        }
        return averageColor;
    }
}
