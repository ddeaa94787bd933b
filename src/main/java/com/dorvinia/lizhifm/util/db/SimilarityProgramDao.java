/*
 * Declares the similarity_program table from public static column-name strings; the nested table
 * class builds its create statement from those strings, so changing a constant changes the column
 * name in newly created tables.
 */
package com.dorvinia.lizhifm.util.db;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class SimilarityProgramDao {

    public static String TABLE_NAME = "similarity_program";

    public static String PROGRAM_ID = "program_id";

    public static String SIMILARITY_PROGRAM_ID = "similarity_program_id";

    public static String GENERATION_TIME = "generation_time";

    public static String REPORT_DATA = "report_data";


    public static class SimilarityProgramTable implements BuildTable {
        @Override
        public String getName() {
            return TABLE_NAME;
        }

        @Override
        public String[] onCreate() {
            // No primary key is declared, so a program id may appear in many rows.
            return new String[]{"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " + PROGRAM_ID + " INTEGER , "
                    + SIMILARITY_PROGRAM_ID + " INTEGER , "
                    + GENERATION_TIME + " INTEGER , " + REPORT_DATA + " TEXT )"};
        }

        /**
         * Upgrades leave the table unchanged.
         */
        @Override
        public void onUpdate(DatabaseManager check, int oldVersion, int newVersion) {

        }

    }
}
