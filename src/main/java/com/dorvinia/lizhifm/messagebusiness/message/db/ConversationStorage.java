/*
 * Builds one instance lazily through a holder class. Every read and write it runs is limited to
 * the current session's uid, which is fetched anew from SessionDbHolder on each call, so a user
 * switch reaches that user's rows without a new instance. Reads go through query and
 * cursorToConversation, and rows that fail to map are skipped. Writes go through
 * replaceConversation, update or deleteWhere, each of which calls notifyAllListeners after the
 * database call, even when no row changed. getSqlIncludeMessageTypes and
 * buildConversationSummarySql return SQL text for other code to run instead of running it.
 */
package com.dorvinia.lizhifm.messagebusiness.message.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IConversationStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.DbChangeObserver;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared storage for the "conversations" table: one row per conversation of the session user,
 * keyed by (session_id, _id). Listeners hear "*" after each write.
 */
public class ConversationStorage extends DbChangeObserver implements IConversationStorage {

    private static final String TABLE = "conversations";
    /**
     * These are the same columns, in the same order, as the ones buildConversationSummarySql
     * selects, so rows from both queries line up column for column.
     */
    private static final String COLUMNS = "_id, session_id, title, message_type, portrait, content, time, direction, "
            + "unread_count, is_topped, is_service, is_message_free, send_state, user_id";

