/*
 * Draws 36 ticks spaced 10 degrees around an ellipse centred on the view's left edge. The
 * horizontal radius is 0.9 of the width and the vertical radius is half the height. Only ticks
 * with a positive cosine, the right half, are drawn. A vertical drag adds to rotation, which
 * shifts every tick's angle and redraws, so the ticks appear to turn.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The private radio's dial: tick marks along the right half of an oval that turn with a vertical
 * drag, like a tuning knob.
 */
public class OvalScaleView extends View {
    private static final int TICKS = 36;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rotation;
    private float lastY;

    public OvalScaleView(Context context) {
        this(context, null);
    }

    public OvalScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99FFFFFF);
        paint.setStrokeWidth(3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = 0;
        float cy = getHeight() / 2f;
        float rx = getWidth() * 0.9f;
        float ry = getHeight() / 2f;
        for (int i = 0; i < TICKS; i++) {
            double angle = Math.toRadians(i * 360.0 / TICKS + rotation);
            double cos = Math.cos(angle);
            // Ticks with cos ≤ 0 would sit at or left of the left edge, so they are skipped.
            if (cos <= 0) {
                continue;
            }
            // Every third tick is twice as long (0.12 of rx against 0.06). Its inward length is
            // scaled by cos, so ticks shorten toward the top and bottom.
            float length = i % 3 == 0 ? 0.12f : 0.06f;
            float x = (float) (cx + rx * cos);
            float y = (float) (cy + ry * Math.sin(angle));
            canvas.drawLine(x, y, x - rx * length * (float) cos, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag over the full height turns the dial by 180 degrees; with a height of 400,
                // a 100 px drag downward adds 45 degrees. Math.max avoids a zero divisor before
                // layout, and the trigonometry wraps any total.
                rotation += (event.getY() - lastY) * 180f / Math.max(1, getHeight());
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
