/*
 * Blurs bitmaps with RenderScript's intrinsic blur, tinting them first. Radii above 25 are handled
 * by shrinking the image by radius/25, blurring at radius 25, then scaling back up, which widens
 * the effective blur. The constructor fixes radius, tint and downsampling, and getId folds all
 * three into the cache key.
 */
package com.dorvinia.lizhifm.common.base.models.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.annotation.FloatRange;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class BlurTransformation extends BitmapTransformation {
    /**
     * Application context, used to create a fresh RenderScript instance on each transform.
     */
    private Context context;

    private float radius;
    /**
     * Divisor for the working size; 1 means the image is not shrunk.
     */
    private float downSampling;
    /**
     * Color applied with SRC_ATOP before blurring; the default 0 is fully transparent and leaves
     * pixels unchanged.
     */
    private int tintColor;

    public BlurTransformation() {
        // The default radius 25 is the largest that needs no downsampling.
        this(25);
    }

    public BlurTransformation(@FloatRange(from = 0) float radius) {
        this(radius, 0);
    }

    public BlurTransformation(@FloatRange(from = 0) float radius, int tintColor) {
        super(AppContext.getContext());
        context = AppContext.getContext();
        downSampling = 1;
        // RenderScript blur radius is capped at 25; larger radii are emulated by downsampling
        if (radius > 25) {
            // Example: radius 50 gives downSampling 2 and radius 25, so a 400x200 image is blurred
            // at 200x100.
            downSampling = radius / 25;
            radius = 25;
        }
        this.radius = radius;
        this.tintColor = tintColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        boolean shouldScale = downSampling != 1;
        int originWidth = toTransform.getWidth();
        int originHeight = toTransform.getHeight();
        int scaledWidth = originWidth;
        int scaledHeight = originHeight;

        if (shouldScale) {
            scaledWidth = (int) (scaledWidth / downSampling);
            scaledHeight = (int) (scaledHeight / downSampling);
        }

        // Reuses a pooled bitmap of the working size when one is available, otherwise allocates
        // one.
        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        if (downSampling != 1) {
            // Scaling the canvas lets the full-size source, drawn at the origin, fill the smaller
            // working bitmap.
            canvas.scale(1 / downSampling, 1 / downSampling);
        }

        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(toTransform, 0, 0, paint);

        RenderScript renderScript = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);
        // Output takes the input's type, size and format, so the result can be copied back into
        // the same bitmap.
        Allocation output = Allocation.createTyped(renderScript, input.getType());

        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript,
                Element.U8_4(renderScript));
        scriptIntrinsicBlur.setInput(input);
        // The radius here is never above 25 because the constructor clamps it.
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.forEach(output);
        // The blurred pixels overwrite the working bitmap in place.
        output.copyTo(bitmap);

        // Releases the RenderScript's native resources; the next transform creates a new instance.
        renderScript.destroy();

        if (shouldScale) {
            // Restores the original size; the small working bitmap is recycled rather than
            // returned to the pool.
            Bitmap originBitmap = Bitmap.createScaledBitmap(bitmap, originWidth, originHeight, true);
            bitmap.recycle();
            bitmap = originBitmap;
        }
        return bitmap;
    }

    @Override
    public String getId() {
        StringBuilder builder = new StringBuilder("org.ligboy.glide.BlurTransformation");
        // Uses the clamped radius together with downSampling, so radius 50 with no tint yields a
        // suffix of "-25.0-0-2.0".
        builder.append('-').append(radius).append('-').append(tintColor).append('-').append(downSampling);
        return builder.toString();
    }
}
