/*
 * Carries one public boolean enabled flag set at construction.
 */
package com.dorvinia.lizhifm.common.base.holder.misc;

public class EnabledHolder {
    public boolean enabled;

    public EnabledHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
