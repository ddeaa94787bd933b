/*
 * Pairs a String name with a boolean enabled state in public fields.
 */
package com.dorvinia.lizhifm.common.base.holder.flag;

public class NamedFlag {
    public String name;
    public boolean enabled;

    public NamedFlag(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
