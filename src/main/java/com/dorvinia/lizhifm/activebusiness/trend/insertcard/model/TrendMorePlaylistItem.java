package com.dorvinia.lizhifm.activebusiness.trend.insertcard.model;

import me.drakeet.multitype.Item;

/**
 * 更多电台
 *
 */
public class TrendMorePlaylistItem implements Item {

    public String id;
    public String title;

    /**
     * The no-arg form leaves id and title null until they are assigned.
     */
    public TrendMorePlaylistItem() {
    }

    public TrendMorePlaylistItem(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
