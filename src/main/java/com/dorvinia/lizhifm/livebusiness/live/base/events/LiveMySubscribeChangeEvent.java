package com.dorvinia.lizhifm.livebusiness.live.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

/**
 * The user subscribed (1) or unsubscribed the room's host.
 */
public class LiveMySubscribeChangeEvent extends Holder<Integer> {

    public LiveMySubscribeChangeEvent(Integer value) {
        super(value);
    }
}
