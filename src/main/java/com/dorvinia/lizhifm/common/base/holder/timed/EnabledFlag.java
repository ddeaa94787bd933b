/*
 * Carries one public boolean; the single constructor always overwrites the false initializer.
 */
package com.dorvinia.lizhifm.common.base.holder.timed;

public class EnabledFlag {
    public boolean enabled = false;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
