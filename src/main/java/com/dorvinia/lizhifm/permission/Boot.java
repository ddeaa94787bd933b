package com.dorvinia.lizhifm.permission;

import com.dorvinia.lizhifm.permission.option.Option;
import com.dorvinia.lizhifm.permission.runtime.RuntimeRequest;
import com.dorvinia.lizhifm.permission.source.SourceInterface;

/**
 * Where a permission request starts, from the screen or context that asks.
 */
class Boot implements Option {
    private final SourceInterface source;

    Boot(SourceInterface source) {
        this.source = source;
    }

    @Override
    public RuntimeRequest runtime() {
        return new RuntimeRequest(source);
    }
}
