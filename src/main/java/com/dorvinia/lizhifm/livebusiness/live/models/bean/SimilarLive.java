package com.dorvinia.lizhifm.livebusiness.live.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * A live like the one that just ended, offered on the live-end dialog.
 */
public class SimilarLive {
    public long liveId;
    public String name;
    public String cover;
    public String jockeyName;
    public int totalListeners;
    public String badgeText;

    public SimilarLive(LZModelsPtlbuf.liveCard card) {
        liveId = card.getId();
        name = card.getName();
        cover = card.getImage();
        jockeyName = card.getJockey();
        totalListeners = card.getTotalListeners();
        badgeText = card.getBadgeText();
    }
}
