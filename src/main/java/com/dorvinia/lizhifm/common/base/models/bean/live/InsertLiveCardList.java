/*
 * Converts a protobuf insertLiveCardList message into a plain object for a block of live cards
 * inserted into a list. Style, index and title are copied only when the message sets them. Each
 * tag message is reduced to its name, and each simple card is converted through
 * SimpleLiveCard.from in message order.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

import com.dorvinia.lizhifm.common.base.models.bean.ReportRawData;

import com.dorvinia.lizhifm.common.base.models.bean.trend.LiveFriend;

import java.util.ArrayList;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import java.util.List;

public class InsertLiveCardList {
    public int style;
    public int index;
    public List<ReportRawData> reportDatas = new ArrayList<>();
    public String title;
    public List<String> tags = new ArrayList<>();
    public List<SimpleLiveCard> liveCards = new ArrayList<>();
    public List<LiveFriend> liveFriends = new ArrayList<>();

    /**
     * Always returns a new object; unset scalars keep 0 or null, and the lists start empty at
     * declaration, so an empty message gives empty lists rather than null. reportDatas and
     * liveFriends are not filled here.
     */
    public static InsertLiveCardList from(LZLiveBusinessPtlbuf.insertLiveCardList src) {
        InsertLiveCardList dst = new InsertLiveCardList();
        if (src.hasStyle()) dst.style = src.getStyle();
        if (src.hasIndex()) dst.index = src.getIndex();
        if (src.hasTitle()) dst.title = src.getTitle();
        for (LZModelsPtlbuf.liveTags tag : src.getTagsList()) {
            dst.tags.add(tag.getName());
        }
        for (LZModelsPtlbuf.simpleLiveCard item : src.getLiveCardsList()) {
            dst.liveCards.add(SimpleLiveCard.from(item));
        }
        return dst;
    }
}
