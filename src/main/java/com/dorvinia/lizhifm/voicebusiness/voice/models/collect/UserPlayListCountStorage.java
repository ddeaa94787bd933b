/*
 * Keeps one integer count per user id in the local table user_play_list_count, through a lazily
 * created singleton that wraps the shared DatabaseManager. CountTable supplies the create
 * statement for the two integer columns. getCount reads the first matching row and returns 0 when
 * there is none or reading fails. updateCount deletes the user's rows before inserting the new
 * pair, so writes made through it leave a single row per user.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.collect;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.IUserPlayListCountStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class UserPlayListCountStorage implements IUserPlayListCountStorage {
    /**
     * Shared handle from DatabaseManager.getInstance(), set once in the private constructor and
     * used by every read and write here.
     */
    private DatabaseManager database;
    /**
     * Table and column names are public, static and non-final; CountTable and the where clauses
     * read them at call time, so reassigning one changes both the schema and every lookup.
     */
    public static String tableName = "user_play_list_count";
    public static String userIdColumn = "user_id";
    public static String countColumn = "count";

    private UserPlayListCountStorage() {
        this.database = DatabaseManager.getInstance();
    }

    /**
     * Holder idiom: INSTANCE is built the first time this touches InstanceHolder, and class
     * initialization runs that construction once.
     */
    public static UserPlayListCountStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Builds one statement of the form CREATE TABLE IF NOT EXISTS user_play_list_count ( user_id
     * INTEGER , count INTEGER), which has no primary key or unique constraint.
     */
    public static class CountTable implements BuildTable {
        @Override
        public String getName() {
            return UserPlayListCountStorage.tableName;
        }

        @Override
        public String[] onCreate() {
            String[] sqls = new String[1];
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ");
            builder.append(UserPlayListCountStorage.tableName);
            builder.append(" ");

            builder.append("( ");
            builder.append(UserPlayListCountStorage.userIdColumn);
            builder.append(" INTEGER , ");

            builder.append(UserPlayListCountStorage.countColumn);
            builder.append(" INTEGER)");

            sqls[0] = builder.toString();
            return sqls;
        }

        /**
         * Upgrades do nothing for this table, so a column change needs a step added here.
         */
        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int updateVersion) {

        }
    }

    public int getCount(long userId) {
        // The id is concatenated into the where clause, so user 42 gives "user_id=42"; the null
        // projection selects all columns.
        Cursor cursor = database.query(tableName, null,
                userIdColumn + "=" + userId, null, null);
        int count = 0;

        try {
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                // Only the first row is read, with the column found by name; an exception is
                // logged and the method returns the 0 it started with.
                count = cursor.getInt(cursor.getColumnIndex(countColumn));
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    @Override
    public void updateCount(long userId, int count) {
        String whereClause = userIdColumn + " = " + userId;
        // Plain SQLiteDatabase instances are routed through the NBS agent
        if (!((Object) database instanceof SQLiteDatabase)) {
            // The delete must come first because user_id has no unique key for replace to conflict
            // on; without it each update adds a row and getCount reads whichever comes first.
            database.delete(tableName, whereClause, null);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, tableName, whereClause, null);
        }
        ContentValues values = new ContentValues();
        values.put(userIdColumn, userId);
        values.put(countColumn, count);
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.replace(tableName, null, values);
        } else {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, tableName, null, values);
        }
    }

    private static class InstanceHolder {
        private static final UserPlayListCountStorage INSTANCE = new UserPlayListCountStorage();
    }
}
