/*
 * Declares only the radio_label table pairing radio ids with label ids; with no primary key the
 * same pair can be stored more than once, and upgrades change nothing.
 */
package com.dorvinia.lizhifm.util.db;

import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

public class RadioLabelDao {

    public static class RadioLabelTable implements BuildTable {
        @Override
        public String getName() {
            return "radio_label";
        }

        @Override
        public String[] onCreate() {
            return new String[] {"CREATE TABLE IF NOT EXISTS radio_label ( radio_id INTEGER, label_id INTEGER)"};
        }

        @Override
        public void onUpdate(DatabaseManager check, int oldVersion, int newVersion) {

        }
    }
}
