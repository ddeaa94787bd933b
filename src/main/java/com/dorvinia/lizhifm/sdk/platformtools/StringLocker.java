/*
 * Tracks string keys as held locks in a static set. tryLock() claims a key once and refuses later
 * attempts, and isLocked() reports whether a key has been claimed.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import java.util.HashSet;
import java.util.Set;

/**
 * 记录已加锁的字符串
 */
public class StringLocker {
    private static Set<String> lockedKeys = new HashSet<String>();

    public static boolean tryLock(String lockKey) {
        if (isLocked(lockKey)) {
            LogUtils.debug("locked-%s", lockKey);
            return false;
        } else {
            LogUtils.debug("lock-%s", lockKey);
            return lockedKeys.add(lockKey);
        }
    }

    public static boolean isLocked(String lockKey) {
        return lockedKeys.contains(lockKey);
    }
}
