/*
 * Persists upload song records in the social_upload_song table, one row per uploading id, and
 * reads them back by that id. saveUploadSong writes every field, plus the current time, through a
 * replace, so saving again under an existing uploading id overwrites that row instead of adding a
 * second one. getUploadSongDataById queries for that row and hands the cursor to fillUploadSong,
 * which copies each column back as a string. UploadSongTable gives the shared DatabaseManager the
 * table name and create statement, and a holder class builds the single instance on first use.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.social.UploadSongData;
import com.dorvinia.lizhifm.common.base.router.provider.social.db.ISocialUploadSongStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class UploadSongStorage implements ISocialUploadSongStorage {

    /**
     * Shared database handle taken when the instance is built; every read and write in this class
     * goes through it.
     */
    private DatabaseManager db = DatabaseManager.getInstance();

    private UploadSongStorage() {
    }

    public static UploadSongStorage getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The replace keys on uploading_id, the table's primary key, so a repeat save with the same id
     * swaps out the whole earlier row, timestamp included.
     */
    public void saveUploadSong(UploadSongData uploadSongData) {
        ContentValues value = new ContentValues();
        value.put("uploading_id", uploadSongData.uploadingId);
        value.put("room_id", uploadSongData.roomId);
        value.put("user_id", uploadSongData.userId);
        value.put("song_id", uploadSongData.songId);
        value.put("song_name", uploadSongData.songName);
        value.put("song_duration", uploadSongData.songDuration);
        // Stored as the decimal string of epoch milliseconds to match the TEXT timestamp column.
        value.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // Go through the NBS instrumentation only when the database is a SQLiteDatabase
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.replace("social_upload_song", null, value);
        } else {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) db, "social_upload_song", null, value);
        }
    }

    @Override
    public UploadSongData getUploadSongDataById(long uploadingId) {
        // The numeric id is written straight into the where clause, so 42 gives "uploading_id =
        // 42". The result is null when no row matches, when the cursor is null or when reading
        // throws, and the finally block closes the cursor even on the early return.
        Cursor cu = db.query("social_upload_song", null, "uploading_id" + " = " + uploadingId, null, null);
        UploadSongData uploadSongData = null;
        try {
            if (cu != null) {
                if (!cu.moveToFirst()) {
                    return null;
                } else {
                    uploadSongData = new UploadSongData();
                    fillUploadSong(uploadSongData, cu);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
            uploadSongData = null;
        } finally {
            if (cu != null) {
                cu.close();
            }
        }
        return uploadSongData;
    }

    /**
     * Expects the cursor to sit on a row already; every column is read as a string, matching the
     * TEXT columns in the create statement.
     */
    private void fillUploadSong(UploadSongData uploadSongData, Cursor cursor) {
        uploadSongData.uploadingId = cursor.getString(cursor.getColumnIndex("uploading_id"));
        uploadSongData.roomId = cursor.getString(cursor.getColumnIndex("room_id"));
        uploadSongData.userId = cursor.getString(cursor.getColumnIndex("user_id"));
        uploadSongData.songId = cursor.getString(cursor.getColumnIndex("song_id"));
        uploadSongData.songName = cursor.getString(cursor.getColumnIndex("song_name"));
        uploadSongData.songDuration = cursor.getString(cursor.getColumnIndex("song_duration"));
        uploadSongData.timeStamp = cursor.getString(cursor.getColumnIndex("timestamp"));
    }

    /**
     * The JVM loads this holder only on the first getInstance call, so the instance is created
     * lazily and exactly once, even across threads.
     */
    private static class InstanceHolder {
        private static final UploadSongStorage instance = new UploadSongStorage();
    }

    public static class UploadSongTable implements BuildTable {
        @Override
        public String getName() {
            return "social_upload_song";
        }

        @Override
        public String[] onCreate() {
            // The uploading_id primary key is what makes the replace in saveUploadSong overwrite
            // rather than duplicate.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS social_upload_song ( " +
                            "room_id TEXT, " +
                            "uploading_id TEXT, " +
                            "song_id TEXT, " +
                            "song_name TEXT, " +
                            "song_duration TEXT, " +
                            "user_id TEXT, " +
                            "timestamp TEXT, " +
                            "PRIMARY KEY(uploading_id))"
            };

        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {

        }
    }
}
