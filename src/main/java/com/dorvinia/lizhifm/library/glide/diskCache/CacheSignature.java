package com.dorvinia.lizhifm.library.glide.diskCache;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * The signature of images loaded with no signature of their own: it adds nothing to a cache key.
 */
public final class CacheSignature implements Key {
    private static final CacheSignature INSTANCE = new CacheSignature();

    private CacheSignature() {
    }

    public static CacheSignature obtain() {
        return INSTANCE;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
