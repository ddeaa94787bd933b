package com.dorvinia.lizhifm.common.base.views.adapters.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A RecyclerView holder whose views are found through a ViewHolderHelper. */
public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }

    public ViewHolderHelper getHelper() {
        return ViewHolderHelper.from(itemView);
    }
}
