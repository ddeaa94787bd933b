/*
 * Shows voice search results on top of SearchTagBaseAdapter, with three sort tabs and a
 * SearchResultVoiceListItem per row built with the compact flag. Only entries whose type is 1 are
 * bound; each bound row reports clicks to the adapter's click listener.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.adapters.base.RVViewHolder;
import com.dorvinia.lizhifm.common.base.views.widget.TabLayoutItem;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.TagSearch;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.SearchResultVoiceListItem;

import java.util.List;

/**
 * 声音的搜索结果
 */
public class SearchVoiceAdapter extends SearchTagBaseAdapter<TagSearch> {
    /**
     * Sort tabs with ids 0, 5 and 6.
     */
    private static final TabLayoutItem.ResTabItem[] tabItems = new TabLayoutItem.ResTabItem[] {//
            new TabLayoutItem.ResTabItem(0, R.string.search_selector_smart), //
            new TabLayoutItem.ResTabItem(5, R.string.search_selector_new_update_live), //
            new TabLayoutItem.ResTabItem(6, R.string.search_selector_play_count), //
    };

    /**
     * Passed to each created item view, so every row in one adapter uses the same layout mode.
     */
    private final boolean compact;

    public SearchVoiceAdapter(Context context, List<TagSearch> data, boolean compact,
                              OnRVClickListener<TagSearch> listener) {
        super(context, data, listener);
        this.compact = compact;
    }

    @Override
    public TabLayoutItem.TabItem[] getSortTabs() {

        return tabItems;
    }

    @Override
    public View createItemView() {
        return new SearchResultVoiceListItem(context, compact);
    }

    @Override
    public void bindItemView(final RVViewHolder holder, final TagSearch data, int position, final int viewPosition) {
        // Entries with any other type leave the recycled view unchanged, keeping whatever it
        // showed before.
        if (data.type == 1) {

            final SearchResultVoiceListItem itemView = (SearchResultVoiceListItem) holder.itemView;
            // Without a userVoice the view keeps its earlier content, but its position and click
            // handler are still refreshed.
            if (data.userVoice != null) {
                itemView.setUserVoice(data.userVoice, data.tag);
            }
            itemView.setPosition(viewPosition);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Passes the position argument of this bind, captured when the listener was
                    // set.
                    if (clickListener != null) {
                        clickListener.onItemClickListener((ViewGroup) itemView.getParent(), itemView, data, position);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * A null entry gets id 0, so it is compared with id 0 instead of failing.
     */
    @Override
    protected long getDataId(TagSearch data) {
        return data != null ? data.getId() : 0;
    }
}
