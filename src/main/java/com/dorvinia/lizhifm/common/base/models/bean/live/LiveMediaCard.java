/*
 * List bean for one live or ad card, built from a protobuf liveMediaCard by copying only the
 * fields that are present. liveId comes from the nested live message, so a card without one keeps
 * liveId 0 and live null.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.common.base.models.bean.ad.MediaAd;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

public class LiveMediaCard implements Item {

    public int reportPostion;
    public ByteString reportData;

    public boolean isPayLive = false;
    /**
     * Neither flag is set by the protobuf constructor. LiveCardItem reads them to choose its
     * placeholder path or its sync rendering path.
     */
    public boolean isHoldPosition;
    public boolean isNeedSync;
    public int type;
    public long liveId;
    /**
     * LiveCardItem may replace this later with a cached LiveCard looked up by liveId.
     */
    public LiveCard live;
    public MediaAd ad;
    public String badgeText;
    public String anotherBadgeText;

    public LiveMediaCard() {
    }

    public LiveMediaCard(LZModelsPtlbuf.liveMediaCard liveMediaCard) {
        if (liveMediaCard.hasType()) {
            this.type = liveMediaCard.getType();
        }
        if (liveMediaCard.hasLive()) {
            this.live = new LiveCard(liveMediaCard.getLive());
            this.liveId = liveMediaCard.getLive().getId();
        }
        if (liveMediaCard.hasAd()) {
            this.ad = new MediaAd(liveMediaCard.getAd());
        }
        if (liveMediaCard.hasBadgeText()) {
            this.badgeText = liveMediaCard.getBadgeText();
        }
        if (liveMediaCard.hasReportData()) {
            this.reportData = liveMediaCard.getReportData();
        }
        if (liveMediaCard.hasAnotherBadgeText()) {
            this.anotherBadgeText = liveMediaCard.getAnotherBadgeText();
        }
    }
}