    /**
     * onCreate returns the single create statement, and onUpdate is empty, so a version change
     * leaves this table as it is.
     */
    public static class ConversationTable implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            return new String[]{getDataSqlFromMessageListStorage()};
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
        }

        /** The table as the message list upgrade past version 51 creates it. */
        public static String getDataSqlFromMessageListStorage() {
            // IF NOT EXISTS lets both upgrade paths run this statement without clashing, and the
            // composite key lets one _id appear once for each session.
            return "CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER, session_id INTEGER, title TEXT, "
                    + "message_type INT, portrait TEXT, content TEXT, time INT, direction INT, unread_count INT, "
                    + "is_topped INT, is_service INT, is_message_free INT, send_state INT, user_id INTEGER, "
                    + "PRIMARY KEY (session_id, _id))";
        }

        /** The notify list upgrade past version 51 needs the same table. */
        public static String getDataSqlFromNotifyListStorage() {
            return getDataSqlFromMessageListStorage();
        }
    }

    private final DatabaseManager database;

    /**
     * Hands the shared DatabaseManager to DbChangeObserver and keeps the same one for its own
     * reads and writes.
     */
    private ConversationStorage() {
        super(DatabaseManager.getInstance());
        database = DatabaseManager.getInstance();
    }

    /**
     * This class is loaded only on the first getInstance call, so the instance is built then,
     * once, under the JVM's class initialisation lock.
     */
    private static class InstanceHolder {
        private static final ConversationStorage INSTANCE = new ConversationStorage();
    }

    public static ConversationStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Fetched on every call rather than kept, so each statement uses the session that is current
     * at that moment.
     */
    private static long sessionId() {
        return SessionDbHolder.getSessionDb().getUid();
    }

    /**
     * Writes the type values into the SQL text itself: types 6 and 7 give "6,7", and no types give
     * an empty string.
     */
    private static String inTypes(int... types) {
        StringBuilder sb = new StringBuilder();
        for (int type : types) {
            sb.append(sb.length() == 0 ? "" : ",").append(type);
        }
        return sb.toString();
    }

    /** "?,?,..." for the types, whose values go in the arguments. */
    private static String placeholders(int count) {
        // A count of 3 gives "?,?,?", and 0 gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    /**
     * The session id comes first because each selection that uses these args begins with
     * "session_id = ?". Session 42 with types 6 and 7 gives {"42", "6", "7"}, and no types give
     * just {"42"}.
     */
    private static String[] sessionAndTypes(int... types) {
        String[] args = new String[types.length + 1];
        args[0] = String.valueOf(sessionId());
        for (int i = 0; i < types.length; i++) {
            args[i + 1] = String.valueOf(types[i]);
        }
        return args;
    }

    /**
     * Columns are found by name, so any column order works and session_id need not be present. If
     * a lookup or read throws, the error is logged and null is returned, which query then skips.
     */
    public static Conversation cursorToConversation(Cursor cursor) {
        try {
            Conversation conversation = new Conversation();
            conversation.id = cursor.getLong(cursor.getColumnIndex("_id"));
            conversation.title = cursor.getString(cursor.getColumnIndex("title"));
            conversation.messageType = cursor.getInt(cursor.getColumnIndex("message_type"));
            conversation.portrait = cursor.getString(cursor.getColumnIndex("portrait"));
            conversation.content = cursor.getString(cursor.getColumnIndex("content"));
            conversation.time = cursor.getInt(cursor.getColumnIndex("time"));
            conversation.direction = cursor.getInt(cursor.getColumnIndex("direction"));
            conversation.unreadCount = cursor.getInt(cursor.getColumnIndex("unread_count"));
            conversation.isTopped = cursor.getInt(cursor.getColumnIndex("is_topped")) != 0;
            conversation.isService = cursor.getInt(cursor.getColumnIndex("is_service")) != 0;
            conversation.isMessageFree = cursor.getInt(cursor.getColumnIndex("is_message_free")) != 0;
            conversation.sendState = cursor.getInt(cursor.getColumnIndex("send_state"));
            conversation.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
            return conversation;
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }

    /** The session's conversations of the given types, as a query that callers use as a table. */
    @Override
    public String getSqlIncludeMessageTypes(long sessionId, int... messageTypes) {
        // Values are joined into the text rather than bound, since the caller gets a string to
        // embed, not a cursor.
        return "SELECT " + COLUMNS + " FROM " + TABLE + " WHERE session_id = " + sessionId
                + " AND message_type IN (" + inTypes(messageTypes) + ")";
    }

    /**
     * One summary row for all the session's conversations of messageType, under the given id:
     * the newest row's text and time, the summed unread count.
     */
    public String buildConversationSummarySql(long sessionId, int messageType, long id, boolean isTopped, String having) {
        // The WHERE clause keeps a single session, so GROUP BY session_id folds all matching rows
        // into one. Two rows with unread 2 and 3 and times 100 and 250 give unread_count 5 and
        // time 250. No matching row gives no row at all. A null or blank having adds no HAVING
        // clause.
        return "SELECT " + id + " AS _id, session_id, title, " + messageType + " AS message_type, portrait, content, "
                + "MAX(time) AS time, direction, SUM(unread_count) AS unread_count, " + (isTopped ? 1 : 0)
                + " AS is_topped, is_service, is_message_free, send_state, user_id FROM " + TABLE
                + " WHERE session_id = " + sessionId + " AND message_type = " + messageType
                + " GROUP BY session_id" + (having == null || having.trim().length() == 0 ? "" : " HAVING " + having);
    }

    /**
     * All columns are read through the null projection. A null cursor gives an empty list, and the
     * finally closes the cursor even when mapping throws.
     */
    private List<Conversation> query(String selection, String[] args, String orderBy, String limit) {
        List<Conversation> conversations = new ArrayList<>();
        Cursor cursor = database.query(TABLE, null, selection, args, orderBy, limit);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Conversation conversation = cursorToConversation(cursor);
                    if (conversation != null) {
                        conversations.add(conversation);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return conversations;
    }

    @Override
    public Conversation getConversation(long id) {
        // (session_id, _id) is the table key, so at most one row can match.
        List<Conversation> list = query("session_id = ? AND _id = ?",
                new String[]{String.valueOf(sessionId()), String.valueOf(id)}, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** The newest conversation of the given type. */
    public Conversation getFirstConversation(int messageType) {
        List<Conversation> list = query("session_id = ? AND message_type = ?",
                new String[]{String.valueOf(sessionId()), String.valueOf(messageType)}, "time DESC", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Conversation> getConversations(int... messageTypes) {
        // Newest first. There is one placeholder per type, filled after the session id by
        // sessionAndTypes, so the type values are bound rather than joined into the text.
        return query("session_id = ? AND message_type IN (" + placeholders(messageTypes.length) + ")",
                sessionAndTypes(messageTypes), "time DESC", null);
    }

    /** Writes the conversation; the existing topped and message-free flags are kept. */
    @Override
    public long replaceConversation(Conversation conversation) {
        // A null conversation returns -1 without a database call or a listener notice.
        if (conversation == null) {
            return -1;
        }
        // The stored flags are copied into the caller's object, which is changed in place, so
        // writing from stale data does not reset the topped or message-free state.
        Conversation old = getConversation(conversation.id);
        if (old != null) {
            conversation.isTopped = old.isTopped;
            conversation.isMessageFree = old.isMessageFree;
        }
        ContentValues values = new ContentValues();
        values.put("_id", conversation.id);
        // The session column comes from the current session, not from the conversation object.
        values.put("session_id", sessionId());
        values.put("title", conversation.title);
        values.put("message_type", conversation.messageType);
        values.put("portrait", conversation.portrait);
        values.put("content", conversation.content);
        values.put("time", conversation.time);
        values.put("direction", conversation.direction);
        values.put("unread_count", conversation.unreadCount);
        values.put("is_topped", conversation.isTopped ? 1 : 0);
        values.put("is_service", conversation.isService ? 1 : 0);
        values.put("is_message_free", conversation.isMessageFree ? 1 : 0);
        values.put("send_state", conversation.sendState);
        values.put("user_id", conversation.userId);
        long row = database.replace(TABLE, null, values);
        notifyAllListeners();
        return row;
    }

    /**
     * The selection is appended to "session_id = ?", so it must be empty or start with " AND", and
     * its args follow the session id. updateUnreadCount(5, 0), for example, runs "session_id = ?
     * AND _id = ?" with the session id and "5". Listeners are told even when no row matched.
     */
    private int update(ContentValues values, String selection, String... args) {
        String[] whereArgs = new String[args.length + 1];
        whereArgs[0] = String.valueOf(sessionId());
        System.arraycopy(args, 0, whereArgs, 1, args.length);
        int count = database.update(TABLE, values, "session_id = ?" + selection, whereArgs);
        notifyAllListeners();
        return count;
    }

    /**
     * Follows the same selection rule as update; an empty selection, as clearConversations passes,
     * removes every row of the session.
     */
    private int deleteWhere(String selection, String... args) {
        String[] whereArgs = new String[args.length + 1];
        whereArgs[0] = String.valueOf(sessionId());
        System.arraycopy(args, 0, whereArgs, 1, args.length);
        int count = database.delete(TABLE, "session_id = ?" + selection, whereArgs);
        notifyAllListeners();
        return count;
    }

    public void deleteConversation(long id) {
        deleteWhere(" AND _id = ?", String.valueOf(id));
    }

    /** Deletes the session's conversations of the given message type. */
    @Override
    public void delete(int type) {
        deleteWhere(" AND message_type = ?", String.valueOf(type));
    }

    public void clearConversations() {
        deleteWhere("");
    }

    /** Clears the session's conversations of the given types. */
    public void notifyAllConversations(int[] messageTypes) {
        // The type values are bound after the session id, one placeholder each; rows of those
        // types are removed, not changed.
        String[] args = new String[messageTypes.length];
        for (int i = 0; i < messageTypes.length; i++) {
            args[i] = String.valueOf(messageTypes[i]);
        }
        deleteWhere(" AND message_type IN (" + placeholders(messageTypes.length) + ")", args);
    }

    /**
     * Sets the count to 0 on every row of the session, message-free rows included.
     */
    public void markAllConversationsRead() {
        ContentValues values = new ContentValues();
        values.put("unread_count", 0);
        update(values, "");
    }

    public void updateUnreadCount(long id, int unreadCount) {
        ContentValues values = new ContentValues();
        values.put("unread_count", unreadCount);
        update(values, " AND _id = ?", String.valueOf(id));
    }

    /** Tells the listeners again, so that unread badges are counted anew. */
    public void refreshUnreadCount() {
        notifyAllListeners();
    }

    public void updateTopped(long id, boolean isTopped) {
        ContentValues values = new ContentValues();
        values.put("is_topped", isTopped ? 1 : 0);
        update(values, " AND _id = ?", String.valueOf(id));
    }

    public void updateMessageFree(long id, int messageType, boolean isMessageFree) {
        ContentValues values = new ContentValues();
        values.put("is_message_free", isMessageFree ? 1 : 0);
        // The message type must match as well, so if the id is stored under another type, the row
        // stays unchanged.
        update(values, " AND _id = ? AND message_type = ?", String.valueOf(id), String.valueOf(messageType));
    }

    public boolean isMessageFree(long id) {
        Conversation conversation = getConversation(id);
        // An unknown id counts as not message-free.
        return conversation != null && conversation.isMessageFree;
    }

    /** Moves a private conversation with the user between friend (6) and stranger (7). */
    @Override
    public void updateMessageType(long targetId, int type) {
        ContentValues values = new ContentValues();
        values.put("message_type", type);
        // Only rows of the two personal types match, so the same id stored under any other type is
        // left as it is.
        update(values, " AND _id = ? AND message_type IN (?,?)", String.valueOf(targetId),
                String.valueOf(Conversation.MESSAGE_TYPE_FOR_PERSONAL_MESSAGE_FRIEND),
                String.valueOf(Conversation.MESSAGE_TYPE_FOR_PERSONAL_MESSAGE_STRANGER));
    }

    /** Unread messages of all conversations that are not muted. */
    @Override
    public int getUnreadCount() {
        // sessionAndTypes() with no types yields only the session id, for the one placeholder;
        // message-free rows are left out of the sum.
        return sumUnread("session_id = ? AND is_message_free = 0", sessionAndTypes());
    }

    @Override
    public int getUnreadCount(int... messageTypes) {
        return sumUnread("session_id = ? AND is_message_free = 0 AND message_type IN ("
                + placeholders(messageTypes.length) + ")", sessionAndTypes(messageTypes));
    }

    private int sumUnread(String selection, String[] args) {
        int count = 0;
        // A null cursor, or a cursor with no first row, leaves the count at 0.
        Cursor cursor = database.rawQuery("SELECT SUM(unread_count) FROM " + TABLE + " WHERE " + selection, args);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        return count;
    }
}
