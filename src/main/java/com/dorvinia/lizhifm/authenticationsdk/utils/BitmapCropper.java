package com.dorvinia.lizhifm.authenticationsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Cuts the identity card out of a camera JPEG. The sensor's landscape picture is turned upright
 * (front camera mirrored as its preview is) and scaled to the screen's width, so that the frame's
 * bounds in view coordinates select the same area of the photo.
 */
public class BitmapCropper {

    public static Bitmap crop(Context context, byte[] jpeg, int left, int top, int width, int height, boolean facingBack) {
        Bitmap upright = upright(context, jpeg, facingBack);
        int x = clamp(left, 0, upright.getWidth() - 1);
        int y = clamp(top, 0, upright.getHeight() - 1);
        return Bitmap.createBitmap(upright, x, y, clamp(width, 1, upright.getWidth() - x), clamp(height, 1, upright.getHeight() - y));
    }

    public static Bitmap cropFullHeight(Context context, byte[] jpeg, boolean facingBack, int height) {
        Bitmap upright = upright(context, jpeg, facingBack);
        return Bitmap.createBitmap(upright, 0, 0, upright.getWidth(), clamp(height, 1, upright.getHeight()));
    }

    private static Bitmap upright(Context context, byte[] jpeg, boolean facingBack) {
        Bitmap photo = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        Matrix matrix = new Matrix();
        matrix.postRotate(facingBack ? 90 : 270);
        if (!facingBack) {
            matrix.postScale(-1, 1);
        }
        // After the quarter turn the photo's width is its height now.
        float scale = (float) context.getResources().getDisplayMetrics().widthPixels / photo.getHeight();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
