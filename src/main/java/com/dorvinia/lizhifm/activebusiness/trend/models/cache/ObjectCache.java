/*
 * Keeps one process-wide map from string keys to any objects. Both put and get lock the single
 * instance, and a later put with the same key replaces the earlier value.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.cache;

import java.util.HashMap;

/**
 * <b>说明: </b> 放对象的cache , key 为 该 cache 的用途
 */
public class ObjectCache {

    private static final ObjectCache instance = new ObjectCache();
    private final HashMap<String, Object> map;

    private ObjectCache() {
        map = new HashMap<String, Object>();
    }

    public static ObjectCache getInstance() {
        return instance;
    }

    public synchronized void put(String key, Object value) {
        map.put(key, value);
    }

    /**
     * Returns null for a key that was never put.
     */
    public synchronized Object get(String key) {
        return map.get(key);
    }

}
