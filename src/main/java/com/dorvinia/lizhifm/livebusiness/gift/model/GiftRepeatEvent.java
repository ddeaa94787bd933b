package com.dorvinia.lizhifm.livebusiness.gift.model;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import java.util.List;

/**
 * Repeated hits of a combo gift, to be shown as one running effect.
 */
public class GiftRepeatEvent extends Holder<List<LZModelsPtlbuf.liveGiftEffect>> {

    public GiftRepeatEvent(List<LZModelsPtlbuf.liveGiftEffect> value) {
        super(value);
    }
}
