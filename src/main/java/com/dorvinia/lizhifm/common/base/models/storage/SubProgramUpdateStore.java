/*
 * Persists program updates per user in one SQLite table through the shared DatabaseManager,
 * exposed as a lazily created singleton. addUpdate writes or overwrites a row, getUpdates reads a
 * user's voice ids sorted by the time column, and deleteProgramUpdate removes one. The schema
 * comes from SubProgramUpdateTable.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅电台的节目更新：每个用户一份，按时间倒序
 */
public class SubProgramUpdateStore {

    private static final String TABLE = "sub_program_update";

    /** 推广类型的更新按收到消息的时间排序，其余按节目创建时间 */
    public static final long TYPE_PROMOTION = 1;

    /**
     * The holder class loads on the first getInstance call, so the store is created once and
     * lazily, and JVM class initialization makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final SubProgramUpdateStore INSTANCE = new SubProgramUpdateStore();
    }

    private final DatabaseManager db;

    private SubProgramUpdateStore() {
        this.db = DatabaseManager.getInstance();
    }

    public static SubProgramUpdateStore getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static boolean isPromotionType(long type) {
        return type == TYPE_PROMOTION;
    }

    public static class SubProgramUpdateTable implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // The primary key on uid and voice_id allows one row per user and voice; time holds
            // whatever the caller passes to addUpdate.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + TABLE + " ( uid INTEGER, voice_id INTEGER, time INTEGER, "
                            + "type INTEGER, is_new INTEGER, PRIMARY KEY (uid, voice_id) )"
            };
        }

        /**
         * The schema has no migrations, so version changes leave the table as it is.
         */
        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }

    public void addUpdate(long uid, long voiceId, long time, long type, boolean isNew) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("voice_id", voiceId);
        values.put("time", time);
        values.put("type", type);
        values.put("is_new", isNew ? 1 : 0);
        // replace overwrites any row with the same uid and voice_id, so adding a voice again
        // updates its time, type and is_new flag.
        db.replace(TABLE, null, values);
    }

    /**
     * 该用户的更新节目 id，最新的在前
     */
    public List<Long> getUpdates(long uid) {
        List<Long> voiceIds = new ArrayList<>();
        Cursor cursor = db.query(TABLE, new String[]{"voice_id"}, "uid = ?", new String[]{String.valueOf(uid)}, "time DESC");
        try {
            while (cursor != null && cursor.moveToNext()) {
                voiceIds.add(cursor.getLong(0));
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return voiceIds;
    }

    public void deleteProgramUpdate(long uid, long voiceId) {
        db.delete(TABLE, "uid = ? AND voice_id = ?", new String[]{String.valueOf(uid), String.valueOf(voiceId)});
    }
}
