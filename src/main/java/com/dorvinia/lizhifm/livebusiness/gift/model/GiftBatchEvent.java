/*
 * Wraps the effect list in a Holder. Only its class sets it apart from the other effect-list
 * events.
 */
package com.dorvinia.lizhifm.livebusiness.gift.model;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import java.util.List;

/**
 * Gift effects sent as one batch.
 */
public class GiftBatchEvent extends Holder<List<LZModelsPtlbuf.liveGiftEffect>> {

    public GiftBatchEvent(List<LZModelsPtlbuf.liveGiftEffect> value) {
        super(value);
    }
}
