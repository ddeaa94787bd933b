/*
 * Stores group system messages in the qun_system_message table, each row tagged with the uid of
 * the current session database. insertMessage first saves the sender through UserStorage and the
 * group through QunStorage.addQun, then replaces the message row, refreshes the matching
 * conversation and notifies listeners. getFromTables, getQueryColumns and fillMessage together
 * describe a read across the message, users and qun tables and map one resulting row back into a
 * QunSystemMessage. markAllRead and getUnreadCount touch only the current session's rows and do
 * nothing, or return 0, when the session uid is not positive.
 */
package com.dorvinia.lizhifm.messagebusiness.message.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.QunSystemMessage;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.ConversationBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.DbChangeObserver;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

public class QunSystemMessageStorage extends DbChangeObserver {

    public static class QunSystemMessageTable implements BuildTable {
        @Override
        public String getName() {
            return "qun_system_message";
        }

        @Override
        public String[] onCreate() {
            return new String[]{"CREATE TABLE IF NOT EXISTS qun_system_message ( _id INTEGER PRIMARY KEY, session_id INT," +
                    " from_user_id INTEGER, content TEXT, qun_id INTEGER, radio_id INTEGER, type INT, time INT, read_state INT)"};
        }

        /**
         * No migrations: the table keeps the shape given by onCreate at every database version.
         */
        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }

    private DatabaseManager database;

    private QunSystemMessageStorage() {
        super(DatabaseManager.getInstance());
        database = DatabaseManager.getInstance();

    }

    private static class InstanceHolder {
        private final static QunSystemMessageStorage INSTANCE = new QunSystemMessageStorage();
    }

    public static QunSystemMessageStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void insertMessage(QunSystemMessage message) {
        // Messages are keyed to the session uid; when it is not positive the message is dropped
        // without any write or notification.
        long sessionId = SessionDbHolder.getSessionDb().getUid();
        if (sessionId > 0) {

            ContentValues values = new ContentValues();
            values.put("_id", message.id);
            values.put("session_id", sessionId);
            // Sender and group are saved to their own tables so a later query across users and qun
            // can find them; this row keeps only their ids, and those columns are left unset when
            // the object is null.
            if (message.fromUser != null) {
                values.put("from_user_id", message.fromUser.userId);
                UserStorage.getInstance().saveSimpleUser(message.fromUser);
            }
            values.put("content", message.content);
            if (message.qun != null) {
                values.put("qun_id", message.qun.id);
                QunStorage.getInstance().addQun(message.qun);
            }
            values.put("radio_id", message.radioId);
            values.put("type", message.type);
            values.put("time", message.time);
            values.put("read_state", message.readState);

            // replace overwrites an existing row with the same _id, so delivering the same message
            // again updates it instead of duplicating it.
            long rows = database.replace("qun_system_message", null, values);
            if (rows > 0) {
                // Conversation refresh and listener notification happen only after a successful
                // write; QunStorage.addQun has already sent its own "qun_changed" notice earlier
                // in this method.
                ConversationStorage.getInstance().replaceConversation(ConversationBuilder.buildQunSystemConversation(message));
                notifyAllListeners();
            }
        }
    }

    public static String getFromTables() {
        // Plain comma-separated table list with no join condition, so a caller must link the
        // tables in its selection, or every message row pairs with every user and group row.
        return "qun_system_message, users, qun";
    }

    public static String[] getQueryColumns() {
        // Group columns are listed under "qun." names so fillQunWithTablePrefix can find them,
        // while qun_system_message.* supplies the message's own _id and fields that fillMessage
        // reads unprefixed.
        return new String[]{"qun_system_message.*", "users.name",
                "users.ptr_o_f", "users.ptr_o_w",
                "users.ptr_o_h", "users.ptr_t_f",
                "users.ptr_t_w", "users.ptr_t_h",
                "qun._id", "qun.title", "qun.creator",
                "qun.members", "qun.cover_t_file", "qun.cover_t_w",
                "qun.cover_t_h", "qun.cover_o_file", "qun.cover_o_w",
                "qun.cover_o_h", "qun.create_time", "qun.announcement",
                "qun.member_capacity", "qun.label", "qun.vest",
                "qun.vest_img", "qun.manager_img", "qun.creator_img", "qun.level",
                "qun.experience", "qun.upgrade_experience"};
    }

    /**
     * Always creates a new SimpleUser and Qun, even when the row's sender or group columns are
     * empty, and writes into portrait.original and portrait.thumb directly, so it relies on
     * SimpleUser providing a portrait with both parts.
     */
    public static void fillMessage(QunSystemMessage message, Cursor cc) {
        message.id = cc.getLong(cc.getColumnIndex("_id"));

        message.fromUser = new SimpleUser();
        message.fromUser.userId = cc.getLong(cc.getColumnIndex("from_user_id"));
        message.fromUser.name = cc.getString(cc.getColumnIndex("name"));
        message.fromUser.portrait.original.file = cc.getString(cc.getColumnIndex("ptr_o_f"));
        message.fromUser.portrait.original.width = cc.getInt(cc.getColumnIndex("ptr_o_w"));
        message.fromUser.portrait.original.height = cc.getInt(cc.getColumnIndex("ptr_o_h"));
        message.fromUser.portrait.thumb.file = cc.getString(cc.getColumnIndex("ptr_t_f"));
        message.fromUser.portrait.thumb.width = cc.getInt(cc.getColumnIndex("ptr_t_w"));
        message.fromUser.portrait.thumb.height = cc.getInt(cc.getColumnIndex("ptr_t_h"));

        message.content = cc.getString(cc.getColumnIndex("content"));

        message.qun = new Qun();
        QunStorage.fillQunWithTablePrefix(cc, message.qun);

        message.radioId = cc.getLong(cc.getColumnIndex("radio_id"));
        message.type = cc.getInt(cc.getColumnIndex("type"));
        message.time = cc.getInt(cc.getColumnIndex("time"));
        message.readState = cc.getInt(cc.getColumnIndex("read_state"));
    }

    public void markAllRead() {
        long sessionId = SessionDbHolder.getSessionDb().getUid();
        if (sessionId > 0) {
            ContentValues values = new ContentValues();
            // read_state 1 means read; getUnreadCount counts rows with read_state 0.
            values.put("read_state", 1);
            long rows = database.update("qun_system_message", values, "session_id = " + sessionId, null);
            if (rows > 0) {
                // The conversation's unread count is reset to 0 only when at least one row of this
                // session was changed.
                ConversationStorage.getInstance().updateUnreadCount(4L, 0);
            }
        }
    }

    public int getUnreadCount() {
        int count = 0;
        long sessionId = SessionDbHolder.getSessionDb().getUid();
        if (sessionId > 0) {
            // COUNT(_id) yields a single row with one column, read at index 0; the count stays 0
            // when the cursor is null or reading fails.
            Cursor cursor = database.query("qun_system_message", new String[]{"COUNT(_id)"}, "session_id = " + sessionId +
                    " and read_state = 0", null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        count = cursor.getInt(0);
                    }
                } catch (Exception e) {
                	LogUtils.error(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return count;
    }

}
