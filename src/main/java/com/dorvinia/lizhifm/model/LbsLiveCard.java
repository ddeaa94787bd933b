package com.dorvinia.lizhifm.model;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveCard;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * A live room recommended for where the user is, with the place it is shown for and the data of
 * its report.
 */
public class LbsLiveCard {
    public int type;
    public LiveCard live;
    public String badgeText;
    public ByteString reportData;
    public String location;

    public LbsLiveCard(LZModelsPtlbuf.lbsLiveCard card) {
        type = card.getType();
        if (card.hasLive()) {
            live = new LiveCard(card.getLive());
        }
        badgeText = card.getBadgeText();
        reportData = card.getReportData();
        location = card.getLocation();
    }
}
