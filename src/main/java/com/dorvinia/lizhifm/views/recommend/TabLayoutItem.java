package com.dorvinia.lizhifm.views.recommend;

import com.dorvinia.lizhifm.page.json.model.RecommendLiveCardListModel;

import me.drakeet.multitype.Item;

/** A list row of tabs, one per live card tab. */
public class TabLayoutItem implements Item {
    public RecommendLiveCardListModel.Data[] tabs;
}
