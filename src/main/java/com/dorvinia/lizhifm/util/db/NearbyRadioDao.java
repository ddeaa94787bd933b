/*
 * Declares the nearby_radio table and its column names as public static strings and holds a
 * DatabaseManager; the nested table class creates the table and adds the flag column when
 * upgrading from older schema versions.
 */
package com.dorvinia.lizhifm.util.db;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class NearbyRadioDao {
    public static String TABLE_NAME = "nearby_radio";
    public static String ID = "_id";
    public static String RADIO_ID = "radio_id";
    public static String DISTANCE = "distance";
    public static String FLAG = "flag";

    private DatabaseManager database;

    public NearbyRadioDao(DatabaseManager database) {
        this.database = database;
    }

    public static class NearbyRadioTable implements BuildTable {
        @Override
        public String getName() {
            return TABLE_NAME;
        }

        @Override
        public String[] onCreate() {
            // The create statement already contains flag, so a fresh install needs no upgrade step
            // for it.
            return new String[]{"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + RADIO_ID + " INTEGER, " + DISTANCE + " TEXT , " + FLAG + " INT )"};
        }

        @Override
        public void onUpdate(DatabaseManager check, int oldVersion, int newVersion) {
            // Versions 20, 21 and 22 fall through to one shared branch, so an upgrade from any of
            // them to a version above 22 adds the flag column once; any other old version changes
            // nothing.
            switch (oldVersion) {
                case 20:
                case 21:
                case 22:
                    if (newVersion > 22) {
                        check.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + FLAG + " INT");
                    }
                default:
                    break;
            }
        }
    }
}
