/*
 * Clips only the children, through dispatchDraw, to a rounded rectangle the size of the layout.
 * The layout's own background is drawn before that and keeps square corners. The radius starts at
 * 8 density-independent pixels.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A layout whose content is clipped to rounded corners of a set radius (pixels). */
public class RoundLayout extends RelativeLayout {

    private final Path mClip = new Path();
    private float mRadius;

    public RoundLayout(Context context) {
        this(context, null);
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 8 * getResources().getDisplayMetrics().density;
    }

    /**
     * Takes pixels, not dp. invalidate redraws with the new radius, and zero or less turns the
     * clip off.
     */
    public void setRoundLayoutRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mRadius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        mClip.reset();
        mClip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
