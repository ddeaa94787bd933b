/*
 * Multitype list item holding only a description and an int icon.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import me.drakeet.multitype.Item;

public class SimpleEmptyItem implements Item {
    public String description;
    public int icon;
}
