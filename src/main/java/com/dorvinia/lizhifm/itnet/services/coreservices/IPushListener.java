package com.dorvinia.lizhifm.itnet.services.coreservices;

/**
 * Told of a message the server pushed, by its command id.
 */
public interface IPushListener {
    void onPush(int cmdId, byte[] buffer);
}
