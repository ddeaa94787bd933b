/*
 * List item that carries only the public title passed at construction.
 */
package com.dorvinia.lizhifm.commonbusiness.item;

import me.drakeet.multitype.Item;

/**
 * 标题
 */

public class TitleItem implements Item {

    public String title;

    public TitleItem(String title) {
        this.title = title;
    }
}
