/*
 * Multitype list item carrying one more flag; the no-arg constructor sets it to false.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.model;

import me.drakeet.multitype.Item;

/**
 * 全部直播气泡
 *
 */
public class LiveMoreCardItem implements Item {

    public boolean more;

    public LiveMoreCardItem(boolean more) {
        this.more = more;
    }

    public LiveMoreCardItem() {
        more = false;
    }
}
