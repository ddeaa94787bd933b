/*
 * Bean for a tarot card with id, name, upright or reversed flag, description, image and sort
 * position. fillFrom copies a tarotCardInfo protobuf into the same object and returns it for
 * chaining. Cards sort by sortOrder through compareTo. getUpendText turns the orientation flag
 * into a localized label.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 卡牌id
 * 卡牌名字
 * 正逆位类型
 * 卡牌描述
 * 卡牌图片
 */
public class LiveTarotCard implements Comparable {
    public int cardId;
    public String cardName;
    public int cardUpend;
    public String cardContent;
    public String cardImage;
    public int sortOrder;

    /**
     * Casts its argument to LiveTarotCard, so comparing with any other type throws
     * ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        LiveTarotCard liveTarotCard = (LiveTarotCard) o;
        return compareBySortOrder(liveTarotCard);
    }


    /**
     * A null cardInfo returns this unchanged; sortOrder is never set here, so ordering uses
     * whatever value the field already holds.
     */
    public LiveTarotCard fillFrom(LZModelsPtlbuf.tarotCardInfo cardInfo) {
        if (cardInfo == null) {
            return this;
        }

        this.cardId = cardInfo.getCardId();
        this.cardName = cardInfo.getCardName();
        this.cardUpend = cardInfo.getCardUpend();
        this.cardContent = cardInfo.getCardContent();
        this.cardImage = cardInfo.getCardImage();
        return this;
    }

    @Override
    public String toString() {
        return "LiveTarotCardInfo{" +
                "cardId=" + cardId +
                ", cardName='" + cardName + '\'' +
                ", cardUpend=" + cardUpend +
                ", cardContent='" + cardContent + '\'' +
                ", cardImage='" + cardImage + '\'' +
                '}';
    }

    public int getCardId() {
        return cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public int getCardUpend() {
        return cardUpend;
    }

    public String getCardContent() {
        return cardContent;
    }

    /**
     * 0 maps to the upend_forward string and every other value maps to upend_reverse.
     */
    public String getUpendText(Context context) {
        if (cardUpend == 0) {
            return context.getResources().getString(R.string.upend_forward);
        } else {
            return context.getResources().getString(R.string.upend_reverse);
        }
    }

    public String getCardImage() {
        return cardImage;
    }

    /**
     * Negative when this card sorts first: sortOrder 1 against 3 gives -2.
     */
    public int compareBySortOrder(@NonNull LiveTarotCard o) {
        return this.sortOrder - o.sortOrder;
    }
}
