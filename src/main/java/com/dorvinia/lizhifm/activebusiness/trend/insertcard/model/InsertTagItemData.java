/*
 * Multitype list item holding a tag name and its selected flag.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.model;

import me.drakeet.multitype.Item;

/**
 * tag item
 *
 */
public class InsertTagItemData implements Item {
    public String name;
    public boolean selected;
}
