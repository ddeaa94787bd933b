/*
 * Supplies list rows for Station items. Each row is a new StationBriefInfoView inside a holder.
 * Binding passes the station and the post id given at construction to that view.
 * onCreateViewHolder delegates to createHolder, so both paths build the same holder type.
 */
package com.dorvinia.lizhifm.station.postinfo.providers;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.postinfo.views.widgets.StationBriefInfoView;

public class StationBriefInfoProvider extends LayoutProvider<Station, StationBriefInfoProvider.StationBriefInfoHolder> {
    /**
     * Fixed at construction and handed unchanged to every bound row.
     */
    private long postId;

    public StationBriefInfoProvider(long post){
        postId = post;
    }

    @NonNull
    protected StationBriefInfoHolder createHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // The view is built in code rather than inflated, so the layoutInflater argument is
        // unused. The holder later casts itemView back to this type.
        StationBriefInfoView briefInfoView = new StationBriefInfoView(parent.getContext());
        return new StationBriefInfoHolder(briefInfoView);
    }

    @Override
    protected void bindItem(@NonNull StationBriefInfoHolder stationBriefInfoHolder, @NonNull Station item, int position) {
        if(stationBriefInfoHolder != null) {
            stationBriefInfoHolder.setPosition(position);
            // The position is recorded on the holder before the station and post id reach the
            // view.
            stationBriefInfoHolder.bindStation(item, postId);
        }
    }

    class StationBriefInfoHolder extends LayoutProvider.ViewHolder {
        StationBriefInfoView briefInfoView;

        StationBriefInfoHolder(@NonNull View itemView) {
            super(itemView);
            // createHolder passes a StationBriefInfoView, so this cast succeeds for holders made
            // there.
            briefInfoView = (StationBriefInfoView) itemView;
        }

        void bindStation(@NonNull Station station, long postId){
            if(briefInfoView != null && station != null) {
                // The station data is set before the post id.
                briefInfoView.setData(station);
                briefInfoView.setPostId(postId);
            }
        }
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return this.createHolder(layoutInflater, viewGroup);
    }
}
