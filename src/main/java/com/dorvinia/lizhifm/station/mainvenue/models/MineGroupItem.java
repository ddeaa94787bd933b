/*
 * Multitype list item that wraps one MineStationGroup and carries a visibility flag.
 */
package com.dorvinia.lizhifm.station.mainvenue.models;

import com.dorvinia.lizhifm.station.mainvenue.models.beans.MineStationGroup;

import me.drakeet.multitype.Item;

public class MineGroupItem implements Item {

    /**
     * Starts as true, so of the three constructors only the boolean one can create an item that is
     * already hidden.
     */
    public boolean visible = true;
    public MineStationGroup mineGroup;

    public MineGroupItem() {
    }

    public MineGroupItem(MineStationGroup mineGroup) {
        this.mineGroup = mineGroup;
    }

    /**
     * Leaves mineGroup null, because this constructor sets only the flag.
     */
    public MineGroupItem(boolean visible) {
        this.visible = visible;
    }
}
