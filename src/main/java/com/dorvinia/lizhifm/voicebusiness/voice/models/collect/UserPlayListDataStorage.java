/*
 * Caches per-playlist state in the local table user_play_list_data: playlist id, search index, a
 * loaded-all flag, a timestamp and the voice ids stored as a JSON array. getPlaylistData rebuilds
 * a PlayListData from the first row for an id, decoding the JSON with Gson. savePlaylistData
 * removes the id's rows through deletePlaylistData before inserting a fresh one, which keeps a
 * single row per playlist. All access goes through a lazily created singleton over the shared
 * DatabaseManager, and Gson calls run through NBSGsonInstrumentation.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.collect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

@NBSInstrumented
public class UserPlayListDataStorage {
    private DatabaseManager database;
    /**
     * Names are private and static; DataTable and the queries read them, so the schema and lookups
     * stay in step.
     */
    private static String tableName = "user_play_list_data";
    private static String playlistIdColumn = "playlist_id";
    private static String searchIndexColumn = "search_index";
    private static String isLoadAllColumn = "is_load_all";
    private static String timestampColumn = "timestamp";
    private static String voiceIdsColumn = "voice_ids";

    private UserPlayListDataStorage() {
        this.database = DatabaseManager.getInstance();
    }

    public static UserPlayListDataStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Builds one CREATE TABLE IF NOT EXISTS statement with four INTEGER columns and voice_ids as
     * TEXT holding JSON; playlist_id has no unique constraint.
     */
    public static class DataTable implements BuildTable {
        @Override
        public String getName() {
            return tableName;
        }

        @Override
        public String[] onCreate() {
            String[] sqls = new String[1];
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            builder.append(tableName);
            builder.append(" ");

            builder.append("( ");
            builder.append(playlistIdColumn);
            builder.append(" INTEGER , ");

            builder.append(searchIndexColumn);
            builder.append(" INTEGER , ");

            builder.append(isLoadAllColumn);
            builder.append(" INTEGER , ");

            builder.append(timestampColumn);
            builder.append(" INTEGER , ");

            builder.append(voiceIdsColumn);
            builder.append(" TEXT )");

            sqls[0] = builder.toString();
            return sqls;
        }

        /**
         * Upgrades do nothing here, so adding a column needs a step in this method.
         */
        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int updateVersion) {

        }
    }

    /**
     * Returns null when no row matches. If a failure happens after the object is built, such as a
     * null or malformed voice_ids value, it is logged and the partly filled object comes back with
     * an empty voiceIds list.
     */
    public PlayListData getPlaylistData(long playlistId) {
        Cursor cursor = database.query(tableName, null,
                playlistIdColumn + "=" + playlistId, null, null);
        PlayListData playListData = null;
        // The row count is read outside the try block, so an exception from it reaches the caller
        // instead of being logged.
        int rowCount = cursor.getCount();

        try {
            if (rowCount > 0) {
                cursor.moveToPosition(0);

                playListData = new PlayListData();

                playListData.playlistId = cursor.getLong(cursor.getColumnIndex(playlistIdColumn));
                playListData.searchIndex = cursor.getInt(cursor.getColumnIndex(searchIndexColumn));
                // True only for exactly 1, matching the 1 or 0 that savePlaylistData writes.
                playListData.isLoadAll = cursor.getInt(cursor.getColumnIndex(isLoadAllColumn)) == 1;
                playListData.timestamp = cursor.getInt(cursor.getColumnIndex(timestampColumn));

                Gson gson = new Gson();
                List<Long> voiceIds;

                String voiceIdsJson = cursor.getString(cursor.getColumnIndex(voiceIdsColumn));
                // The anonymous TypeToken subclass keeps the List<Long> element type, so
                // "[101,102]" decodes to two Long values.
                Type type = new TypeToken<List<Long>>() {
                }.getType();
                // gson is a freshly built Gson, so the instanceof test holds and decoding goes
                // through NBSGsonInstrumentation.fromJson.
                voiceIds = (List<Long>) (!(gson instanceof Gson) ? gson.fromJson(voiceIdsJson, type)
                        : NBSGsonInstrumentation.fromJson(gson, voiceIdsJson, type));
                // Adds into the list that PlayListData already created, rather than replacing the
                // field.
                playListData.voiceIds.addAll(voiceIds);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            cursor.close();
        }

        return playListData;
    }

    /**
     * A null argument is ignored. The old rows are deleted first because there is no key on
     * playlist_id, so otherwise stale rows would stay and getPlaylistData could read an older one.
     */
    public void savePlaylistData(PlayListData playListData) {
        if (playListData != null) {
            this.deletePlaylistData(playListData.playlistId);
            ContentValues values = new ContentValues();
            values.put(playlistIdColumn, playListData.playlistId);
            values.put(searchIndexColumn, playListData.searchIndex);
            values.put(isLoadAllColumn, playListData.isLoadAll ? 1 : 0);
            values.put(timestampColumn, playListData.timestamp);
            Gson gson = new Gson();
            // Serializes the ids as a JSON array, so [101, 102] is stored as "[101,102]" and an
            // empty list as "[]".
            values.put(voiceIdsColumn, !(gson instanceof Gson) ? gson.toJson(playListData.voiceIds)
                    : NBSGsonInstrumentation.toJson(gson, playListData.voiceIds));
            // Plain SQLiteDatabase instances are routed through the NBS agent
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.replace(tableName, null, values);
            } else {
                NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, tableName, null, values);
            }
        }
    }

    /**
     * Returns the value from whichever delete call runs; for SQLiteDatabase this is the number of
     * rows removed, 0 when nothing was cached.
     */
    public int deletePlaylistData(long playlistId) {
        String whereClause = playlistIdColumn + "=" + playlistId;
        return !((Object) database instanceof SQLiteDatabase) ? database.delete(tableName, whereClause, null)
                : NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, tableName, whereClause, null);
    }

    /**
     * Plain holder for one row. voiceIds starts as an empty LinkedList, so getPlaylistData can add
     * to it and a fresh object serializes as "[]".
     */
    public static class PlayListData {
        public long playlistId;
        public int searchIndex;
        public boolean isLoadAll;
        public int timestamp;
        public List<Long> voiceIds = new LinkedList();
    }

    private static class InstanceHolder {
        private static final UserPlayListDataStorage INSTANCE = new UserPlayListDataStorage();
    }
}
