/*
 * Clips a RelativeLayout, including its background and children, to a rounded rectangle. The radii
 * come only from XML attributes read at construction, and onLayout sizes bounds to the view. Each
 * draw paints an opaque white mask path into one offscreen layer, then draws the whole layout into
 * a second SRC_IN layer so only pixels over the mask remain.
 */
package com.dorvinia.lizhifm.voicebusiness.common.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * 圆角的RelativeLayout
 *
 */
public class RoundRelativeLayout extends RelativeLayout {

    private int cornerRadius;
    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;

    private final RectF bounds = new RectF();
    private final Paint xfermodePaint = new Paint();
    private final Paint cornerPaint = new Paint();

    private Path cornerPath;

    public RoundRelativeLayout(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public RoundRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RoundRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // dpToPx of 0 dp is always 0, so without attributes every radius is 0 and the corners stay
        // square.
        cornerRadius = (int) dpToPx(getContext(), 0);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.LzRoundLayout);
            topLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.LzRoundLayout_lz_roundTopLeftRadius, 0);
            topRightRadius = typedArray.getDimensionPixelOffset(R.styleable.LzRoundLayout_lz_roundTopRightRadius, 0);
            bottomRightRadius = typedArray.getDimensionPixelOffset(R.styleable.LzRoundLayout_lz_roundBottomRightRadius, 0);
            bottomLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.LzRoundLayout_lz_roundBottomLeftRadius, 0);
            // This also defaults to 0, and any positive value overrides all four corner radii in
            // draw.
            cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.LzRoundLayout_lz_roundRadius, 0);
            typedArray.recycle();
        }

        xfermodePaint.setAntiAlias(true);
        xfermodePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        cornerPaint.setAntiAlias(true);
        // Opaque white makes the mask cover the shape fully; under SRC_IN only the mask's alpha
        // matters, so white never shows.
        cornerPaint.setColor(0xFFFFFFFF);

        cornerPath = new Path();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = getWidth();
        int height = getHeight();

        bounds.set(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            canvas.saveLayer(bounds, cornerPaint, Canvas.ALL_SAVE_FLAG);

            cornerPath.reset();
            // The precedence is the reverse of ExtendCornerImageView: a shared radius of 12 beats
            // corner values such as topLeft 20. Those apply only when the shared radius is 0 or
            // less.
            if (cornerRadius > 0) {
                cornerPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            } else {
                // Pairs follow Path's order top-left, top-right, bottom-right, bottom-left, with
                // each radius used for both x and y.
                float []radiusArry = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                        bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
                cornerPath.addRoundRect(bounds,  radiusArry, Path.Direction.CW);
            }

            canvas.drawPath(cornerPath, cornerPaint); //绘制一个圆角矩形画布

            canvas.saveLayer(bounds, xfermodePaint, Canvas.ALL_SAVE_FLAG);
            super.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp to pixels with the display metrics, returning 0 when no metrics are available.
     */
    private float dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics != null ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics) : 0;
    }
}
