/*
 * Process-wide string-keyed cache that holds each value through a SoftReference, created lazily
 * through a holder class. put wraps the value, and get unwraps it and drops the key when the value
 * is missing or already cleared. getOrDefault falls back to a given default.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.cache;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 轻量级缓存类
 *
 *  使用 SoftReference (软引用) 保存数据：内存不足时才会被回收。
 *
 */

public class SoftReferenceCache {

    private HashMap<String, SoftReference> cache = new HashMap<>();


    private SoftReferenceCache() {

    }


    public static SoftReferenceCache getInstance() {

        return SingletonHolder.INSTANCE;
    }


    public void put(String key, Object data) {

        cache.put(key, new SoftReference(data));
    }


    public <T> T get(String key) {

        T t = null;

        try {

            SoftReference softReference = cache.get(key);

            if (softReference != null) {

                t = (T) softReference.get();
            }

            // A cleared reference is removed here so the map does not keep empty entries; removing
            // a key that was never stored does nothing.
            if (t == null) {

                remove(key);
            }
        } catch (Exception e) {

            t = null;
        }

        return t;
    }


    public <T> T getOrDefault(String key, T defaultValue) {

        T t = get(key);

        return t != null ? t : defaultValue;
    }


    public void remove(String key) {

        cache.remove(key);
    }


    private static class SingletonHolder {

        private static final SoftReferenceCache INSTANCE = new SoftReferenceCache();
    }
}
