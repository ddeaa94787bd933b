/*
 * Hands out ids as the last millisecond timestamp times 100 plus a counter, under a class-wide
 * lock, strictly increasing within one process.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

public class UniqueIdGenerator {
    private static long sequence = 0;
    private static long lastTimestamp = 0;

    public synchronized static long nextId() {
        long time = System.currentTimeMillis();
        // After 100 ids in millisecond T, the counter at 100 yields (T+1)×100, and counting
        // continues until the clock passes T+1, so ids never repeat.
        if (time > lastTimestamp + sequence / 100) {
            lastTimestamp = time;
            sequence = 0;
        } else {
            sequence++;
        }
        return lastTimestamp * 100 + sequence;
    }
}
