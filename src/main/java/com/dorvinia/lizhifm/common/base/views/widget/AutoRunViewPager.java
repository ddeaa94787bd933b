/*
 * Runs a banner pager on a timer that reschedules itself: mNext turns one page, wrapping to the
 * first, then posts itself again while auto-run is on. Touches pause it: a finger down removes the
 * pending step, and lifting or cancelling re-arms a full interval. A gesture detector sees every
 * touch in order to report single taps. When the adapter repeats its pages, the tapped index is
 * folded back into the real banner count.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A banner pager that turns to the next page every few seconds while auto-run is on (and not
 * while a finger is down), and reports taps with the index of the banner tapped.
 */
public class AutoRunViewPager extends ViewPager {

    /**
     * Milliseconds between page turns.
     */
    private static final long INTERVAL = 4000;

    private boolean mAutoRun;
    private OnAutoRunViewPagerClickListener mClickListener;
    private final GestureDetector mTapDetector;
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (mAutoRun && getAdapter() != null && getAdapter().getCount() > 1) {
                // Wraps around: on the last of 5 pages (index 4) it moves to 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            // Posts again even when no page was turned, so the timer keeps running until
            // stopAutoRun.
            scheduleNext();
        }
    };

    public AutoRunViewPager(Context context) {
        this(context, null);
    }

    public AutoRunViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mClickListener != null) {
                    int index = getCurrentItem();
                    if (getAdapter() instanceof InfinitePagerAdapter) {
                        int inner = ((InfinitePagerAdapter) getAdapter()).getInnerCount();
                        // Maps a repeated page back to its banner: page 7 of an adapter with 3
                        // real banners reports index 1.
                        index = inner > 0 ? index % inner : index;
                    }
                    mClickListener.onClick(AutoRunViewPager.this, index);
                }
                // Returning false lets the touch go on to the pager as usual.
                return false;
            }
        });
    }

    public void setOnClickListener(OnAutoRunViewPagerClickListener listener) {
        mClickListener = listener;
    }

    public void startAutoRun() {
        mAutoRun = true;
        scheduleNext();
    }

    public void stopAutoRun() {
        mAutoRun = false;
        removeCallbacks(mNext);
    }

    private void scheduleNext() {
        // Removing first keeps a single pending step, so repeated calls never make the pages turn
        // faster.
        removeCallbacks(mNext);
        if (mAutoRun) {
            postDelayed(mNext, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mTapDetector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mNext);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleNext();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }

    public interface OnAutoRunViewPagerClickListener {
        void onClick(android.view.View v, int index);
    }
}
