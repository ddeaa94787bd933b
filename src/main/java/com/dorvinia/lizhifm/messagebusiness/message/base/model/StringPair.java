/*
 * Holder subclass pairing two public strings, key and value2, both set by the constructor and
 * writable afterwards.
 */
package com.dorvinia.lizhifm.messagebusiness.message.base.model;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class StringPair extends Holder {
    public String key;
    public String value2;
    public StringPair(String key, String value2){
        this.key = key;
        this.value2 = value2;
    }
}
