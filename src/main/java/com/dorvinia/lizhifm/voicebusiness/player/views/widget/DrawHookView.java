/*
 * Draws a circular progress ring and, once progress reaches 100, a check mark that grows one pixel
 * per draw. A faint full circle is drawn first, and a darker arc on top sweeps clockwise from 12
 * o'clock by progress out of maxProgress. While the mark is incomplete, onDraw schedules another
 * draw 2 ms later; when it is done, the finish listener is called once. setProgress(0) resets the
 * mark so it can play again.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

/**
 * 圈圈钩钩
 */
public class DrawHookView extends View {
    private Paint paint;
    private RectF arcRect = new RectF();
    /**
     * Geometry set once in onSizeChanged; centerX and centerY are the check mark's starting point,
     * not the circle's center.
     */
    private int strokeWidth, radius, centerX, centerY;
    private int maxProgress = 100;
    private int progress = 0;
    /**
     * checkX and checkY are the tip of the first, down-right stroke; checkX2 and checkY2 are the
     * tip of the second, up-right stroke; lastY holds the checkY2 at which the listener last
     * fired.
     */
    private int checkX = 0;
    private int checkY = 0;
    private int checkX2 = 0;
    private int checkY2 = 0;
    private int lastY = 0;
    private int viewWidth;
    private int viewHeight;
    private boolean sizeInitialized;
    private OnAnimationFinishListener onAnimationFinishListener;


    public DrawHookView(Context context) {
        super(context);
        init();
    }

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawHookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        strokeWidth = DensityUtils2.dpToPx(getContext(), 2.0F);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0xE9, 0xE9, 0xE9));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Geometry is computed only for the first size; later resizes keep it.
        if (!sizeInitialized) {
            viewWidth = w;
            viewHeight = h;
            // Insetting by half the stroke keeps the ring's stroke inside the view.
            arcRect.left = strokeWidth >> 1;
            arcRect.top = strokeWidth >> 1;
            arcRect.right = viewWidth - (strokeWidth >> 1);
            arcRect.bottom = viewHeight - (strokeWidth >> 1);
            // E.g. a 100 x 100 view gives radius 45, centerY 50 and centerX 50 - 20 = 30.
            radius = viewWidth / 2 - 5;
            centerY = viewHeight / 2;
            centerX = centerY - viewHeight / 5;
            sizeInitialized = true;
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (this.progress == 0) {
            checkX = 0;
            checkY = 0;
            checkX2 = 0;
            checkY2 = 0;
            lastY = 0;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#1A000000"));
        canvas.drawArc(arcRect, -90, 360, false, paint);
        paint.setColor(Color.parseColor("#33000000"));
        // The sweep is the progress fraction of 360, e.g. 25 gives 90 degrees.
        canvas.drawArc(arcRect, -90, 360 * ((float) progress / maxProgress), false, paint);
        if (progress >= 100) {
            // The first stroke grows one pixel diagonally per draw until checkX reaches radius /
            // 3, i.e. 15 for radius 45.
            if (checkX < radius / 3) {
                checkX++;
                checkY++;
            }
            canvas.drawLine(centerX, centerY, centerX + checkX, centerY + checkY, paint);
            // At the corner the second stroke starts from the first stroke's tip, and checkX steps
            // past radius / 3 so this branch runs only once.
            if (checkX == radius / 3) {
                checkX2 = checkX;
                checkY2 = checkY;
                checkX++;
                checkY++;
            }
            // The second stroke rises one pixel up and right per draw until checkX2 passes radius,
            // e.g. from 15 to 46 for radius 45.
            if (checkX >= radius / 3 && checkX2 <= radius) {
                checkX2++;
                checkY2--;
            }
            canvas.drawLine(centerX + checkX - 1, centerY + checkY, centerX + checkX2, centerY + checkY2, paint);
            if (checkX2 <= radius) {
                postInvalidateDelayed(2);
            } else {
                // Comparing with lastY keeps later redraws of the finished mark from firing the
                // listener again.
                if (lastY != checkY2 && onAnimationFinishListener != null) {
                    lastY = checkY2;
                    onAnimationFinishListener.onFinish();
                }
            }
        }
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener listener) {
        this.onAnimationFinishListener = listener;
    }

    public interface OnAnimationFinishListener {
        void onFinish();
    }
}
