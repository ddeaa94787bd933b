/*
 * Shows playlist search results through SearchBaseAdapter, with three sort tabs, a
 * SearchResultPlayListItemView per result, and dropping of playlists whose id is already present.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.views.adapters.base.RVViewHolder;
import com.dorvinia.lizhifm.common.base.views.widget.TabLayoutItem;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultPlayListItemView;

import java.util.List;

/**
 * PlayList 搜索结果
 */
public class SearchPlayListAdapter extends SearchBaseAdapter<PlayList> {
    /**
     * Sort tabs with ids 0, 7 and 8; the base adapter stores the clicked tab's ResTabItem and
     * reports it to its tab listener.
     */
    private static final TabLayoutItem.ResTabItem[] tabItems = new TabLayoutItem.ResTabItem[] { //
            new TabLayoutItem.ResTabItem(0, R.string.search_selector_smart), //
            new TabLayoutItem.ResTabItem(7, R.string.search_selector_collect), //
            new TabLayoutItem.ResTabItem(8, R.string.search_selector_update) //
    };

    public SearchPlayListAdapter(Context context, List<PlayList> data, OnRVClickListener<PlayList> listener) {
        super(context, data, listener);
    }

    @Override
    public TabLayoutItem.TabItem[] getTabItems() {

        return tabItems;
    }

    @Override
    public View createContentView() {

        return new SearchResultPlayListItemView(context);
    }

    /**
     * The playlist view reports its own clicks; this forwards them to the base click listener with
     * the parent, the view, the bound playlist and the position the playlist view reports.
     */
    @Override
    public void bindItemView(final RVViewHolder holder, final PlayList data, int position, final int viewPosition) {
        SearchResultPlayListItemView itemView = (SearchResultPlayListItemView) holder.itemView;
        itemView.bindPlayList(data, viewPosition,
                new MultipleSearchAdapter.EmptyItemClickListener() {

                    @Override
                    public void onItemClick(Object t, int position) {
                        // The inner position is the one given by the playlist view's callback, not
                        // the adapter position of this bind.
                        if (clickListener != null) {
                            clickListener.onItemClickListener((ViewGroup) itemView.getParent(), itemView, data, position);
                        }
                    }
                });
    }

    /**
     * Playlist ids are what addItems compares to drop repeated results.
     */
    @Override
    protected long getDataId(PlayList data) {
        return data.id;
    }
}
