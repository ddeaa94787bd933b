package com.dorvinia.lizhifm.common.base.models.bean.live;

import java.util.ArrayList;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import java.util.List;

public class InsertLiveCardList {
    public int style;
    public int index;
    public List<Object> reportDatas = new ArrayList<>();
    public String title;
    public List<String> tags = new ArrayList<>();
    public List<SimpleLiveCard> liveCards = new ArrayList<>();
    public List<Object> liveFriends = new ArrayList<>();

    public static InsertLiveCardList from(LZLiveBusinessPtlbuf.insertLiveCardList src) {
        InsertLiveCardList dst = new InsertLiveCardList();
        if (src.hasStyle()) dst.style = src.getStyle();
        if (src.hasIndex()) dst.index = src.getIndex();
        if (src.hasTitle()) dst.title = src.getTitle();
        dst.tags.addAll(src.getTagsList());
        for (LZModelsPtlbuf.simpleLiveCard item : src.getLiveCardsList()) {
            dst.liveCards.add(SimpleLiveCard.from(item));
        }
        return dst;
    }
}
