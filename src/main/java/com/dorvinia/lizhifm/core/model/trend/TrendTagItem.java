package com.dorvinia.lizhifm.core.model.trend;

import me.drakeet.multitype.Item;

/**
 * A tab of the trend pages' tab bar: the trend detail's comments (tab 0) and forwards (tab 1),
 * with their counts and the tab shown.
 */
public class TrendTagItem implements Item {
    public int commentCount;
    public int shareCount;
    public int activeTab;
}
