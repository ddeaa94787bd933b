/*
 * Declares the taginfo table schema and migrates it by adding the tag_icon column for databases
 * from versions 1 to 3. The storage class only keeps its DatabaseManager.
 */
package com.dorvinia.lizhifm.util.db;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class TagInfoStorage {

    public static class TagInfoTable implements BuildTable {
        @Override
        public String getName() {
            return "taginfo";
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS taginfo ( " + "tag_id INTEGER, tag_name TEXT,"
                            + "tag_class_id INTEGER,tag_rank INTEGER,tag_icon TEXT)"
            };
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {

            // Cases 1 to 3 fall through to one shared step, so each of those old versions gets
            // tag_icon added when the target version is above 3. Fresh tables already have the
            // column from onCreate, and any other old version does nothing.
            switch (oldVersion) {

                case 1:
                case 2:
                case 3:
                    if (newVersion > 3) {
                        db.execSQL("ALTER TABLE " + "taginfo" + " ADD COLUMN tag_icon TEXT");
                    }

            }

        }
    }
    
    private DatabaseManager database;

    public TagInfoStorage(DatabaseManager database) {
        this.database = database;
    }

}
