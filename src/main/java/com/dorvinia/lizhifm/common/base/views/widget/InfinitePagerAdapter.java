/*
 * Wraps another PagerAdapter so that a ViewPager seems to page without end. It reports a large
 * page count and maps each outer position back into the inner adapter's range before passing on
 * item creation and removal. Lifecycle and state calls go straight through. getItemPosition
 * answers POSITION_NONE, so every page is rebuilt on notifyDataSetChanged.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class InfinitePagerAdapter extends PagerAdapter {

    /**
     * A value of zero or below keeps the default count in getCount.
     */
    private int overrideCount = -1;
    private PagerAdapter innerAdapter;

    private View primaryItem;

    public InfinitePagerAdapter(PagerAdapter pagerAdapter) {
        innerAdapter = pagerAdapter;
    }

    public void setOverrideCount(int count) {
        overrideCount = count;
    }

    public int getOverrideCount() {
        return overrideCount;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        primaryItem = (View) object;
    }

    @Override
    public int getCount() {
        // With zero or one inner page the real count is returned, so a single page does not loop.
        if (getInnerCount() <= 1) return getInnerCount();
        // The default is 120 * 24 * 21 = 60480 pages.
        return overrideCount > 0 ? overrideCount : (120 * 24 * 21);
    }

    public int getInnerCount() {
        return innerAdapter.getCount();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int toInnerPosition = toInnerPosition(position);
        innerAdapter.destroyItem(container, toInnerPosition, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int toInnerPosition = toInnerPosition(position);
        return innerAdapter.instantiateItem(container, toInnerPosition);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    // Inner counts of 2 or 3 are doubled before the position is wrapped.
    private int toInnerPosition(int position) {
        int pageCount = getInnerCount();
        if ( pageCount < 4 && pageCount > 1 ){
            pageCount = getInnerCount() * 2;
        }
        // Example: with 3 inner pages, pageCount becomes 6, so position 7 maps to 1 and position 5
        // stays 5; the inner adapter therefore receives positions 0 to 5.
        return pageCount == 0 ? 0 : (position % pageCount);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        innerAdapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return innerAdapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        innerAdapter.restoreState(parcelable, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return innerAdapter.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        innerAdapter.startUpdate(container);
    }
}
