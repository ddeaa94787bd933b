/*
 * Connects a tab indicator and a swipeable view pager inside a host fragment's view, and passes
 * page and tab events to one optional listener. Call bindViews once the fragment's view exists,
 * then setAdapter. The swipe checks and setCurrentPosition read the adapter and pager, so they
 * need both calls done first. setAdapter resets currentPosition and onPageSelected updates it; the
 * swipe callbacks use it to stop swiping past the first or last page. TabEntries separately
 * collects matching lists of fragments, titles, tags and flags for building tabs.
 */
package com.dorvinia.lizhifm.voicebusiness.common.views.delegate;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.voicebusiness.common.views.widget.SwipeViewPager;
import com.dorvinia.lizhifm.common.base.views.widget.pagerIndicator.DynamicPagerIndicator;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.TabPagerAdapter;

import java.util.ArrayList;

@NBSInstrumented
public class SwipeTabViewPagerDelegate implements ViewPager.OnPageChangeListener, SwipeViewPager.SwipeCallback, DynamicPagerIndicator.OnItemTabClickListener {

    private PagerAdapter adapter;

    public interface OnSwipeTabSelectedListener {

        void onItemTabClicked(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    private OnSwipeTabSelectedListener tabSelectedListener;

    //viewpage
    private SwipeViewPager viewPager;

    //tab indicator
    private DynamicPagerIndicator tabIndicator;

    private FragmentManager fragmentManager;

    /**
     * Last selected page index. The swipe checks compare it against 0 and adapter.getCount() - 1.
     */
    private int currentPosition = 0;

    private BaseFragment fragment;

    public SwipeTabViewPagerDelegate(BaseFragment fragment) {
        this.fragment = fragment;
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    public void bindViews(int itemTabId, int viewPageId) {
        if (fragment != null) {
            // Both lookups go through findView, which returns null until the fragment has a view,
            // so calling this too early throws below.
            tabIndicator = (DynamicPagerIndicator) findView(itemTabId);
            if (tabIndicator == null) {
                throw new RuntimeException(
                        "Your content must have a TabLayout whose id attribute is " +
                                "'R.id.tab_layout'");
            }
            tabIndicator.setOnItemTabClickListener(this);
            // Hidden until setAdapter gives it a pager to follow.
            tabIndicator.setVisibility(View.INVISIBLE);
            viewPager = (SwipeViewPager) findView(viewPageId);
            if (viewPager == null) {
                throw new RuntimeException(
                        "Your content must have a SwipeViewPager whose id attribute is " +
                                "'R.id.swipe_viewpage'");
            }
            viewPager.setAnimationCacheEnabled(true);
            viewPager.addOnPageChangeListener(this);
            viewPager.setSwipeCallback(this);
        }
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(this.adapter);
        tabIndicator.setVisibility(View.VISIBLE);
        tabIndicator.setViewPager(viewPager);
        // Reset because a newly set adapter starts the pager on its first page.
        currentPosition = 0;
    }

    /**
     * 设置tab标题
     */
    public void setTabTitle(int index, CharSequence title) {
        // Only TabPagerAdapter supports title changes; with any other adapter this does nothing.
        if (adapter instanceof TabPagerAdapter)
            ((TabPagerAdapter) adapter).setTabTitle(index, title);
    }

    private View findView(int resId) {
        if (fragment != null && fragment.getView() != null)
            return fragment.getView().findViewById(resId);
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (tabSelectedListener != null)
            tabSelectedListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // The enter and exit instrumentation hooks bracket the body, so added logic belongs
        // between them.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        currentPosition = position;
        if (tabSelectedListener != null)
            tabSelectedListener.onPageSelected(position);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onItemTabClick(int index) {
        if (tabSelectedListener != null)
            tabSelectedListener.onItemTabClicked(index);
    }

    /**
     * 是否可以向左滑动
     *
     * @return 当前不是第一页时返回 true
     */
    @Override
    public boolean canLeftSwipe() {
        // With 3 pages, positions 1 and 2 allow a left swipe and position 0 blocks it.
        if (currentPosition > 0) return true;
        return false;
    }

    /**
     * 是否可以向右滑动
     *
     * @return 当前不是最后一页时返回 true
     */
    @Override
    public boolean canRightSwipe() {
        // With 3 pages, position 2 equals getCount() - 1 and blocks a right swipe, while positions
        // 0 and 1 allow it.
        if (currentPosition != (adapter.getCount() - 1)) return true;
        return false;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int position) {
        // Does nothing when already on that page or when position is past the end, for example 5
        // with 5 pages. currentPosition itself changes later, through onPageSelected.
        if (currentPosition != position && position < adapter.getCount())
            viewPager.setCurrentItem(position, true);
    }

    public void release() {
        tabSelectedListener = null;
        // After this, page and tab events still arrive but reach no listener.
        viewPager.removeSwipeCallback();
    }

    public void setOnSwipeTabSelectedListener(OnSwipeTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public static class TabEntries {
        private ArrayList<String> tags;
        private ArrayList<String> titles;
        private ArrayList<Fragment> fragments;
        private ArrayList<Boolean> flags;

        public TabEntries() {
            this.tags = new ArrayList<>();
            this.titles = new ArrayList<>();
            this.fragments = new ArrayList<>();
            this.flags = new ArrayList<>();
        }

        public void addTab(Fragment fragment, String title, String tag, boolean updateFlag) {
            // Drops the entry if the fragment is null or the title or tag is empty. Nothing is
            // added to any list in that case, so all four lists stay the same length and aligned
            // by index.
            if (fragment != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(tag)) {
                fragments.add(fragment);
                titles.add(title);
                tags.add(tag);
                flags.add(updateFlag);
            }
        }

        /**
         * Returns the field itself rather than a copy, so changes made by the caller alter these
         * entries.
         */
        public ArrayList<String> getTitles() {
            return titles;
        }

        public ArrayList<Fragment> getFragments() {
            return fragments;
        }

        public ArrayList<Boolean> getFlags() {
            return flags;
        }

        public void clear() {
            tags.clear();
            titles.clear();
            fragments.clear();
            flags.clear();
        }
    }
}
