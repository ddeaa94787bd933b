/*
 * Draws a two-sided horizontal vote bar with a glowing marker at the split point. The progress
 * value, out of a maximum of 100, sets the split. The left part is drawn with a blue-to-teal
 * gradient and the right part with an orange-to-pink gradient. setProgress animates progress
 * toward a new value and redraws on every frame, and onDraw rebuilds the scaled marker bitmap and
 * both gradients on each pass. The constructors that chain to the three-argument one set up the
 * paints and start the bar at 50 out of 100.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.socialbusiness.R;

@NBSInstrumented
public class LZVoteView extends  View {
    private Paint barPaint;
    private Paint bitmapPaint;
    /**
     * The first two colors make the left segment's gradient and the last two make the right
     * segment's.
     */
    private int[] colors = new int[]{
            Color.parseColor("#55a2fb"),
            Color.parseColor("#50e3c2"),
            Color.parseColor("#ffc47d"),
            Color.parseColor("#ee5090")
    };
    private int progress = 0;
    private int maxProgress = 0;
    private int offset = 0;

    public LZVoteView(Context context) {
        this(context, null);
    }

    public LZVoteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LZVoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LZVoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initPaints(Context context) {
        // Bar
        barPaint = new Paint();
        // bitmap to draw above bar
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        // The bar starts balanced at 50 of 100, so the marker sits in the middle until setProgress
        // is called.
        progress = 50;
        maxProgress = 100;
    }

    public void setProgress(int p) {
        int progress = p;
        // Only values above 100 are clamped here, so setProgress(120) animates from the current
        // value to 100.
        if (p > 100) {
            progress = 100;
        }
        // The animation runs from the value currently shown, so a new call during a running
        // animation starts from wherever the bar is at that moment.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(this.progress, progress);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // The listener writes the outer field, not the local target, so each frame moves
                // the bar one step and invalidate() triggers onDraw with it.
                LZVoteView.this.progress = value;
                invalidate();
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // calculate width
        int width = 0;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        switch (mode) {
            // Under AT_MOST the width becomes only the horizontal padding. UNSPECIFIED leaves it
            // at 0.
            case MeasureSpec.AT_MOST:
                width = getPaddingLeft() + getPaddingRight() ;
                break;
            case MeasureSpec.EXACTLY:
                width = parentWidth;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }

        // calculate height
        int height = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                height = parentHeight;
                break;
            case MeasureSpec.AT_MOST:
                // The height is one tenth of the width, so a width of 600 px gives a bar 60 px
                // high.
                height = width / 10;
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }

        Log.i("customView", "log: w=" + width + " h=" + height);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();

        // measure twinkling effect
        Bitmap lightBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_pk_light);
        // The marker is scaled so its height equals the view height. For example, h = 60 with a
        // 120 px bitmap gives a rate of 0.5.
        float rate = h * 1.0f / lightBitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(rate, rate);

        Bitmap bitmap = Bitmap.createBitmap(lightBitmap, 0, 0, lightBitmap.getWidth(), lightBitmap.getHeight(), matrix, true);

        // The stroke width below is barHeight / 3, which is about a ninth of the scaled marker
        // height.
        int barHeight = bitmap.getHeight() / 3;

        // caculate l/r size according to progress
        float percent = progress * 1.0f /  maxProgress;
        int l = (int) (w * percent);
        int r = (int) ((1 - percent) * w);
        Log.i("customView", "log: l=" + l + " r=" + r);
        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(barHeight / 3);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        int s = (int) (15f);
        int e = 0;
        // The left segment runs from x = 15 to the split and is vertically centered on the marker.
        // The 15 px inset keeps its round cap inside the view.
        LinearGradient lg = new LinearGradient(s, bitmap.getHeight()/2, l, bitmap.getHeight()/2, new int[] {colors[0], colors[1]}, null, Shader.TileMode.CLAMP);
        barPaint.setShader(lg);
        canvas.drawLine(s, bitmap.getHeight()/2, l, bitmap.getHeight()/2, barPaint);

        barPaint.setAntiAlias(true);
        barPaint.setStrokeWidth(barHeight / 3);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        s = l;
        e = r;
        // The right segment ends at l + r - 15, which is about w - 15, mirroring the left inset.
        // With w = 600 it is drawn from 300 to 585.
        LinearGradient lg2 = new LinearGradient(s, bitmap.getHeight()/2, s + e - 15f, bitmap.getHeight()/2, new int[] {colors[2], colors[3]}, null, Shader.TileMode.CLAMP);
        barPaint.setShader(lg2);
        canvas.drawLine(s, bitmap.getHeight()/2, s + e - 15f, bitmap.getHeight()/2, barPaint);

        // The marker is drawn last, so it sits on top of both segments, centered horizontally on
        // the split.
        canvas.drawBitmap(bitmap, l - bitmap.getWidth()/2, 0, bitmapPaint);
    }
}
