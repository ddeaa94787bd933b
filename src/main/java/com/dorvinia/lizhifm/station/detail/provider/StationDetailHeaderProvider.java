/*
 * Provides the station detail header row. onCreateViewHolder builds a StationDetailHeaderView in
 * code and wraps it in a holder, and bindItem passes each StationDetailItem straight to the view's
 * setItem, which does all the rendering.
 */
package com.dorvinia.lizhifm.station.detail.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.detail.data.StationDetailItem;
import com.dorvinia.lizhifm.station.detail.views.widgets.StationDetailHeaderView;

public class StationDetailHeaderProvider extends LayoutProvider<StationDetailItem, StationDetailHeaderProvider.StationDetailHeaderViewHolder> {

    @Override
    protected void bindItem(@NonNull StationDetailHeaderViewHolder holder, @NonNull StationDetailItem item, int position) {
        holder.bindItem(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new StationDetailHeaderViewHolder(new StationDetailHeaderView(parent.getContext()));
    }

    public  class StationDetailHeaderViewHolder extends LayoutProvider.ViewHolder {

        private final StationDetailHeaderView headerView;

        public StationDetailHeaderViewHolder(View itemView) {
            super(itemView);
            // This cast holds only because onCreateViewHolder always passes a
            // StationDetailHeaderView as the item view.
            headerView = (StationDetailHeaderView) itemView;
        }

        public void bindItem(StationDetailItem  item) {
            headerView.setItem(item);
        }

    }
}
