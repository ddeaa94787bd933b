/*
 * Caches each user's detail property as serialized protobuf bytes in one SQLite table keyed by
 * user id, through the shared DatabaseManager. saveProto writes the message's bytes, and
 * getDetailProperty parses them back and converts them with UserPlusDetailProperty.copyFrom.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlusDetailProperty;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

/**
 * 按用户保存其详细属性（协议原文），读出时再转为 UserPlusDetailProperty
 */
public class UserPlusDetailStorage {

    private static final String TABLE = "user_plus_detail_property";

    /**
     * Lazy singleton: the holder class is initialized on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final UserPlusDetailStorage INSTANCE = new UserPlusDetailStorage();
    }

    private final DatabaseManager db;

    private UserPlusDetailStorage() {
        this.db = DatabaseManager.getInstance();
    }

    public static UserPlusDetailStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class UserPlusDetailTable implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // user_id is the primary key, so each user has at most one row.
            return new String[]{"CREATE TABLE IF NOT EXISTS " + TABLE + " ( user_id INTEGER PRIMARY KEY, data BLOB )"};
        }

        /**
         * No upgrade steps; the table is left unchanged across versions.
         */
        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }

    public void saveProto(long userId, LZModelsPtlbuf.userPlusDetailProperty property) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("data", property.toByteArray());
        // replace swaps out any earlier row for this user, so the latest save wins.
        db.replace(TABLE, null, values);
    }

    /**
     * 没有保存过或数据无法解析时返回 null
     */
    public UserPlusDetailProperty getDetailProperty(long userId) {
        Cursor cursor = db.query(TABLE, new String[]{"data"}, "user_id = ?", new String[]{String.valueOf(userId)}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read, and the finally block still closes the cursor after
                // this return.
                return UserPlusDetailProperty.copyFrom(LZModelsPtlbuf.userPlusDetailProperty.parseFrom(cursor.getBlob(0)));
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
