/*
 * Keeps voice room play statistics (room id, play duration and room style) in the
 * voice_room_statistics table. save replaces the row keyed by room id, readStatistics reads the
 * first row back and parses its text columns into numbers, and clear deletes every row. Each
 * operation checks the handle's type to choose between the plain DatabaseManager call and the
 * NBSSQLiteInstrumentation wrapper. VoiceRoomStatisticsTable gives the shared DatabaseManager the
 * table name and create statement.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.bean.VoiceRoomStatistics;

@NBSInstrumented
public class VoiceRoomStatisticsStorage {

    private DatabaseManager db = DatabaseManager.getInstance();

    private VoiceRoomStatisticsStorage() {
    }

    public static VoiceRoomStatisticsStorage getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Does nothing when the handle or the argument is null. Because the replace keys on room_id,
     * saving one room twice leaves a single row holding the newer duration and style.
     */
    public void save(VoiceRoomStatistics statistics) {
        if (db == null || null == statistics) {
            return;
        }
        ContentValues value = new ContentValues();
        value.put("room_id", statistics.roomId);
        value.put("play_duration", statistics.playDuration);
        value.put("room_style", statistics.roomStyle);
        // Go through the NBS instrumentation only when the database is a SQLiteDatabase
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.replace("voice_room_statistics", null, value);
        } else {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) db, "voice_room_statistics", null, value);
        }
    }


    /**
     * Reads only the first row of a SELECT that has no ordering. It returns null when the table is
     * empty, when the cursor is null or when any value fails to parse: a null play_duration makes
     * Long.parseLong throw, the catch logs it, and null comes back. The cursor is always closed in
     * finally.
     */
    public VoiceRoomStatistics readStatistics() {
        VoiceRoomStatistics statistics = null;
        Cursor cursor;
        if (!((Object) db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery("SELECT * FROM voice_room_statistics", null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) (Object) db, "SELECT * FROM voice_room_statistics", null);
        }
        try {
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    return null;
                } else {
                    statistics = new VoiceRoomStatistics();
                    // room_id and play_duration live in TEXT columns, so they return as strings
                    // and are parsed here; a saved duration of 90000 reads back as "90000" and
                    // parses to 90000.
                    statistics.roomId = Long.parseLong(cursor.getString(cursor.getColumnIndex("room_id")));
                    statistics.playDuration = Long.parseLong(cursor.getString(cursor.getColumnIndex("play_duration")));
                    statistics.roomStyle = Integer.parseInt(cursor.getString(cursor.getColumnIndex("room_style")));
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
            statistics = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return statistics;
    }

    /**
     * A null where clause removes every row, leaving the table empty for the next save.
     */
    public void clear() {
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.delete("voice_room_statistics", null, null);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) db, "voice_room_statistics", null, null);
        }
    }


    private static class InstanceHolder {
        private static final VoiceRoomStatisticsStorage instance = new VoiceRoomStatisticsStorage();
    }


    public static class VoiceRoomStatisticsTable implements BuildTable {
        @Override
        public String getName() {
            return "voice_room_statistics";
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS voice_room_statistics ( " +
                            "room_id TEXT, " +
                            "room_style INTEGER, " +
                            "play_duration TEXT, " +
                            "PRIMARY KEY(room_id))"
            };

        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }
}
