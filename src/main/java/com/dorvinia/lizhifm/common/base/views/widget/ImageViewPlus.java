/*
 * Clips the picture to a rectangle with 4dp corners, rebuilding the path from the current size on
 * every draw so that size changes are followed.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.support.v7.widget.AppCompatImageView;

/** An ImageView whose picture is clipped to rounded corners. */
public class ImageViewPlus extends AppCompatImageView {

    private final Path mPath = new Path();
    private final float mRadius;

    public ImageViewPlus(Context context) {
        this(context, null);
    }

    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        // E.g. at density 2 the corner radius is 8px.
        mRadius = 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        // The rectangle covers the whole view, padding included, not only the image area.
        mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadius, mRadius, Path.Direction.CW);
        // save and restore limit the clip to super.onDraw, so drawing done after onDraw is not
        // clipped.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
