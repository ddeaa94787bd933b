/*
 * Multitype list item with a description and dialog text, filled by the two-argument constructor
 * or left null by the empty one.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import me.drakeet.multitype.Item;


public class SimpleItem implements Item {
    public String description;
    public String dialogInfo;

    public SimpleItem() {
    }

    public SimpleItem(String description, String dialogInfo) {
        this.description = description;
        this.dialogInfo = dialogInfo;
    }

}
