package com.dorvinia.lizhifm.itnet.network;

/**
 * A request that encodes itself into the body sent to the server.
 */
public interface ITRequest {
    byte[] write();
}
