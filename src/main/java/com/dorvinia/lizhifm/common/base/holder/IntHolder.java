/*
 * Carries one int in a public field set by the constructor.
 */
package com.dorvinia.lizhifm.common.base.holder;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
