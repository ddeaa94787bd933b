/*
 * Draws the source through a rounded rectangle inset by margin. It then paints radius-sized
 * squares back over the corners that should stay sharp, so only the corners the CornerType picks
 * stay rounded.
 */
package com.dorvinia.lizhifm.library.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the chosen corners of an image by a radius in pixels, inside a margin.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Per transform: TOP rounds both top corners, LEFT rounds top-left and bottom-left, RIGHT
     * rounds top-right and bottom-right. ALL rounds every corner. TOP_LEFT and TOP_RIGHT round one
     * corner each.
     */
    public enum CornerType {
        ALL, TOP_LEFT, TOP_RIGHT, TOP, LEFT, RIGHT
    }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        super(context);
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        // The result keeps the source size; a pooled bitmap is reused when one fits.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The rectangle spans margin to size minus margin on each axis. Example: width 100 and
        // margin 10 give x from 10 to 90.
        float right = width - margin;
        float bottom = height - margin;
        // Every corner is rounded first; the squares drawn below undo the ones that should stay
        // sharp.
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        // square off the corners that stay sharp
        boolean tl = cornerType == CornerType.ALL || cornerType == CornerType.TOP_LEFT || cornerType == CornerType.TOP || cornerType == CornerType.LEFT;
        boolean tr = cornerType == CornerType.ALL || cornerType == CornerType.TOP_RIGHT || cornerType == CornerType.TOP || cornerType == CornerType.RIGHT;
        boolean bl = cornerType == CornerType.ALL || cornerType == CornerType.LEFT;
        boolean br = cornerType == CornerType.ALL || cornerType == CornerType.RIGHT;
        // The square uses the same shader, so it fills the rounded-off corner with the source
        // pixels. Example: margin 10 and radius 8 cover 10 to 18 on both axes.
        if (!tl) {
            canvas.drawRect(margin, margin, margin + radius, margin + radius, paint);
        }
        if (!tr) {
            canvas.drawRect(right - radius, margin, right, margin + radius, paint);
        }
        if (!bl) {
            canvas.drawRect(margin, bottom - radius, margin + radius, bottom, paint);
        }
        if (!br) {
            canvas.drawRect(right - radius, bottom - radius, right, bottom, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // The id includes radius, margin and cornerType, so different settings never share a
        // cached result.
        return "RoundedTransformation(radius=" + radius + ", margin=" + margin + ", cornerType=" + cornerType.name() + ")";
    }
}
