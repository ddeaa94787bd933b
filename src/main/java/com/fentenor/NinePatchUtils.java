/*
 * createDrawable scans the bitmap's one-pixel border with marks, cuts the border off, and packs
 * the marks into the binary chunk that NinePatchDrawable needs. It falls back to a plain
 * BitmapDrawable when the bitmap is too small, when it has no stretch marks, or when the platform
 * rejects the chunk.
 */
package com.fentenor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a downloaded, uncompiled .9.png (black marks in a 1px border) into a NinePatchDrawable:
 * the top and left marks are the stretch areas, the bottom and right marks the padding. A bitmap
 * without marks is returned as a plain BitmapDrawable.
 */
public class NinePatchUtils {

    public static Drawable createDrawable(Context context, Bitmap bitmap, String srcName) {
        if (context == null || bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Below 3 px on a side, nothing is left of the content once the border is cut off.
        if (w < 3 || h < 3) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        List<Integer> xDivs = marks(bitmap, true, 0);
        List<Integer> yDivs = marks(bitmap, false, 0);
        if (xDivs.isEmpty() && yDivs.isEmpty()) {
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        List<Integer> xPad = marks(bitmap, true, h - 1);
        List<Integer> yPad = marks(bitmap, false, w - 1);
        Bitmap content = Bitmap.createBitmap(bitmap, 1, 1, w - 2, h - 2);
        // Padding is the distance from each content edge to the nearest end of the padding marks.
        // For example, in a 12 px wide image (10 px of content) with a bottom mark over content
        // columns 2 to 6, xPad is [2, 7], so left is 2 and right is 10 - 7 = 3. A side with no
        // marks gets 0.
        Rect padding = new Rect(
                xPad.isEmpty() ? 0 : xPad.get(0), yPad.isEmpty() ? 0 : yPad.get(0),
                xPad.isEmpty() ? 0 : w - 2 - xPad.get(xPad.size() - 1),
                yPad.isEmpty() ? 0 : h - 2 - yPad.get(yPad.size() - 1));
        byte[] chunk = chunk(xDivs, yDivs, padding);
        if (!NinePatch.isNinePatchChunk(chunk)) {
            // If the chunk fails the platform check, the stripped content is shown unstretched
            // rather than the original with its border.
            return new BitmapDrawable(context.getResources(), content);
        }
        return new NinePatchDrawable(context.getResources(), content, chunk, padding, srcName);
    }

    /** Start and end (exclusive) of each run of black pixels along one border line, in content coordinates. */
    private static List<Integer> marks(Bitmap bitmap, boolean horizontal, int line) {
        List<Integer> divs = new ArrayList<Integer>();
        // length is the index of the last border pixel, so the loop from 1 to length - 1 skips
        // both corner pixels.
        int length = (horizontal ? bitmap.getWidth() : bitmap.getHeight()) - 1;
        boolean inMark = false;
        for (int i = 1; i < length; i++) {
            int pixel = horizontal ? bitmap.getPixel(i, line) : bitmap.getPixel(line, i);
            // Only fully opaque pure black counts as a mark.
            boolean black = Color.alpha(pixel) == 255 && (pixel & 0xFFFFFF) == 0;
            if (black != inMark) {
                divs.add(i - 1);
                inMark = black;
            }
        }
        // A run that reaches the far edge is closed at the content length, which is length - 1.
        if (inMark) {
            divs.add(length - 1);
        }
        return divs;
    }

    /** The serialized Res_png_9patch chunk that NinePatch expects, with no colour hints. */
    private static byte[] chunk(List<Integer> xDivs, List<Integer> yDivs, Rect padding) {
        // There is one colour slot for each region of the grid the divs cut; for example, 2 x-divs
        // and 2 y-divs give 3 × 3 = 9 slots.
        int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
        // The buffer holds 32 header bytes (4 single bytes and seven ints), then one int per div
        // and one per colour slot, all in native byte order.
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors))
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.size());
        buffer.put((byte) yDivs.size());
        buffer.put((byte) colors);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(0);
        for (int x : xDivs) {
            buffer.putInt(x);
        }
        for (int y : yDivs) {
            buffer.putInt(y);
        }
        for (int i = 0; i < colors; i++) {
            // 1 is the value that marks a region as having no single colour, so every region is
            // drawn from the bitmap.
            buffer.putInt(1);
        }
        return buffer.array();
    }
}
