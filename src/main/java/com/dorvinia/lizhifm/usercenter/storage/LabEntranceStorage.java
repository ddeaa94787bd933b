/*
 * Stores lab entrance items in a local table named lab_entrance through the shared DatabaseManager
 * and reads them back. The nested LabEntranceTable defines the schema and is registered by
 * UserCenterDBService through BuildTable. Every read and write here uses its Columns names, so the
 * schema and the storage methods must agree. Rows are written with replace keyed on the _id
 * primary key, read back in rowid order and removed all at once by clearEntrances.
 */
package com.dorvinia.lizhifm.usercenter.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.social.LabEntrance;
import com.dorvinia.lizhifm.common.base.router.provider.usercenter.db.IGetLabEntranceStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LabEntranceStorage implements IGetLabEntranceStorage {

    /**
     * Obtained once in the private constructor and used by every query.
     */
    private DatabaseManager database;

    private LabEntranceStorage() {
        database = DatabaseManager.getInstance();
    }

    /**
     * The holder class loads only on the first getInstance call, and JVM class initialization
     * creates the instance exactly once without explicit locking.
     */
    private static class InstanceHolder {
        private static final LabEntranceStorage instance = new LabEntranceStorage();
    }

    public static LabEntranceStorage getInstance() {
        return InstanceHolder.instance;
    }

    public List<LabEntrance> getAllLabEntrances() {
        List<LabEntrance> entrances = new ArrayList<>();
        // No selection and ascending rowid order, so every row comes back in the order it was
        // stored.
        Cursor cursor = database.query(LabEntranceTable.TABLE_NAME,
                null,
                null,
                null,
                "rowid asc");
        // Any exception while reading is logged and the rows read so far are returned, so the
        // result is never null; a null cursor gives an empty list, and finally closes the cursor
        // on every path.
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    LabEntrance entrance = new LabEntrance();
                    readEntrance(entrance, cursor);
                    entrances.add(entrance);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entrances;
    }

    /**
     * Because _id is the primary key, writing an entrance whose id already exists replaces the
     * stored row instead of adding a second; the value from database.replace is returned as is.
     */
    public long insertEntrance(LabEntrance labEntrance) {
        ContentValues values = new ContentValues();
        values.put(LabEntranceTable.Columns.ID, labEntrance.id);
        values.put(LabEntranceTable.Columns.ICON_URL, labEntrance.iconUrl);
        values.put(LabEntranceTable.Columns.TEXT, labEntrance.text);
        values.put(LabEntranceTable.Columns.FROMCOLOR, labEntrance.fromColor);
        values.put(LabEntranceTable.Columns.TOCOLOR, labEntrance.toColor);
        values.put(LabEntranceTable.Columns.ACTION, labEntrance.action);
        values.put(LabEntranceTable.Columns.FLAG, labEntrance.flag);
        return database.replace(LabEntranceTable.TABLE_NAME,
                null,
                values);
    }

    public void clearEntrances() {
        // A null where clause and null args delete every row in the table.
        database.delete(LabEntranceTable.TABLE_NAME, null, null);
    }

    /**
     * Columns are found by name, not position, so their order in the CREATE statement does not
     * matter; it is static, so a LabEntrance can be filled from any cursor over this table.
     */
    public static void readEntrance(LabEntrance labEntrance, Cursor cursor) {
        labEntrance.id = cursor.getLong(cursor.getColumnIndex(LabEntranceTable.Columns.ID));
        labEntrance.iconUrl = cursor.getString(cursor.getColumnIndex(LabEntranceTable.Columns.ICON_URL));
        labEntrance.text = cursor.getString(cursor.getColumnIndex(LabEntranceTable.Columns.TEXT));
        labEntrance.fromColor = cursor.getInt(cursor.getColumnIndex(LabEntranceTable.Columns.FROMCOLOR));
        labEntrance.toColor = cursor.getInt(cursor.getColumnIndex(LabEntranceTable.Columns.TOCOLOR));
        labEntrance.action = cursor.getString(cursor.getColumnIndex(LabEntranceTable.Columns.ACTION));
        labEntrance.flag = cursor.getInt(cursor.getColumnIndex(LabEntranceTable.Columns.FLAG));
    }

    public static class LabEntranceTable implements BuildTable {

        private static final String TABLE_NAME = "lab_entrance";

        public static class Columns {
            /**
             * These names are shared by the CREATE statement, insertEntrance and readEntrance;
             * because the CREATE uses IF NOT EXISTS, renaming one leaves existing tables with the
             * old column.
             */
            public static final String ID = "_id";
            public static final String ICON_URL = "icon_url";//入口图标的URL资源
            public static final String TEXT = "_text";//入口的文案
            public static final String FROMCOLOR = "fromColor";
            public static final String TOCOLOR = "toColor";
            public static final String ACTION = "action";
            public static final String FLAG = "flag";
        }

        @Override
        public String getName() {
            return TABLE_NAME;
        }

        @Override
        public String[] onCreate() {
            // IF NOT EXISTS leaves an existing table untouched, so repeated creation calls are
            // harmless.
            String sqlCreateLabEntrance = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + " ( " + Columns.ID + " INT64 PRIMARY KEY, "
                    + Columns.ICON_URL + " TEXT, "
                    + Columns.FLAG + " INT, "
                    + Columns.FROMCOLOR + " INT, "
                    + Columns.TOCOLOR + " INT, "
                    + Columns.TEXT + " TEXT, "
                    + Columns.ACTION + " TEXT )";
            return new String[]{sqlCreateLabEntrance};
        }

        @Override
        public void onUpdate(DatabaseManager sQLiteDatabase, int oldVersion, int newVersion) {

        }
    }
}
