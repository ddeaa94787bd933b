/*
 * Draws a filled bubble: a rounded rectangle with a downward triangle centred beneath it, in the
 * trv_color attribute colour or R.color.white by default. onMeasure fixes the size, and onDraw
 * splits the height into a 3dp arrow and the body above it.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;

public class TriangleBubble extends View {

    private Paint paint;
    private Path path;
    private int width;
    private int height;

    private int bubbleColor;
    private static final int bubbleColorRes = R.color.white;

    public TriangleBubble(Context context) {
        this(context, null);
    }

    public TriangleBubble(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TriangleBubble, 0, 0);
        bubbleColor = typedArray.getColor(R.styleable.TriangleBubble_trv_color, ContextCompat.getColor(getContext(), bubbleColorRes));
        typedArray.recycle();
        paint.setColor(bubbleColor);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The given size is used only for EXACTLY specs with a non-zero size; otherwise the view
        // is 10dp wide or 6dp high, whatever AT_MOST limit the parent sets.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (width == 0 || mode != MeasureSpec.EXACTLY) {
            width = DensityUtils2.dpToPx(10f);
        }
        if (height == 0 || heightMode != MeasureSpec.EXACTLY) {
            height = DensityUtils2.dpToPx(6f);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * The body spans the full width, from the top down to the arrow's base, with 2dp corners; a
     * 6dp height leaves a 3dp body.
     */
    private void drawBody(Canvas canvas, float triangleHeight) {
        paint.setColor(bubbleColor);
        float rectRadius = DensityUtils2.dpToPx(2f);
        RectF rectF = new RectF();
        rectF.left = 0;
        rectF.right = width;
        rectF.top = 0;
        rectF.bottom = height - triangleHeight;
        canvas.drawRoundRect(rectF,rectRadius,rectRadius,paint);
    }

    /**
     * The tip is at the bottom centre, and the base, as wide as the triangle is tall, lies on the
     * body's bottom edge so the two shapes join.
     */
    private void drawArrow(Canvas canvas, float triangleHeight) {
        float triangleRadius = triangleHeight / 2f;
        path.moveTo(width/2,height);
        path.lineTo(width/2 + triangleRadius, height - triangleHeight);
        path.lineTo(width/2 - triangleRadius, height - triangleHeight);
        path.close();
        canvas.drawPath(path,paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The 3dp arrow height is shared by body and arrow so that they meet exactly.
        float triangleHeight = DensityUtils2.dpToPx(3f);
        drawBody(canvas, triangleHeight);
        drawArrow(canvas, triangleHeight);
    }
}
