package com.dorvinia.lizhifm.livebusiness.mylive.views.binders;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.BaseItemViewBinder;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.FanMedalRank;
import com.dorvinia.lizhifm.livebusiness.mylive.views.items.MyLiveFansMedalItemView;

/**
 * Rows of the fan medal rank; a tapped row goes to bindItem, where the list screen acts on it.
 */
public class FansMedalItemBinder extends BaseItemViewBinder<FanMedalRank, MyLiveFansMedalItemView> {

    @NonNull
    @Override
    protected MyLiveFansMedalItemView createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MyLiveFansMedalItemView(parent.getContext());
    }

    @Override
    protected void onItemClick(MyLiveFansMedalItemView itemView, int position, FanMedalRank item) {
        bindItem(itemView, position, item);
    }

    /**
     * The tapped row is marked selected.
     */
    protected void bindItem(MyLiveFansMedalItemView itemView, int position, FanMedalRank fanMedalRank) {
        itemView.setSelected(true);
    }
}
