/*
 * Shows a station card: a header row with a title and an optional "more" link, above a vertical
 * list of stations fed through a StationAdapter. bindData takes the CardSection from a
 * HomeTagItem, sets up the header and hands the items to the adapter. reportCobubWhenScrollIdle
 * reports an exposure event once for each station id whose row is on screen and visible when
 * scrolling stops.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.StationAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.base.IMainTagFragmentScrollIdleObserver;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardStationsItemExtendData;

import java.util.ArrayList;
import java.util.List;

/**
 * 电台卡片
 */
public class CardStationsView extends LinearLayout implements IMainTagFragmentScrollIdleObserver {
    private TextView               titleView;
    private TextView               moreView;
    private SwipeRecyclerView      recyclerView;
    private CardSection            sectionData;
    private StationAdapter         adapter;
    private View                   rootView;
    /**
     * Station ids already reported. Entries are never removed, so each id produces at most one
     * exposure event per view instance.
     */
    private List<Long> reportedStationIds = new ArrayList<>();
    private LinearLayout titleLayout;
    private LinearLayoutManager layoutManager;
    private HomeTagItem stationsData;

    public CardStationsView(Context context) {
        // Routes through the two-argument constructor, so both entry points share one setup path.
        this(context, null);
    }

    public CardStationsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the parent attaches the layout and returns this same view.
        // rootView and this therefore refer to one object.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_main_card_station_item, this);
        titleLayout = rootView.findViewById(R.id.ll_title);
        titleView = rootView.findViewById(R.id.tv_title);
        moreView = rootView.findViewById(R.id.tv_more_station);
        recyclerView = rootView.findViewById(R.id.srv_station);
        setupRecycler();
    }


    /**
     * Only the title row gets this listener; station rows handle their own clicks through the
     * adapter.
     */
    public void setOnTitleClickListener(OnClickListener titleListener){
       titleLayout.setOnClickListener(titleListener);
    }


    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(rootView.getContext());
        adapter = new StationAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Both the item and its dataBean must be non-null, or nothing changes. The header is read
     * without a null check, so a section must always carry one.
     */
    public void bindData(HomeTagItem stationsData) {
        if (stationsData != null && stationsData.dataBean != null){
            this.stationsData = stationsData;
            this.sectionData = stationsData.dataBean;
            // A null title is replaced with "" in the bound data itself, so later reads of that
            // header also see an empty string.
            if (this.sectionData.getHeader().getTitle() == null){
                this.sectionData.getHeader().setTitle("");
            }
            // 2: header shows the "more" button
            if (this.sectionData.getHeader().getHandleBtnType() == 2){
                moreView.setVisibility(VISIBLE);
            }else {
                // INVISIBLE rather than GONE keeps the space of the "more" view in the layout when
                // the link is hidden.
                moreView.setVisibility(INVISIBLE);
            }
            titleView.setText(this.sectionData.getHeader().getTitle());
            adapter.setStations(this.sectionData.getItems());
            adapter.notifyDataSetChanged();
        }
    }

    private void reportExposure(){
        if (sectionData == null || sectionData.getItems() == null){
            return;
        }
        int childCount = adapter.getItemCount();
        for (int i = 0; i < childCount; i++) {
            // findViewByPosition returns a view only for rows that are currently laid out, and
            // null for the rest.
            View childAt = layoutManager.findViewByPosition(i);
            if (sectionData.getItems() != null && sectionData.getItems().size() > i ) {
                // The cast expects every item in a station section to be
                // CardStationsItemExtendData; any other item type throws here.
                CardStationsItemExtendData stationsItemExtendData = (CardStationsItemExtendData)sectionData.getItems().get(i);
                if (!reportedStationIds.contains(stationsItemExtendData.getExtendDataBean().getStationId()) &&
                        DensityUtils2.isViewShown(childAt) &&
                        DensityUtils2.isViewVisible(childAt)) {
                    if (sectionData.getItems() != null && sectionData.getItems() != null && i < sectionData.getItems().size()){
                        reportedStationIds.add(stationsItemExtendData.getExtendDataBean().getStationId());
                        // Sends the station exposure event with the station id as its only field.
                        EventTracker.reportObjectEvent(rootView.getContext(),
                                "EVENT_VOICE_STARSTATION_STATION_EXPOSURE",
                                "stationId", stationsItemExtendData.getExtendDataBean().getStationId());
                    }
                }
            }
        }
    }

    @Override
    public void reportCobubWhenScrollIdle() {
        reportExposure();
    }
}
