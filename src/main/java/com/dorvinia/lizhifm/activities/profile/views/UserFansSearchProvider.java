/*
 * Provides a single search-bar row: it builds a UserFansSearchEditorBarView and binds it with its
 * adapter position, a HeaderItem and the current keyword.
 */
package com.dorvinia.lizhifm.activities.profile.views;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.activities.profile.items.HeaderItem;
import com.dorvinia.lizhifm.common.base.views.widget.viewholder.BaseRecyclerViewHolder;

import me.drakeet.multitype.Item;

public class UserFansSearchProvider extends me.drakeet.multitype.ItemViewProvider {
    private String keyword;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createSearchHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Item item) {
        // Expects only HeaderItem entries with holders made by this provider; any other type fails
        // the cast.
        bindSearchHolder((BaseRecyclerViewHolder) holder, (HeaderItem) item);
    }

    @NonNull
    protected BaseRecyclerViewHolder createSearchHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BaseRecyclerViewHolder(new UserFansSearchEditorBarView(parent.getContext()));
    }

    protected void bindSearchHolder(@NonNull BaseRecyclerViewHolder holder, @NonNull HeaderItem item) {
        // Skips binding when a subclass built a different view.
        if (holder.itemView instanceof UserFansSearchEditorBarView) {
            ((UserFansSearchEditorBarView) holder.itemView).setData(holder.getAdapterPosition(), item, keyword);
        }
    }

    public void setKeyword(String keyword) {
        // Only stored: the bar picks up the keyword on its next bind, so the list must rebind that
        // row before the change shows.
        this.keyword = keyword;
    }
}
