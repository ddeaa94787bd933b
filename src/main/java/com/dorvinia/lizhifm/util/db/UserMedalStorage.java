/*
 * Caches a user's medals in user_medal, one row per user and title, and rebuilds them as protocol
 * userMedal messages. saveUserMedals hands each list item to saveUserMedal, which maps the
 * obtained flag to 1 or 0 and writes with replace. getUserMedals reads rows back with obtained
 * medals first, and deleteUserMedals removes all rows for a user. Each write or delete goes
 * through the NBS instrumentation wrapper when the manager is an SQLiteDatabase.
 */
package com.dorvinia.lizhifm.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class UserMedalStorage {

    public static class UserMedalTable implements BuildTable {

        @Override
        public String getName() {
            return "user_medal";
        }

        @Override
        public String[] onCreate() {
            // Because of the (user_id, title) key, a second medal with the same title for a user
            // replaces the first one.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS user_medal ( "
                            + "user_id INTEGER, "
                            + "url TEXT, "
                            + "title TEXT, "
                            + "detail TEXT, "
                            + "has_obtained INT8, "
                            + "PRIMARY KEY(user_id, title))"
            };
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {

        }
    }

    private DatabaseManager database;

    public UserMedalStorage(DatabaseManager database) {
        this.database = database;
    }

    /**
     * A null or empty list, a null database or a non-positive userId writes nothing. Null items
     * are skipped one by one in saveUserMedal.
     */
    public void saveUserMedals(long userId, List<LZSNSModelsPtlbuf.userMedal> userMedals) {
        if (database != null
                && userId > 0
                && userMedals != null
                && userMedals.size() > 0) {
            for (LZSNSModelsPtlbuf.userMedal medal : userMedals) {
                saveUserMedal(userId, medal);
            }
        }
    }

    /**
     * Returns the row count reported by the delete call.
     */
    public int deleteUserMedals(long userId) {
        String where = "user_id=" + userId;

        if (!((Object) database instanceof SQLiteDatabase)) {
            return database.delete("user_medal", where, null);
        } else {
            return NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, "user_medal", where, null);
        }
    }

    private void saveUserMedal(long userId, LZSNSModelsPtlbuf.userMedal medal) {
        if (database != null && userId > 0 && medal != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", userId);
            contentValues.put("url", medal.getUrl());
            contentValues.put("title", medal.getTitle());
            contentValues.put("detail", medal.getDetail());
            // Stored as 1 or 0, and getUserMedals treats only 1 as obtained.
            contentValues.put("has_obtained", medal.getHasObtained() ? 1 : 0);
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.replace("user_medal", null, contentValues);
            } else {
                NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, "user_medal", null, contentValues);
            }
        }
    }

    /**
     * Returns null when the database is null or userId is not positive, and an empty list when the
     * user has no rows.
     */
    public List<LZSNSModelsPtlbuf.userMedal> getUserMedals(long userId) {
        if (database != null && userId > 0) {
            List<LZSNSModelsPtlbuf.userMedal> userMedals = new ArrayList<LZSNSModelsPtlbuf.userMedal>();
            Cursor cursor = database.query("user_medal",
                    null,
                    "user_id = " + userId + " order by has_obtained desc, rowid",
                    null,
                    null);
            try {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        userMedals.add(LZSNSModelsPtlbuf.userMedal.newBuilder()
                                .setUserId(userId)
                                .setTitle(cursor.getString(cursor.getColumnIndex("title")))
                                .setUrl(cursor.getString(cursor.getColumnIndex("url")))
                                .setDetail(cursor.getString(cursor.getColumnIndex("detail")))
                                .setHasObtained(cursor.getInt(cursor.getColumnIndex("has_obtained")) == 1)
                                .build());
                    }
                }
            } catch (Exception e) {
                // On a read error the medals built so far are still returned, after logging.
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return userMedals;
        }
        return null;
    }
}
