/*
 * Links an Indicator and a ViewPager both ways without being a view itself. A tab tap makes the
 * pager scroll to that page. A page selected in the pager sets the indicator's current item and
 * reports the previous and new positions. Scroll offsets go to the indicator first and then to the
 * listener. setAdapter wraps one IndicatorPagerAdapter twice, as tab adapter and as page adapter,
 * so tabs and pages share the same count.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/** Joins an Indicator and a ViewPager: one adapter gives both the tabs and the pages. */
public class IndicatorViewPager {

    private final Indicator mIndicator;
    private final ViewPager mViewPager;
    private OnIndicatorPageChangeListener mListener;

    public IndicatorViewPager(Context context, Indicator indicator, ViewPager viewPager) {
        mIndicator = indicator;
        mViewPager = viewPager;
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View selectItemView, int select, int preSelect) {
                // Smooth scroll; when the page changes, onPageSelected below runs and sets the
                // indicator again.
                mViewPager.setCurrentItem(select, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Read before setCurrentItem overwrites it, e.g. a swipe from page 1 to 2 reports
                // (1, 2). After a tap on FixedIndicatorView, the indicator has already moved, so
                // pre equals position.
                int pre = mIndicator.getCurrentItem();
                mIndicator.setCurrentItem(position, true);
                if (mListener != null) {
                    mListener.onIndicatorPageChange(pre, position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setAdapter(final IndicatorPagerAdapter adapter) {
        // Called again with a new adapter, FixedIndicatorView rebuilds all its tabs.
        mIndicator.setAdapter(new Indicator.Adapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup container) {
                return adapter.getViewForTab(position, convertView, container);
            }
        });
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Must equal the tab count, which reads the same adapter.
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // convertView is always null, so each page view is built fresh when the pager
                // needs it and dropped in destroyItem.
                View page = adapter.getViewForPage(position, null, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Can be set at any time; each callback checks for null first.
     */
    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        mListener = listener;
    }

    /** The pages and their tabs. */
    public abstract static class IndicatorPagerAdapter {
        public abstract int getCount();

        public abstract Object getItem(int position);

        public abstract View getViewForTab(int position, View convertView, ViewGroup parent);

        public abstract View getViewForPage(int position, View convertView, ViewGroup parent);
    }

    /**
     * Adds nothing to IndicatorPagerAdapter.
     */
    public abstract static class IndicatorViewPagerAdapter extends IndicatorPagerAdapter {
    }

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItemPosition, int currentItemPosition);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }
}
