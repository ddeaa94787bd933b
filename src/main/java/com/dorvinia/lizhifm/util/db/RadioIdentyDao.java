/*
 * Declares the radio_identy table and holds a DatabaseManager for it; the nested table class
 * returns two statements, the table creation followed by an index on radio_id.
 */
package com.dorvinia.lizhifm.util.db;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class RadioIdentyDao {

    private DatabaseManager database;

    public RadioIdentyDao(DatabaseManager db) {
        this.database = db;
    }

    public static class RadioIdentyTable implements BuildTable {
        @Override
        public String getName() {
            return "radio_identy";
        }

        @Override
        public String[] onCreate() {
            // The index statement comes second because it needs the table to exist; the index
            // speeds lookups of rows by radio_id.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS radio_identy ( _id INTEGER PRIMARY KEY AUTOINCREMENT, radio_id INTEGER, weight FLOAT,"
                            + " identy TEXT, icon TEXT)",
                    "CREATE INDEX radio_id_index_on_radio_identy ON radio_identy (radio_id)"};
        }

        /**
         * No upgrade steps, so the table keeps its created schema across versions.
         */
        @Override
        public void onUpdate(DatabaseManager check, int oldVersion, int newVersion) {


        }
    }

}
