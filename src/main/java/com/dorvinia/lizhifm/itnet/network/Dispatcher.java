package com.dorvinia.lizhifm.itnet.network;

/**
 * The dispatcher handed to an AsyncInvoker.
 */
public interface Dispatcher {
}
