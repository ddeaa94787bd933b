/*
 * Multitype list item bundling a live card with its style, title, tag list, chosen tag, tips,
 * portrait strings and a report JSON string.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.model;

import com.dorvinia.lizhifm.common.base.models.bean.live.SimpleLiveCard;

import java.util.List;

import me.drakeet.multitype.Item;

/**
 * 直播卡片
 *
 */
public class TrendLiveCardItem implements Item {

    public int style;
    public String title;
    public SimpleLiveCard liveCard;
    public List<String> tags;
    public String reportJson;
    public String tag;
    public String tips;
    public List<String> portraits;
}
