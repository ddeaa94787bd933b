/*
 * Describes one image in a falling-bitmap animation: position, fall speed, rotation, tilt, size
 * and a scaled copy of the bitmap. create picks a random size near the source size, places the
 * image just above the top edge at a random x, and draws random speed and angles. The animation
 * code then updates x, y and the angles on each frame.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import android.content.Context;
import android.graphics.Bitmap;

public class FloatingBitmap {
    public float x; // 当前位置
    public float y; // 当前位置
    public float speed; // 当前下落速度
    public float rotation; // 当前角度
    public float tilt; // 当前切面角度
    public int width; // 定义宽度
    public int height; // 定义高度
    public long seed;
    public Bitmap bitmap;
    public boolean enabled;

    /**
     * Size is set first because the random x and y ranges depend on width and height.
     */
    static public FloatingBitmap create(float maxWidth, Bitmap bitmap, int ratio, Context context) {
        FloatingBitmap floatingBitmap = new FloatingBitmap();
        floatingBitmap.enabled = true;
        applySize(floatingBitmap, bitmap);
        // x falls in [0, maxWidth - width), so the image starts fully inside the horizontal
        // bounds; for maxWidth 500 and width 100 that is 0 to 400.
        floatingBitmap.x = (float) Math.random() * (maxWidth - floatingBitmap.width);
        // y falls between -2·height and -height, so the image starts above the top edge; for
        // height 50 that is -100 to -50.
        floatingBitmap.y = 0f - floatingBitmap.height - ((float) Math.random() * floatingBitmap.height);
        // speed lies in [40, 120), rotation in [-90, 90) and tilt in [-45, 45).
        floatingBitmap.speed = 40f + ((float) Math.random() * 80f);
        floatingBitmap.rotation = (float) Math.random() * 180f - 90f;
        floatingBitmap.tilt = (float) Math.random() * 90f - 45f;
        floatingBitmap.bitmap = Bitmap.createScaledBitmap(bitmap, floatingBitmap.width, floatingBitmap.height, true);
        return floatingBitmap;
    }

    /**
     * Scales the width by a random factor in [0.9, 1.1) and sets the height to keep the source
     * aspect ratio: a 100×50 source at factor 1.0 gives width 100 and height 0.5 × 100 = 50.
     */
    private static void applySize(FloatingBitmap bitmap, Bitmap source) {
        double ratio = (0.9f + Math.random() / 5);
        bitmap.width = (int) (source.getWidth() * ratio);
        bitmap.height = (int) (1f * source.getHeight() / source.getWidth() * bitmap.width);
    }
}
