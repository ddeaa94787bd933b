/*
 * Rounded-rectangle variant of ShaderHelper that keeps a border rectangle in view coordinates and
 * an image rectangle in bitmap coordinates. onSizeChanged fills the first, and computeMatrix fills
 * the second through updateDrawBounds. draw strokes the border, then draws the image rectangle
 * under the shared matrix with a corner radius scaled to match.
 */
package com.dorvinia.lizhifm.common.base.views.widget.roundimageview.shader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.common.R;

public class RoundRectShader extends ShaderHelper {

    private final RectF borderRect = new RectF();
    private final RectF imageRect = new RectF();

    private int radius;
    private int innerRadius;

    public RoundRectShader() {
        radius = 0;
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);

        // The stroke is centred on borderRect, which is inset by borderWidth, so the doubled width
        // reaches out to the view edge.
        borderPaint.setStrokeWidth(borderWidth * 2);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.ShaderImageView,
                    defStyle,
                    0);

            radius = a.getDimensionPixelSize(R.styleable.ShaderImageView_siRadius, radius);
            a.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas, Paint imagePaint, Paint borderPaint) {
        canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRoundRect(imageRect, innerRadius, innerRadius, imagePaint);
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);
        borderRect.set(borderWidth, borderWidth, viewWidth - borderWidth, viewHeight - borderWidth);
    }

    @Override
    public void updateDrawBounds(int drawableWidth, int drawableHeight, float viewWidth, float viewHeight,
                          float scale, float dx, float dy) {
        // Example: a 100x100 bitmap with dx 0 and dy -25 gives the rectangle 0,25 to 100,75, the
        // strip the matrix maps onto the view.
        imageRect.set(-dx, -dy, drawableWidth + dx, drawableHeight + dy);
        // The corners are drawn before the matrix scales them, so dividing keeps them at radius on
        // screen: radius 20 with scale 2 gives 10.
        innerRadius = Math.round(radius / scale);
    }

    @Override
    public void resetBounds() {
        imageRect.set(0, 0, 0, 0);
        innerRadius = 0;
    }

    public final int getRadius() {
        return radius;
    }

    public final void setRadius(int radius) {
        this.radius = radius;
        // Recomputing reruns updateDrawBounds, which refreshes innerRadius; without a shader this
        // happens at the next createShader.
        if (shader != null) {
            computeMatrix();
        }
    }
}
