package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Dimmed overlay with one cut-out: a circle when a radius is set, otherwise a rectangle.
 */
public class TutorialView extends RelativeLayout {

    private Paint overlayPaint;
    private Paint holePaint;
    private Rect holeRect;
    private int viewWidth;
    private int viewHeight;
    private float holeCenterX;
    private float holeCenterY;
    private float holeRadius;
    private Context context;

    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Setting a background makes this layout draw itself, so onDraw runs.
        this.setBackgroundColor(Color.parseColor("#00000000"));
    }

    public void setHoleRect(Rect rect) {
        if (holeRect == null) {
            holeRect = new Rect();
        }
        holeRect.set(rect);
    }

    public void setHoleCircleCxCyAndRadius(float cx, float cy, float radius) {
        this.holeCenterX = cx;
        this.holeCenterY = cy;
        this.holeRadius = radius;
    }

    private void initPaints() {
        overlayPaint = new Paint();
        // Alpha 0xB2 = 178/255, about 70% black.
        overlayPaint.setColor(0xB2000000);
        // XOR in both paints lets the hole shape cut into the overlay where they overlap.
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        holePaint = new Paint();
        holePaint.setColor(0xFFFFFFFF);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Paints are created only here, so they exist once the first layout gives the view a
        // width.
        if (viewWidth != w) {
            viewWidth = w;
            viewHeight = h;
            initPaints();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Offscreen layer so XOR blends only with the overlay, not with content behind this view.
        int saveCount = canvas.saveLayer(0f, 0f, viewWidth, viewHeight, null, Canvas.ALL_SAVE_FLAG);
        float textY;
        canvas.drawRect(0, 0, viewWidth, viewHeight, overlayPaint);
        // A radius above 0 selects the circle. Otherwise setHoleRect must have been called, since
        // holeRect is used directly.
        if (holeRadius > 0) {
            canvas.drawCircle(holeCenterX, holeCenterY, holeRadius, holePaint);
            textY = holeCenterY - holeRadius - dpToPx(getContext(), 24);
        } else {
            canvas.drawRect(holeRect, holePaint);
            textY = holeRect.bottom + dpToPx(getContext(), 30);
        }
        canvas.restoreToCount(saveCount);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to nearest. For example, 24dp at density 2.75 is 66.0 → 66, and 30dp is 82.5 →
        // 83.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


}
