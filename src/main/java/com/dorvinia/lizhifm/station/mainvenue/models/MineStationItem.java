/*
 * Multitype list item that holds a single MineStationGroup.MineStationCard, which in turn wraps
 * one protocol mineStationCard; the constructor stores the reference it is given.
 */
package com.dorvinia.lizhifm.station.mainvenue.models;

import com.dorvinia.lizhifm.station.mainvenue.models.beans.MineStationGroup;

import me.drakeet.multitype.Item;

public class MineStationItem implements Item {

    public MineStationGroup.MineStationCard mineStationCard;

    public MineStationItem(MineStationGroup.MineStationCard mineStationCard) {
        this.mineStationCard = mineStationCard;
    }

}
