package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

/**
 * The room's top container was hidden (true) or shown.
 */
public class LiveTopContainerEvent extends Holder<Boolean> {

    public LiveTopContainerEvent(Boolean value) {
        super(value);
    }
}
