/*
 * Shows live-card search results through SearchBaseAdapter, with three sort tabs, a
 * SearchResultLiveItemView per result, and dropping of cards whose id is already present.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveCard;
import com.dorvinia.lizhifm.common.base.views.adapters.base.RVViewHolder;
import com.dorvinia.lizhifm.common.base.views.widget.TabLayoutItem;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultLiveItemView;

import java.util.List;

/**
 * SearchBaseAdapter to show live items
 */
public class SearchLiveAdapter extends SearchBaseAdapter<LiveCard> {
    /**
     * Sort tabs with ids 0, 1 and 2; the base adapter stores the clicked tab's ResTabItem and
     * reports it to its tab listener.
     */
    private static final TabLayoutItem.ResTabItem[] tabItems = new TabLayoutItem.ResTabItem[] { //
            new TabLayoutItem.ResTabItem(0, R.string.search_selector_smart), //
            new TabLayoutItem.ResTabItem(1, R.string.search_selector_new_open_live), //
            new TabLayoutItem.ResTabItem(2, R.string.search_selector_online_count) //
    };

    public SearchLiveAdapter(Context context, List<LiveCard> data, OnRVClickListener<LiveCard> listener) {
        super(context, data, listener);
    }

    @Override
    public TabLayoutItem.TabItem[] getTabItems() {
        return tabItems;
    }

    @Override
    public View createContentView() {

        return new SearchResultLiveItemView(context);
    }

    /**
     * The card view reports its own clicks; this forwards them to the base click listener with the
     * parent, the view, the bound card and the position the card view reports.
     */
    @Override
    public void bindItemView(final RVViewHolder holder, final LiveCard data, int position, final int viewPosition) {
        SearchResultLiveItemView itemView = (SearchResultLiveItemView) holder.itemView;
        itemView.bindLiveCard(data, viewPosition,
                new MultipleSearchAdapter.EmptyItemClickListener() {

                    @Override
                    public void onItemClick(Object t, int position) {
                        // The inner position is the one given by the card view's callback, not the
                        // adapter position of this bind.
                        if (clickListener != null) {
                            clickListener.onItemClickListener((ViewGroup) itemView.getParent(), itemView, data, position);
                        }
                    }
                });
    }

    /**
     * Card ids are what addItems compares to drop repeated results.
     */
    @Override
    protected long getDataId(LiveCard data) {
        return data.id;
    }
}
