/*
 * Holds one banner's image, action, title and extra text, filled either directly or from a
 * protobuf bannerCard. Two banners are compared by image and action alone, ignoring case, so title
 * and extra play no part in equality.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import android.text.TextUtils;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class BannerCard {
    /**
     * 图片
     */
    public String image;
    /**
     * 动作
     */
    public String action;
    /**
     * 标题
     */
    public String title;
    public String extra;

    public BannerCard() {
    }

    public BannerCard(String image, String action, String title, String extra) {
        this.image = image;
        this.action = action;
        this.title = title;
        this.extra = extra;
    }

    /**
     * Copies only the fields the message has set, so absent ones stay null; extra is never filled
     * by this constructor.
     */
    public BannerCard(LZModelsPtlbuf.bannerCard card) {
        if (card.hasAction()) {
            this.action = card.getAction();
        }
        if (card.hasImage()) {
            this.image = card.getImage();
        }
        if (card.hasTitle()) {
            this.title = card.getTitle();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BannerCard bannerCard = (BannerCard) o;
        // Two banners count as equal when both image and action are empty or null on each side,
        // e.g. two default-constructed cards.
        if (TextUtils.isEmpty(image) && TextUtils.isEmpty(bannerCard.image)
                && TextUtils.isEmpty(action) && TextUtils.isEmpty(bannerCard.action)) {
            return true;
        }
        // Otherwise this card's image and action must be non-null and match the other's
        // case-insensitively; a null on the other side makes equalsIgnoreCase return false.
        return image != null && action != null && image.equalsIgnoreCase(bannerCard.image)
                && action.equalsIgnoreCase(bannerCard.action);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
