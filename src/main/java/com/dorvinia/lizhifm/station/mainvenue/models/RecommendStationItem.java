/*
 * Multitype list item that holds one protocol recommendStationCard directly, without the
 * StationCard wrapper that StationGroup uses.
 */
package com.dorvinia.lizhifm.station.mainvenue.models;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

public class RecommendStationItem implements Item {

    public LZModelsPtlbuf.recommendStationCard stationCard;

    public RecommendStationItem(LZModelsPtlbuf.recommendStationCard stationCard) {
        this.stationCard = stationCard;
    }

}
