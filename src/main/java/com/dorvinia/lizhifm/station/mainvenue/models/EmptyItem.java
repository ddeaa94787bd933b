/*
 * Multitype list item that carries no data and has only a no-argument constructor.
 */
package com.dorvinia.lizhifm.station.mainvenue.models;

import me.drakeet.multitype.Item;

public class EmptyItem implements Item {

    public EmptyItem() {
    }
}
