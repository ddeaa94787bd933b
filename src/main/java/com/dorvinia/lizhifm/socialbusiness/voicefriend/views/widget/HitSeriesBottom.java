/*
 * Draws a round tap button with a shrinking countdown ring and reports taps for a gift combo. Each
 * tap, or a debug auto-tap, goes through performHit. performHit briefly disables and greys the
 * button, plays a scale pulse, restarts a 3-second sweep of progressAngle from -90 to 270 and
 * calls onHitSeriesCallBack. If the sweep finishes with no new tap, the end listener calls
 * onHitSeriesEndCallBack. onDraw reads progressAngle, ready and clickable on every frame, and
 * onLayout must run first so that viewWidth, viewHeight and diameter are set.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.VoiceRoomCallback;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls.VoiceFriendDebugUtil;

public class HitSeriesBottom extends View {

    private int viewWidth;
    private int viewHeight;
    private int diameter;
    private Paint paint = new Paint();
    private RectF arcRect = new RectF();
    private VoiceRoomCallback.OnHitSeriesCallBack hitCallBack;
    /**
     * Angle in degrees of the moving knob, in Canvas terms, where 0 is three o'clock and angles
     * grow clockwise, so -90 is the top.
     */
    private int progressAngle = -90;
    private int ringMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    private int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    private int borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
    private int textSize = DensityUtils2.dpToPx(getContext(), 18);
    private boolean clickable = true;
    /**
     * False while a hit is cooling down; drawFillCircle then uses the grey gradient when clickable
     * is true.
     */
    private boolean ready = true;
    /**
     * Static, so every instance posts to the same main-thread handler, and
     * removeCallbacksAndMessages(null) on it drops pending posts queued by any instance.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ends the cooldown set by performHit or by the end of a sweep, restoring clicks and the
     * normal fill colour.
     */
    private Runnable reenableRunnable = new Runnable() {
        @Override
        public void run() {
            HitSeriesBottom.this.setEnabled(true);
            ready = true;
        }
    };
    /**
     * One animator is reused across hits; each run sweeps the knob through a full 360 degrees
     * starting from the top.
     */
    ValueAnimator progressAnimator = ValueAnimator.ofInt(-90, 270);

    public HitSeriesBottom(Context context) {
        this(context, null);
    }

    public HitSeriesBottom(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HitSeriesBottom(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Restarts the countdown sweep without calling onHitSeriesCallBack.
     */
    public void restart() {
        startProgressAnimation();
    }

    private void initView(Context context) {
        paint.setAntiAlias(true);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                performHit();
                tryAutoHit();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Starts the debug auto-hit loop when the view is built, so no click is needed to begin
        // it.
        tryAutoHit();
    }

    // Repeats hits automatically while both flags are set
    private void tryAutoHit() {
        if (ThreadUtils.isDebug && VoiceFriendDebugUtil.isAutoTippingOpen) {
            scheduleAutoHit();
        }
    }

    /**
     * Each run reposts itself after 2000 ms while both flags stay set; once either flag is
     * cleared, the next run stops posting and clears the handler queue.
     */
    private void scheduleAutoHit() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ThreadUtils.isDebug && VoiceFriendDebugUtil.isAutoTippingOpen) {
                    performHit();
                    scheduleAutoHit();
                } else {
                    mainHandler.removeCallbacksAndMessages(null);
                }
            }
        }, 2000);
    }

    /**
     * With setHitEnabled(false) the cooldown is skipped, so taps keep being accepted back to back
     * while the callback still fires.
     */
    private void performHit() {
        if (clickable) {
            setEnabled(false);
            ready = false;
            // Clicks are ignored while the view is disabled; after 1000 ms reenableRunnable turns
            // them back on.
            mainHandler.postDelayed(reenableRunnable, 1000);
        }
        // Without a callback, a tap only starts the cooldown, with no pulse, sweep or
        // notification.
        if (hitCallBack != null) {
            playScalePulse();
            startProgressAnimation();
            hitCallBack.onHitSeriesCallBack();
        }
    }

    public void setOnSeriesHitCallBack(VoiceRoomCallback.OnHitSeriesCallBack hitCallBack) {
        this.hitCallBack = hitCallBack;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending auto-hits and re-enable posts so they do not run against a detached view.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void setHitEnabled(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Squeezes the view to 90%, back to 95%, down to 90% and back to full size over 200 ms, each
     * step taking a quarter of the time.
     */
    private void playScalePulse() {
        PropertyValuesHolder p1 = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, 0.9f),
                Keyframe.ofFloat(0.50f, 0.95f),
                Keyframe.ofFloat(0.75f, 0.9f),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder p2 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, 0.9f),
                Keyframe.ofFloat(0.50f, 0.95f),
                Keyframe.ofFloat(0.75f, 0.9f),
                Keyframe.ofFloat(1f, 1f)
        );
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(HitSeriesBottom.this, p1, p2);
        animator.setDuration(200);
        animator.start();
    }

    private void startProgressAnimation() {
        // Puts the knob back at the top once a sweep has reached its end.
        if (progressAngle >= 270) {
            progressAngle = -90;
        }
        // Stops a sweep still in progress, so a new tap starts the countdown over from the top.
        progressAnimator.cancel();
        // Accelerating, so the knob moves slowly at first and fastest near the end.
        progressAnimator.setInterpolator(new AccelerateInterpolator());
        progressAnimator.setDuration(3000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                progressAngle = progress;
                invalidate();
            }
        });
        // Added fresh on every start; both handlers clear the Animator listeners so they are not
        // left attached for the next start.
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (hitCallBack != null) {
                    // Blocks taps for 500 ms after a combo ends, then reenableRunnable re-enables
                    // them; ready is not cleared here, so the fill keeps its normal colour.
                    setEnabled(false);
                    mainHandler.postDelayed(reenableRunnable, 500);
                    hitCallBack.onHitSeriesEndCallBack();
                    progressAnimator.removeAllListeners();
                    LogUtils.debug("[cgp] send gift call back");
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                progressAnimator.removeAllListeners();
            }
        });
        progressAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track ring is painted after the arc and knobs, so it lies over them, and the hint
        // text goes on top of everything.
        drawProgressArc(canvas);
        drawFillCircle(canvas);
        drawKnob(canvas);
        drawTrackRing(canvas);
        drawHintText(canvas);
    }

    private void drawKnob(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_ffc341));
        paint.setStyle(Paint.Style.FILL);
        drawTopKnob(canvas, paint);
        drawMovingKnob(canvas, paint);
    }

    private void drawMovingKnob(Canvas canvas, Paint paint) {
        // Places the knob on the ring's centre line at radius diameter/2 - ringMargin; at
        // progressAngle 0 it sits at the right edge, and at 90 at the bottom.
        canvas.drawCircle((float) (viewWidth / 2.0F + (diameter / 2 - ringMargin) * Math.cos(progressAngle * 3.14 / 180)),
                (float) (viewHeight / 2.0F + (diameter / 2 - ringMargin) * Math.sin(progressAngle * 3.14 / 180)),
                strokeWidth / 2, paint);
    }

    private void drawTopKnob(Canvas canvas, Paint paint) {
        // Fixed knob at the top of the ring, marking where the sweep starts and ends.
        canvas.drawCircle(viewWidth / 2,
                ringMargin,
                strokeWidth / 2, paint);
    }

    private void drawHintText(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(getResources().getColor(R.color.color_ffffff));
        String hintText = getResources().getString(R.string.series_hint);
        int width = (int) paint.measureText(hintText);
        // Centres the text horizontally; the baseline sits a quarter of the text width below the
        // centre, so text 80 px wide has its baseline 20 px below it.
        float x = viewWidth / 2 - width / 2;
        float y = viewHeight / 2 + width / 4;
        canvas.drawText(hintText,
                x, y, paint);
    }

    private void drawProgressArc(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_ffc341));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        arcRect.set(ringMargin, ringMargin, diameter - ringMargin, diameter - ringMargin);
        // Draws the part of the ring still left, from progressAngle clockwise to 270: at -90 the
        // sweep is 360 (a full ring), at 0 it is 270, and at 270 nothing is drawn.
        canvas.drawArc(arcRect, progressAngle, 270 - progressAngle, false, paint);
    }

    private void drawTrackRing(Canvas canvas) {
        paint.reset();
        paint.setColor(getResources().getColor(R.color.color_33ffffff));
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(viewWidth / 2,
                viewHeight / 2,
                diameter / 2 - ringMargin, paint);
    }

    private void drawFillCircle(Canvas canvas) {
        paint.reset();
        int[] colors = new int[]{getResources().getColor(R.color.color_ff6d89), getResources().getColor(R.color.color_fe5353)};
        int[] disabledColors = new int[]{getResources().getColor(R.color.color_d8d8d8), getResources().getColor(R.color.color_ffffff)};
        LinearGradient gradient = new LinearGradient(viewWidth / 2,
                getTop(),
                diameter / 2,
                diameter,
                colors,
                null,
                Shader.TileMode.CLAMP);
        LinearGradient disabledGradient = new LinearGradient(viewWidth / 2,
                getTop(),
                diameter / 2,
                diameter,
                disabledColors,
                null,
                Shader.TileMode.CLAMP);
        paint.setAntiAlias(true);
        // Grey only while hits are rate-limited and cooling down; when clickable is false the fill
        // always keeps the normal gradient.
        if (clickable) {
            paint.setShader(ready ? gradient : disabledGradient);
        } else {
            paint.setShader(gradient);
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(viewWidth / 2,
                viewHeight / 2,
                diameter / 2 - strokeWidth - ringMargin, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Uses the smaller side so the ring fits: a 300 x 200 view gives a diameter of 200.
        diameter = viewWidth;
        if (viewWidth > viewHeight) {
            diameter = viewHeight;
        }
    }
}
