/*
 * Shows user search results. It offers three sort tabs, creates a user row view for each item and
 * binds each UserPlus with the userIds entry at the same data position. A row click is reported to
 * clickListener with the bound user. The user's userId is the id used to tell items apart.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.common.base.views.adapters.base.RVViewHolder;
import com.dorvinia.lizhifm.common.base.views.widget.TabLayoutItem;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultUserItemView;

import java.util.LinkedList;
import java.util.List;

public class SearchUserAdapter extends SearchBaseAdapter<UserPlus> {

    /**
     * Tab ids 0, 3 and 4 pair with the smart, fan count and voice count labels.
     */
    private static final TabLayoutItem.ResTabItem[] SORT_TABS = {
            new TabLayoutItem.ResTabItem(0, R.string.search_selector_smart),
            new TabLayoutItem.ResTabItem(3, R.string.search_selector_fans_count),
            new TabLayoutItem.ResTabItem(4, R.string.search_selector_voice_count),
    };

    /**
     * Read by index in bindItemView, so the ids must follow the same order as the bound data.
     */
    public List<Long> userIds = new LinkedList<>();

    public SearchUserAdapter(Context context, List<UserPlus> items, AbsBaseRVAdapter.OnRVClickListener<UserPlus> clickListener) {
        super(context, items, clickListener);

    }

    /**
     * Replaces the whole list with a copy of the argument; a null argument makes addAll throw.
     * Returns this so calls can be chained.
     */
    public SearchUserAdapter setUserIds(List<Long> userIds) {
        if (this.userIds == null) {
            this.userIds = new LinkedList<>();
        }
        this.userIds.clear();
        this.userIds.addAll(userIds);
        return this;
    }

    @Override
    public TabLayoutItem.TabItem[] getTabItems() {
        return SORT_TABS;
    }

    @Override
    public View createContentView() {
        return new SearchResultUserItemView(context);
    }

    @Override
    public void bindItemView(RVViewHolder holder, UserPlus item, int position, int itemDataPosition) {
        SearchResultUserItemView view = (SearchResultUserItemView) holder.itemView;
        // An out-of-range position passes 0. For example, data position 2 with only two ids gets
        // 0.
        view.bindUserPlus(item, itemDataPosition,
                itemDataPosition >= 0 && itemDataPosition < userIds.size() ? userIds.get(itemDataPosition) : 0,
                new MultipleSearchAdapter.EmptyItemClickListener() {
                    @Override
                    public void onItemClick(Object object, int position) {
                        if (clickListener != null) {
                            // The item passed on is the bound UserPlus; the position comes from
                            // the row view's callback.
                            clickListener.onItemClickListener((ViewGroup) view.getParent(), view, item, position);
                        }
                    }
                });
    }

    @Override
    protected long getDataId(UserPlus userPlus) {
        // Assumes userPlus.user is non-null.
        return userPlus.user.userId;
    }
}
