/*
 * Animates two tape reels connected to a tape graphic by straight lines drawn tangent to each
 * reel. On a size change, onMeasure calls layoutViews, which sizes the tape and the six reel
 * layers, fixes the line start points, and derives the radius and speed ranges. The reel views
 * call back with their centres, and each centre update recomputes that side's tangent point.
 * startAnimation starts a roughly 10 ms spin loop plus two repeating handler messages. One retunes
 * the reel speeds every 5 s, and the other regrows the radii every 8 s from the elapsed record
 * time read from the listener. Recording ends through stopRecord, or with a forced stop once an
 * hour is reached.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

/**
 * 自定义的动画效果效果， 信息设置等
 */
public class DrawCircleLayout extends RelativeLayout {
    /**
     * Spacing in pixels; four of these are taken off the width before halving it, to cap the reel
     * size.
     */
    private int spacing;
    private int topOffset;
    private int measuredWidth;
    private int measuredHeight;

    /**
     * Tape width as a multiple of tape height.
     */
    private float widthFactor;
    //the controllor of animation
    private boolean stopped;
    /**
     * These radii are replaced only when a new value differs by more than 0.1 px, and that change
     * is what triggers recomputing the tangent lines.
     */
    private float leftCircleRadius;
    private float rightCircleRadius;
    // the scale of circle radius that to length;
    private float radiusScale;

    private float minRadius, maxRadius;
    private float rollOffset;
    //the scale of duration that to length
    private float durationScale;
    //两边的时长
    private long leftDuration, rightDuration;
    private DrawCircleView leftCircleView;
    private DrawCircleView rightCircleView;
    private int leftViewSize;
    private int rightViewSize;
    /**
     * These are the fixed ends of the connecting lines on the tape graphic, set by layoutViews.
     * The other ends are the tangent points computed by updateLeftLine and updateRightLine.
     */
    private float leftLineStartX;
    private float leftLineStartY;
    private float rightLineStartX;
    private float rightLineStartY;
    private float leftLineEndX;
    private float leftLineEndY;
    private float rightLineEndX;
    private float rightLineEndY;
    /**
     * Reel centres in this layout's coordinates, filled in by the reel views' size callbacks. They
     * stay 0 until the first callback, and updateCircles uses a positive leftCenterX as the sign
     * that the lines can be drawn.
     */
    private float leftCenterX = 0;
    private float leftCenterY = 0;
    private float rightCenterX = 0;
    private float rightCenterY = 0;
    private RecordTapeView.RecordTapeListener tapeListener;


    /**
     * Two message kinds share one handler: updateMessage retunes the reel speeds, and
     * checkDurationMessage resizes the radii.
     */
    private final int updateMessage = 10;
    private final int checkDurationMessage = 15;

    private long minDuration = 1000 * 3l;
    private long maxDuration = 1000 * 6l;

