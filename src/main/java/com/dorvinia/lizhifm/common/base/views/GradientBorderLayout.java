/*
 * Draws a circular outline over a FrameLayout's children. The outline is stroked with a diagonal
 * linear gradient that runs from the start colour at the top left to the end colour at the bottom
 * right. The stroke starts at one density-independent pixel, and both setters redraw at once.
 */
package com.dorvinia.lizhifm.common.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame with a round border drawn in a gradient from one colour to another. */
public class GradientBorderLayout extends FrameLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mStartColor = 0xFFFE5353;
    private int mEndColor = 0xFFFFC341;

    public GradientBorderLayout(Context context) {
        this(context, null);
    }

    public GradientBorderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // density converts 1dp to pixels, so the default border is 1dp thick; for example, 3
        // pixels on a density-3 screen.
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setBorderColor(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        invalidate();
    }

    public void setBorderWidth(int width) {
        mPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The shader is rebuilt on each draw so that it always spans the current size and uses the
        // current colours.
        mPaint.setShader(new LinearGradient(0, 0, getWidth(), getHeight(), mStartColor, mEndColor, Shader.TileMode.CLAMP));
        // Half of a stroke lies outside its path, so the radius shrinks by half the width to keep
        // the ring inside the view; for example, a 100x80 view with a 4px stroke gets radius 40 -
        // 2 = 38.
        float inset = mPaint.getStrokeWidth() / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - inset, mPaint);
    }
}
