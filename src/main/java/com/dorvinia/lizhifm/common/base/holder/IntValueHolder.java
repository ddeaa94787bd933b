/*
 * Carries one public int, which is zero when built with no argument.
 */
package com.dorvinia.lizhifm.common.base.holder;

public class IntValueHolder {
    public int value;

    public IntValueHolder() {
    }
    
    public IntValueHolder(int value) {
        this.value = value;
    }
}
