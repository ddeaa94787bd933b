/*
 * Holds one TextView tab per title in a horizontally scrolling row, and a tab's index is its pager
 * page. Tapping a tab turns the pager and highlights the tab. A page change from the pager, swipes
 * included, highlights the matching tab through select. Call setViewPager before setTitles so the
 * first highlight follows the pager's current page instead of page 0.
 */
package com.dorvinia.lizhifm.common.base.views.widget.bar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Title tabs over a pager: a tap turns the pager to the tab's page, a second tap within a short
 * time on the same tab is reported as a double click (for scrolling its list to the top).
 */
public class SwipeTabsBarView extends HorizontalScrollView {

    /**
     * The longest gap, in milliseconds, between two taps on the same tab that still counts as a
     * double click.
     */
    private static final long DOUBLE_CLICK_MS = 400;

    private final LinearLayout mTabs;
    private ViewPager mViewPager;
    private OnTabItemDoubleClickListener mDoubleClickListener;
    /**
     * -1 matches no tab, so the very first tap can never be a double click.
     */
    private int mLastClicked = -1;
    private long mLastClickTime;

    public SwipeTabsBarView(Context context) {
        this(context, null);
    }

    public SwipeTabsBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Keeps the highlight in step with pages changed by swiping or by code.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setOnTabItemDoubleClickListener(OnTabItemDoubleClickListener listener) {
        mDoubleClickListener = listener;
    }

    public void setTitles(List<String> titles) {
        mTabs.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    long now = System.currentTimeMillis();
                    // Compares with the previous tap: taps on tab 2 at 1000 and 1300 ms are 300
                    // apart, under 400, so onDoubleClick(2) fires. A third tap at 1600 ms fires it
                    // again, since the gap is measured from the latest tap.
                    if (position == mLastClicked && now - mLastClickTime < DOUBLE_CLICK_MS && mDoubleClickListener != null) {
                        mDoubleClickListener.onDoubleClick(position);
                    }
                    mLastClicked = position;
                    mLastClickTime = now;
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                    // Also called directly, so the highlight changes even with no pager attached.
                    select(position);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        select(mViewPager != null ? mViewPager.getCurrentItem() : 0);
    }

    private void select(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            // A position with no tab, such as one past the end, leaves every tab unhighlighted.
            tab.setTypeface(i == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.setTextColor(i == position ? Color.parseColor("#FE5353") : Color.parseColor("#66625B"));
        }
    }

    public interface OnTabItemDoubleClickListener {
        void onDoubleClick(int position);
    }
}
