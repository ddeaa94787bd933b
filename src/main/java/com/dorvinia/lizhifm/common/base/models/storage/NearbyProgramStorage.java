/*
 * Defines the nearby_program table in the shared database and offers one write, which sets the
 * action column of the rows that match an ad id.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class NearbyProgramStorage {

    /**
     * These names are concatenated into the CREATE statement in NearbyProgramTable, so the schema
     * follows whatever values they hold when onCreate runs.
     */
    public static String TABLE_NAME = "nearby_program";
    public static String ID_COLUMN = "_id";
    public static String PROGRAM_ID_COLUMN = "program_id";
    public static String DISTANCE_COLUMN = "distance";
    public static String TYPE_COLUMN = "type";
    public static String BADGE_TEXT_COLUMN = "badge_text";

    private DatabaseManager database = DatabaseManager.getInstance();


    private static class InstanceHolder {
        private static final NearbyProgramStorage instance = new NearbyProgramStorage();
    }

    public static NearbyProgramStorage getInstance() {
        return InstanceHolder.instance;
    }


    public static class NearbyProgramTable implements BuildTable {
        @Override
        public String getName() {
            return TABLE_NAME;
        }

        @Override
        public String[] onCreate() {
            // _id autoincrements; the columns after badge_text (report_data, origin_action,
            // action, adid) are written as literals rather than through the name fields.
            return new
                    String[]{"CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " + ID_COLUMN +
                    " INTEGER PRIMARY KEY AUTOINCREMENT, " + PROGRAM_ID_COLUMN + " INTEGER, " + DISTANCE_COLUMN + " TEXT , " + TYPE_COLUMN + " INT, " + BADGE_TEXT_COLUMN +
                        " TEXT,report_data TEXT,origin_action TEXT,action TEXT,adid INTEGER)"};
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {

        }
    }

    /**
     * Sets the same action on every row whose adid equals adId (possibly none) and returns
     * whatever database.update reports.
     */
    public int updateAction(long adId,String action){
        ContentValues contentValues = new ContentValues();
        contentValues.put("action",action);
        return database.update(TABLE_NAME,contentValues,"adid=" +adId,null);
    }
}
