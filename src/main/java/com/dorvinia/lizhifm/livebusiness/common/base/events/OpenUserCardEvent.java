package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

/**
 * Open the user card of this user id.
 */
public class OpenUserCardEvent extends Holder<Long> {

    public OpenUserCardEvent(Long value) {
        super(value);
    }
}
