/*
 * An image transformation that resizes each bitmap by a fixed factor of its own size, ignoring the
 * requested output size; the factor is part of the cache id, so results at different scales are
 * cached separately.
 */
package com.dorvinia.lizhifm.common.base.models.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BitmapSizeTransformation extends BitmapTransformation {

    /**
     * Multiplier for both dimensions, e.g. 0.5 turns 400x300 into 200x150.
     */
    float scale;

    public BitmapSizeTransformation(Context context, float scale) {
        super(context);
        this.scale = scale;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = scaleBitmap(toTransform, scale);
        return bitmap;
    }

    @Override
    public String getId() {
        return "BitmapSizeTransformation_" + scale;
    }

    public static Bitmap scaleBitmap(Bitmap toTransform, float scale) {
        Bitmap bitmap = Bitmap.createScaledBitmap(
                toTransform, (int) (toTransform.getWidth() * scale), (int) (toTransform.getHeight() * scale), true);
        return bitmap;
    }
}
