/*
 * Shows a list of station cells, each with a cover image, a title, a description and two counters,
 * from a list of CardSectionItem that must all be CardStationsItemExtendData. setStations stores
 * the list, getItemCount follows its size, and bindViewHolder fills a StationViewHolder and sets a
 * click listener. A click first opens the item's action through SystemUtils.handleActionJson and
 * then reports EVENT_VOICE_STARSTATION_STATION_CLICK with the station id through EventTracker.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.CobuJson;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardStationsItemExtendData;

import java.util.List;

import org.json.JSONObject;

public class StationAdapter extends RecyclerView.Adapter {


    /**
     * Kept by reference, not copied; null gives zero cells.
     */
    private List<CardSectionItem> stations;

    /**
     * Built once per adapter and shared by every bind. It gives centre-cropped covers without a
     * cross-fade, the radio cover drawable for a missing or failed image, and corners of 8 dp
     * converted to pixels for the screen's density.
     */
    private ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
            .centerCrop()
            .dontCrossFade()
            .setFallbackResId(R.drawable.ic_default_radio_cover)
            .setErrorResId(R.drawable.ic_default_radio_cover)
            .setCornerRadius(DensityUtils2.dpToPx(8f))
            .build();

    public void setStations(List<CardSectionItem> stations) {
        this.stations = stations;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((StationViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return stations == null ? 0 : stations.size();
    }

    public StationViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.dorvinia.lizhifm.voicebusiness.R.layout.view_main_card_station_child_item, parent, false);
        return new StationViewHolder(view);
    }

    public void bindViewHolder(StationViewHolder holder, int position) {
        // Each entry must be a CardStationsItemExtendData, or this cast throws; the position comes
        // from the RecyclerView and is below getItemCount.
        CardStationsItemExtendData item = (CardStationsItemExtendData) stations.get(position);
        holder.bind(item, options);
        // A new listener on each bind captures this position's holder and item, so a reused holder
        // opens the station it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                SystemUtils.handleActionJson(holder.itemView.getContext(), item.getAction());

                // The event payload is a JSON object with one key, stationId, holding the item's
                // station id as a Long, turned into a string for EventTracker.
                JSONObject object = new JSONObject();
                CobuJson.getInstance().builder(object).putKeyValue("stationId", Long.valueOf(item.getExtendDataBean().getStationId()));
                EventTracker.reportEvent(holder.itemView.getContext(), "EVENT_VOICE_STARSTATION_STATION_CLICK",
                        NBSJSONObjectInstrumentation.toString(object));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public static class StationViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView titleText;
        private TextView contentText;
        private TextView joinNumberText;
        private TextView clockNumberText;

        public StationViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(com.dorvinia.lizhifm.voicebusiness.R.id.img_stations_icon);
            titleText = itemView.findViewById(com.dorvinia.lizhifm.voicebusiness.R.id.tv_stations_title);
            contentText = itemView.findViewById(com.dorvinia.lizhifm.voicebusiness.R.id.tv_stations_content);
            joinNumberText = itemView.findViewById(com.dorvinia.lizhifm.voicebusiness.R.id.tv_stations_join_number);
            clockNumberText = itemView.findViewById(com.dorvinia.lizhifm.voicebusiness.R.id.tv_stations_clock_number);
        }

        public void bind(CardStationsItemExtendData item, ImageLoaderOptions options) {
            if (item == null) {
                return;
            }
            titleText.setText(StringUtils2.emptyIfNull(item.getTitle2()));
            contentText.setText(StringUtils2.emptyIfNull(item.getDesc()));
            List<String> rightBottomTextList = item.getRightBottomTextList();
            // Counters are set only when the list has exactly two entries: a list of 12 and 3 puts
            // 12 in the join text and 3 in the clock text. Any other size leaves both texts as
            // they were.
            if (item.getRightBottomTextList() != null && item.getRightBottomTextList().size() == 2) {
                joinNumberText.setText(rightBottomTextList.get(0));
                clockNumberText.setText(rightBottomTextList.get(1));
            }
            // The cover is loaded with the adapter's shared options, so the rounded corners and
            // the fallback image apply.
            LZImageLoader.getInstance().displayImage(item.getImageUrl(), icon, options);
        }
    }
}
