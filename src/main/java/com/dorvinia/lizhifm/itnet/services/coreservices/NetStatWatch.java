package com.dorvinia.lizhifm.itnet.services.coreservices;

/**
 * Collects network statistics events: an event id, a value and two optional texts.
 */
public interface NetStatWatch {
    void watch(int event, int value, String key, String info);
}
