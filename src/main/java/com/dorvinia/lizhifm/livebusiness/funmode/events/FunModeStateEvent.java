package com.dorvinia.lizhifm.livebusiness.funmode.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

/**
 * Fun mode was switched on (true) or off.
 */
public class FunModeStateEvent extends Holder<Boolean> {

    public FunModeStateEvent(Boolean value) {
        super(value);
    }
}
