package com.dorvinia.lizhifm.common.base.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A RecyclerView holder that gives back its item view with its own type. */
public class ItemViewHolder<V extends View> extends RecyclerView.ViewHolder {

    private final V mItemView;

    public ItemViewHolder(V itemView) {
        super(itemView);
        mItemView = itemView;
    }

    public V getItemView() {
        return mItemView;
    }
}
