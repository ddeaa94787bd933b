/*
 * Multitype list item with the same shape as PostGroupItem but declared as a separate class, so a
 * multitype adapter registers it under its own type.
 */
package com.dorvinia.lizhifm.station.mainvenue.models;

import com.dorvinia.lizhifm.station.mainvenue.models.beans.PostGroup;

import me.drakeet.multitype.Item;

public class SecondPostGroupItem implements Item {
    public PostGroup postGroup;

    public SecondPostGroupItem() {}

    public SecondPostGroupItem(PostGroup postGroup) {
        this.postGroup = postGroup;
    }
}
