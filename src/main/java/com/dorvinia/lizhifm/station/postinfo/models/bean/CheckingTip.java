/*
 * Holds one line of tip text that CheckingTipProvider shows as a list row.
 */
package com.dorvinia.lizhifm.station.postinfo.models.bean;

import me.drakeet.multitype.Item;

public class CheckingTip<T> implements Item {

    public String text;

    public CheckingTip(String text) {
        this.text = text;
    }
}
