/*
 * Moves the pager to the page whose index matches each newly selected tab; unselect and reselect
 * are ignored.
 */
package com.dorvinia.lizhifm.common.base.views.tablayout;

import android.support.v4.view.ViewPager;

/** Turns the pager to the page of the tab that is selected. */
public class ViewPagerTabSelectedListener implements TabLayout.OnTabSelectedListener {

    protected final ViewPager viewPager;

    public ViewPagerTabSelectedListener(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
