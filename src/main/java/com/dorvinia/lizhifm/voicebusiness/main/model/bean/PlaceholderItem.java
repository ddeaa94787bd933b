/*
 * Empty list item with no data, used as a placeholder entry in a multitype list.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import me.drakeet.multitype.Item;

/**
 * 占位布局
 */
public class PlaceholderItem implements Item {
    public PlaceholderItem() {

    }
}
