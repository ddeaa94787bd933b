package com.dorvinia.lizhifm.common.base.holder.misc;

import com.dorvinia.lizhifm.common.base.holder.Holder;

/** An event that carries one string, such as a command name. */
public class StringHolder extends Holder<String> {

    public StringHolder(String value) {
        super(value);
    }
}
