package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.support.v7.widget.RecyclerView;

import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionHeader;

/**
 * The "see all" slot at the end of a horizontal card row.
 */
public class CheckAllViewHolder extends RecyclerView.ViewHolder {

    private final CheckAllItem item;

    public CheckAllViewHolder(CheckAllItem item) {
        super(item);
        this.item = item;
    }

    public void bindData(int tabIndex, CardSectionHeader header, int row) {
        item.setData(tabIndex, header, row);
    }
}
