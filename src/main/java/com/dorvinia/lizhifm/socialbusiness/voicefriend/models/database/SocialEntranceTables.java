/*
 * Defines the schema for the social_entrance cache table as a BuildTable. onCreate returns a
 * single CREATE TABLE IF NOT EXISTS statement that lists every current column. onUpdate adds the
 * title, group_id and type columns only when an upgrade crosses schema version 75.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class SocialEntranceTables {

    /**
     * 入口数据缓存
     */
    public static class SocialEntranceTable implements BuildTable {

        @Override
        public String getName() {
            return "social_entrance";
        }

        @Override
        public String[] onCreate() {
            // _id is the primary key, so each entrance id occupies one row.
            return new String[]{"CREATE TABLE IF NOT EXISTS " + getName() + " ( "
                    + "_id INT64 PRIMARY KEY, "
                    + "image_url TEXT, "
                    + "aspect FLOAT, "
                    + "type INT, "
                    + "title TEXT, "
                    + "group_id INT, "
                    + "_text TEXT, "
                    + "animation_url TEXT, "
                    + "is_repeated INT, "
                    + "action TEXT )"};
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
            // Example: upgrading from 74 to 76 adds the three columns, while 75 to 76 does
            // nothing.
            if (oldVersion < 75 && newVersion >= 75) {
                addTitleGroupTypeColumns(database);
            }
        }

        private void addTitleGroupTypeColumns(DatabaseManager database) {
            // The three ALTER statements run one after another. Rows that existed before the
            // upgrade receive 0 in each new column.
            database.execSQL("ALTER TABLE " + getName() + " ADD COLUMN title INT DEFAULT 0");
            database.execSQL("ALTER TABLE " + getName() + " ADD COLUMN group_id INT DEFAULT 0");
            database.execSQL("ALTER TABLE " + getName() + " ADD COLUMN type INT DEFAULT 0");
        }
    }

}
