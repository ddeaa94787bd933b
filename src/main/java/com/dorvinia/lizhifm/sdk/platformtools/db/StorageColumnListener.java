package com.dorvinia.lizhifm.sdk.platformtools.db;

/**
 * Hears that a table changed.
 */
public interface StorageColumnListener {
    void notify(String table);
}
