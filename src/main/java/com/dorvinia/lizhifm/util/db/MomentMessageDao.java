/*
 * Stores and reads moment messages in the momentmsgs table through a DatabaseManager handed in at
 * construction. insert writes one row with replace semantics and, when the write succeeds, also
 * saves the sender through the app's user-info storage, so later reads can join the sender back
 * in. Counts, reads and deletes are keyed by session id and can be narrowed to a set of message
 * types by one shared helper that builds an OR clause. The two list reads join momentmsgs with
 * users on from_user_id and rebuild each message, sender included, through fillFromCursor.
 */
package com.dorvinia.lizhifm.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.model.MomentMessage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MomentMessageDao {

    /**
     * Manager that every query, write and delete runs against; it is set once in the constructor
     * and never replaced.
     */
    private DatabaseManager database;

    public MomentMessageDao(DatabaseManager db) {
        this.database = db;
    }

    /**
     * Writes one message and returns the row id from replace, or a value of zero or below when
     * nothing was written; msg.fromUser must be non-null because its user id is read here.
     */
    public long insert(MomentMessage msg) {
        ContentValues values = new ContentValues();
        values.put("msg_id", msg.id);
        values.put("time", msg.time);
        values.put("session_id", msg.sessionId);
        values.put("moment_id", msg.momentId);
        values.put("from_user_id", msg.fromUser.userId);
        values.put("type", msg.type);
        values.put("content", msg.content);
        values.put("image", msg.image);
        values.put("is_read", msg.isRead);

        // Replace overwrites any existing row with the same msg_id, the primary key, so storing a
        // message twice keeps one row with the latest values. When the manager object is an
        // SQLiteDatabase the call goes through the NBSSQLiteInstrumentation wrapper; otherwise it
        // goes straight to the manager.
        long row = (Object) database instanceof SQLiteDatabase
                ? NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, "momentmsgs", null, values)
                : database.replace("momentmsgs", null, values);
        // The sender is saved only after a successful write, so a failed insert leaves user
        // storage untouched.
        if (row > 0) {//插入用户信息到database
            AppDbManager.getInstance().getDatabase().getUserInfoStorage().saveSimpleUser(msg.fromUser);
        }

        return row;
    }

    /**
     * Builds a parenthesised OR of type tests for use after " AND ": {3, 5} gives "( type = 3 OR
     * type = 5 )", {7} gives "( type = 7 )", and null or an empty array gives an empty string,
     * which callers treat as no type filter.
     */
    private String typeWhere(int[] msgTypes) {
        StringBuilder typeSB = new StringBuilder("");
        if (msgTypes != null && msgTypes.length > 0) {
            typeSB.append("( ");
            for (int i = 0; i < msgTypes.length; i++) {
                typeSB.append("type = " + msgTypes[i]);
                // The last element closes the group instead of adding a separator, so no trailing
                // OR is left.
                if (i == msgTypes.length - 1) {
                    typeSB.append(" )");
                } else {
                    typeSB.append(" OR ");
                }
            }
        }
        return typeSB.toString();
    }

    /**
     * Counts a session's messages whose is_read equals include (true counts read rows, false
     * unread ones), optionally limited to msgTypes; returns 0 when the cursor is null, has no row,
     * or reading it throws.
     */
    public int countUnread(long sessionId, int[] msgTypes, boolean include) {
        int unRead = 0;
        String typeWhere = typeWhere(msgTypes);

        // Only a single count(msg_id) column is selected, so the result is read from column 0 of
        // the first row.
        Cursor cursor = database.query("momentmsgs", new String[]{"count(msg_id)"},
                "session_id = " + sessionId + " AND " + "is_read" + " = " + (include ? "1" : "0")
                        + (typeWhere.length() > 0 ? (" AND " + typeWhere) : ""), null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                unRead = cursor.getInt(0);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return unRead;
    }

    /**
     * Deletes a session's messages of the given types and returns the number of rows removed; with
     * null or empty msgTypes the filter is dropped and every message of the session is deleted.
     */
    public int deleteBySessionAndTypes(long sessionId, int[] msgTypes) {
        String typeWhere = typeWhere(msgTypes);
        String selection = ("session_id = " + sessionId + (typeWhere.length() > 0 ? (" AND " + typeWhere) : ""));
        int affectedRows = (Object) database instanceof SQLiteDatabase
                ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, "momentmsgs", selection, null)
                : database.delete("momentmsgs", selection, null);

        return affectedRows;
    }

    /**
     * Deletes every message of the session, whatever its type, and returns how many rows were
     * removed.
     */
    public int deleteBySession(long sessionId) {
        String selection = ("session_id = " + sessionId);
        int affectedRows = (Object) database instanceof SQLiteDatabase
                ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, "momentmsgs", selection, null)
                : database.delete("momentmsgs", selection, null);

        return affectedRows;
    }

    /**
     * Deletes the one message with this msg_id and returns 1, or 0 when no such row exists.
     */
    public int deleteById(long msgId) {
        String selection = ("msg_id = " + msgId);
        int affectedRows = (Object) database instanceof SQLiteDatabase
                ? NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, "momentmsgs", selection, null)
                : database.delete("momentmsgs", selection, null);

        return affectedRows;
    }

    /**
     * Returns a session's messages whose read flag equals isRead, newest first, each joined with
     * its sender's row; the list is empty, never null, when the cursor is null, and holds the rows
     * read so far if reading throws.
     */
    public List<MomentMessage> getMessagesByReadState(long sessionId, boolean isRead, int[] msgTypes) {

        List<MomentMessage> messages = new ArrayList<MomentMessage>();
        String typeWhere = typeWhere(msgTypes);

        // The join condition from_user_id = id drops any message whose sender has no row in users,
        // so such a message is never returned here.
        Cursor cursor = database.query("momentmsgs, users", null,
                "from_user_id = id AND session_id = " + sessionId + " AND " + "is_read" + " = " + (isRead ? "1" : "0")
                        + (typeWhere.length() > 0 ? (" AND " + typeWhere) : ""), null, "time DESC ");
        if (cursor == null) {
            return messages;
        }
        try {
            while (cursor.moveToNext()) {
                MomentMessage m = new MomentMessage();
                fillFromCursor(m, cursor);
                messages.add(m);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            cursor.close();
        }
        return messages;

    }

    /**
     * Same read as getMessagesByReadState without the read-state filter, so read and unread
     * messages of the session both come back, newest first.
     */
    public List<MomentMessage> getMessagesBySession(long sessionId, int[] msgTypes) {
        List<MomentMessage> messages = new ArrayList<MomentMessage>();
        String typeWhere = typeWhere(msgTypes);

        Cursor cursor = database.query("momentmsgs, users", null, "from_user_id = id AND session_id = " + sessionId
                + (typeWhere.length() > 0 ? (" AND " + typeWhere) : ""), null, "time DESC ");
        if (cursor == null) {
            return messages;
        }
        try {
            while (cursor.moveToNext()) {
                MomentMessage m = new MomentMessage();
                fillFromCursor(m, cursor);
                messages.add(m);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            cursor.close();
        }
        return messages;
    }

    /**
     * Copies one joined row into m; lookups by column name need the momentmsgs and users columns
     * in the same cursor, and SimpleUser.fromCursor rebuilds the sender from that same row.
     */
    private void fillFromCursor(MomentMessage m, Cursor cursor) {
        m.id = cursor.getLong(cursor.getColumnIndex("msg_id"));
        m.time = cursor.getInt(cursor.getColumnIndex("time"));
        m.sessionId = cursor.getLong(cursor.getColumnIndex("session_id"));
        m.momentId = cursor.getLong(cursor.getColumnIndex("moment_id"));
        m.fromUser = SimpleUser.fromCursor(cursor);
        m.type = cursor.getInt(cursor.getColumnIndex("type"));
        m.content = cursor.getString(cursor.getColumnIndex("content"));
        m.image = cursor.getString(cursor.getColumnIndex("image"));
        // is_read is stored as a number, so any nonzero value reads back as true.
        m.isRead = cursor.getInt(cursor.getColumnIndex("is_read")) != 0;
    }

    /**
     * Sets is_read for every message of the session regardless of type; the affected row count is
     * not returned.
     */
    public void updateReadStatus(long sessionId, boolean isRead) {

        ContentValues values = new ContentValues();
        values.put("is_read", isRead);

        String whereClause = "session_id = " + sessionId;
        if ((Object) database instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, "momentmsgs", values, whereClause, null);
        } else {
            database.update("momentmsgs", values, whereClause, null);
        }

    }


    /**
     * msg_id is the primary key, so replace-based inserts overwrite by message id; onUpdate leaves
     * the table unchanged across versions.
     */
    public static class MomentMessageTable implements BuildTable {
        @Override
        public String getName() {
            return "momentmsgs";
        }

        @Override
        public String[] onCreate() {
            return new String[]{"CREATE TABLE IF NOT EXISTS momentmsgs ( msg_id INTEGER PRIMARY KEY, time INT, "
                    + "session_id INTEGER, moment_id INTEGER, from_user_id INTEGER, type INT, " + "content TEXT, image TEXT, is_read BOOLEAN)"};
        }

        @Override
        public void onUpdate(DatabaseManager check, int oldVersion, int newVersion) {

        }
    }

}
