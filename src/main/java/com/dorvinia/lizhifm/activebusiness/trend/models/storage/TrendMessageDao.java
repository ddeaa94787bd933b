/*
 * Stores trend messages per session user in the trend_msg table and reads them back with like
 * messages for the same trend collapsed into one. Each row keeps only the ids of its comment, like
 * users and trend info, while the related objects are written to and read from the comment,
 * user-info and trend-like storages obtained through AppDbManager. saveMessages also moves
 * per-resource refresh and load-more time marks in TrendTimePrefs, and replaceMessages wraps it in
 * a single transaction. TrendMessageTable creates the table and its indexes and migrates older
 * schema versions.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendCommentHelper;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendTimePrefs;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.core.model.trend.TrendMessage;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动态消息表操作类
 */
@NBSInstrumented
public class TrendMessageDao {
    /**
     * Database handle supplied by the caller; all queries, writes, deletes and transactions in
     * this class go through it.
     */
    private DatabaseManager database;

    public TrendMessageDao(DatabaseManager database) {
        this.database = database;
    }

    /**
     * Runs saveMessages inside one transaction, using the id returned by beginTransaction to mark
     * it successful and end it, so the inserts of one batch are committed together.
     */
    public void replaceMessages(int resourceId, long userId, List<LZModelsPtlbuf.trendMessage> messages) {
        int transactionId = database.beginTransaction();
        saveMessages(resourceId, userId, messages);
        database.setTransactionSuccessful(transactionId);
        database.endTransaction(transactionId);
    }

    /**
     * Inserts each proto message for userId, then stores the updated time marks for resourceId.
     * The marks are keyed by the session user id from TrendCommentHelper, not by the userId
     * argument. A null list does nothing; an empty list writes the marks back unchanged.
     */
    public void saveMessages(int resourceId, long userId, List<LZModelsPtlbuf.trendMessage> messages) {
        if (messages != null) {
            long lastRefreshTime = TrendTimePrefs.getMsgRefreshTime(resourceId, TrendCommentHelper.getInstance().getSessionUserId());
            long loadMoreTime = TrendTimePrefs.getMsgLoadMoreTime(resourceId, TrendCommentHelper.getInstance().getSessionUserId());
            for (LZModelsPtlbuf.trendMessage msg : messages) {
                insertProtoMessage(userId, msg);
                //设置该消息列表时间标志
                if (lastRefreshTime == 0 || lastRefreshTime < msg.getTimestamp()) {
                    lastRefreshTime = msg.getTimestamp();
                }
                if (loadMoreTime == 0 || loadMoreTime > msg.getTimestamp()) {
                    loadMoreTime = msg.getTimestamp();
                }
            }
            TrendTimePrefs.setMsgRefreshTime(resourceId, TrendCommentHelper.getInstance().getSessionUserId(), lastRefreshTime);
            TrendTimePrefs.setMsgLoadMoreTime(resourceId, TrendCommentHelper.getInstance().getSessionUserId(), loadMoreTime);
        }
    }

