package com.dorvinia.lizhifm.livebusiness.gift.dispatch;

import java.util.HashMap;
import java.util.Map;

/**
 * The combo totals the gift dispatcher has already let through, per transaction: a repeat push of
 * a combo is shown only when its total grew.
 */
public class GiftRepeatDeduplicator {

    private static final GiftRepeatDeduplicator instance = new GiftRepeatDeduplicator();

    private final Map<Long, Integer> lastSums = new HashMap<>();

    public static GiftRepeatDeduplicator getInstance() {
        return instance;
    }

    /**
     * True when the total is above the last one recorded for the transaction (or none is).
     */
    public synchronized boolean shouldShow(long transactionId, int sum) {
        Integer last = lastSums.get(transactionId);
        return last == null || sum > last;
    }

    public synchronized void record(long transactionId, int sum) {
        lastSums.put(transactionId, sum);
    }
}
