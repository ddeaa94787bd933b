/*
 * Blurs a mutable ARGB_8888 copy of the source bitmap and leaves the source itself alone. It runs
 * a horizontal box blur and then a vertical one, three times over, on a pixel array. Each pass
 * slides a fixed-width window along every row or column, so its cost does not grow with the
 * radius.
 */
package com.dorvinia.lizhifm.common.base.utils.blur;

import android.graphics.Bitmap;

/** Blurs a copy of a bitmap with three box-blur passes (close to a Gaussian blur). */
public class BitmapBlurrer {

    private final Bitmap mSource;

    public BitmapBlurrer(Bitmap source) {
        mSource = source;
    }

    /** A blurred copy of the bitmap; radius is in pixels (below 1, an unblurred copy). */
    public Bitmap blur(int radius) {
        // The copy is mutable because setPixels writes into it at the end.
        Bitmap result = mSource.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return result;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each round blurs rows from pixels into buffer, then columns from buffer back into
        // pixels, so the final result ends up in pixels.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** One pass along rows (horizontal) or columns, averaging 2 * radius + 1 pixels. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -radius; i <= radius; i++) {
                // The window starts as positions -radius to radius, with outside indices clamped
                // to the edge pixel. With radius 2 the count is 5, and the first pixel is counted
                // three times.
                int p = in[index(line, Math.max(0, Math.min(length - 1, i)), w, horizontal)];
                // Channels are summed in longs, and alpha uses >>> so it stays unsigned.
                a += p >>> 24; r += (p >> 16) & 0xFF; g += (p >> 8) & 0xFF; b += p & 0xFF;
                count++;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
                // After position i is written, the window drops i - radius and adds i + radius +
                // 1, both clamped to the line, so count stays 2 * radius + 1.
                int leave = in[index(line, Math.max(0, i - radius), w, horizontal)];
                int enter = in[index(line, Math.min(length - 1, i + radius + 1), w, horizontal)];
                a += (enter >>> 24) - (leave >>> 24);
                r += ((enter >> 16) & 0xFF) - ((leave >> 16) & 0xFF);
                g += ((enter >> 8) & 0xFF) - ((leave >> 8) & 0xFF);
                b += (enter & 0xFF) - (leave & 0xFF);
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        // Rows are stored one after another, so column mode steps by w.
        return horizontal ? line * w + i : i * w + line;
    }
}
