/*
 * Feeds a pager fragments and tab titles from two parallel lists, where index n in each list
 * describes one page and the page count comes from the fragment list alone.
 */
package com.dorvinia.lizhifm.station.mainvenue.views.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<String>   titles;
    private List<Fragment> fragments;


    public TabPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must be at least as long as fragments, or this index throws.
        return titles.get(position);
    }
}
