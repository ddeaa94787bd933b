/*
 * A badge's image URL and aspect ratio, copied from the protocol message.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
public class BadgeImage {
    public String badgeUrl;
    public float badgeAspect;

    public BadgeImage() {
    }

    public BadgeImage(LZModelsPtlbuf.badgeImage src) {
        BadgeImage dst = this;
        // Each field is copied only when present, so an absent one keeps its default: a null url
        // or an aspect of 0.
        if (src.hasBadgeUrl()) dst.badgeUrl = src.getBadgeUrl();
        if (src.hasBadgeAspect()) dst.badgeAspect = src.getBadgeAspect();
    }
}
