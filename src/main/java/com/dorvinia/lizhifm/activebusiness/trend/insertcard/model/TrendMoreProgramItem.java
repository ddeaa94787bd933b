package com.dorvinia.lizhifm.activebusiness.trend.insertcard.model;

import me.drakeet.multitype.Item;

/**
 * 更多节目
 *
 */
public class TrendMoreProgramItem implements Item {

    public String title;
    public String actionJson;

    /**
     * The no-arg form leaves title and actionJson null until they are assigned.
     */
    public TrendMoreProgramItem() {
    }

    public TrendMoreProgramItem(String title, String actionJson) {
        this.title = title;
        this.actionJson = actionJson;
    }
}
