/*
 * Records which user has lauded which program in the local table laudeds, one row per uid and
 * programid pair, and answers whether a pair is present. Every operation ignores a uid or program
 * id that is zero or negative: addLaude and removeLaude return without writing, and isLauded
 * returns false. The shared instance comes from getInstance through a holder class that creates it
 * on first use.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

public class LaudedCache {
    private DatabaseManager database;
    public static LaudedCache getInstance() {
        return InstanceHolder.instance;
    }

    public static class LaudedTable implements BuildTable {

        @Override
        public String getName() {
            return "laudeds";
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS laudeds ( " +
                            "uid INTEGER, " +
                            "programid INTEGER" +
                            ")"
            };
        }

        @Override
        public void onUpdate(DatabaseManager manager, int oldVersion, int newVersion) {

        }
    }

    private LaudedCache() {
        database = DatabaseManager.getInstance();
    }

    public void addLaude(long uid, long programId) {
        if (uid <= 0 || programId <= 0) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("uid", uid);
        contentValues.put("programid", programId);
        database.replace("laudeds", null, contentValues);
    }

    /**
     * Counts the rows that match both ids, and any count above zero means lauded. If the query
     * returns null or throws, the exception is logged, size stays 0 and the result is false.
     */
    public boolean isLauded(long uid, long programId) {
        if (uid <= 0 || programId <= 0) {
            return false;
        }

        int size = 0;
        Cursor cursor = database.query("laudeds", null, "uid=" + uid + " AND programid=" + programId, null, null);

        try {
            size = cursor.getCount();
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return size > 0;
    }

    public void removeLaude(long uid, long programId) {
        if (uid <= 0 || programId <= 0) {
            return;
        }
        // Deletes every row for this uid and programid pair, with both ids concatenated into the
        // where clause.
        database.delete("laudeds", "uid=" + uid + " AND programid=" + programId, null);
    }

    private static class InstanceHolder {
        private static final LaudedCache instance = new LaudedCache();
    }
}
