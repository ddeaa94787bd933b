/*
 * Builds a third-party ad wrapper from the protocol message through from. from returns a new
 * object on each call and copies only the fields the message carries, leaving the rest 0 or null.
 */
package com.dorvinia.lizhifm.common.base.models.bean.ad;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
public class ThirdAdWrapper {
    public long adId;
    public String requestData;
    public int type;
    public String imageUrl;
    public String action;
    public String title;
    public String info;
    public String badgeText;

    public static ThirdAdWrapper from(LZModelsPtlbuf.thirdAdWrapper src) {
        ThirdAdWrapper dst = new ThirdAdWrapper();
        if (src.hasAdId()) dst.adId = src.getAdId();
        if (src.hasRequestData()) dst.requestData = src.getRequestData();
        if (src.hasType()) dst.type = src.getType();
        if (src.hasImageUrl()) dst.imageUrl = src.getImageUrl();
        if (src.hasAction()) dst.action = src.getAction();
        if (src.hasTitle()) dst.title = src.getTitle();
        if (src.hasInfo()) dst.info = src.getInfo();
        if (src.hasBadgeText()) dst.badgeText = src.getBadgeText();
        return dst;
    }
}
