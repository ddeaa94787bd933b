/*
 * Caches a user's paged voice list for the logged-in operator, keyed in practice by the target
 * user id, the session uid and a reverse-order flag. The normal and reversed listings of one user
 * are therefore stored side by side. save removes the matching row before writing, keeping one row
 * per key, and findByUserIdAndReverse reads it back into a UserVoiceList, with the voice ids held
 * as JSON text. Saving, finding and removeData all take the operator from getCurrentUserId at call
 * time.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.IUserVoiceListStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 用户语音列表，缓存表操作Dao
 */
@NBSInstrumented
public class UserVoiceListDao implements IUserVoiceListStorage {

    public static String tableName = "user_voice_list";
    public static String userIdColumn = "user_id";
    public static String operatorUserIdColumn = "operator_user_id";//当前登录用户id
    public static String isReverseColumn = "is_reverse";//是否是反序
    public static String searchIndexColumn = "search_index";
    public static String isLoadAllColumn = "is_load_all";
    public static String timestampColumn = "timestamp";
    public static String voiceCountColumn = "voice_count";
    public static String voiceIdsColumn = "voice_ids";
    private DatabaseManager database = DatabaseManager.getInstance();

    public static UserVoiceListDao getInstance() {
        return SingletonHolder.instance;
    }

    public UserVoiceList findByUserId(long userId) {
        // Defaults to the forward-order listing.
        return findByUserIdAndReverse(userId, false);
    }

    public UserVoiceList findByUserIdAndReverse(long userId, boolean isReverse) {
        UserVoiceList savedList = null;
        // The query matches is_reverse = 1 for the reversed list and 0 otherwise, the same values
        // that save writes.
        int theOtherReverse = 1;
        // Booleans are stored as 1 or 0 in INTEGER columns; for user 42, session uid 7 and
        // reversed order, the filter reads "user_id=42 and operator_user_id=7 and is_reverse=1".
        Cursor cursor = database.query(tableName, null, userIdColumn + "=" + userId +" and "+ operatorUserIdColumn + "=" + getCurrentUserId() +" and "+ isReverseColumn + "=" + (isReverse ? theOtherReverse : 0), null, null);
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                savedList = new UserVoiceList();
                savedList.userId = cursor.getLong(cursor.getColumnIndex(userIdColumn));
                savedList.isReverse = (cursor.getInt(cursor.getColumnIndex(isReverseColumn)) == 1);
                savedList.searchIndex = cursor.getInt(cursor.getColumnIndex(searchIndexColumn));
                savedList.isLoadAll = (cursor.getInt(cursor.getColumnIndex(isLoadAllColumn)) == 1);
                savedList.timestamp = cursor.getInt(cursor.getColumnIndex(timestampColumn));
                savedList.voiceCount = cursor.getInt(cursor.getColumnIndex(voiceCountColumn));
                Gson gson = new Gson();
                // Gson returns null for a NULL column, and addAll then throws; the catch logs it,
                // and the list is returned with its other fields set but no ids.
                List<Long> savedIds = gson.fromJson(cursor.getString(cursor.getColumnIndex(voiceIdsColumn)), new TypeToken<List<Long>>() {
                }.getType());
                savedList.voiceIds.addAll(savedIds);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return savedList;
    }

    public void save(UserVoiceList userVoice) {
        if (userVoice != null) {
            // The table has no primary key, so the matching row is removed first to keep a single
            // row per user, operator and order.
            removeData(userVoice.userId, userVoice.isReverse);
            ContentValues cv = new ContentValues();
            cv.put(userIdColumn, userVoice.userId);
            cv.put(operatorUserIdColumn, getCurrentUserId());
            cv.put(isReverseColumn, userVoice.isReverse ? 1 : 0);
            cv.put(searchIndexColumn, userVoice.searchIndex);
            cv.put(isLoadAllColumn, userVoice.isLoadAll ? 1 : 0);
            cv.put(timestampColumn, userVoice.timestamp);
            cv.put(voiceCountColumn, userVoice.voiceCount);
            cv.put(voiceIdsColumn, new Gson().toJson(userVoice.voiceIds));
            database.replace(tableName, null, cv);
        }
    }

    @Override
    public int removeData(long userId, boolean isReverse) {
        return database.delete(tableName, userIdColumn + "=" + userId +" and "+ operatorUserIdColumn + "=" + getCurrentUserId() +" and "+ isReverseColumn + "=" + (isReverse ? 1 : 0), null);
    }

    private static class SingletonHolder {
        public static final UserVoiceListDao instance = new UserVoiceListDao();
    }

    /**
     * Plain holder that mirrors one table row; voiceIds starts empty and is filled by appending.
     */
    public static class UserVoiceList {
        public long userId;
        public boolean isReverse;
        public int searchIndex;
        public boolean isLoadAll;
        public int timestamp;
        public int voiceCount;
        public List<Long> voiceIds = new LinkedList<Long>();
    }

    public static class UserVoiceListTable implements BuildTable {

        @Override
        public String getName() {
            return tableName;
        }

        @Override
        public String[] onCreate() {
            String sql = "CREATE TABLE IF NOT EXISTS " + tableName +
                    " ( " +
                    userIdColumn + " INTEGER , " +
                    operatorUserIdColumn + " INTEGER , " +
                    isReverseColumn + " INTEGER , " +
                    searchIndexColumn + " INTEGER , " +
                    isLoadAllColumn + " INTEGER , " +
                    timestampColumn + " INTEGER , " +
                    voiceCountColumn + " INTEGER , " +
                    voiceIdsColumn + " TEXT" +
                    " )";
            return new String[]{sql};
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
            // An upgrade that crosses version 62 adds the operator and reverse columns.
            if (oldVersion < 62 && newVersion >= 62) {
                addReverseColumns(database);
            }
        }

        /**
         * 增加操作用户id与是否反序字段
         */
        private void addReverseColumns(DatabaseManager database) {
            // DEFAULT 0 gives rows created before these columns operator 0 and forward order, so
            // they match only lookups made while the session uid is 0.
            String operatorSql = "ALTER TABLE " + tableName + " ADD COLUMN " + operatorUserIdColumn + " INT DEFAULT 0";
            String reverseSql = "ALTER TABLE " + tableName + " ADD COLUMN " + isReverseColumn + " INT DEFAULT 0";
            database.execSQL(operatorSql);
            database.execSQL(reverseSql);
        }
    }

    /**
     * Read fresh from the session database on each call, so lookups, saves and removals follow the
     * account logged in at that moment.
     */
    public long getCurrentUserId() {
        return SessionDbHolder.getSessionDb().getUid();
    }
}
