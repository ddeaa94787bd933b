/*
 * Colour, style and stroke width are fixed at construction. Alpha and colour filter changes go to
 * the same Paint and trigger a redraw.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A round page indicator: a circle filling the drawable's bounds, painted in one colour with the
 * given style and stroke width.
 */
public class IndicatorDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndicatorDrawable(int color, Paint.Style style, float strokeWidth) {
        paint.setColor(color);
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke is centred on the circle's edge, so its full width comes off the diameter to
        // keep it inside. Bounds of 20 by 16 with stroke 2 give a radius of (16 - 2) / 2 = 7 at
        // the centre.
        float radius = (Math.min(bounds.width(), bounds.height()) - paint.getStrokeWidth()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
