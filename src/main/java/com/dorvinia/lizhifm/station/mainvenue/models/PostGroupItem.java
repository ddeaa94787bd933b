/*
 * Multitype list item that wraps one PostGroup; the no-argument constructor leaves postGroup null
 * until it is assigned.
 */
package com.dorvinia.lizhifm.station.mainvenue.models;

import com.dorvinia.lizhifm.station.mainvenue.models.beans.PostGroup;

import me.drakeet.multitype.Item;

public class PostGroupItem implements Item {

    public PostGroup postGroup;

    public PostGroupItem() {}

    public PostGroupItem(PostGroup postGroup) {
        this.postGroup = postGroup;
    }
}
