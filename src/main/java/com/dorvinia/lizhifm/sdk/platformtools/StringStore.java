/*
 * Process-wide in-memory map from string keys to values; put() replaces any earlier value for the
 * same key.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import java.util.HashMap;

/**
 * 内存中的字符串键值缓存
 */
public class StringStore {

    private static final HashMap<String, String> cache = new HashMap<String, String>();

    public static void put(String key, String val) {
        cache.put(key, val);
    }
}
