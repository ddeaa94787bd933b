package com.dorvinia.lizhifm.itnet.network;

/**
 * Work that a local proxy scene runs when it ends.
 */
public interface AsyncInvoker {
    void invoke(Dispatcher dispatcher);
}
