package com.dorvinia.lizhifm.core.model.trend;

/**
 * The place in the trend list where recommendations go.
 */
public class TrendPlaceholderItem {
}
