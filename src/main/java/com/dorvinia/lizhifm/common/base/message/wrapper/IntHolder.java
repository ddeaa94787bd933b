/*
 * Mutable box for one int, read and written directly through its public field.
 */
package com.dorvinia.lizhifm.common.base.message.wrapper;

/**
 * 用于包装所有的仅仅只有一个int成员的Bean
 */

public class IntHolder {

    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
