package com.dorvinia.lizhifm.itnet.services.coreservices;

/**
 * Collects network statistics events: an event id, a value, an optional key and an optional context object (logged as text).
 */
public interface NetStatWatch {
    void watch(int event, int value, String key, Object info);
}
