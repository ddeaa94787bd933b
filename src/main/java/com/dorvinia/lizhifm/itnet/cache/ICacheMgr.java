package com.dorvinia.lizhifm.itnet.cache;

import android.content.Context;

import java.nio.ByteBuffer;

/**
 * Response cache used by CachedRxTask: raw response bytes stored under a key built from the op
 * and the request.
 */
public interface ICacheMgr {

    /**
     * Prepares the store; entries older than maxAgeDays are not returned. Returns false when the
     * store can't be used.
     */
    boolean init(Context ctx, long maxAgeDays);

    /**
     * The bytes saved under key, or null when there are none or they are too old.
     */
    ByteBuffer load(String key);

    void save(String key, byte[] data);
}
