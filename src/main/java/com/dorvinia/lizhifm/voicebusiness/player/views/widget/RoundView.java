/*
 * Paints a filled rounded rectangle in a color taken from XML attributes, in place of the view's
 * normal drawing whenever the corner radius is positive. onLayout sizes the rectangle either to
 * the whole view or to a width of roundRight, then rebuilds the path. setRoundRight and
 * setRoundLayoutRadius rebuild the path and request a redraw. With enableRight false, only the
 * left corners are rounded.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dorvinia.lizhifm.voicebusiness.R;

public class RoundView extends View {

    /**
     * Field initializers run after super(), so dpToPx can already use getContext. The 8 dp value
     * is the default for the XML radius attribute.
     */
    private float roundLayoutRadius = dpToPx(8.0F);
    private RectF rect;
    private Paint paint;
    private Path path;
    private boolean fillAll = false;
    private boolean enableRight;
    private int roundRight;
    private int fillColor;

    public RoundView(Context context, AttributeSet attrs) {
        super(context,attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        roundLayoutRadius = (float) typedArray.getDimensionPixelSize(R.styleable.RoundView_roundLayoutRadius,
                (int) roundLayoutRadius);
        enableRight = typedArray.getBoolean(R.styleable.RoundView_enableRight, true);
        // With no attribute the fill color is 0, which is fully transparent.
        fillColor = typedArray.getColor(R.styleable.RoundView_fillColor, 0);
        fillAll = typedArray.getBoolean(R.styleable.RoundView_fillAll, false);
        typedArray.recycle();
        init();
    }

    public RoundView(Context context) {
        this(context, null);
    }

    private void init() {
        // Makes the framework call draw for this view, which is where the shape is painted.
        setWillNotDraw(false);
        path = new Path();
        rect = new RectF();
        paint = new Paint();
        paint.setColor(fillColor);
    }

    private void updatePath() {
        if (enableRight) {
            path.reset();
            path.addRoundRect(rect, roundLayoutRadius,roundLayoutRadius, Path.Direction.CW);
        } else {
            path.reset();
            // The radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left,
            // so the two right corners get radius 0.
            path.addRoundRect(rect, new float[]{roundLayoutRadius, roundLayoutRadius, 0, 0, 0, 0, roundLayoutRadius,
                    roundLayoutRadius}, Path.Direction.CW);
        }
    }

    public void setRoundLayoutRadius(float radius) {
        roundLayoutRadius = radius;
        updatePath();
        postInvalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d("TAG","onLayout: ");
        if (fillAll) {
            rect.set(0,0,getMeasuredWidth(), getMeasuredHeight());
        } else {
            // Until setRoundRight is called, roundRight is 0 and the rectangle has no width.
            rect.set(0,0,roundRight, getMeasuredHeight());
        }
        updatePath();
    }

    @Override
    public void draw(Canvas canvas) {
        // With a radius set, only the rounded shape is painted instead of the normal view drawing
        if (roundLayoutRadius > 0) {
            canvas.drawPath(path, paint);
        } else {
            super.draw(canvas);
        }
    }

    /**
     * Ignored in fillAll mode. The rectangle edge is changed directly, so the shape updates
     * without another layout pass.
     */
    public void setRoundRight(int right) {
        if (!fillAll) {
            roundRight = right;
            rect.right = right;
            updatePath();
            postInvalidate();
        }
    }

    /**
     * Only stored here; it takes effect at the next onLayout.
     */
    public void setFillAll(boolean fillAll) {
        this.fillAll = fillAll;
    }

    public int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return roundToInt(density * dp);
    }

    public int roundToInt(float value) {
        // Adding 0.5 before truncating rounds positive values to the nearest integer: density 2.75
        // × 8 = 22.0 gives 22, and 1.5 × 8 = 12.0 gives 12.
        return (int) (0.5F + value);
    }
}
