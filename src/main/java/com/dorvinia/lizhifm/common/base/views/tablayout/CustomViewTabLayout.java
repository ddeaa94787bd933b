/*
 * Builds one tab for each page of a ViewPager's adapter. When the adapter implements
 * ICustomViewProvider, each tab gets a view the adapter supplies; otherwise it gets the page title
 * text. setupWithViewPager resets the scroll position and rebuilds every tab. It then adds a
 * page-change listener on the pager and a tab-selected listener that drives the pager. Finally it
 * selects the tab for the pager's current item. With custom views, the selection listener also
 * passes select and unselect events to the provider, together with the tab's view.
 */
package com.dorvinia.lizhifm.common.base.views.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * replace <{@link TabLayout} >to custom view tab layout
 */

public class CustomViewTabLayout extends TabLayout {


    public CustomViewTabLayout(Context context) {
        super(context);
    }

    public CustomViewTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            // Fails at once: a pager without an adapter has no page count to build tabs from.
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        if (adapter instanceof ICustomViewProvider) {
            scrollPosition = 0;
            removeAllTabs();
            final int adapterCount = adapter.getCount();
            for (int i = 0, count = adapterCount; i < count; i++) {
                // The flag passed to addTab is true only for tabs whose index is below
                // selectedTabLimit; for example, a limit of 1 gives it to tab 0 alone.
                addTab(newTab().setCustomView(((ICustomViewProvider) adapter).getCustomView(i, this)), i < selectedTabLimit);
            }
            // Add the listeners
            viewPager.setOnPageChangeListener(new TabLayout.PageChangeListener(this));
            // Unlike the text branch, this listener also forwards selection changes to the
            // provider.
            setOnTabSelectedListener(new PagerTabSelectedListener(viewPager));
        } else {
            scrollPosition = 0;
            removeAllTabs();
            final int adapterCount = adapter.getCount();
            for (int i = 0, count = adapterCount; i < count; i++) {
                addTab(newTab().setText(adapter.getPageTitle(i)), i < selectedTabLimit);
            }
            // Add the listeners
            viewPager.setOnPageChangeListener(new TabLayout.PageChangeListener(this));
            setOnTabSelectedListener(new ViewPagerTabSelectedListener(viewPager));
        }
        // Syncs the selection to the pager's page when no tab is selected or a different tab is.
        // getTabAt can return null, for example when the adapter is empty, and then nothing is
        // selected.
        if (selectedTab == null || selectedTab.getPosition() != viewPager.getCurrentItem()) {
            TabLayout.Tab tab = getTabAt(viewPager.getCurrentItem());
            if (tab != null) {
                tab.select();
            }
        }
    }

    /**
     * Lets the superclass move the pager on a selection change, then hands the provider the
     * position and custom view of the tab that gained or lost selection.
     */
    public class PagerTabSelectedListener extends ViewPagerTabSelectedListener {

        public PagerTabSelectedListener(ViewPager viewPager) {
            super(viewPager);
        }

        @Override
        public void onTabSelected(Tab tab) {
            super.onTabSelected(tab);
            // Checks the adapter type at event time because the pager's adapter may differ from
            // the one seen during setup.
            if (viewPager != null && viewPager.getAdapter() instanceof ICustomViewProvider) {
                ((ICustomViewProvider) viewPager.getAdapter()).onViewSelect(tab.getPosition(), tab.getCustomView());
            }
        }

        @Override
        public void onTabUnselected(Tab tab) {
            super.onTabUnselected(tab);
            if (viewPager != null && viewPager.getAdapter() instanceof ICustomViewProvider) {
                ((ICustomViewProvider) viewPager.getAdapter()).onViewUnSelect(tab.getPosition(), tab.getCustomView());
            }
        }
    }


    /**
     * getCustomView builds the view for a position, and the select and unselect hooks later
     * receive that same view back from the tab.
     */
    public interface ICustomViewProvider {

        int getCount();

        /**
         * @param viewGroup tablayout container view , in case some developer need {@link ViewGroup#generateLayoutParams(AttributeSet)}
         */
        View getCustomView(int position, ViewGroup viewGroup);

        void onViewSelect(int position, View customTabView);

        void onViewUnSelect(int position, View customTabView);
    }
}
