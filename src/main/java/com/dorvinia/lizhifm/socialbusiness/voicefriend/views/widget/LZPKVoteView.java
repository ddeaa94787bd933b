/*
 * Draws a horizontal two-color tug-of-war bar where progress, from 0 to 100, sets how much of the
 * width the left blue-green side takes, with the rest in red-purple. setProgress animates progress
 * toward a new value and redraws on each frame; onDraw splits the width by progress and paints a
 * rounded left piece and a right piece with a rounded end, or one full rounded bar when a side is
 * empty.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class LZPKVoteView extends View {
    /**
     * Index 0 and 1 fill the left side from its start to its end; index 2 and 3 fill the right
     * side.
     */
    private int[] gradientColors = {
            Color.parseColor("#55a2fb"),    // 左侧起始色
            Color.parseColor("#50e3c2"),    // 左侧终止色
            Color.parseColor("#fe5353"),    // 右侧起始色
            Color.parseColor("#9c36b5")     // 右侧终止色
    };
    private int progress = 0;
    private int maxProgress = 0;
    private int reserved = 0;
    private Paint fillPaint;
    private Paint bitmapPaint;

    public LZPKVoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    @TargetApi(21)
    public LZPKVoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public LZPKVoteView(Context context) {
        this(context, null);
    }

    public LZPKVoteView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints(Context context) {
        fillPaint = new Paint();

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        // The bar starts even at 50 of 100.
        progress = 50;
        maxProgress = 100;
    }

    public void setProgress(final int targetProgress) {
        // Only values above 100 are capped; the animation starts from the current progress, so a
        // quick second call continues from wherever the first one is.
        final int realTarget = targetProgress > 100 ? 100 : targetProgress;
        ValueAnimator animator = ValueAnimator.ofInt(progress, realTarget);
        animator.setInterpolator(new AccelerateInterpolator());
        // 200ms with acceleration, redrawing on every frame through the update listener.
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidth = 0;
        int mHeight = 0;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                mWidth = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                // AT_MOST width is just the horizontal padding, so the bar relies on an exact
                // width from its parent.
                mWidth = getPaddingLeft() + getPaddingRight();
                break;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                mHeight = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                // AT_MOST height is one tenth of the width: an exact width of 400 gives a height
                // of 40.
                mHeight = mWidth / 10;
                break;
        }


        // 测量后的宽和高
        Log.i("customView", "log: w=" + mWidth + " h=" + mHeight);
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mWidth = getMeasuredWidth();
        int mHeight = getMeasuredHeight();
        // Fraction of the width on the left: width 300 at progress 50 gives left 150 and right
        // 150.
        float perProgress = progress * 1.0f / maxProgress;

        int leftProgress = (int) (mWidth * perProgress);
        int rightProgress = (int) (mWidth * (1 - perProgress));

        Log.i("customView", "log: l=" + leftProgress + " r=" + rightProgress);

        // 一边为空绘制完整的另一侧
        // 两边都有值时绘制左侧圆角条和右侧带半圆的条
        if (progress == 0 || progress == 100) {
            if (progress == 0) {
                drawRedBar(canvas, mHeight, leftProgress, rightProgress);
            } else {
                drawBlueBar(canvas, mHeight, leftProgress, rightProgress);
            }
        } else {
            drawBlueSegment(canvas, mHeight, leftProgress);
            drawSplitBar(canvas, mHeight, leftProgress, rightProgress);
        }
    }

    // 画完整的左侧颜色圆角矩形条
    private void drawBlueBar(Canvas canvas, int mHeight, int leftProgress, int rightProgress) {
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // leftProgress + rightProgress is about the full width, so the gradient spans the whole
        // bar.
        LinearGradient lg = new LinearGradient(0, 0, leftProgress + rightProgress, 0,
                new int[]{gradientColors[0], gradientColors[1]}, null, Shader.TileMode.CLAMP);

        fillPaint.setShader(lg);
        // The corner radius equals the height, so both ends come out fully rounded.
        canvas.drawRoundRect(new RectF(0, 0, leftProgress + rightProgress, mHeight), mHeight, mHeight, fillPaint);
    }

    private void drawRedBar(Canvas canvas, int mHeight, int leftProgress, int rightProgress) {
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        LinearGradient lg = new LinearGradient(0, 0, leftProgress + rightProgress, 0,
                new int[]{gradientColors[2], gradientColors[3]}, null, Shader.TileMode.CLAMP);

        fillPaint.setShader(lg);
        canvas.drawRoundRect(new RectF(0, 0, leftProgress + rightProgress, mHeight), mHeight, mHeight, fillPaint);
    }

    // 画两边都有值的断开半圆
    private void drawSplitBar(Canvas canvas, int mHeight, int leftProgress, int rightProgress) {
        Path arcPath = new Path();
        arcPath.moveTo(leftProgress, 0);
        // Runs along the top edge from the split point to where the right end's half circle
        // begins.
        arcPath.lineTo(leftProgress + rightProgress - mHeight / 2, 0);
        // Sweeps 180 degrees from the top through the right edge to the bottom inside the last
        // height-wide square, forming the rounded right end.
        arcPath.arcTo(new RectF(leftProgress + rightProgress - mHeight, 0, leftProgress + rightProgress, mHeight), 270, 180);
        arcPath.lineTo(leftProgress, mHeight);
        arcPath.lineTo(leftProgress, 0);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        LinearGradient lg = new LinearGradient(leftProgress, 0, leftProgress + rightProgress, 0,
                new int[]{gradientColors[2], gradientColors[3]}, null, Shader.TileMode.CLAMP);

        fillPaint.setShader(lg);
        canvas.drawPath(arcPath, fillPaint);
    }

    // 画左侧块状圆圈+圆角矩形
    private void drawBlueSegment(Canvas canvas, int mHeight, int progress) {
        Path blipPath = new Path();
        blipPath.moveTo(0, mHeight / 2);
        // Quarter arc from the left middle up to the top in the first height-wide square; the
        // second quarter arc below closes the rounded left end while the right edge stays flat at
        // the split.
        blipPath.arcTo(new RectF(0, 0, mHeight, mHeight), 180, 90);
        blipPath.lineTo(progress, 0);
        blipPath.lineTo(progress, mHeight);
        blipPath.lineTo(mHeight / 2, mHeight);
        blipPath.arcTo(new RectF(0, 0, mHeight, mHeight), 90, 90);


        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        // The left gradient ends at the split point, so the whole left color range shows however
        // wide the left side is.
        LinearGradient lg = new LinearGradient(0, 0, progress, 0,
                new int[]{gradientColors[0], gradientColors[1]}, null, Shader.TileMode.CLAMP);
        fillPaint.setShader(lg);
        canvas.drawPath(blipPath, fillPaint);

    }
}
