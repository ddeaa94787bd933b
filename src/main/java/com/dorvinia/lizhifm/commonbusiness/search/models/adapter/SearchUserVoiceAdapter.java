/*
 * Lists the voice results of a search on top of SearchBaseAdapter, with one
 * SearchResultVoiceItemView per UserVoice. It supplies the sort tabs shown above the list and
 * creates and binds the row views. Each item is keyed by its voice id so the base adapter can
 * recognise duplicates. The row click listener goes to the base class, while the listener handed
 * to each item view handles clicks inside the row.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.adapter;

import android.content.Context;
import android.view.View;

import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.RVViewHolder;
import com.dorvinia.lizhifm.common.base.views.widget.TabLayoutItem;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultVoiceItemView;

import java.util.List;

public class SearchUserVoiceAdapter extends SearchBaseAdapter<UserVoice> {
    /**
     * Array order is the order the sort tabs are shown in.
     */
    private static final TabLayoutItem.ResTabItem[] SORT_TABS = {
            new TabLayoutItem.ResTabItem(0, R.string.search_selector_smart),
            new TabLayoutItem.ResTabItem(5,
                    R.string.search_selector_new_update_live),
            new TabLayoutItem.ResTabItem(6, R.string.search_selector_play_count),
    };
    private final boolean showLiveStatus;

    /**
     * The constructor assigns an EmptyItemClickListener to this field, so that type must stay
     * assignable to OnSearchItemClickListener.
     */
    MultipleSearchAdapter.OnSearchItemClickListener itemClickListener;

    public SearchUserVoiceAdapter(Context context, List<UserVoice> items, boolean showLiveStatus,
            AbsBaseRVAdapter.OnRVClickListener<UserVoice> clickListener,
            MultipleSearchAdapter.EmptyItemClickListener itemClickListener) {
        // The base adapter receives the row click listener, and itemClickListener is kept apart
        // for the item view.
        super(context, items, clickListener);
        this.showLiveStatus = showLiveStatus;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public TabLayoutItem.TabItem[] getTabItems() {
        // Returns the static array itself rather than a copy, so a caller that changes its entries
        // changes the tabs of every instance.
        return SORT_TABS;
    }

    @Override
    public View createContentView() {
        // A new item view is made on each call, and bindItemView casts holder.itemView back to
        // this type, so the two must stay in step.
        return new SearchResultVoiceItemView(context);
    }

    @Override
    public void bindItemView(RVViewHolder holder, UserVoice item, int position, int itemDataPosition) {
        SearchResultVoiceItemView itemView = (SearchResultVoiceItemView) holder.itemView;
        // Both the adapter position and the data position go to the item view, which handles its
        // own clicks through itemClickListener.
        itemView.bind(item, position, itemDataPosition, itemClickListener);
    }

    @Override
    protected long getDataId(UserVoice userVoice) {
        // Voices with the same voiceId count as duplicates when items are added.
        return userVoice.voice.voiceId;
    }

}
