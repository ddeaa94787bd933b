/*
 * Persists trend comments in the trend_comment table and reads them back by comment id.
 * insertComment saves the comment's author and addressee through the user-info storage and keeps
 * only their user ids in the row. getComment rebuilds those users through readComment as
 * SimpleUser objects that hold only the id. Writes go through NBSSQLiteInstrumentation when the
 * DatabaseManager is itself an SQLiteDatabase, and TrendCommentTable supplies the table's creation
 * SQL.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.core.model.trend.TrendComment;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

/**
 * 动态评论表操作类
 */
@NBSInstrumented
public class TrendCommentDao {

    /**
     * Database handle supplied by the caller; every read and write in this class goes through it.
     */
    private DatabaseManager database;

    public TrendCommentDao(DatabaseManager database) {
        this.database = database;
    }

    /**
     * 插入数据库
     */
    public void insertComment(TrendComment trendComment) {
        ContentValues contentValues = new ContentValues();
        LogUtils.debug("addTrendComment trendComment=%s", trendComment.toString());
        // comment_id is UNIQUE in the table, so the replace below overwrites any earlier row with
        // the same comment id instead of adding a second one.
        contentValues.put("comment_id", trendComment.id);
        contentValues.put("content", trendComment.content);
        contentValues.put("create_time", trendComment.createTime);
        contentValues.put("origin_content", trendComment.originContent);
        contentValues.put("origin_id", trendComment.originId);
        contentValues.put("target_id", trendComment.targetId);
        // Users are saved once in the user-info storage and referenced here only by userId; when
        // user or toUser is null the matching column is left unset.
        if (trendComment.user != null) {
            AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveSimpleUser(trendComment.user);
            contentValues.put("user_id", trendComment.user.userId);
        }
        if (trendComment.toUser != null) {
            AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveSimpleUser(trendComment.toUser);
            contentValues.put("to_user", trendComment.toUser.userId);
        }
        DatabaseManager databaseManager = database;
        // When the manager is itself an SQLiteDatabase, the replace is routed through
        // NBSSQLiteInstrumentation so the call is recorded; otherwise the manager's own replace
        // does the write.
        if (!((Object) databaseManager instanceof SQLiteDatabase)) {
            databaseManager.replace("trend_comment", null, contentValues);
        } else {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) databaseManager, "trend_comment", null, contentValues);
        }
    }

    /**
     * Fills trendComment from the cursor's current row, so the cursor must already be on a row.
     * Users come back as SimpleUser objects holding only the stored id, so their other fields must
     * be loaded separately.
     */
    private void readComment(Cursor cursor, TrendComment trendComment) {
        trendComment.originId = cursor.getLong(cursor.getColumnIndex("origin_id"));
        trendComment.id = cursor.getLong(cursor.getColumnIndex("comment_id"));
        trendComment.user = new SimpleUser(cursor.getLong(cursor.getColumnIndex("user_id")));
        trendComment.originContent = cursor.getString(cursor.getColumnIndex("origin_content"));
        trendComment.toUser = new SimpleUser(cursor.getLong(cursor.getColumnIndex("to_user")));
        trendComment.createTime = cursor.getLong(cursor.getColumnIndex("create_time"));
        trendComment.targetId = cursor.getString(cursor.getColumnIndex("target_id"));
        trendComment.content = cursor.getString(cursor.getColumnIndex("content"));
    }

    /**
     * Returns the comment whose comment_id equals id, or null when no row matches, the cursor is
     * null or reading throws; a non-null cursor is closed in finally in every case.
     */
    public TrendComment getComment(long id) {
        Cursor cursor = database.query("trend_comment", null, "comment_id = " + id, null, null);
        TrendComment trendComment = null;
        try {
            if (cursor != null) {
                // comment_id is unique, so at most one row can match and only the first is read.
                if (cursor.moveToNext()) {
                    trendComment = new TrendComment();
                    readComment(cursor, trendComment);
                }
            }
        } catch (Exception e) {
            trendComment = null;
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return trendComment;
    }

    /**
     * Schema for trend_comment; the UNIQUE constraint on comment_id is what lets the replace in
     * insertComment overwrite rows.
     */
    public static class TrendCommentTable implements BuildTable {

        @Override
        public String getName() {
            return "trend_comment";
        }

        @Override
        public String[] onCreate() {
            // IF NOT EXISTS keeps the statement harmless when the table is already present.
            return new String[]{"CREATE TABLE IF NOT EXISTS trend_comment (row INTEGER PRIMARY KEY AUTOINCREMENT, comment_id INTEGER UNIQUE, user_id INTEGER, target_id INTEGER, " +
                    "create_time INTEGER, origin_id INTEGER, to_user INT, " +
                    "origin_content TEXT, content TEXT)"};
        }

        /**
         * No migration steps, so version changes leave this table as it is.
         */
        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {

        }
    }

}
