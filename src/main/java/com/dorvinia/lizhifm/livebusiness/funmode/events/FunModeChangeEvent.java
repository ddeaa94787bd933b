/*
 * Carries a LiveFunSwitch through the Holder base; the constructor passes the value on unchanged.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunSwitch;

/**
 * The room's fun mode switch changed.
 */
public class FunModeChangeEvent extends Holder<LiveFunSwitch> {

    public FunModeChangeEvent(LiveFunSwitch value) {
        super(value);
    }
}
