/*
 * Keeps one main playlist id per user id in the local table user_play_list_main_id, through a
 * lazily created singleton over the shared DatabaseManager. MainIdTable supplies the create
 * statement. getMainPlaylistId reads the first matching row and returns 0 when there is none or
 * reading fails. updateCount deletes the user's rows and then inserts the new user and playlist id
 * pair, so writes through it leave a single row per user.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.collect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.IUserPlayListMainIdStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class UserPlayListMainIdStorage implements IUserPlayListMainIdStorage {
    /**
     * Shared handle from DatabaseManager.getInstance(), set once in the private constructor.
     */
    private DatabaseManager database;
    /**
     * Public, non-final names read at call time by MainIdTable and by both where clauses.
     */
    public static String tableName = "user_play_list_main_id";
    public static String userIdColumn = "user_id";
    public static String mainPlaylistIdColumn = "main_playlist_id";

    private UserPlayListMainIdStorage() {
        this.database = DatabaseManager.getInstance();
    }

    /**
     * Holder idiom: INSTANCE is built on first call, once, by class initialization.
     */
    public static UserPlayListMainIdStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Produces CREATE TABLE IF NOT EXISTS user_play_list_main_id ( user_id INTEGER ,
     * main_playlist_id INTEGER), with no unique key on user_id.
     */
    public static class MainIdTable implements BuildTable {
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
            builder.append(userIdColumn);
            builder.append(" INTEGER , ");

            builder.append(mainPlaylistIdColumn);
            builder.append(" INTEGER)");

            sqls[0] = builder.toString();
            return sqls;
        }

        /**
         * Upgrades leave this table untouched.
         */
        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int updateVersion) {

        }
    }

    public long getMainPlaylistId(long userId) {
        // User 7 gives the clause "user_id=7"; all columns are selected.
        Cursor cursor = database.query(tableName, null,
                userIdColumn + "=" + userId, null, null);
        long mainPlaylistId = 0;

        try {
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                // Only the first row counts. An exception is logged and the initial 0 is returned,
                // so callers cannot tell a failure from a missing row.
                mainPlaylistId = cursor.getLong(cursor.getColumnIndex(mainPlaylistIdColumn));
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return mainPlaylistId;
    }

    /**
     * Despite its name, this stores mainPlaylistId as a long for the user.
     */
    @Override
    public void updateCount(long userId, long mainPlaylistId) {
        String whereClause = userIdColumn + " = " + userId;
        // Plain SQLiteDatabase instances are routed through the NBS agent
        if (!((Object) database instanceof SQLiteDatabase)) {
            // The delete runs first because replace has no unique key to conflict on, so skipping
            // it would pile up rows per user.
            database.delete(tableName, whereClause, null);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, tableName, whereClause, null);
        }
        ContentValues values = new ContentValues();
        values.put(userIdColumn, userId);
        values.put(mainPlaylistIdColumn, mainPlaylistId);
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.replace(tableName, null, values);
        } else {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, tableName, null, values);
        }
    }

    private static class InstanceHolder {
        private static final UserPlayListMainIdStorage INSTANCE = new UserPlayListMainIdStorage();
    }
}
