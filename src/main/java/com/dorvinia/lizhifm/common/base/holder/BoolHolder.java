/*
 * Carries one boolean, set at construction and read through getEnabled.
 */
package com.dorvinia.lizhifm.common.base.holder;

public class BoolHolder {
    boolean enabled;

    public BoolHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled(){
        return  enabled;
    }
}
