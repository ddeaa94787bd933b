/*
 * Multitype list item that wraps one StationGroup; the no-argument constructor leaves stationGroup
 * null until it is assigned.
 */
package com.dorvinia.lizhifm.station.mainvenue.models;

import com.dorvinia.lizhifm.station.mainvenue.models.beans.StationGroup;

import me.drakeet.multitype.Item;

public class StationGroupItem implements Item {

    public StationGroup stationGroup;

    public StationGroupItem() {
    }

    public StationGroupItem(StationGroup stationGroup) {
        this.stationGroup = stationGroup;
    }

}
