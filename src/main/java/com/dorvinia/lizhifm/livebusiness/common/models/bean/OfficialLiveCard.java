/*
 * Wraps a LiveCard as a multitype list item, building it from a protobuf liveCard when one is
 * given.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveCard;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import me.drakeet.multitype.Item;

public class OfficialLiveCard implements Item {

    public LiveCard liveCard;

    /**
     * A null proto leaves liveCard null instead of throwing.
     */
    public OfficialLiveCard(LZModelsPtlbuf.liveCard proto) {
        if (proto != null) {
            this.liveCard = new LiveCard(proto);
        }
    }

    public OfficialLiveCard() {
    }

    @Override
    public String toString() {
        return "OfficialLiveCard{" +
                "live=" + liveCard +
                '}';
    }
}
