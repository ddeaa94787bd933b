/*
 * An item provider for the multitype library that shows a UserSumItem in a UserSearchSumView.
 * Creation wraps a new view in a BaseRecyclerViewHolder, and binding casts the generic holder and
 * item to those types before calling bindItem, so the provider must be registered only for
 * UserSumItem.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.sum;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.widget.viewholder.BaseRecyclerViewHolder;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.UserSumItem;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.UserSearchSumView;

import me.drakeet.multitype.Item;

public class UserSearchSumAdapter extends me.drakeet.multitype.ItemViewProvider {

    public UserSearchSumAdapter() {}

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createSumViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Item item) {
        BaseRecyclerViewHolder baseRecyclerViewHolder = (BaseRecyclerViewHolder) holder;
        UserSumItem userSumItem = (UserSumItem) item;
        bindItem(baseRecyclerViewHolder, userSumItem);
    }

    /**
     * A protected hook through which subclasses may supply another holder, but bindItem then does
     * nothing unless its itemView is a UserSearchSumView.
     */
    @NonNull
    protected BaseRecyclerViewHolder createSumViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new BaseRecyclerViewHolder(new UserSearchSumView(parent.getContext()));
    }

    protected void bindItem(@NonNull BaseRecyclerViewHolder holder, @NonNull UserSumItem item) {
        if (holder.itemView instanceof UserSearchSumView) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while an update is pending,
            // and setData receives that value unchanged.
            int itemPosition = holder.getAdapterPosition();
            ((UserSearchSumView) holder.itemView).setData(itemPosition, item);
        }
    }
}
