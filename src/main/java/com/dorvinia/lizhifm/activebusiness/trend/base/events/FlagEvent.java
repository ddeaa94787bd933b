/*
 * Event carrying one boolean flag, which defaults to false when the no-argument constructor is
 * used.
 */
package com.dorvinia.lizhifm.activebusiness.trend.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class FlagEvent extends Holder {
    public boolean enabled;

    public FlagEvent() {
        this(false);
    }

    public FlagEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
