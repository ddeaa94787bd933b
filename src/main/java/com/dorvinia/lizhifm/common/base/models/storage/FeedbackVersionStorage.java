/*
 * Keeps a single integer feedback version as a key-value row in the feedback_version table under
 * the fixed key "version". saveVersion replaces that row, getVersion reads it back (0 when
 * absent), and deleteVersion removes it. All three methods address the same key, so at most one
 * such row exists. The nested table class creates the table with version_key as primary key.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class FeedbackVersionStorage {

    private DatabaseManager database;

    public FeedbackVersionStorage() {
        database = DatabaseManager.getInstance();
    }

    /**
     * Lets the caller supply the manager instead of taking the shared DatabaseManager instance.
     */
    public FeedbackVersionStorage(DatabaseManager database) {
        this.database = database;
    }

    /**
     * Returns 0 when no version row exists. The finally block closes the cursor on both return
     * paths.
     */
    public int getVersion() {
        Cursor cursor = database.query("feedback_version", null, "version_key = \"version\"", null, null);
        try {
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("version_value"));
            }

            return 0;

        } finally {
            cursor.close();
        }
    }

    /**
     * Because version_key is the primary key, replace overwrites the earlier value instead of
     * adding a row. The returned row id is logged and handed back.
     */
    public long saveVersion(int version) {
        ContentValues values = new ContentValues();
        values.put("version_key", "version");
        values.put("version_value", version);
        long id = (Object) database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, "feedback_version", null, values) : database.replace("feedback_version", null, values);
        LogUtils.debug("add feedbackVersion id = %s", id);
        return id;
    }

    public void deleteVersion() {
        int id = (Object) database instanceof SQLiteDatabase ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, "feedback_version", "version_key = \"version\"", null) : database.delete("feedback_version", "version_key = \"version\"", null);
        LogUtils.debug("feedbackVersion delete id=%s", id);
    }

    public static class FeedbackVersionTable implements BuildTable {

        @Override
        public String getName() {
            return null;
        }

        @Override
        public String[] onCreate() {
            LogUtils.debug("feedback : create feedback_version table");
            // The table name is written into the statement directly rather than taken from
            // getName.
            return new String[]{"CREATE TABLE IF NOT EXISTS feedback_version ( " + "version_key TEXT PRIMARY KEY, " + "version_value INTEGER )"};
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {

        }

    }
}
