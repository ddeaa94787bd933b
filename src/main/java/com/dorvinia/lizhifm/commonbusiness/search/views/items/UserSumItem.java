package com.dorvinia.lizhifm.commonbusiness.search.views.items;

import me.drakeet.multitype.Item;

/**
 * The summary row of a user-scoped search: how many results the search found.
 */
public class UserSumItem implements Item {

    private int sum;

    public UserSumItem(int sum) {
        this.sum = sum;
    }

    public int getSum() {
        return sum;
    }

    public void setSearchResultCount(int count) {
        this.sum = count;
    }
}
