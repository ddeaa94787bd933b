package com.dorvinia.lizhifm.activebusiness.trend.insertcard.model;

import me.drakeet.multitype.Item;

/**
 * 更多电台
 *
 */
public class TrendMorePlaylistItem implements Item {

    public String title;
    public String actionJson;

    /**
     * The no-arg form leaves title and actionJson null until they are assigned.
     */
    public TrendMorePlaylistItem() {
    }

    public TrendMorePlaylistItem(String title, String actionJson) {
        this.title = title;
        this.actionJson = actionJson;
    }
}
