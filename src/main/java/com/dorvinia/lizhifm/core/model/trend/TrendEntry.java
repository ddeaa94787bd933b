package com.dorvinia.lizhifm.core.model.trend;

/**
 * A trend in a sorted list, by when it was made.
 */
public class TrendEntry {
    public long createTime;
}
