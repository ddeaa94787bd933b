package com.dorvinia.lizhifm.library.glide.diskCache;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns a cache key into the file name the disk cache uses: the hex SHA-256 of the key.
 */
public class CacheKeyHasher {

    public String getSafeKey(Key key) {
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            key.updateDiskCacheKey(sha256);
            return Util.sha256BytesToHex(sha256.digest());
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
