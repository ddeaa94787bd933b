/*
 * Crop overlay drawn over an image: it dims everything outside a centered square and outlines the
 * square in the border color. The square's size and position come from the view size and the
 * horizontal padding, and are recomputed on every draw.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;

/**
 * 描述： 裁剪边框
 */
public class ClipImageBorderView extends View {

    /**
     * 水平方向与View的边距
     */
    private int horizontalPadding;
    /**
     * 垂直方向与View的边距
     */
    private int verticalPadding;
    /**
     * Side of the square crop area, derived in onDraw.
     */
    private int clipWidth;

    /**
     * 边框的颜色，默认为白色
     */
    private int borderColor = Color.WHITE;
    /**
     * 边框的宽度
     */
    private int borderWidth = 1;
    private Paint paint;

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Border width is 1 dp converted to pixels.
        borderWidth = ScreenUtils.dpToPx(context, 1.0F);
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                borderWidth, getResources().getDisplayMetrics());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The square fills the width minus both horizontal paddings and is centered vertically;
        // e.g. 1080x1920 with padding 40 gives a 1000 px square from y 460 to 1460.
        clipWidth = getWidth() - horizontalPadding * 2;
        verticalPadding = (getHeight() - clipWidth) / 2;
        // 绘制左边1
        paint.setColor(0x9A000000);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
        // 绘制右边2
        canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(), paint);
        // 绘制上边3
        canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, verticalPadding, paint);
        // 绘制下边4
        canvas.drawRect(horizontalPadding, getHeight() - verticalPadding, getWidth() - horizontalPadding,
                getHeight(), paint);
        // 绘制外框
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The outline traces the edges of the square that the mask leaves clear.
        canvas.drawRect(horizontalPadding, verticalPadding,
                getWidth() - horizontalPadding, getHeight() - verticalPadding, paint);

    }

    /**
     * 设置水平方向的边距
     *
     * @param mHorizontalPadding
     */
    public void setHorizontalPadding(int mHorizontalPadding) {
        // No redraw is requested; the new padding takes effect on the next draw.
        this.horizontalPadding = mHorizontalPadding;
    }
}
