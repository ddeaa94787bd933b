/*
 * Declares the similarity_radio table from public column-name constants and holds a
 * DatabaseManager for it. The nested table class creates the table with report_json already
 * included and, on an upgrade across version 45, adds that column to tables made before it.
 */
package com.dorvinia.lizhifm.util.db;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

/**
 * 相似fm表
 */
@NBSInstrumented
public class SimilarityRadioDao {
    public static String TABLE_NAME = "similarity_radio";
    public static String RADIO_ID = "radio_id";
    public static String REPORT_JSON = "report_json";
    public static String SIMILARITY_ID = "similarity_id";
    private DatabaseManager database;

    public SimilarityRadioDao(DatabaseManager db) {
        this.database = db;
    }


    /**
     * 相似FM表
     */
    public static class SimilarityRadioTable implements BuildTable {
        @Override
        public String getName() {
            return TABLE_NAME;
        }

        @Override
        public String[] onCreate() {
            return new String[]{"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " + RADIO_ID + " INTEGER , "
                    + REPORT_JSON + " TEXT ," + SIMILARITY_ID + " INTEGER )"};
        }

        /**
         * Adds report_json only when the upgrade starts below 45 and ends at 45 or above, e.g. 44
         * to 45; an upgrade from 45 to 46 skips it, and a fresh table already has the column from
         * onCreate.
         */
        @Override
        public void onUpdate(DatabaseManager check, int oldVersion, int newVersion) {
                //老版本升级
                if (oldVersion < 45 && newVersion >= 45) {
                    addReportJsonColumn(check);
                }
        }

        /**
         * 相似电台表添加相关数据字段 report_json
         */
        private void addReportJsonColumn(DatabaseManager check) {
            // SQLite rejects ADD COLUMN for a column that already exists, so the version check in
            // onUpdate is what keeps this from running on a table that has it.
            String alertColumn = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + REPORT_JSON + " TEXT ";
            check.execSQL(alertColumn);
        }
    }

}
