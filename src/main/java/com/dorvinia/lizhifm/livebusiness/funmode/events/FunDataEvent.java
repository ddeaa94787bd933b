/*
 * Wraps a pushed liveFunData protobuf in a Holder; the constructor hands its value to Holder
 * unchanged.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunData;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * Fun mode data pushed for the room.
 */
public class FunDataEvent extends Holder<LZModelsPtlbuf.liveFunData> {

    public FunDataEvent(LZModelsPtlbuf.liveFunData value) {
        super(value);
    }
}
