/*
 * Clips all of the layout's drawing, background and children alike, to a rounded rectangle the
 * size of the view, then strokes a thin border along the same outline. The rectangle and path are
 * rebuilt on every draw pass, so a change of size needs no extra handling.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** A layout whose content is clipped to rounded corners, with a thin border around it. */
public class RoundBorderView extends RelativeLayout {

    private final Path mClip = new Path();
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mRadius;

    public RoundBorderView(Context context) {
        this(context, null);
    }

    public RoundBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mBorder.setStyle(Paint.Style.STROKE);
        // The width is half a density-independent pixel but never under one pixel: at density 1 it
        // is 1 px, at density 3 it is 1.5 px.
        mBorder.setStrokeWidth(Math.max(1, density / 2));
        mBorder.setColor(Color.parseColor("#1A000000"));
        // Without this, a layout with no background can have its own draw skipped and only its
        // children drawn, so neither the clip nor the border would appear.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.draw(canvas);
        canvas.restore();
        // Drawn after restore, so the border lies over the content and is not cut by the rounded
        // clip.
        canvas.drawRoundRect(mRect, mRadius, mRadius, mBorder);
    }
}
