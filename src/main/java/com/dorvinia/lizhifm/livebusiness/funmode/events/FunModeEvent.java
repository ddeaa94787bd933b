package com.dorvinia.lizhifm.livebusiness.funmode.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

/**
 * Fun mode calls or seats changed; true locks the controls that conflict.
 */
public class FunModeEvent extends Holder<Boolean> {

    public FunModeEvent() {
    }

    public FunModeEvent(Boolean value) {
        super(value);
    }
}
