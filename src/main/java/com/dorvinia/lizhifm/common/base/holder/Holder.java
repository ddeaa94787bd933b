/*
 * Generic mutable box for one value, which many holders here extend.
 */
package com.dorvinia.lizhifm.common.base.holder;

public class Holder<T> {
    public T value;

    public Holder() {
    }

    public Holder(T value) {
        this.value = value;
    }

    /**
     * Returns this, cast unchecked to the caller's R, so calls chain; a mismatched R fails with
     * ClassCastException at the caller's assignment.
     */
    public <R extends Holder> R setValue(T value) {
        this.value = value;
        return (R) this;
    }
}
