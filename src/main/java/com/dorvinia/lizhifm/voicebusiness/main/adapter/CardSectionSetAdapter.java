/*
 * Shows one small item cell per entry of a NavigableCardModel's item list, followed by one
 * check-all cell at the end. setData copies the items into the adapter's own list and keeps the
 * model, and it must run before binding because both kinds of cell read that model. getItemCount
 * adds one for the trailing cell, and getItemViewType marks the last position as that cell. The
 * create and bind methods then choose the view and the data from that type.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.NavigableCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistSetItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardSection18SmallItem;
import com.dorvinia.lizhifm.voicebusiness.main.view.CheckAllItem;
import com.dorvinia.lizhifm.voicebusiness.main.view.CheckAllViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CardSectionSetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes: 107 for the trailing check-all cell, 102 for every item cell.
     */
    private static final int THEME_SET_CHECK_ALL = 107;
    private static final int THEME_SET_ITEM = 102;

    private List<CardSectionItem> items = new ArrayList<>();
    private NavigableCardModel sectionData;

    /**
     * Clears and refills the list, leaving it empty when dataBean is null; sectionData itself must
     * be non-null.
     */
    public void setData(NavigableCardModel sectionData){
        this.items.clear();
        if (sectionData.dataBean != null) {
            this.items.addAll(sectionData.dataBean.getItems());
        }
        this.sectionData = sectionData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == THEME_SET_CHECK_ALL) {
            return new CheckAllViewHolder(new CheckAllItem(parent.getContext()));
        }
        return new SmallItemViewHolder(new CardSection18SmallItem(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CheckAllViewHolder) {
            ((CheckAllViewHolder) holder).bindData(sectionData.dataBean.getSectionId(), sectionData.dataBean.getHeader(), sectionData.row);
        } else {
            if (holder instanceof SmallItemViewHolder) {
                if (sectionData != null && items != null && position < items.size()) {

                    // Each item must be a CardPlaylistSetItemExtendData, or this cast throws.
                    CardPlaylistSetItemExtendData itemData = (CardPlaylistSetItemExtendData) items.get(position);
                    ((SmallItemViewHolder) holder).smallItem.setData(sectionData, itemData, position);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra cell is the check-all: 4 items give 5 cells with the check-all at position 4,
        // and no items give 1.
        return (items != null ? items.size() : 0) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return THEME_SET_CHECK_ALL;
        }
        return THEME_SET_ITEM;
    }

    public static class SmallItemViewHolder extends RecyclerView.ViewHolder {

        CardSection18SmallItem smallItem;

        public SmallItemViewHolder(CardSection18SmallItem itemView) {
            super(itemView);
            this.smallItem = itemView;
        }
    }
}
