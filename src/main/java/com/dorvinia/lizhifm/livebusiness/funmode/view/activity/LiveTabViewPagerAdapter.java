/*
 * Pages the fun-mode tabs from a list of TabModel. Each tab's type picks the fragment made for it,
 * and every fragment gets the live id set beforehand. The call-list fragment also gets the
 * presenter set through setPresenter. Fragments are keyed by tab id both in the pager and in a map
 * filled as pages are instantiated, which getFragments exposes. setLiveId and setPresenter must
 * come before pages are created, since getItem reads them then.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.livebusiness.funmode.presenter.MyLiveFunCallListPresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.view.fragment.LiveFunCallListFragment;
import com.dorvinia.lizhifm.livebusiness.funmode.view.fragment.LiveFunMicFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tabs of the fun-mode call screen (seats, waiting list, console), each a fragment of the
 * live; the waiting list shares the screen's call-list presenter.
 */
public class LiveTabViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * One tab: a stable id, its title and the kind of fragment to build.
     */
    public static class TabModel {
        public enum FRAGMENT_TYPE {
            FunMicFragment, FunCallListFragment, FunConsoleFragment
        }

        /**
         * Used as the pager item id, so it must be unique among the current tabs.
         */
        public long id;
        public String title;
        public FRAGMENT_TYPE type;
    }

    private final List<TabModel> tabs = new ArrayList<>();
    /**
     * Filled on each instantiateItem and never pruned here, so removed tabs may keep an entry.
     */
    private final Map<Long, Fragment> fragments = new HashMap<>();
    private long liveId;
    /**
     * Handed only to call-list fragments; null here leaves them without one.
     */
    private MyLiveFunCallListPresenter presenter;

    public LiveTabViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public void setPresenter(MyLiveFunCallListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Removes all tabs; the stored fragments remain in the map.
     */
    public void clear() {
        tabs.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the tab list wholesale and refreshes the pager.
     */
    public void setTabs(List<TabModel> models) {
        tabs.clear();
        tabs.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // Only called when the pager has no fragment yet for this tab id.
        switch (tabs.get(position).type) {
            case FunMicFragment:
                return LiveFunMicFragment.newInstance(liveId);
            case FunCallListFragment:
                LiveFunCallListFragment callList = LiveFunCallListFragment.newInstance(liveId);
                // The presenter is read at creation time, so a later setPresenter does not reach
                // fragments already built.
                callList.setPresenter(presenter);
                return callList;
            default:
                // Any type other than the first two, including the console type, yields the
                // console fragment.
                return MyLiveFunConsoleFragment.newInstance(liveId);
        }
    }

    /**
     * The fragment shown for each tab id (new or restored by the fragment manager).
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the fragment already held under this tab id if there is one, otherwise one from
        // getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Keys by tab id, not position, so the map stays correct when tabs move.
        fragments.put(getItemId(position), fragment);
        return fragment;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<Long, Fragment> getFragments() {
        return fragments;
    }

    /**
     * Fragments are kept by tab id, so a tab keeps its fragment when the tab set changes.
     */
    @Override
    public long getItemId(int position) {
        // Because ids, not positions, identify fragments, reordering tabs reuses each tab's
        // fragment.
        return tabs.get(position).id;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }
}
