/*
 * Caches a user's extended counters, flag and tag text in the user_plus_ex_property table, one row
 * per user id. Protobuf messages are converted with UserPlusExProperty.copyFrom and stored by save
 * through an SQLite replace. getProperty and the public readFromCursor map a row back to the bean.
 * The nested table class creates the table and adds the newer columns to older schemas.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlusExProperty;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class UserPlusExPropertyStorage {

    private DatabaseManager database;

    /**
     * Holder idiom: the instance is created once, on the first getInstance call, through class
     * initialization.
     */
    private static class InstanceHolder {
        private static final UserPlusExPropertyStorage instance = new UserPlusExPropertyStorage();
    }

    public static UserPlusExPropertyStorage getInstance() {
        return InstanceHolder.instance;
    }

    private UserPlusExPropertyStorage() {
        database = DatabaseManager.getInstance();
    }

    /**
     * Converts the protobuf message first and delegates to save, so the column mapping lives only
     * in save.
     */
    public void saveProto(LZModelsPtlbuf.userPlusExProperty exProperty) {
        UserPlusExProperty userPlusExProperty = UserPlusExProperty.copyFrom(exProperty);
        save(userPlusExProperty);
    }

    /**
     * A null property is ignored. user_id is the primary key, so replace removes any existing row
     * for that user before inserting this one. For example, saving user 42 twice leaves a single
     * row holding the second set of counts.
     */
    public void save(UserPlusExProperty exProperty) {
        if (exProperty != null) {
            ContentValues values = new ContentValues();
            values.put("user_id", exProperty.userId);
            values.put("follow_count", exProperty.followCount);
            values.put("fans_count", exProperty.fansCount);
            values.put("voice_count", exProperty.voiceCount);
            values.put("total_play_count", exProperty.totalPlayCount);
            values.put("flag", exProperty.flag);
            values.put("like_voice_count", exProperty.likeVoiceCount);
            values.put("playlist_count", exProperty.playlistCount);
            values.put("bought_voice_count", exProperty.boughtVoiceCount);
            values.put("my_medal_count",exProperty.myMedalCount);
            values.put("tag_str",exProperty.tagStr);
            DatabaseManager db = database;
            String table = "user_plus_ex_property";
            // Uses NBSSQLiteInstrumentation when the manager object is an SQLiteDatabase,
            // otherwise the manager's own replace.
            if (!((Object) db instanceof SQLiteDatabase)) {
                db.replace(table, null, values);
            } else {
                NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) db, table, null, values);
            }
        }
    }

    /**
     * Returns null when the cursor is null, no row matches, or reading throws. Errors, including
     * OutOfMemoryError, are logged rather than rethrown. At most one row can match because user_id
     * is the primary key, and a non-null cursor is always closed.
     */
    public UserPlusExProperty getProperty(long userId) {
        UserPlusExProperty property = null;
        Cursor cursor = database.query("user_plus_ex_property", null, "user_id = " + userId, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    UserPlusExProperty cursorProperty = new UserPlusExProperty();
                    readFromCursor(cursorProperty, cursor);
                    property = cursorProperty;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } catch (OutOfMemoryError e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return property;
    }

    /**
     * Fills property from the cursor's current row without moving it, so the caller must position
     * the cursor first; every column is looked up by name.
     */
    public static void readFromCursor(UserPlusExProperty property, Cursor cursor) {
        property.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
        property.followCount = cursor.getInt(cursor.getColumnIndex("follow_count"));
        property.fansCount = cursor.getInt(cursor.getColumnIndex("fans_count"));
        property.voiceCount = cursor.getInt(cursor.getColumnIndex("voice_count"));
        // total_play_count and flag are read as long values, the other counts as int.
        property.totalPlayCount = cursor.getLong(cursor.getColumnIndex("total_play_count"));
        property.likeVoiceCount = cursor.getInt(cursor.getColumnIndex("like_voice_count"));
        property.playlistCount = cursor.getInt(cursor.getColumnIndex("playlist_count"));
        property.boughtVoiceCount = cursor.getInt(cursor.getColumnIndex("bought_voice_count"));
        property.myMedalCount = cursor.getInt(cursor.getColumnIndex("my_medal_count"));
        property.flag = cursor.getLong(cursor.getColumnIndex("flag"));
        property.tagStr = cursor.getString(cursor.getColumnIndex("tag_str"));
    }

    /**
     * onCreate declares user_id as INTEGER PRIMARY KEY, which is what makes the replace in save
     * overwrite one row per user.
     */
    public static class UserPlusExPropertyTable implements BuildTable {

        @Override
        public String getName() {
            return "user_plus_ex_property";
        }

        @Override
        public String[] onCreate() {
            String[] sqls = new String[]{"CREATE TABLE IF NOT EXISTS user_plus_ex_property ( " +
                    "user_id INTEGER PRIMARY KEY, " +
                    "follow_count INTEGER, " +
                    "fans_count INTEGER, " +
                    "voice_count INTEGER, " +
                    "total_play_count INTEGER, " +
                    "like_voice_count INTEGER, " +
                    "bought_voice_count INTEGER, " +
                    "playlist_count INTEGER, " +
                    "my_medal_count INTEGER, " +
                    "tag_str TEXT," +
                    "flag INTEGER " +
                    ")"};
            return sqls;
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
            // Upgrades that cross version 86, such as 85 to 86 or 80 to 90, add the five newer
            // columns; an upgrade starting at 86 or later skips them.
            if (oldVersion < 86 && newVersion >= 86) {
                addLikeVoiceAndOtherColumns(database);
            }
        }

        private void addLikeVoiceAndOtherColumns(DatabaseManager database) {
            // The defaults give existing rows zero counts and an empty tag string rather than
            // nulls.
            database.execSQL("ALTER TABLE user_plus_ex_property ADD COLUMN like_voice_count INT DEFAULT 0");
            database.execSQL("ALTER TABLE user_plus_ex_property ADD COLUMN bought_voice_count INT DEFAULT 0");
            database.execSQL("ALTER TABLE user_plus_ex_property ADD COLUMN playlist_count INT DEFAULT 0");
            database.execSQL("ALTER TABLE user_plus_ex_property ADD COLUMN my_medal_count INT DEFAULT 0");
            database.execSQL("ALTER TABLE user_plus_ex_property ADD COLUMN tag_str TEXT DEFAULT ''");
        }
    }
}
