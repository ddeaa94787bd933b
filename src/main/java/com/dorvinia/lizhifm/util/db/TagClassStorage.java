/*
 * Declares the tagclass table schema through the BuildTable methods. The storage class only keeps
 * the DatabaseManager it is given and has no query methods.
 */
package com.dorvinia.lizhifm.util.db;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class TagClassStorage {

    public static class TagClassTable implements BuildTable {
        @Override
        public String getName() {
            return "tagclass";
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS tagclass ( " + "id INTEGER, name TEXT,"
                            + "rank INTEGER,timestamp INTEGER)"};
        }

        /**
         * Version upgrades leave tagclass unchanged.
         */
        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }

    private DatabaseManager database;

    public TagClassStorage(DatabaseManager database) {
        this.database = database;
    }

}
