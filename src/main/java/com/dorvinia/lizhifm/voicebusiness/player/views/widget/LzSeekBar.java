/*
 * A horizontal seek bar assembled from an inflated layout with a background track, a secondary
 * fill, a progress fill and a draggable indicator label. Progress is held in the range 0..max;
 * updateProgress clamps it, moves the indicator and the progress fill's right edge, and notifies
 * the listener. Touches turn the finger's x position into a fraction of the usable track width and
 * pass it through setProgressFraction marked as coming from the user.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.voicebusiness.R;

public class LzSeekBar extends RelativeLayout {

    /**
     * Defaults to 100; setMax resets progress to 0.
     */
    protected float max = 100;
    private OnSeekBarChangeListener changeListener;
    protected float progress;
    protected float secondaryProgress;

    /**
     * Mirrors setEnabled; when false, touches are ignored and isSeekable reports false.
     */
    protected boolean enabled = true;

    protected RoundView progressView;
    protected TextView indicatorView;
    protected RoundView secondaryView;
    protected RoundView backgroundView;

    public LzSeekBar(Context context) {
        super(context);
        initViews(context);
    }

    public LzSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LzSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_my_seek_bar, this);
        indicatorView = (TextView) findViewById(R.id.tv_indicates);
        backgroundView = (RoundView) findViewById(R.id.view_background);
        secondaryView = (RoundView) findViewById(R.id.view_second);
        progressView = (RoundView) findViewById(R.id.view_progress);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event asks the parents not to intercept, so a scrolling container cannot take over
        // a drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            // Returning false leaves the gesture unconsumed.
            return false;
        }
        switch (event.getAction()) {
            // There is no break here, so a down event also falls into the move case and jumps
            // progress to the touch point.
            case MotionEvent.ACTION_DOWN:
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
            case MotionEvent.ACTION_MOVE:
                // The usable width is the track width minus the indicator width, because the
                // indicator's left edge ranges over that span. Example: track 300, indicator 20
                // gives 280; a touch at x = 150 gives (150 - 10) / 280 = 0.5.
                float position = (backgroundView.getWidth() - indicatorView.getWidth());
                setProgressFraction(
                        (event.getX() - indicatorView.getWidth() / 2.0f) / position,
                        true);
                break;
            case MotionEvent.ACTION_UP:
            // Up and cancel report the end of tracking, then fall through and return the
            // superclass result instead of true.
            case MotionEvent.ACTION_CANCEL:
                if (changeListener != null) {
                    changeListener.onStopTrackingTouch(this);
                }
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
    }

    public void setMax(float max) {
        this.max = max;
        // The reset goes through updateProgress, so the listener hears a change to 0 with fromUser
        // false.
        setProgress(0);
    }

    public float getMax() {
        return max;
    }

    public void setProgress(float progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(float newProgress, boolean fromUser) {
        // Clamps to 0..max before storing; for example -5 becomes 0 and 120 becomes 100 with max
        // 100.
        newProgress = Math.max(0, newProgress);
        newProgress = Math.min(max, newProgress);
        progress = newProgress;
        // Example: track 300, indicator 20, max 100, progress 25 puts the indicator at x = 70 and
        // the fill edge at 80, the indicator's center. Widths are 0 before layout, so the views
        // stay at 0 while progress is still stored.
        float position = (backgroundView.getWidth() - indicatorView.getWidth()) * newProgress / max;
        progressView.setRoundRight((int) (position + indicatorView.getWidth() * 0.5f));
        indicatorView.setX(position);
        if (changeListener != null) {
            changeListener.onProgressChanged(this, newProgress, fromUser);
        }
    }

    public void setProgressPercentage(float percentage) {
        setProgressFraction(percentage, false);
    }

    public float getProgressPercentage() {
        // Returns a fraction in 0..1, not a value out of 100.
        return progress / max;
    }


    private void setProgressFraction(float percentage, boolean fromUser) {
        // Clamps to 0..1 and then scales by max.
        percentage = Math.min(Math.max(percentage, 0), 1);
        updateProgress(percentage * max, fromUser);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Takes a value in progress units clamped to 0..max; the fill spans the full track width
     * without the indicator adjustment, so 50 of 100 on a 300-wide track ends at 150.
     */
    public void setSecondaryProgress(float percent) {
        percent = Math.min(Math.max(percent, 0), max);
        secondaryProgress = percent;
        float position = percent * backgroundView.getWidth() / max;
        secondaryView.setRoundRight((int) position);
    }

    public void setSecondaryPercentage(float percentage) {
        // Converts a 0..1 fraction into progress units before clamping.
        float percent = max * percentage;
        setSecondaryProgress(percent);
    }

    public boolean isSeekable() {
        return enabled;
    }

    public interface OnSeekBarChangeListener {
        public void onStartTrackingTouch(LzSeekBar soundPlayerView);

        public void onStopTrackingTouch(LzSeekBar soundPlayerView);

        public void onProgressChanged(LzSeekBar soundPlayerView, float progress, boolean fromUser);
    }
}
