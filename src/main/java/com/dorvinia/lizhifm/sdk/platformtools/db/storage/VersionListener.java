package com.dorvinia.lizhifm.sdk.platformtools.db.storage;

/**
 * Hears that the database moves from one version to another.
 */
public interface VersionListener {
    void onVersion(int curVersion, int newVersion);
}
