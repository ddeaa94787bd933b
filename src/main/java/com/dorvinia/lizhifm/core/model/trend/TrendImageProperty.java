package com.dorvinia.lizhifm.core.model.trend;

/**
 * The state of one image of a trend, by its id.
 */
public class TrendImageProperty {
    public long imageId;
    public int state;
}