    private long checkDurationDelay = 8 * 1000l;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case updateMessage:
                    // durationScale spreads the 3000 ms gap between the min and max durations over
                    // 3,600,000 ms. For example, at 1,800,000 ms the change is 1500, so both reels
                    // get 4500 ms.
                    long duration = tapeListener.getRecordDuration();
                    if (duration < 3600000L) {
                        if (leftDuration > minDuration && rightDuration < maxDuration) {
                            long change = (long) (duration * durationScale);
                            leftDuration = maxDuration - change;
                            rightDuration = minDuration + change;
                            leftCircleView.setDuration(leftDuration);
                            rightCircleView.setDuration(rightDuration);
                            handler.sendEmptyMessageDelayed(updateMessage, 5000L);
                        } else {
                            // Reaching this branch means the durations have met their bounds, so
                            // recording ends through the normal stop path.
                            stopRecord();
                        }
                    } else {
                        // record too long
                        stopped = true;
                        // Past an hour the spin loop ends through the flag alone, and the listener
                        // is told the stop was forced (true).
                        tapeListener.onRecordStop(true);
                    }
                    break;
                case checkDurationMessage:
                    // updateCircles both resizes the reels and returns the elapsed time. This
                    // message therefore repeats every checkDurationDelay only while that time is
                    // under an hour.
                    long checkDuration = updateCircles();
                    if (checkDuration < 3600000L) {
                        handler.sendEmptyMessageDelayed(checkDurationMessage, checkDurationDelay);
                    }
                break;
            }
        }
    };

    /**
     * This must be set before the first measure, because layoutViews reaches updateCircles, which
     * reads the record duration from this listener.
     */
    public void setRecordTapeListener(RecordTapeView.RecordTapeListener listener) {
        tapeListener = listener;
    }

    /**
     * Spins both reels roughly every 10 ms while not stopped. Setting stopped is the only way it
     * ends, because the repost is then skipped.
     */
    private Runnable animationRunnable = new Runnable() {

        @Override
        public void run() {
            if (!stopped) {
                leftCircleView.rotateCenter();
                rightCircleView.rotateCenter();
                postDelayed(animationRunnable, 10);
            }
        }
    };
    private Paint linePaint;

    public DrawCircleLayout(Context context) {
        this(context, null);
    }

    public DrawCircleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawCircleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout starts stopped, so the first startAnimation posts the spin loop.
        stopped = true;
        rollOffset = 0;
        spacing = DensityUtils2.dpToPx(getContext(), 12.0F);
        topOffset = 0;
        widthFactor = 2.5f;
        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(1f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rightCircleView = (DrawCircleView) findViewById(R.id.id_animation_right);
        leftCircleView = (DrawCircleView) findViewById(R.id.id_animation_left);
        // Each reel view reports its centre in its own parent's coordinates. The 34 dp offset and
        // the half-width offset shift those into this layout's coordinates for the left and right
        // reels.
        leftCircleView.setCenterListener(new DrawCircleView.onSizeChangedListener() {

            @Override
            public void onCenterListener(final float centerX, final float centerY) {
                float overLpp = DensityUtils2.dpToPx(getContext(), 34.0F);
                leftCenterX = overLpp + centerX;
                leftCenterY = topOffset + centerY;
                updateLeftLine();
            }
        });
        rightCircleView.setCenterListener(new DrawCircleView.onSizeChangedListener() {

            @Override
            public void onCenterListener(final float centerX, final float centerY) {
                rightCenterX = measuredWidth / 2.0f + centerX;
                rightCenterY = topOffset + centerY;
                updateRightLine();

            }

        });

    }

    /**
     * Finds where a line from the fixed start point touches the left reel tangentially. acos(r/d)
     * is the angle at the centre between the start direction and the tangent radius, and
     * atan(dx/dy) is the start direction's angle from vertical. Their difference places the point
     * at the centre plus r·(−sin, cos). If the start lies inside the circle (d < r), the cosine is
     * clamped to 1. The end is then lifted by 1 px.
     */
    private void updateLeftLine() {
        float pianyiX = leftLineStartX - leftCenterX;
        float pianyiY = leftLineStartY - leftCenterY;

        double length = Math.pow(Math.pow(pianyiX, 2) + Math.pow(pianyiY, 2), 0.5);
        double cosine = (leftCircleRadius > length ? length : leftCircleRadius) / length;
        double angle = Math.toRadians(Math.toDegrees(Math.acos(cosine)) - Math.toDegrees(Math.atan(pianyiX / pianyiY)));
        leftLineEndX = (float) (leftCenterX - leftCircleRadius * Math.sin(angle));
        leftLineEndY = (float) (leftCenterY + leftCircleRadius * Math.cos(angle)) - 1;
    }

    /**
     * Mirror image of updateLeftLine across the vertical axis: the x difference is reversed and
     * the point lands at the centre plus r·(sin, cos).
     */
    private void updateRightLine() {
        float pianyiX = rightCenterX - rightLineStartX;
        float pianyiY = rightLineStartY - rightCenterY;

        double length = Math.pow(Math.pow(pianyiX, 2) + Math.pow(pianyiY, 2), 0.5);
        double cosine = (rightCircleRadius > length ? length : rightCircleRadius) / length;
        double angle = Math.toRadians(Math.toDegrees(Math.acos(cosine)) - Math.toDegrees(Math.atan(pianyiX / pianyiY)));
        rightLineEndX = (float) (rightCenterX + rightCircleRadius * Math.sin(angle));
        rightLineEndY = (float) (rightCenterY + rightCircleRadius * Math.cos(angle)) - 1;
    }

    /**
     * Resets the reels to their starting speeds, with the left reel slow at maxDuration and the
     * right reel fast at minDuration. This runs on every size change.
     */
    private void computeScales() {
        computeRadii();
        durationScale = (float) (((maxDuration - minDuration) * 1.0) / 3.6E06);
        leftDuration = maxDuration;
        rightDuration = minDuration;
    }

    /**
     * The radii span 35% to 60% of half the reel size. For example, size 200 gives 35 to 60 px,
     * and radiusScale moves 25 px across an hour, so at 30 minutes both reels sit at 47.5 px.
     */
    private void computeRadii() {
        maxRadius = leftViewSize * 0.5f * 0.60f;
        minRadius = leftViewSize * 0.5f * 0.35f;
        radiusScale = (float) (((maxRadius - minRadius) * 1.0) / 3.6E06);
        updateCircles();
    }

    /**
     * The left radius shrinks and the right grows, each clamped at the opposite bound. Radii are
     * always pushed to the reel views, but the lines are recomputed only on a change above 0.1 px.
     * The layout is redrawn only once the left centre is known.
     */
    private long updateCircles() {
        boolean changed = false;
        long duration = tapeListener.getRecordDuration();
        float change = radiusScale * duration;
        float leftSize = maxRadius - change;
        if (leftSize < minRadius) {
            leftSize = minRadius;
        }
        leftCircleView.setCircleRadius(leftSize);
        float rightSize = minRadius + change;
        if (rightSize > maxRadius) {
            rightSize = maxRadius;
        }
        rightCircleView.setCircleRadius(rightSize);
        if (Math.abs(leftSize - leftCircleRadius) > 0.1) {
            leftCircleRadius = leftSize;
            updateLeftLine();
            changed = true;
        }
        if (Math.abs(rightSize - rightCircleRadius) > 0.1) {
            rightCircleRadius = rightSize;
            updateRightLine();
            changed = true;
        }
        if (changed && leftCenterX > 0) {
            invalidate();
        }
        return duration;
    }

    /**
     * Speeds are applied before the spin loop starts. removeCallbacks before post keeps a single
     * loop queued on the handler. The first speed update waits max(leftDuration, rightDuration),
     * which is 6000 ms on a fresh layout.
     */
    public void startAnimation() {
        leftCircleView.setDuration(leftDuration);
        rightCircleView.setDuration(rightDuration);
        if (stopped) {
            stopped = false;
            handler.removeCallbacks(animationRunnable);
            handler.post(animationRunnable);
        }
        tapeListener.onRecordStart();
        handler.sendEmptyMessageDelayed(updateMessage, Math.max(leftDuration, rightDuration));
        handler.sendEmptyMessageDelayed(checkDurationMessage, checkDurationDelay);
    }

    /**
     * On a normal stop the listener gets false, which sets it apart from the one-hour cutoff. Both
     * periodic messages are dropped, and the spin loop ends on its next tick.
     */
    public void stopRecord() {
        stopped = true;
        tapeListener.onRecordStop(false);
        handler.removeMessages(updateMessage);
        handler.removeMessages(checkDurationMessage);
    }

    public boolean isRecording() {
        return !stopped;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears every pending message and callback on this handler, so none of them fire against
        // a detached view.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Layout work runs only when the size changes, because layoutViews rewrites child layout
        // params and recomputes the scales.
        if (measuredWidth != width || measuredHeight != height) {
            measuredWidth = width;
            measuredHeight = height;
            layoutViews();
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void layoutViews() {
        // Tape height is a fixed fraction of this layout's height, and tape width is widthFactor
        // times that.
        int tapeHeight = (int) (measuredHeight * 0.28666666f);
        int tapeWidth = (int) ((measuredHeight * 0.28666666f) * widthFactor);
        float topMargin = getResources().getDimension(R.dimen.tape_conncetor_marginTop);

        View tapeLayout = findViewById(R.id.tape_conncetor_img);
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) tapeLayout.getLayoutParams();
        if (lParams == null) {
            lParams = new RelativeLayout.LayoutParams(tapeWidth, tapeHeight);
            lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lParams.topMargin = (int) topMargin;
        } else {
            lParams.width = tapeWidth;
            lParams.height = tapeHeight;
        }
        tapeLayout.setLayoutParams(lParams);
        // The reel size fills the height left above the tape, capped so that two reels plus four
        // spacings fit the width. For example, a width of 1080 px with 36 px spacing caps it at
        // (1080 − 144) / 2 = 468.
        int size = (int) (measuredHeight - tapeHeight + topMargin);
        int maxSize = (int) ((measuredWidth - spacing * 4) / 2f);
        if (size > maxSize)
            size = maxSize;

        //animation left
        View leftAnimLayout = findViewById(R.id.id_animation_left);
        // Each of the six reel layers gets the same square size.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) leftAnimLayout.getLayoutParams();
        if (lParams == null) {
            layoutParams = new FrameLayout.LayoutParams(size, size);
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams.width = size;
            layoutParams.height = size;
        }
        leftAnimLayout.setLayoutParams(layoutParams);

        View rollLeft = findViewById(R.id.id_roll_left);
        layoutParams = (FrameLayout.LayoutParams) rollLeft.getLayoutParams();
        if (lParams == null) {
            layoutParams = new FrameLayout.LayoutParams(size, size);
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams.width = size;
            layoutParams.height = size;
        }
        rollLeft.setLayoutParams(layoutParams);

        View leftAnimRollLayout = findViewById(R.id.id_animation_roll_left);
        layoutParams = (FrameLayout.LayoutParams) leftAnimRollLayout.getLayoutParams();
        if (lParams == null) {
            layoutParams = new FrameLayout.LayoutParams(size, size);
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams.width = size;
            layoutParams.height = size;
        }
        leftAnimRollLayout.setLayoutParams(layoutParams);

        //animation right
        View rightAnimLayout = findViewById(R.id.id_animation_right);
        layoutParams = (FrameLayout.LayoutParams) rightAnimLayout.getLayoutParams();
        if (lParams == null) {
            layoutParams = new FrameLayout.LayoutParams(size, size);
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams.width = size;
            layoutParams.height = size;
        }
        rightAnimLayout.setLayoutParams(layoutParams);

        View rollRight = findViewById(R.id.id_roll_right);
        layoutParams = (FrameLayout.LayoutParams) rollRight.getLayoutParams();
        if (lParams == null) {
            layoutParams = new FrameLayout.LayoutParams(size, size);
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams.width = size;
            layoutParams.height = size;
        }
        rollRight.setLayoutParams(layoutParams);

        View rightAnimRollLayout = findViewById(R.id.id_animation_roll_right);
        layoutParams = (FrameLayout.LayoutParams) rightAnimRollLayout.getLayoutParams();
        if (lParams == null) {
            layoutParams = new FrameLayout.LayoutParams(size, size);
            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams.width = size;
            layoutParams.height = size;
        }
        rightAnimRollLayout.setLayoutParams(layoutParams);

        leftViewSize = size;
        rightViewSize = size;
        // The line start points sit at fixed fractions of the tape graphic's width and height,
        // below the reel row.
        leftLineStartX = (measuredWidth - tapeWidth) / 2 + tapeWidth * 0.038240917f;
        leftLineStartY = topOffset + rightViewSize + (tapeHeight - tapeHeight * 0.5119617f) + topMargin;
        rightLineStartX = measuredWidth - (((measuredWidth - tapeWidth) / 2) + (tapeWidth * 0.084130020f));
        rightLineStartY = topOffset +  rightViewSize + (tapeHeight - tapeHeight * 0.43540668f) + topMargin;
        // This must come after leftViewSize is set, because the radii are derived from it.
        computeScales();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The lines are drawn before the children, so the reels paint over the line ends.
        canvas.drawLine(leftLineStartX, leftLineStartY, leftLineEndX, leftLineEndY, linePaint);
        canvas.drawLine(rightLineStartX, rightLineStartY, rightLineEndX, rightLineEndY, linePaint);
        super.dispatchDraw(canvas);
        Log.d("TAG","dispatchDraw");
    }

}
