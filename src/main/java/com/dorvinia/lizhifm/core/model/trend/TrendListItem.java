package com.dorvinia.lizhifm.core.model.trend;

import java.util.List;

/**
 * The header of the trend list: the users whose status shows in it, and whether there are more.
 */
public class TrendListItem {
    public List<UserStatusItem> items;
    public boolean hasMore;
}
