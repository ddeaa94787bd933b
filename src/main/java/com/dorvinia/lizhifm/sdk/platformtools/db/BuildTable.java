package com.dorvinia.lizhifm.sdk.platformtools.db;

/**
 * A table that DatabaseManager creates when the database is new, or upgrades between versions.
 */
public interface BuildTable {
    String getName();

    String[] onCreate();

    void onUpdate(DatabaseManager db, int oldVersion, int newVersion);
}
