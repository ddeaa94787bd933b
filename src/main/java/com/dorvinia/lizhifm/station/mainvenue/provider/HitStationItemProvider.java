/*
 * Shows one recommended station as a HitStationItemView. On tap it opens StationDetailActivity for
 * that station and logs a homepage list click. onCreateViewHolder builds the view in code.
 * bindItem stores the adapter position, then the holder fills the view from item.stationCard and
 * installs the click listener.
 */
package com.dorvinia.lizhifm.station.mainvenue.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.station.detail.views.StationDetailActivity;
import com.dorvinia.lizhifm.station.mainvenue.models.RecommendStationItem;
import com.dorvinia.lizhifm.station.mainvenue.views.widget.HitStationItemView;

public class HitStationItemProvider extends LayoutProvider<RecommendStationItem, HitStationItemProvider.HitStationItemHolder> {
    @Override
    protected void bindItem(@NonNull HitStationItemHolder holder,
                                    @NonNull RecommendStationItem item,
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
        return new HitStationItemHolder(new HitStationItemView(parent.getContext()));
    }

    public class HitStationItemHolder extends LayoutProvider.ViewHolder {

        private HitStationItemView stationItemView;

        public HitStationItemHolder(View itemView) {
            super(itemView);
            this.stationItemView = (HitStationItemView) itemView;
        }

        /**
         * item is final so the anonymous listener can capture it. Each bind replaces the listener,
         * so a tap always refers to the item bound last. The position, however, is read through
         * getBindPosition when the tap happens.
         */
        void bindItem(@NonNull final RecommendStationItem item) {
            if (item != null && item.stationCard != null) {
                stationItemView.setItem(item.stationCard);
                stationItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The context is taken from the view when tapped and used both to build
                        // the intent and to start the activity.
                        Context context = stationItemView.getContext();
                        long stationID = item.stationCard.getStationId();
                        context.startActivity(StationDetailActivity.intentFor(context, stationID));
                        StationEvents.trackHomepageListClick(stationID, getBindPosition());
                    }
                });
            }
        }
    }
}
