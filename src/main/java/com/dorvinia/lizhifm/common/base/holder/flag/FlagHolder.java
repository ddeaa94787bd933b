/*
 * Holds a BoolFlag in the Holder value; the no-argument constructor leaves value null, so readers
 * must check it before reading enabled.
 */
package com.dorvinia.lizhifm.common.base.holder.flag;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class FlagHolder extends Holder<FlagHolder.BoolFlag> {
    public FlagHolder() {
    }

    public FlagHolder(BoolFlag value) {
        super(value);
    }

    public static class BoolFlag {
        public boolean enabled;
        public BoolFlag(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
