package com.dorvinia.lizhifm.core.model.trend;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;

import me.drakeet.multitype.Item;

import java.util.List;

/**
 * The bar of users who liked a trend, and how many did in all.
 */
public class TrendUserListItem implements Item {
    public List<SimpleUser> users;
    public int total;
}
