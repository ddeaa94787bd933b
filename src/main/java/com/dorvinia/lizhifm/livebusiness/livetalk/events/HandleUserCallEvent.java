package com.dorvinia.lizhifm.livebusiness.livetalk.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

/**
 * The host handled the call with this id.
 */
public class HandleUserCallEvent extends Holder<Long> {

    public HandleUserCallEvent(Long value) {
        super(value);
    }
}
