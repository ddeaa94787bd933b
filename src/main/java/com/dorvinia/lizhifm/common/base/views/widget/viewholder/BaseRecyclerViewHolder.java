package com.dorvinia.lizhifm.common.base.views.widget.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A RecyclerView holder for an item view that binds itself. */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
