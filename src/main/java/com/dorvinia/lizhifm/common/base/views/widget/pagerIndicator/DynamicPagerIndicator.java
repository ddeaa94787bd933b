/*
 * Builds one TextView tab per page of a ViewPager's adapter in a horizontal strip, and registers
 * itself as the pager's page listener. A tap turns the pager, whose onPageSelected callback
 * restyles the tabs. While the pager scrolls, onPageScrolled centres the tab of the page at the
 * left edge. Tabs are built only in setViewPager, so it must be called again when the page set
 * changes.
 */
package com.dorvinia.lizhifm.common.base.views.widget.pagerIndicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrolling tabs for a ViewPager, titled by its adapter's page titles; the current page's tab is
 * bold and red and scrolled into view. A tap on a tab turns the pager and tells the listener.
 */
public class DynamicPagerIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabs;
    private ViewPager mViewPager;
    private OnItemTabClickListener mOnItemTabClickListener;

    public DynamicPagerIndicator(Context context) {
        this(context, null);
    }

    public DynamicPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        // The strip wraps its content, so it can be wider than the scroll view and scroll.
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemTabClickListener(OnItemTabClickListener listener) {
        mOnItemTabClickListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Removing the listener first keeps repeated calls from registering it twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        mTabs.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // A pager without an adapter gets no tabs.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pager reports the change through onPageSelected, which restyles the
                    // tabs.
                    mViewPager.setCurrentItem(position);
                    if (mOnItemTabClickListener != null) {
                        mOnItemTabClickListener.onItemTabClick(position);
                    }
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        select(viewPager.getCurrentItem());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        View tab = mTabs.getChildAt(position);
        if (tab != null) {
            // Scrolls to centre the tab. For a tab at left 300 with width 100 in a 400-wide view,
            // that is 150. smoothScrollTo keeps the value within the scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void select(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            // The selected tab is bold and red, the others regular and grey. A position with no
            // tab leaves them all regular.
            tab.setTypeface(i == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.setTextColor(i == position ? Color.parseColor("#FE5353") : Color.parseColor("#66625B"));
        }
    }

    public interface OnItemTabClickListener {
        void onItemTabClick(int position);
    }
}
