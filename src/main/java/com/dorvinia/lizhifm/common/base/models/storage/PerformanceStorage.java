/*
 * Stores one performance id string per (user id, type) pair in the performance_id table, along
 * with a page value and a total count, and reads the id back. savePerformance overwrites the row
 * for its pair, and getPerformanceId returns "" when no row exists. PerformanceTable defines the
 * schema, with that pair as the primary key.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class PerformanceStorage {

    private DatabaseManager database = DatabaseManager.getInstance();

    private PerformanceStorage() {

    }

    private static class InstanceHolder {
        public static final PerformanceStorage instance = new PerformanceStorage();
    }

    public static PerformanceStorage getInstance() {
        return PerformanceStorage.InstanceHolder.instance;
    }

    /**
     * REPLACE on the (user_id, type) key means a second save for the same pair overwrites all its
     * columns; pageCount is stored unchanged in the is_last_page column.
     */
    public void savePerformance(long userId, long type, String performanceId, int pageCount, int totalCount) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("type", type);
        values.put("performance_id", performanceId);
        values.put("is_last_page", pageCount);
        values.put("total_count", totalCount);
        this.database.replace(PerformanceStorage.PerformanceTable.TABLE_NAME, null, values);
    }

    /**
     * Projects only performance_id; the primary key allows at most one matching row. Returns ""
     * when the cursor is null, no row matches, or reading fails.
     */
    public String getPerformanceId(long userId, long type) {
        String resPerformanceId = "";
        Cursor cursor = this.database.query(PerformanceStorage.PerformanceTable.TABLE_NAME,
                new String[]{PerformanceStorage.PerformanceTable.COLUMN_PERFORMANCE_ID},
                "user_id = " + userId + " AND type = " + type, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    resPerformanceId = cursor.getString(cursor.getColumnIndex(PerformanceStorage.PerformanceTable.COLUMN_PERFORMANCE_ID));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }

        }

        return resPerformanceId;
    }

    public static class PerformanceTable implements BuildTable {

        /**
         * The table shares its name with the performance_id column; SQL tells them apart by where
         * each appears in a statement.
         */
        public static final String TABLE_NAME = "performance_id";

        public static final String COLUMN_USER_ID = "user_id";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_PERFORMANCE_ID = "performance_id";
        public static final String COLUMN_LAST_PAGE = "is_last_page";
        public static final String COLUMN_TOTAL_COUNT = "total_count";

        @Override
        public String getName() {
            return TABLE_NAME;
        }

        @Override
        public String[] onCreate() {
            // PRIMARY KEY(user_id, type) makes the pair unique, and savePerformance's replace
            // relies on that to overwrite instead of appending.
            final String sql_create_program_detail = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
                    COLUMN_USER_ID + " INTEGER, " +
                    COLUMN_TYPE + " INTEGER, " +
                    COLUMN_PERFORMANCE_ID + " TEXT, " +
                    COLUMN_LAST_PAGE + " INT, " +
                    COLUMN_TOTAL_COUNT + " INT, " +
                    "PRIMARY KEY(" + COLUMN_USER_ID + ", " + COLUMN_TYPE + "))";
            return new String[]{
                    sql_create_program_detail,
            };
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
            // Only logs the version change; the table and its rows are left as they are.
            LogUtils.debug("Table %s update version from %s to %s", TABLE_NAME, oldVersion, newVersion);
        }
    }
}
