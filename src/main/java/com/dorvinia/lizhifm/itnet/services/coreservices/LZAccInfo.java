package com.dorvinia.lizhifm.itnet.services.coreservices;

/**
 * The logged-in account the network layer sends with its requests.
 */
public interface LZAccInfo {
    void setSession(String session);

    void setUid(long uid);
}
