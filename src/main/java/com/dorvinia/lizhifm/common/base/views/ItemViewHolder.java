package com.dorvinia.lizhifm.common.base.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A RecyclerView holder that gives back its item view with its own type, and keeps the position its
 * provider bound it at for the click handlers.
 */
public class ItemViewHolder<V extends View> extends RecyclerView.ViewHolder {

    private final V mItemView;
    private int mItemPosition = -1;

    public ItemViewHolder(V itemView) {
        super(itemView);
        mItemView = itemView;
    }

    public V getItemView() {
        return mItemView;
    }

    public void setItemPosition(int position) {
        mItemPosition = position;
    }

    public int getItemPosition() {
        return mItemPosition;
    }
}
