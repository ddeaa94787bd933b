/*
 * Wraps one Station as a list entry; the constructor stores the given reference without checking
 * it for null.
 */
package com.dorvinia.lizhifm.station.detail.data;

import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;

import me.drakeet.multitype.Item;

public class StationItem implements Item {

    public Station station;

    public StationItem(Station station) {
        this.station = station;
    }
}
