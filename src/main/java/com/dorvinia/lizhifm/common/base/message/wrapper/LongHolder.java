/*
 * Mutable box for one long, read and written directly through its public field.
 */
package com.dorvinia.lizhifm.common.base.message.wrapper;

/**
 * 用于包装所有的仅仅只有一个long成员的Bean
 */

public class LongHolder {

    public long value;

    public LongHolder(long value) {
        this.value = value;
    }
}
