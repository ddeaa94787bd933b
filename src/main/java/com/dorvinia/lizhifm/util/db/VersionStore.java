package com.dorvinia.lizhifm.util.db;

import android.content.ContentValues;

import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

/**
 * Data versions of cached card lists: a writer reserves the next version, marks it used once its
 * rows are saved and then makes it the current one.
 */
public class VersionStore {

    private static final String TABLE = "data_version";

    private DatabaseManager database;

    public static class VersionTable implements BuildTable {

        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{"CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (version INTEGER PRIMARY KEY AUTOINCREMENT, used INT DEFAULT 0, current INT DEFAULT 0)"};
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }

    public VersionStore(DatabaseManager database) {
        this.database = database;
    }

    /** Reserves and returns a new version, one above every version reserved so far. */
    public int nextVersion() {
        ContentValues values = new ContentValues();
        values.put("used", 0);
        return (int) database.insert(TABLE, null, values);
    }

    public void markVersionUsed(int version) {
        ContentValues values = new ContentValues();
        values.put("used", 1);
        database.update(TABLE, values, "version = ?", new String[]{String.valueOf(version)});
    }

    public void setCurrentVersion(int version) {
        ContentValues values = new ContentValues();
        values.put("current", 0);
        database.update(TABLE, values, "current = ?", new String[]{"1"});
        values.put("current", 1);
        database.update(TABLE, values, "version = ?", new String[]{String.valueOf(version)});
    }
}
