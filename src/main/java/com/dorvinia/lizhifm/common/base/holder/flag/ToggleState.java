/*
 * Carries one public boolean enabled state set by the constructor.
 */
package com.dorvinia.lizhifm.common.base.holder.flag;

public class ToggleState {
    public boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }
}
