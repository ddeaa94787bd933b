/*
 * Draws a float seek bar and turns touches into progress. Every change, whether from setProgress,
 * setMax or a drag, goes through updateProgress, which clamps the value to 0..max, redraws, and
 * calls the listener only if the value moved. onDraw and onTouchEvent share one track, inset by
 * the thumb radius at both ends, so a touch lands on the value drawn under it. A drag reports
 * start, then changes, then stop.
 */
package com.dorvinia.lizhifm.share.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar with float progress: a track, a secondary (buffered) part, the played part and a
 * round thumb. Dragging moves the progress and tells the listener (fromUser true); setProgress
 * tells it with fromUser false.
 */
public class LZSeekBar extends View {

    private float max = 100f;
    private float progress;
    private float secondaryProgress;
    private boolean tracking;
    private OnSeekBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public LZSeekBar(Context context) {
        this(context, null);
    }

    public LZSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        // Progress is clamped again here: lowering max from 100 to 50 with progress 80 sets
        // progress to 50 and tells the listener with fromUser false.
        this.max = max > 0 ? max : 0;
        setProgress(Math.min(progress, this.max));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        updateProgress(progress, false);
    }

    public void setSecondaryProgress(float secondaryProgress) {
        this.secondaryProgress = Math.max(0, Math.min(secondaryProgress, max));
        invalidate();
    }

    private void updateProgress(float value, boolean fromUser) {
        float clamped = Math.max(0, Math.min(value, max));
        // The view is invalidated every time, but the listener hears only real changes, so
        // repeated move events at one value stay silent.
        boolean changed = clamped != progress;
        progress = clamped;
        invalidate();
        if (changed && listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    private float thumbRadius() {
        return 6 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = thumbRadius();
        // Example: width 200, no padding, density 2. The radius is 12 and the track runs from 12
        // to 188, so progress 25 of 100 puts the thumb at 12 + 176 * 0.25 = 56.
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float cy = getHeight() / 2f;
        float fraction = max > 0 ? progress / max : 0;
        float secondaryFraction = max > 0 ? secondaryProgress / max : 0;
        paint.setStrokeWidth(2 * density);
        paint.setColor(0x33000000);
        // Drawn in order: track, secondary, played part, then thumb, each over the last.
        canvas.drawLine(left, cy, right, cy, paint);
        paint.setColor(0x66FE5353);
        canvas.drawLine(left, cy, left + (right - left) * secondaryFraction, cy, paint);
        paint.setColor(isEnabled() ? 0xFFFE5353 : 0xFF999999);
        float thumbX = left + (right - left) * fraction;
        canvas.drawLine(left, cy, thumbX, cy, paint);
        canvas.drawCircle(thumbX, cy, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float radius = thumbRadius();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * radius;
        // Reverses onDraw's mapping: on the track above, x = 100 gives (100 - 12) / 176 * 100 =
        // 50. Points past either end fall outside 0..max, and updateProgress clamps them.
        float value = width > 0 ? (event.getX() - getPaddingLeft() - radius) / width * max : 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateProgress(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An UP or CANCEL without a DOWN before it gives no stop call. CANCEL keeps the
                // value of the last move instead of the lift point.
                if (tracking) {
                    tracking = false;
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        updateProgress(value, true);
                    }
                    if (listener != null) {
                        listener.onStopTrackingTouch(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(LZSeekBar seekBar, float progress, boolean fromUser);

        void onStartTrackingTouch(LZSeekBar seekBar);

        void onStopTrackingTouch(LZSeekBar seekBar);
    }
}
