/*
 * Wraps one live-room suggestion from the protocol message as a list item, copying the card
 * through SimpleLiveCard.from only when the message carries one; reportData is read either way.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.bean.think;

import com.dorvinia.lizhifm.common.base.models.bean.live.SimpleLiveCard;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

/** A suggested live room. */
public class SearchThinkLive implements Item {

    public SimpleLiveCard simpleLiveCard;
    public String reportData;

    public SearchThinkLive(LZModelsPtlbuf.searchThinkLive src) {
        // Without this check simpleLiveCard stays null, so code showing the item has to allow for
        // a null card.
        if (src.hasSimpleLiveCard()) {
            simpleLiveCard = SimpleLiveCard.from(src.getSimpleLiveCard());
        }
        reportData = src.getReportData();
    }
}
