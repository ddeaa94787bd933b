/*
 * Item type from the multitype library that carries a single text string.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import me.drakeet.multitype.Item;

public class TrendTextItem implements Item {

    public String text;

    public TrendTextItem(String text) {
        this.text = text;
    }
}
