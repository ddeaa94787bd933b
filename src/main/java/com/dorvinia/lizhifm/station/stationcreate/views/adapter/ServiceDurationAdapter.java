/*
 * Lists service durations as selectable rows and tracks one selected position. getView binds each
 * row and draws it as selected or not. A row click either re-selects the current row in place, or
 * moves the selection and redraws the whole list, and both paths call
 * ServiceDurationHelper.onDurationItemClick.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.station.common.util.ServiceDurationHelper;
import com.dorvinia.lizhifm.station.stationcreate.model.bean.ServiceDuration;
import com.dorvinia.lizhifm.station.stationcreate.views.widget.StationServiceDurationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点开通时长适配器
 */
public class ServiceDurationAdapter extends BaseAdapter {
    private List<ServiceDuration> stations = new ArrayList<>();

    /**
     * -1 means no row is selected. The value is kept when setStations swaps the list.
     */
    private int selectedIndex = -1;

    /**
     * Keeps the given list itself, so later changes to it show up on the next redraw.
     */
    public void setStations(List<ServiceDuration> stations) {
        this.stations = stations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stations.size();
    }

    @Override
    public Object getItem(int position) {
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final StationServiceDurationItem clickItem;
        // Reuses a recycled row when one is offered. The cast holds because this method only ever
        // creates StationServiceDurationItem rows.
        if (convertView == null) {
            clickItem = new StationServiceDurationItem(parent.getContext());
        } else {
            clickItem = (StationServiceDurationItem) convertView;
        }
        clickItem.setData(stations.get(position));
        if (selectedIndex == position) {
            clickItem.showSelected();
        } else {
            clickItem.showUnselected();
            clickItem.refreshState();
        }
        clickItem.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A click on the already selected row updates that row only and does not notify
                // the adapter.
                if (position == selectedIndex) {
                    clickItem.onReselected();
                    clickItem.refreshState();
                    ServiceDurationHelper.onDurationItemClick();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                selectedIndex = position;
                ServiceDurationAdapter.this.notifyDataSetChanged();
                ServiceDurationHelper.onDurationItemClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return clickItem;
    }

}
