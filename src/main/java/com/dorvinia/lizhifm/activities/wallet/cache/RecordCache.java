package com.dorvinia.lizhifm.activities.wallet.cache;

import android.util.SparseArray;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the transaction records loaded so far for each record tab (cache type 0 dealing slip,
 * 1 income, 2 withdrawals) while the process lives, so a reopened tab shows them at once.
 */
public class RecordCache {

    private static final SparseArray<List<LZModelsPtlbuf.transactionRecord>> records = new SparseArray<>();

    /**
     * A copy of the cached records of the type; empty when none are cached.
     */
    public static synchronized List<LZModelsPtlbuf.transactionRecord> getRecords(int cacheType) {
        List<LZModelsPtlbuf.transactionRecord> cached = records.get(cacheType);
        return cached == null ? new ArrayList<LZModelsPtlbuf.transactionRecord>() : new ArrayList<>(cached);
    }

    /**
     * Appends a page of records to the type's cache.
     */
    public static synchronized void putRecords(int cacheType, List<LZModelsPtlbuf.transactionRecord> page) {
        List<LZModelsPtlbuf.transactionRecord> cached = records.get(cacheType);
        if (cached == null) {
            cached = new ArrayList<>();
            records.put(cacheType, cached);
        }
        if (page != null) {
            cached.addAll(page);
        }
    }

    public static synchronized void clearRecords(int cacheType) {
        records.remove(cacheType);
    }
}
