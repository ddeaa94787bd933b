package com.dorvinia.lizhifm.activebusiness.trend.base.cobubs;

import android.support.v7.widget.RecyclerView;

/**
 * A trend list row that reports its own exposure when the list settles on it
 * (BaseTrendListFragment.exploreVisibleItems).
 */
public interface IExploreItem {

    void onExplore(RecyclerView recyclerView, int position);

    void onExploreForSwitcher(RecyclerView recyclerView, int position);
}
