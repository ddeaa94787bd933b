/*
 * Shows one of the user's own stations and decides on tap whether to open it, based on its review
 * state. onCreateViewHolder builds a MyStationItemView in code. bindItem stores the position, then
 * the holder fills the view from the nested mineStationCard and sets a click listener. The
 * listener calls openStationDetail when the card has passed review or has no examine status, and
 * shows a toast for the checking and failed states. After any of these branches it logs a click
 * with the resolved station id and the bound position.
 */
package com.dorvinia.lizhifm.station.mainvenue.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.station.detail.views.StationDetailActivity;
import com.dorvinia.lizhifm.station.mainvenue.models.MineStationItem;
import com.dorvinia.lizhifm.station.mainvenue.views.widget.MyStationItemView;

public class MyStationItemProvider extends LayoutProvider<MineStationItem, MyStationItemProvider.MyStationItemHolder> {


    @Override
    protected void bindItem(@NonNull MyStationItemProvider.MyStationItemHolder holder,
                                    @NonNull MineStationItem item,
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
        return new MyStationItemProvider.MyStationItemHolder(new MyStationItemView(parent.getContext()));
    }

    public class MyStationItemHolder extends LayoutProvider.ViewHolder {

        private MyStationItemView myStationItemView;
        private Context context;

        public MyStationItemHolder(View itemView) {
            super(itemView);
            this.myStationItemView = (MyStationItemView) itemView;
            this.context = myStationItemView.getContext();
        }

        /**
         * The listener captures this final item and re-reads item.mineStationCard.mineStationCard
         * when tapped. If that card is null at tap time, it returns without updating the view or
         * logging.
         */
        void bindItem(@NonNull final MineStationItem item) {
            if (item != null && item.mineStationCard != null) {
                    myStationItemView.setItem(item.mineStationCard.mineStationCard);
                    myStationItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.mineStationCard.mineStationCard == null) {
                                return;
                            }
                            // Runs on every tap with a non-null card, before the review status is
                            // looked at.
                            myStationItemView.updateSubtitle();
                            LZModelsPtlbuf.mineStationCard card = item.mineStationCard.mineStationCard;
                            // Stays 0 unless a station is actually opened. A tap on a checking,
                            // failed or unknown-status card, or on a passed card with no station
                            // id, is logged with id 0. For example, status 1 shows the checking
                            // toast and logs (0, position).
                            long stationId = 0;
                            if (card.hasExamineProperty() && card.getExamineProperty().hasExamineStatus()) {
                                // examine status: 0 passed, 1 and 2 still checking, 3 failed
                                switch (card.getExamineProperty().getExamineStatus()) {
                                    case 0:
                                        stationId = openStationDetail(card,stationId);
                                        break;
                                    case 1:
                                    case 2:
                                        ToastUtils.showShortToast(context, context.getResources().getString(R.string.station_is_checking));
                                        break;
                                    case 3:
                                        ToastUtils.showShortToast(context, context.getResources().getString(R.string.station_check_failed));
                                        break;
                                    default:
                                        break;
                                }

                            } else {
                                // With no examine property or no status, the card is handled like
                                // a passed one and opened directly.
                                stationId = openStationDetail(card,stationId);

                            }
                            StationEvents.trackHomepageMyListClick(stationId, getBindPosition());
                        }
                    });
                }
        }

        /**
         * Starts the detail activity and returns the card's id only when the card carries one.
         * Otherwise it returns the stationId passed in unchanged, which both callers pass as 0.
         */
        private long openStationDetail(LZModelsPtlbuf.mineStationCard card, long stationId) {
            if(card.hasStationId()) {
                stationId = card.getStationId();
                context.startActivity(StationDetailActivity.intentFor(context, stationId));
            }
            return stationId;
        }
    }
}
