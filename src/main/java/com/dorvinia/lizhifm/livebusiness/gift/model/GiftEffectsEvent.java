package com.dorvinia.lizhifm.livebusiness.gift.model;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import java.util.List;

/**
 * Gift effects that arrived for the room (pushed or returned by a parcel use).
 */
public class GiftEffectsEvent extends Holder<List<LZModelsPtlbuf.liveGiftEffect>> {

    public GiftEffectsEvent(List<LZModelsPtlbuf.liveGiftEffect> value) {
        super(value);
    }
}
