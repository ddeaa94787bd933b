/*
 * Live card paired with the list index where it is inserted, converted from a protobuf message
 * through the from factory.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.common.base.models.bean.live.SimpleLiveCard;

public class InsertLiveCard {
    public SimpleLiveCard liveCard;
    public int index;

    /**
     * Absent fields leave liveCard null and index 0.
     */
    public static InsertLiveCard from(LZModelsPtlbuf.insertLiveCard src) {
        InsertLiveCard dst = new InsertLiveCard();
        if (src.hasLiveCard()) dst.liveCard = SimpleLiveCard.from(src.getLiveCard());
        if (src.hasIndex()) dst.index = src.getIndex();
        return dst;
    }
}
