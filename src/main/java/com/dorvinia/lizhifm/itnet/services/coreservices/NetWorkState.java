package com.dorvinia.lizhifm.itnet.services.coreservices;

/**
 * Told when the device's network connects or is lost.
 */
public interface NetWorkState {
    void connection(boolean isConnected);
}
