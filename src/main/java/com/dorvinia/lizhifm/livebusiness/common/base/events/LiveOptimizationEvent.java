package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

/**
 * Energy optimisation was switched on (true) or off.
 */
public class LiveOptimizationEvent extends Holder<Boolean> {

    public LiveOptimizationEvent(Boolean value) {
        super(value);
    }
}
