/*
 * Disk cache key built from an image id and a signature; both feed the digest and both decide
 * equality.
 */
package com.dorvinia.lizhifm.library.glide.diskCache;

import com.bumptech.glide.load.Key;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * The disk cache key of a downloaded image: its url, then its signature.
 */
public class DiskCacheKey implements Key {
    private final String id;
    private final Key signature;

    public DiskCacheKey(String id, Key signature) {
        this.id = id;
        this.signature = signature;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) throws UnsupportedEncodingException {
        // Order matters: the id bytes first, then the signature. The same id with another
        // signature hashes to a different file. STRING_CHARSET_NAME comes from Glide's Key
        // interface.
        messageDigest.update(id.getBytes(STRING_CHARSET_NAME));
        signature.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DiskCacheKey)) {
            return false;
        }
        DiskCacheKey other = (DiskCacheKey) o;
        // Compares the same two fields that go into the digest.
        return id.equals(other.id) && signature.equals(other.signature);
    }

    @Override
    public int hashCode() {
        return 31 * id.hashCode() + signature.hashCode();
    }
}
