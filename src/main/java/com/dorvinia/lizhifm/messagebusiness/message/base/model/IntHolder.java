/*
 * Holder subclass wrapping a single public int count, set by the constructor and writable
 * afterwards.
 */
package com.dorvinia.lizhifm.messagebusiness.message.base.model;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class IntHolder extends Holder {
    public int count;

    public IntHolder(int count) {
        this.count = count;
    }
}
