/*
 * Holds a media ad that its constructor copies from the protocol message one field at a time, so
 * any field the message lacks stays null or 0. The no-arg constructor leaves every field unset for
 * callers to fill.
 */
package com.dorvinia.lizhifm.common.base.models.bean.ad;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
public class MediaAd {
    public String image;
    public String title;
    public String info;
    public String badgeText;
    public long id;
    public String action;
    public String requestData;

    public MediaAd() {
    }

    public MediaAd(LZModelsPtlbuf.mediaAd src) {
        MediaAd dst = this;
        if (src.hasImage()) dst.image = src.getImage();
        if (src.hasTitle()) dst.title = src.getTitle();
        if (src.hasInfo()) dst.info = src.getInfo();
        if (src.hasBadgeText()) dst.badgeText = src.getBadgeText();
        if (src.hasId()) dst.id = src.getId();
        if (src.hasAction()) dst.action = src.getAction();
        if (src.hasRequestData()) dst.requestData = src.getRequestData();
    }
}
