/*
 * Supplies holders for a group of hot stations. onCreateViewHolder builds a HitStationCardView in
 * code. bindItem records the adapter position, then passes the whole StationGroupItem to the
 * view's setItems.
 */
package com.dorvinia.lizhifm.station.mainvenue.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.mainvenue.models.StationGroupItem;
import com.dorvinia.lizhifm.station.mainvenue.views.widget.HitStationCardView;

public class HitStationCardProvider extends LayoutProvider<StationGroupItem, HitStationCardProvider.HitStationCardHolder> {

    /**
     * Stores the position on the holder before the view is filled, so the base holder already has
     * the current position when setItems runs.
     */
    @Override
    protected void bindItem(@NonNull HitStationCardProvider.HitStationCardHolder holder,
                                    @NonNull StationGroupItem item,
                                    int position) {
        if (holder != null) {
            holder.setPosition(position);
            holder.bindItem(item);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        HitStationCardView hitStationCardView = new HitStationCardView(parent.getContext());
        return new HitStationCardHolder(hitStationCardView);

    }

    /**
     * The constructor casts itemView, so only a HitStationCardView is accepted. A null item is
     * ignored and the view keeps what it showed last.
     */
    public class HitStationCardHolder extends LayoutProvider.ViewHolder {

        private HitStationCardView stationCardView;

        public HitStationCardHolder(View itemView) {
            super(itemView);
            this.stationCardView = (HitStationCardView) itemView;
        }

        void bindItem(@NonNull StationGroupItem item) {
            if (item != null) {
                stationCardView.setItems(item);
            }
        }
    }
}
