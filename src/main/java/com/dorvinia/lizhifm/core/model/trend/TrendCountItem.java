package com.dorvinia.lizhifm.core.model.trend;

/**
 * The bar that counts unread trend messages.
 */
public class TrendCountItem {
    public int count;
}
