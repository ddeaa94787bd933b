/*
 * Stores one level record per user and level type in the user_level table, copying the fields of a
 * protocol userLevel message into a row. Because of the composite primary key on user_id and type,
 * saving the same type again replaces the earlier row instead of adding one.
 */
package com.dorvinia.lizhifm.util.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class UserLevelStorage {

    public static class UserLevelTable implements BuildTable {
        @Override
        public String getName() {
            return "user_level";
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS user_level ( "
                            + "user_id INTEGER, "
                            + "type INT8, "
                            + "weight INT, "
                            + "level INT, "
                            + "progress INT, "
                            + "amount INTEGER, "
                            + "describe TEXT, "
                            + "cover TEXT, "
                            + "aspect FLOAT, "
                            + "action TEXT, "
                            + "is_simple INT8, "
                            + "PRIMARY KEY(user_id, type))"
            };
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {

        }
    }

    private DatabaseManager database;

    public UserLevelStorage(DatabaseManager database) {
        this.database = database;
    }

    /**
     * Does nothing when the database or level is null or userId is not positive. The user id
     * written is the argument.
     */
    public void saveUserLevel(long userId, LZModelsPtlbuf.userLevel level) {
        if (database != null && level != null && userId > 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", userId);
            contentValues.put("type", level.getType());
            contentValues.put("weight", level.getWeight());
            contentValues.put("level", level.getLevel());
            contentValues.put("progress", level.getProgress());
            contentValues.put("amount", level.getAmount());
            contentValues.put("describe", level.getDescribe());
            contentValues.put("cover", level.getCover());
            contentValues.put("aspect", level.getAspect());
            contentValues.put("action", level.getAction());
            // is_simple is always written as 0.
            contentValues.put("is_simple", 0);
            // An SQLiteDatabase goes through the NBS instrumentation wrapper, and other managers
            // use their own replace. The (Object) cast is what lets the instanceof check compile.
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.replace("user_level", null, contentValues);
            } else {
                NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, "user_level", null, contentValues);
            }
        }
    }
}
