/*
 * Draws one grey dot per page of an attached ViewPager and a red dot that tracks the pager's
 * scroll. setViewPager attaches the one shared listener, which writes the position and offset and
 * calls invalidate; onDraw reads those fields to place the red dot. Nothing is drawn until a pager
 * whose adapter has two or more pages is attached.
 */
package com.dorvinia.lizhifm.common.base.views.widget.springindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dots for the pages of a pager; a red dot slides from the current page's dot towards the next
 * one as the pager scrolls.
 */
public class SpringIndicator extends View {

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCurrentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private int mPosition;
    private float mOffset;
    /**
     * A single instance lets setViewPager detach it from the previous pager, and lets
     * getOnPageChangeListener hand out the same object.
     */
    private final ViewPager.SimpleOnPageChangeListener mListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mPosition = position;
            mOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            mPosition = position;
            // Snaps the red dot onto the selected dot; a later onPageScrolled call can move it off
            // again.
            mOffset = 0;
            invalidate();
        }
    };

    public SpringIndicator(Context context) {
        this(context, null);
    }

    public SpringIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotPaint.setColor(Color.parseColor("#33000000"));
        mCurrentPaint.setColor(Color.parseColor("#FE5353"));
    }

    public void setViewPager(ViewPager viewPager) {
        // Without removal, the old pager would keep updating this indicator.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mListener);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(mListener);
        mPosition = viewPager.getCurrentItem();
        mOffset = 0;
        invalidate();
    }

    /** The listener that moves the indicator, for a caller that drives it with its own pages. */
    public ViewPager.SimpleOnPageChangeListener getOnPageChangeListener() {
        return mListener;
    }

    private int count() {
        // Zero with no pager or no adapter, which makes onDraw return early.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count <= 1) {
            return;
        }
        // Radius is 3dp and dot centres are 12dp apart. With density 2, five pages and a
        // 200px-wide view: gap 24, start (200 - 96) / 2 = 52, centres at 52, 76, 100, 124 and 148.
        float radius = 3 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        float start = (getWidth() - gap * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + gap * i, y, radius, mDotPaint);
        }
        // Drawn after the grey dots so it sits on top. Position 1 with offset 0.5 places it at
        // start + 1.5 gap, halfway between the second and third dots.
        canvas.drawCircle(start + gap * (mPosition + mOffset), y, radius, mCurrentPaint);
    }
}
