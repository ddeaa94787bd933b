package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

/**
 * The room went back to normal mode (true) or into fun mode.
 */
public class LiveNormalModeEvent extends Holder<Boolean> {

    public LiveNormalModeEvent(Boolean value) {
        super(value);
    }
}
