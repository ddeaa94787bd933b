/*
 * Turns protobuf badge images into medals, each keeping its badge URL and aspect ratio as read
 * when built; parse maps a whole list, in order.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * A medal a user wears: its image and the image's width-to-height ratio.
 */
public class WearMedal {
    private String imageUrl;
    private float badgeAspect;

    public WearMedal(LZModelsPtlbuf.badgeImage badge) {
        imageUrl = badge.getBadgeUrl();
        badgeAspect = badge.getBadgeAspect();
    }

    public static List<WearMedal> parse(List<LZModelsPtlbuf.badgeImage> badges) {
        List<WearMedal> medals = new ArrayList<>();
        // A null list gives an empty result, not null, so callers can loop over it without a
        // check.
        if (badges != null) {
            for (LZModelsPtlbuf.badgeImage badge : badges) {
                medals.add(new WearMedal(badge));
            }
        }
        return medals;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getBadgeAspect() {
        return badgeAspect;
    }
}
