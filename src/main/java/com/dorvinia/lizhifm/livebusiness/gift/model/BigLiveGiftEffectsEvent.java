/*
 * Wraps the effect list in a Holder. The class itself is what sets it apart from the other events
 * that hold the same list type.
 */
package com.dorvinia.lizhifm.livebusiness.gift.model;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import java.util.List;

/**
 * Gift effects big enough for the full-screen animation.
 */
public class BigLiveGiftEffectsEvent extends Holder<List<LZModelsPtlbuf.liveGiftEffect>> {

    public BigLiveGiftEffectsEvent(List<LZModelsPtlbuf.liveGiftEffect> value) {
        super(value);
    }
}
