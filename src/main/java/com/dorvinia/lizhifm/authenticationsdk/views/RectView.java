package com.dorvinia.lizhifm.authenticationsdk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The identity card frame over the camera preview: a rectangle of the given ratio, a share of the
 * view's width wide, centred. Its bounds in view coordinates are the crop area of the photo.
 */
public class RectView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int ratioWidth = 4;
    private int ratioHeight = 3;
    private float percent = 0.9f;

    public RectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
    }

    public void setRatioAndPercentOfScreen(int ratioWidth, int ratioHeight, float percent) {
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        this.percent = percent;
        invalidate();
    }

    public int getCropWidth() {
        return (int) (getWidth() * percent);
    }

    public int getCropHeight() {
        return getCropWidth() * ratioHeight / ratioWidth;
    }

    public int getCropLeft() {
        return (getWidth() - getCropWidth()) / 2;
    }

    public int getCropTop() {
        return Math.max(0, (getHeight() - getCropHeight()) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(getCropLeft(), getCropTop(), getCropLeft() + getCropWidth(), getCropTop() + getCropHeight(), paint);
    }
}
