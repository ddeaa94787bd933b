/*
 * Declares the radiotags table linking radio ids to tag ids and keeps a DatabaseManager handed in
 * at construction.
 */
package com.dorvinia.lizhifm.util.db;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class RadioTagsDao {

    private DatabaseManager database;

    public RadioTagsDao(DatabaseManager db) {
        this.database = db;
    }

    public static class RadioTagsTable implements BuildTable {
        @Override
        public String getName() {
            return "radiotags";
        }

        @Override
        public String[] onCreate() {
            // No primary key or unique constraint is declared, so the same radio and tag pair may
            // be stored more than once.
            return new String[]{"CREATE TABLE IF NOT EXISTS radiotags ( radio_id INTEGER, tag_id INTEGER)"};
        }

        /**
         * Version changes leave the table as created.
         */
        @Override
        public void onUpdate(DatabaseManager check, int oldVersion, int newVersion) {

        }
    }

}
