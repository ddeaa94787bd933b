package com.dorvinia.lizhifm.core.model.trend;

import me.drakeet.multitype.Item;

/**
 * A tab of the trend pages' tab bar.
 */
public class TrendTagItem implements Item {
}
