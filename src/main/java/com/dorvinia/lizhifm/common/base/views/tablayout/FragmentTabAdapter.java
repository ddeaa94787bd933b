/*
 * Pager adapter that keeps two parallel lists, in which index i of the fragment list and of the
 * title list describe page i. replaceFragments swaps both lists and notifies the pager. Because
 * getItemPosition always returns POSITION_NONE, the pager treats every page as changed on each
 * notify. Page 0's id adds creationTime, which replaceFragments renews, so page 0 gets a fresh id
 * after a replacement while the other pages keep their position as their id.
 */
package com.dorvinia.lizhifm.common.base.views.tablayout;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;

import com.dorvinia.lizhifm.common.base.views.adapters.SavedStateFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面Fragment Adapter
 * 当数据有变化时需要调用{@link #replaceFragments(List, List)}重置fragments；
 */
public class FragmentTabAdapter extends SavedStateFragmentPagerAdapter {
    /**
     * Parallel to titles: each add method appends to both lists, so one index finds a page's
     * fragment and its title.
     */
    public final List<Fragment> fragments2 = new ArrayList<>();
    public final List<CharSequence> titles;


    /**
     * Offset added to page 0's id; for example, a value of 1000 makes page 0's id 1000 while page
     * 1 keeps id 1.
     */
    private long creationTime = System.currentTimeMillis();

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
        this.titles = new ArrayList<>();
    }

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> mFragments, List<String> mTitles) {
        super(fm);
        fragments2.addAll(mFragments);
        titles = new ArrayList<>();
        titles.addAll(mTitles);
    }

    @Override
    public Fragment getFragment(int position) {
        // Out-of-range positions return null instead of throwing.
        if(position >= 0 && position < fragments2.size()){
            return fragments2.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // 第一页使用随creationTime变化的id
        return position == 0 ? position + creationTime : position;
    }

    @Override
    public int getCount() {
        return fragments2.size();
    }

    /**
     * @return fragment的index
     */
    public int addFragment(Fragment mFragment, String mTitle) {
        fragments2.add(mFragment);
        titles.add(mTitle);
        // Index of the fragment just appended; for example, 2 when the list held two fragments
        // before.
        return fragments2.size() - 1;
    }

    public int addFragment(Fragment mFragment, CharSequence mTitle) {
        fragments2.add(mFragment);
        titles.add(mTitle);
        return fragments2.size() - 1;
    }

    public void clear() {
        fragments2.clear();
        titles.clear();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike getFragment, this has no range check, so a position beyond the title list throws.
        return titles.get(position);
    }

    /**
     * 替换对应的Fragment列表，然后调用{@link #notifyDataSetChanged}
     */
    public void replaceFragments(List<Fragment> fragments, List<String> titles) {
        creationTime = System.currentTimeMillis(); // 修改了列表内容后需要重置getItemId的结果
        this.fragments2.clear();
        this.titles.clear();
        this.fragments2.addAll(fragments);
        this.titles.addAll(titles);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and re-create every page on notifyDataSetChanged; replaceFragments
        // relies on this to show the new fragments.
        return PagerAdapter.POSITION_NONE;
    }
}
