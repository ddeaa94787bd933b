/*
 * List item with a count, which is 50 unless a constructor sets it, and an optional public title.
 */
package com.dorvinia.lizhifm.commonbusiness.item;

import me.drakeet.multitype.Item;

public class MoreItem implements Item {

    private int count = 50;

    public String title;

    public MoreItem() {
    }

    public MoreItem(int count) {
        this.count = count;
    }

    public MoreItem(int count, String title) {
        this.count = count;
        this.title = title;
    }

    public int getCount() {
        return count;
    }
}
