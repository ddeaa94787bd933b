package com.dorvinia.lizhifm.commonbusiness.search.models.scene;

import com.dorvinia.lizhifm.commonbusiness.search.models.bean.RecentlyVisited;
import com.dorvinia.lizhifm.commonbusiness.search.models.provider.RecentlyVisitedItemViewProvider;

import me.drakeet.multitype.Item;

/**
 * A row of the recently visited list: the visited user and the listener its clicks go to.
 */
public class RecentlyVisitedItem implements Item {

    public RecentlyVisited recentlyVisited;

    public RecentlyVisitedItemViewProvider.OnAdapterListener adapterListener;
}
