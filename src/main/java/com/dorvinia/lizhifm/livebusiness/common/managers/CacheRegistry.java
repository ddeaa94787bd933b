/*
 * Routes user flow-state updates into one of three per-type record caches held by one shared
 * registry. dispatchRecord picks the cache from the record's type and merges its records under the
 * record's id, and callers read the caches back through the getters.
 */
package com.dorvinia.lizhifm.livebusiness.common.managers;

import com.dorvinia.lizhifm.livebusiness.common.base.bean.UserStatus;

public class CacheRegistry {

    private static CacheRegistry instance;

    /**
     * Locking on the class object means concurrent first calls create only one registry.
     */
    public static final CacheRegistry getInstance() {
        synchronized (CacheRegistry.class) {
            if (instance == null) {
                instance = new CacheRegistry();
            }
        }
        return instance;
    }

    private RecordCache typeOneCache = new RecordCache();
    private RecordCache typeTwoCache = new RecordCache();
    private RecordCache typeThreeCache = new RecordCache();

    private CacheRegistry() {

    }

    /**
     * 按类型把状态记录分发到对应的缓存
     *
     * @param record 用户流程状态
     */
    public void dispatchRecord(UserStatus record) {
        if (record == null) {
            return;
        }
        // A type other than 1, 2 or 3 matches no case, so the record is dropped without effect.
        switch (record.type) {
            case 1:
                getTypeOneCache().mergeRecords(record.id, record.records);
                break;
            case 2:
                getTypeTwoCache().mergeRecords(record.id, record.records);
                break;
            case 3:
                getTypeThreeCache().mergeRecords(record.id, record.records);
                break;
        }
    }

    public RecordCache getTypeOneCache() {
        return typeOneCache;
    }

    public RecordCache getTypeTwoCache() {
        return typeTwoCache;
    }

    public RecordCache getTypeThreeCache() {
        return typeThreeCache;
    }
}
