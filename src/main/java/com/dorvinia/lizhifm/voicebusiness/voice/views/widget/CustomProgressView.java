package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress fill behind UploadBtn's text: the left progress percent of the view is painted in the
 * given colour; with round set to 1 the fill has fully rounded ends, matching the round button.
 */
public class CustomProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private int round;

    public CustomProgressView(Context context) {
        this(context, null);
    }

    public CustomProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * progress is a percent and is clamped to 0..100 for drawing.
     */
    public void setProgressAndColor(int progress, int color, int round) {
        this.progress = Math.max(0, Math.min(100, progress));
        this.round = round;
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(0, 0, getWidth() * progress / 100f, getHeight());
        float radius = round == 1 ? getHeight() / 2f : 0;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
