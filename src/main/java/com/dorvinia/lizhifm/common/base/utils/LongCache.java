/*
 * Stores values by long id in a HashMap guarded by this object's lock. get and remove return null
 * for an absent key, and put returns the value it replaced.
 */
package com.dorvinia.lizhifm.common.base.utils;

import java.util.HashMap;
import java.util.Map;

/** A thread-safe map from long keys (ids) to values. */
public class LongCache<V> {

    private final Map<Long, V> mValues = new HashMap<>();

    public synchronized V get(long key) {
        return mValues.get(key);
    }

    public synchronized V put(long key, V value) {
        return mValues.put(key, value);
    }

    public synchronized V remove(long key) {
        return mValues.remove(key);
    }
}