    /**
     * Writes one row for session user userId, first storing the comment, like users and trend info
     * in their own storages and keeping only their ids here. msg_id is UNIQUE, so a message with a
     * known id replaces the old row.
     */
    public void insertMessage(long userId, TrendMessage trendMsg) {
        // 内容分表插入操作
        ContentValues contentValues = new ContentValues();
        LogUtils.debug("addTrendMsg trendMsg=%s", trendMsg.toString());
        contentValues.put("msg_id", trendMsg.msgId);
        contentValues.put("trend_id", trendMsg.trendId);
        contentValues.put("type", trendMsg.type);
        contentValues.put("cover_image", trendMsg.coverImage);
        contentValues.put("cover_content", trendMsg.coverContent);
        // Only the comment id is kept in this row; readMessage reloads the full comment from the
        // comment storage.
        if(trendMsg.comment != null) {
            AppDbManager.getInstance().getDatabase().getTrendCommentStorage().insertComment(trendMsg.comment);
            contentValues.put("comment_id", trendMsg.comment.id);
        }
        if (trendMsg.likeInfo != null) {
            contentValues.put("like_count",trendMsg.likeInfo.likeCount);
            // Like users are saved to the user-info storage and their ids stored as a JSON array,
            // so users 7 and 9 give "[7,9]". If serialization throws, the error is logged and
            // like_users stays unset.
            if (trendMsg.likeInfo.likeUsers != null && trendMsg.likeInfo.likeUsers.size() > 0) {
                List<Long> likeUsers = new ArrayList<>();
                for (SimpleUser user : trendMsg.likeInfo.likeUsers) {
                    AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveSimpleUser(user);
                    likeUsers.add(user.userId);
                }
                try {
                    Gson gson = new Gson();
                    contentValues.put("like_users", NBSGsonInstrumentation.toJson(gson, likeUsers));
                } catch (Exception e) {
                   LogUtils.error(e);
                }
            }
        }
        // Trend info is stored only when it has an author with a positive userId; readMessage
        // likewise reloads it only when trend_info_id is positive.
        if (trendMsg.trendInfo!=null&&trendMsg.trendInfo.author!=null&&trendMsg.trendInfo.author.userId>0) {
            AppDbManager.getInstance().getDatabase().getTrendLikeStorage().replaceTrend(trendMsg.trendInfo.author.userId,trendMsg.trendInfo);
            contentValues.put("trend_info_id", trendMsg.trendInfo.trendId);
        }
        // session_user_id ties the row to its owning user; the queries and the session deletes
        // below filter on it.
        contentValues.put("session_user_id", userId);
        contentValues.put("state", trendMsg.state);
        contentValues.put("timestamp", trendMsg.timestamp);
        if (trendMsg.trendAuthor != null) {
            contentValues.put("trend_author", trendMsg.trendAuthor.userId);
        }
        // Same routing as in TrendCommentDao: through NBSSQLiteInstrumentation when the manager is
        // an SQLiteDatabase, otherwise through the manager's own replace.
        DatabaseManager databaseManager = database;
        if (!((Object) databaseManager instanceof SQLiteDatabase)) {
            databaseManager.replace("trend_msg", null, contentValues);
        } else {
            NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) databaseManager, "trend_msg", null, contentValues);
        }
    }

    /**
     * Converts the protobuf message with TrendMessage's constructor and stores it through
     * insertMessage.
     */
    public void insertProtoMessage(long userId, LZModelsPtlbuf.trendMessage protoMessage) {
        TrendMessage trendMessage = new TrendMessage(protoMessage);
        insertMessage(userId, trendMessage);
    }

    /**
     * Returns userId's messages newest first. Type 2 like messages without a positive count or any
     * like users are left out, and only one like message per trend is kept. Returns an empty list
     * when the cursor is null; if reading throws, the messages read so far are returned.
     */
    public List<TrendMessage> getMessages(long userId) {
        Cursor cursor = database.query("trend_msg", null, "session_user_id = " + userId, null, "timestamp DESC");
        if (cursor != null) {
            List<TrendMessage> result = new ArrayList<>();
            Map<Long, TrendMessage> trendLikeMap = new HashMap<>();
            try {
                while (cursor.moveToNext()) {
                    TrendMessage trendMsg = new TrendMessage();
                    readMessage(cursor, trendMsg);
                    // 类型 2 为点赞消息，同一动态只保留最新一条
                    if (trendMsg.type == 2 && (trendMsg.likeInfo == null
                            || trendMsg.likeInfo.likeCount <= 0 || trendMsg.likeInfo.likeUsers == null || trendMsg.likeInfo.likeUsers.isEmpty())) {
                        LogUtils.debug("like type count is null");
                        // The filtered message still goes into the map, so it counts as the
                        // earlier like for its trend.
                        trendLikeMap.put(trendMsg.trendId, trendMsg);
                        continue;
                    }
                    result.add(trendMsg);
                    // When a like for the same trend was seen before, a newer one takes the
                    // earlier one's place in the list and the map; otherwise the message just
                    // added is removed again. Because rows arrive in timestamp DESC order, later
                    // duplicates are usually older and get dropped.
                    if (trendMsg.type == 2) {
                        TrendMessage existTrend = trendLikeMap.get(trendMsg.trendId);
                        if (existTrend != null) {
                            if (existTrend.timestamp < trendMsg.timestamp) {
                                int oldIndex = result.indexOf(existTrend);
                                result.remove(oldIndex);
                                result.add(oldIndex, trendMsg);
                                trendLikeMap.put(trendMsg.trendId, trendMsg);
                            } else {
                                result.remove(trendMsg);
                            }
                        } else {
                            trendLikeMap.put(trendMsg.trendId, trendMsg);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }

            return result;
        }
        return new ArrayList<>();
    }

    /**
     * Applies the same filtering and per-trend collapsing of likes as getMessages, limited to the
     * requested type; any type other than 5 is matched exactly against the type column.
     */
    public List<TrendMessage> getMessagesByType(long userId,int type) {
        Cursor cursor;
        // 类型 5 同时查询类型 2 和 4
        if (type == 5) {
            cursor = database.query("trend_msg", null, "session_user_id = " + userId + " and ( type = 2 or type = 4 ) ", null, "timestamp DESC");
        } else {
            cursor = database.query("trend_msg", null, "session_user_id = " + userId + " and type = " + type, null, "timestamp DESC");
        }
        if (cursor != null) {
            List<TrendMessage> result = new ArrayList<>();
            Map<Long, TrendMessage> trendLikeMap = new HashMap<>();
            try {
                while (cursor.moveToNext()) {
                    TrendMessage trendMsg = new TrendMessage();
                    readMessage(cursor, trendMsg);
                    if (trendMsg.type == 2 && (trendMsg.likeInfo == null
                            || trendMsg.likeInfo.likeCount <= 0 || trendMsg.likeInfo.likeUsers == null || trendMsg.likeInfo.likeUsers.isEmpty())) {
                        LogUtils.debug("like type count is null");
                        trendLikeMap.put(trendMsg.trendId, trendMsg);
                        continue;
                    }
                    result.add(trendMsg);
                    if (trendMsg.type == 2) {
                        TrendMessage existTrend = trendLikeMap.get(trendMsg.trendId);
                        if (existTrend != null) {
                            if (existTrend.timestamp < trendMsg.timestamp) {
                                int oldIndex = result.indexOf(existTrend);
                                result.remove(oldIndex);
                                result.add(oldIndex, trendMsg);
                                trendLikeMap.put(trendMsg.trendId, trendMsg);
                            } else {
                                result.remove(trendMsg);
                            }
                        } else {
                            trendLikeMap.put(trendMsg.trendId, trendMsg);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }

            return result;
        }
        return new ArrayList<>();
    }


    /**
     * Fills trendMsg from the cursor's current row. Comment, like users and trend info are
     * resolved from the ids stored by insertMessage; like users are appended to likeInfo.likeUsers
     * as SimpleUser objects holding only the id.
     */
    private void readMessage(Cursor cursor, TrendMessage trendMsg) {
        trendMsg.msgId = cursor.getLong(cursor.getColumnIndex("msg_id"));
        trendMsg.trendId = cursor.getLong(cursor.getColumnIndex("trend_id"));
        trendMsg.type = cursor.getInt(cursor.getColumnIndex("type"));
        trendMsg.trendAuthor = new SimpleUser(cursor.getLong(cursor.getColumnIndex("trend_author")));
        trendMsg.likeInfo.likeCount = cursor.getInt(cursor.getColumnIndex("like_count"));
        // getComment returns null when no comment row matches the stored id, which leaves comment
        // null.
        trendMsg.comment = AppDbManager.getInstance().getDatabase().getTrendCommentStorage().getComment(cursor.getLong(cursor.getColumnIndex("comment_id")));
        trendMsg.coverContent = cursor.getString(cursor.getColumnIndex("cover_content"));
        trendMsg.coverImage = cursor.getString(cursor.getColumnIndex("cover_image"));
        trendMsg.state = cursor.getInt(cursor.getColumnIndex("state"));

        // If like_users fails to parse, the error is logged and the like user list is left as it
        // was, without aborting the rest of the row.
        try {
            Gson gson = new Gson();
            String likeListStr = cursor.getString(cursor.getColumnIndex("like_users"));
            Type type = new TypeToken<List<Long>>() {
            }.getType();
            List<Long> likeList = (List<Long>) NBSGsonInstrumentation.fromJson(gson, likeListStr, type);
            if (likeList != null && likeList.size() > 0) {
                for (Long userId : likeList) {
                    trendMsg.likeInfo.likeUsers.add(new SimpleUser(userId));
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        long trendInfoId = cursor.getLong(cursor.getColumnIndex("trend_info_id"));
        if (trendInfoId>0) {
            trendMsg.trendInfo = AppDbManager.getInstance().getDatabase().getTrendLikeStorage().getTrend(trendInfoId);
        }
        trendMsg.timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
    }


    /**
     * Deletes every message of the given type in sessionUserId's session, routed through
     * NBSSQLiteInstrumentation when the manager is an SQLiteDatabase.
     */
    public void deleteByTypeAndSession(int type,long sessionUserId){
        DatabaseManager databaseManager = database;
        String selection = "session_user_id = " + sessionUserId + " and " + "type = " + type;
        if (!((Object) databaseManager instanceof SQLiteDatabase)) {
            databaseManager.delete("trend_msg", selection, null);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) databaseManager, "trend_msg", selection, null);
        }
    }

    /**
     * Deletes all messages stored for userId's session.
     */
    public void deleteBySession(long userId){
        DatabaseManager databaseManager = database;
        String selection = "session_user_id = " + userId;
        if (!((Object) databaseManager instanceof SQLiteDatabase)) {
            databaseManager.delete("trend_msg", selection, null);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) databaseManager, "trend_msg", selection, null);
        }
    }

    /**
     * Deletes the row with this msg_id, whichever session it belongs to; msg_id is unique, so at
     * most one row goes.
     */
    public void deleteByMsgId(long msgId){
        DatabaseManager databaseManager = database;
        String selection = "msg_id = " + msgId;
        if (!((Object) databaseManager instanceof SQLiteDatabase)) {
            databaseManager.delete("trend_msg", selection, null);
        } else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) databaseManager, "trend_msg", selection, null);
        }
    }

    /**
     * Returns the newest message timestamp for userId, or 0 when there are no rows, the cursor is
     * null or reading throws. The LIMIT clause is passed in the order-by argument, so only one row
     * is fetched.
     */
    public long getLatestTimestamp(long userId) {
        Cursor cursor = database.query("trend_msg", new String[]{"timestamp"}, "session_user_id = " + userId, null, "timestamp DESC LIMIT 1");
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    return cursor.getLong(cursor.getColumnIndex("timestamp"));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return 0;
    }
    /**
     * Migration step that adds trend_info_id to tables created before that column was part of the
     * schema.
     */
    private static void addTrendInfoColumn(DatabaseManager db){
        db.execSQL("ALTER TABLE trend_msg ADD COLUMN trend_info_id INTEGER ");
    }

    //清空消息表
    private static void clearMessages(DatabaseManager db){
        db.execSQL("DELETE FROM trend_msg");
    }

    /**
     * Schema for trend_msg together with the upgrade steps for older database versions.
     */
    public static class TrendMessageTable implements BuildTable {

        @Override
        public String getName() {
            return "trend_msg";
        }

        @Override
        public String[] onCreate() {
            // msg_id is UNIQUE, which makes the replace in insertMessage overwrite rows; the two
            // indexes serve the session_user_id filter and the timestamp ordering used by the
            // queries.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS trend_msg (row INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER UNIQUE, trend_id INTEGER, timestamp INTEGER, trend_author INTEGER, " +
                            "type INT, state INT, cover_image TEXT, cover_content TEXT, comment_id INT, like_users TEXT, session_user_id INT, trend_info_id INTEGER, like_count INT)",
                    "CREATE INDEX IF NOT EXISTS time_stamp_index ON trend_msg(timestamp DESC)",
                    "CREATE INDEX IF NOT EXISTS uid_index ON trend_msg(session_user_id DESC)"
                   };
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
            // Each step runs when the upgrade crosses its version, so more than one can run in a
            // single upgrade: going from 63 to 65 first adds trend_info_id and then deletes every
            // message.
            if(oldVersion<64&&newVersion>=64){
                addTrendInfoColumn(database);
            }
            if(oldVersion<65&&newVersion>=65){
                clearMessages(database);
            }
        }
    }
}
