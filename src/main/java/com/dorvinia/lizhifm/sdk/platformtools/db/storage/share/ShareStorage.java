/*
 * Stores string values under string keys in the share table of the shared DatabaseManager, through
 * a single instance. Writes go through replace, which relies on the key column being unique so
 * that saving a key again overwrites its value. Reads use parameterized queries and close their
 * cursor in a finally block. ShareTable creates the table and, when an upgrade crosses version 69,
 * adds a unique index on key.
 */
package com.dorvinia.lizhifm.sdk.platformtools.db.storage.share;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ShareStorage {
    /**
     * Taken from DatabaseManager.getInstance once, when the singleton is built.
     */
    private DatabaseManager database = DatabaseManager.getInstance();

    private ShareStorage() {
    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily and only
     * once, with the JVM's class initialization doing the locking.
     */
    public static ShareStorage getInstance() {
        return ShareStorage.SingletonHolder.INSTANCE;
    }

    /**
     * A null record is ignored; replace does the actual write.
     */
    public void save(ImageDialogRecord record) {
        if (record != null) {
            ContentValues cv = new ContentValues();
            cv.put("key", record.key);
            cv.put("value", record.value);
            this.replace(record);
        }

    }

    public void put(ImageDialogRecord record) {
        this.save(record);
    }

    public void replace(ImageDialogRecord record) {
        if (record != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("key", record.key);
            contentValues.put("value", record.value);
            if (!((Object) this.database instanceof SQLiteDatabase)) {
                // Because key is unique, REPLACE deletes any row with the same key and inserts the
                // new one.
                this.database.replace("share", (String) null, contentValues);
            } else {
                NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) this.database, "share", (String) null, contentValues);
            }
        }

    }

    public ImageDialogRecord findByKey(String key) {
        ImageDialogRecord record = null;
        String rawQueryStr = "SELECT * FROM share WHERE key = ?";
        // String.valueOf turns a null key into the text "null", which is then matched literally.
        String[] selectionArgs = new String[]{String.valueOf(key)};
        Cursor cursor;
        if (!((Object) this.database instanceof SQLiteDatabase)) {
            cursor = this.database.rawQuery(rawQueryStr, selectionArgs);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) (Object) this.database, rawQueryStr, selectionArgs);
        }

        if (cursor != null) {
            try {
                // Only the first matching row is read; null is returned when there is none or the
                // query failed.
                if (cursor.moveToFirst()) {
                    ImageDialogRecord found = new ImageDialogRecord();
                    found.key = cursor.getString(cursor.getColumnIndex("key"));
                    found.value = cursor.getString(cursor.getColumnIndex("value"));
                    record = found;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }
        }

        return record;
    }

    public List<String> getValuesByKey(String key) {
        List<String> valueList = new ArrayList();
        String rawQueryStr = "SELECT * FROM share WHERE key = ?";
        String[] selectionArgs = new String[]{String.valueOf(key)};
        Cursor cursor;
        if (!((Object) this.database instanceof SQLiteDatabase)) {
            cursor = this.database.rawQuery(rawQueryStr, selectionArgs);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) (Object) this.database, rawQueryStr, selectionArgs);
        }

        if (cursor != null) {
            try {
                // Collects the value of every matching row. Because key is unique this is at most
                // one, and the list is empty on no match or on failure.
                while (cursor.moveToNext()) {
                    valueList.add(cursor.getString(cursor.getColumnIndex("value")));
                }

                // The finally block still closes the cursor after this return.
                return valueList;
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }
        }

        return valueList;
    }

    public void removeByKey(String key) {
        String whereClause = "key = ?";
        String[] whereArgs = new String[]{String.valueOf(key)};
        if (!((Object) this.database instanceof SQLiteDatabase)) {
            this.database.delete("share", whereClause, whereArgs);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) this.database, "share", whereClause, whereArgs);
        }

    }

    private static class SingletonHolder {
        private static final ShareStorage INSTANCE = new ShareStorage();

        private SingletonHolder() {
        }
    }

    public static class ShareTable implements BuildTable {
        public ShareTable() {
        }

        @Override
        public String getName() {
            return "share";
        }

        @Override
        public String[] onCreate() {
            // key is declared UNIQUE here, and replace depends on this to overwrite.
            return new String[]{"CREATE TABLE IF NOT EXISTS share( key TEXT UNIQUE ,value TEXT )"};
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
            // Example: upgrading from 68 to 70 creates the index, while 69 to 70 or 60 to 65 does
            // not.
            if (oldVersion < 69 && newVersion >= 69) {
                this.addUniqueIndex(database);
            }

        }

        private void addUniqueIndex(DatabaseManager database) {
            LogUtils.debug("ALTER TABLE shareADD UNIQUE KEY ：key");
            database.execSQL("CREATE UNIQUE INDEX key ON share( key)");
        }
    }
}
