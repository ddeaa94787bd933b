package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pager whose tab titles can be changed after it is set (SwipeTabViewPagerDelegate.setTabTitle).
 * Fragment i goes with title i.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<CharSequence> titles;
    private final List<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = new ArrayList<CharSequence>(titles);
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
        return titles.get(position);
    }

    public void setTabTitle(int index, CharSequence title) {
        if (index >= 0 && index < titles.size()) {
            titles.set(index, title);
            notifyDataSetChanged();
        }
    }
}
