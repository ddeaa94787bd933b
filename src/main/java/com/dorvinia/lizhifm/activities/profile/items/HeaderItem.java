package com.dorvinia.lizhifm.activities.profile.items;

import me.drakeet.multitype.Item;

/**
 * The search bar row at the top of a fans or follow list: whose list it searches and which list.
 */
public class HeaderItem implements Item {

    private final long searchTarget;
    private final int searchType;

    public HeaderItem(long searchTarget, int searchType) {
        this.searchTarget = searchTarget;
        this.searchType = searchType;
    }

    public long getSearchTarget() {
        return searchTarget;
    }

    public int getSearchType() {
        return searchType;
    }
}
