/*
 * Stores the logged-in user's system notifications in the SQLite table "notifylist" and keeps two
 * other things in step with it: the registered NotifyDBListener callbacks, and the system
 * conversation with id 2l in ConversationStorage. Every read and write is scoped by the session
 * uid, which is stored in the owner column. Each successful change posts a callback to the main
 * thread, then rebuilds or adjusts that conversation. The nested NotifyTable supplies the create
 * statement and the version-by-version upgrade steps that DatabaseManager runs.
 */
package com.dorvinia.lizhifm.messagebusiness.message.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.listeners.social.NotifyDBListener;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.INotifyListStorage;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.ConversationBuilder;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Singleton reached through getInstance(); it implements the INotifyListStorage provider interface
 * and also offers public load, delete and mark-as-read methods for single messages.
 */
public class NotifyStorage implements INotifyListStorage {

    /**
     * Shared DatabaseManager instance that every query, replace, update and delete in this class
     * goes through.
     */
    private DatabaseManager database;
    /**
     * Static, so the listeners are shared by all callers; the notify* helpers walk this list on
     * the main thread, in the order the listeners were added.
     */
    private static LinkedList<NotifyDBListener> listeners = new LinkedList();

    private NotifyStorage() {
        database = DatabaseManager.getInstance();
    }

    /**
     * Holder.INSTANCE is created when Holder is first initialised, which is on the first call
     * here; JVM class initialisation runs that constructor only once.
     */
    public static NotifyStorage getInstance() {
        return NotifyStorage.Holder.INSTANCE;
    }

    @Override
    public void addChangeListener(NotifyDBListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeChangeListener(NotifyDBListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addNotify(final SystemMessage notifyMessage) {
        long owner = SessionDbHolder.getSessionDb().getUid();
        ContentValues values = new ContentValues();
        // The sender is saved to UserStorage before the row is written, because the table keeps
        // only sender_userid. fillMessage later reads the name and portrait back from UserStorage
        // by that id.
        UserStorage.getInstance().saveSimpleUser(notifyMessage.sender);
        values.put(NotifyTable.Columns.NOTIFY_ID, notifyMessage.notifyId);
        values.put(NotifyTable.Columns.CONTENT, notifyMessage.content);
        values.put(NotifyTable.Columns.READ_STATE, notifyMessage.readState);
        values.put(NotifyTable.Columns.SENDER_USERID, notifyMessage.sender.userId);
        values.put(NotifyTable.Columns.TIME, notifyMessage.time);
        values.put(NotifyTable.Columns.OWNER, owner);

        // notifyid is the primary key, so replace overwrites an earlier row with the same notifyId
        // instead of adding a duplicate.
        long result = database.replace(NotifyTable.TABLE, null, values);
        // Listeners and the conversation are touched only when the write reports a positive
        // result; the conversation is rebuilt from this message, so the newest added notification
        // becomes its preview.
        if (result > 0) {
            notifyAdded(notifyMessage);
            ConversationStorage.getInstance().replaceConversation(ConversationBuilder.buildSystemConversation(notifyMessage));
        }
    }

    /**
     * Returns the owner's 50 newest notifications, newest first, or an empty list when there is no
     * uid above 0.
     */
    public List<SystemMessage> loadMessages() {
        List<SystemMessage> messageList = new ArrayList<>();
        long owener = SessionDbHolder.getSessionDb().getUid();

        if (owener > 0) {
            // The LIMIT clause is added to the end of the orderBy argument, so the SQL ends in
            // "ORDER BY time desc limit 50".
            Cursor cursor = database.query(NotifyTable.TABLE, new String[]{"*"},
                    NotifyTable.Columns.OWNER + " = " + owener, null,
                    NotifyTable.Columns.TIME + " desc" + " limit 50");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        SystemMessage systemMessage = new SystemMessage();
                        fillMessage(systemMessage, cursor);
                        messageList.add(systemMessage);
                    }
                } catch (Exception e) { LogUtils.error(e);
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        }
        return messageList;
    }

    /**
     * Copies one cursor row into the given message; it writes into message.sender and its portrait
     * fields, so those objects must already exist.
     */
    private void fillMessage(SystemMessage message, Cursor cursor) {
        message.content = cursor.getString(cursor.getColumnIndex(NotifyTable.Columns.CONTENT));
        message.notifyId = cursor.getLong(cursor.getColumnIndex(NotifyTable.Columns.NOTIFY_ID));
        message.readState = cursor.getInt(cursor.getColumnIndex(NotifyTable.Columns.READ_STATE));
        message.sender.userId = cursor.getLong(cursor.getColumnIndex(NotifyTable.Columns.SENDER_USERID));
        // Name and portrait are filled in only for a positive sender id that UserStorage can
        // resolve; otherwise the sender keeps whatever defaults SystemMessage sets.
        if (message.sender.userId > 0) {
            User user = UserStorage.getInstance().getUser(message.sender.userId);
            if (user != null) {
                message.sender.name = user.name;
                message.sender.portrait.thumb.file = user.portrait.thumb.file;
                message.sender.portrait.thumb.width = user.portrait.thumb.width;
                message.sender.portrait.thumb.height = user.portrait.thumb.height;
                message.sender.portrait.original.file = user.portrait.original.file;
                message.sender.portrait.original.width = user.portrait.original.width;
                message.sender.portrait.original.height = user.portrait.original.height;
            }
        }
        message.time = cursor.getInt(cursor.getColumnIndex(NotifyTable.Columns.TIME));
    }

    @Override
    public void removeAllNotify() {
        SessionDBHelper helper = SessionDbHolder.getSessionDb();
        // Nothing is deleted when no one is logged in, so the owner filter is only ever built from
        // a logged-in uid.
        if (helper.isLoggedIn()) {
            long owner = helper.getUid();
            int result = database.delete(NotifyTable.TABLE,
                    NotifyTable.Columns.OWNER + " = " + owner, null);
            // A positive delete count means the owner had at least one notification. In that case
            // the listeners are told everything was removed and the system conversation is deleted
            // outright rather than rebuilt.
            if (result > 0) {
                notifyAllRemoved();
                ConversationStorage.getInstance().deleteConversation(2l);
            }
        }
    }

    /**
     * Deletes one notification matched by both owner and notifyId, so another account's row with
     * the same id is never touched.
     */
    public void deleteMessage(SystemMessage message) {
        long owner = SessionDbHolder.getSessionDb().getUid();
        long result = database.delete(NotifyTable.TABLE,
                NotifyTable.Columns.OWNER + " = " + owner
                        + " AND " + NotifyTable.Columns.NOTIFY_ID + " = " + message.notifyId, null);
        if (result > 0) {
            notifyRemoved(message);
            // The deleted row may have been the one the conversation was showing, so the
            // conversation is rebuilt from whatever rows remain.
            updateLatestConversation();
        }
    }

    /**
     * Points the system conversation at the owner's newest remaining notification, or deletes it
     * when the owner has none left.
     */
    private void updateLatestConversation() {
        long owner = SessionDbHolder.getSessionDb().getUid();
        if (owner > 0) {
            Cursor cursor = database.query(NotifyTable.TABLE, null,
                    NotifyTable.Columns.OWNER + " = " + owner, null,
                    NotifyTable.Columns.TIME + " DESC");
            if (cursor != null) {
                try {
                    // Example: deleting the only row leaves a count of 0, so conversation 2l is
                    // removed. With three rows left, the first row in time DESC order becomes its
                    // preview.
                    if (cursor.getCount() <= 0) {
                        ConversationStorage.getInstance().deleteConversation(2l);
                    } else if (cursor.moveToFirst()) {
                        SystemMessage systemMessage = new SystemMessage();
                        fillMessage(systemMessage, cursor);
                        ConversationStorage.getInstance().replaceConversation(ConversationBuilder.buildSystemConversation(systemMessage));
                    }
                } catch (Exception e) { LogUtils.error(e);
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        }
    }

    /**
     * Counts the owner's rows with read_state 0; a uid of 0 or below, a null cursor or an
     * exception all give 0.
     */
    @Override
    public int getUnReadCount() {
        long owener = SessionDbHolder.getSessionDb().getUid();

        if (owener > 0) {
            Cursor cursor = database.query(NotifyTable.TABLE, new String[]{"*"},
                    NotifyTable.Columns.OWNER + " = " + owener + " and " + NotifyTable.Columns.READ_STATE + " = " + 0, null, null);
            if (cursor != null) {
                try {
                    // The count is computed before the finally block closes the cursor, so the
                    // returned value is not affected by the close.
                    return cursor.getCount();
                } catch (Exception e) { LogUtils.error(e);
                } finally {
                    if (cursor != null) cursor.close();
                }
            }
        }
        return 0;
    }

    /**
     * Sets read_state to 1 on every unread row the owner has and returns true whether or not any
     * row changed.
     */
    @Override
    public boolean updateNotifyReadState() {
        long owner = SessionDbHolder.getSessionDb().getUid();
        ContentValues lastedContent = new ContentValues();
        lastedContent.put(NotifyTable.Columns.READ_STATE, 1);
        int result = database.update(NotifyTable.TABLE,
                lastedContent,
                NotifyTable.Columns.OWNER + " = " + owner + " and " + NotifyTable.Columns.READ_STATE + " = " + 0,
                null);
        if (result > 0) {
            notifyUpdated();
            // After this update no unread rows are left, so the conversation's unread count is set
            // straight to 0 instead of being counted again.
            ConversationStorage.getInstance().updateUnreadCount(2l, 0);
        }
        return true;
    }

    /**
     * Marks a single notification as read, matched by owner and notifyId; like
     * updateNotifyReadState it always returns true.
     */
    public boolean markAsRead(SystemMessage message) {
        long owner = SessionDbHolder.getSessionDb().getUid();
        ContentValues lastedContent = new ContentValues();
        lastedContent.put(NotifyTable.Columns.READ_STATE, 1);
        int result = database.update(NotifyTable.TABLE,
                lastedContent,
                NotifyTable.Columns.OWNER + " = " + owner + " and " + NotifyTable.Columns.NOTIFY_ID + " = " + message.notifyId,
                null);
        if (result > 0) {
            notifyUpdated();
            // Other rows may still be unread, so the count is queried again. Example: 3 unread,
            // one marked here, so the conversation gets 2.
            ConversationStorage.getInstance().updateUnreadCount(2l, getUnReadCount());
        }
        return true;
    }

    /**
     * Each notify* helper posts to ThreadUtils.MainHandler, so the listeners run later on the main
     * thread, after the database call has returned.
     */
    private static void notifyRemoved(final SystemMessage message) {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override public void run() {
                for (NotifyDBListener listener : listeners) {
                    listener.remove(message);
                }
            }
        });
    }

    private static void notifyAllRemoved() {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override public void run() {
                for (NotifyDBListener listener : listeners) {
                    listener.removeAllNotify();
                }
            }
        });
    }

    private static void notifyAdded(final SystemMessage message) {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override public void run() {
                for (NotifyDBListener listener : listeners) {
                    listener.add(message);
                }
            }
        });
    }

    private static void notifyUpdated() {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override public void run() {
                for (NotifyDBListener listener : listeners) {
                    listener.updateNotify();
                }
            }
        });
    }

    /**
     * Holder pattern: INSTANCE is built only when getInstance first reads Holder.INSTANCE.
     */
    private static class Holder {
        private static final NotifyStorage INSTANCE = new NotifyStorage();
    }

    /**
     * 通知消息表
     */
    public static class NotifyTable implements BuildTable {

        public static final String TABLE = "notifylist";

        @Override public String getName() {
            return TABLE;
        }

        /**
         * One statement: notifyid is the INTEGER PRIMARY KEY, and sender_userid, content, time,
         * read_state and owner are plain columns.
         */
        @Override public String[] onCreate() {
            return new String[] { "CREATE TABLE IF NOT EXISTS "
                    + TABLE
                    + "("
                    + Columns.NOTIFY_ID
                    + " INTEGER PRIMARY KEY,"
                    + Columns.SENDER_USERID
                    + " INTEGER, "
                    + Columns.CONTENT
                    + " TEXT, "
                    + Columns.TIME
                    + " INTEGER, "
                    + Columns.READ_STATE
                    + " INTEGER,"
                    + Columns.OWNER
                    + " INTEGER"
                    + ");",
            };
        }

        /**
         * The cases have no break, so control falls from the starting version through every later
         * step. Each step runs only if newVersion is past its threshold. Example: old 5, new 60
         * runs rebuildTable, convertValidateFriendNotifies and createNotifyTable. Old 12, new 14
         * runs only the conversion. Old 52 or higher hits default and does nothing.
         */
        @Override public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    // Without a break here, an upgrade from versions 1 to 9 goes on to the checks
                    // for 13 and 51.
                    if (newVersion > 9) {
                        rebuildTable(db);
                    }
                case 10:
                case 11:
                case 12:
                case 13:
                    if (newVersion > 13) {
                        convertValidateFriendNotifies(db);
                    }
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                    if (newVersion > 51) {
                        createNotifyTable(db);
                    }
                    // This is the only break in the chain; the 14–51 group ends here after its
                    // single check.
                    break;
                default:
                    break;
            }
        }

        /**
         * Runs the SQL string that ConversationStorage.ConversationTable builds for this storage;
         * the text of that statement is defined there.
         */
        private void createNotifyTable(DatabaseManager db) {
            db.execSQL(ConversationStorage.ConversationTable.getDataSqlFromNotifyListStorage());
        }

        /**
         * Copy-and-swap rebuild: rename the old table to notifylist_01, create the current schema,
         * copy the six known columns across, then drop the old table. Any column the old table had
         * beyond those six is not carried over.
         */
        private static void rebuildTable(DatabaseManager db) {
            db.execSQL("ALTER TABLE " + TABLE + " RENAME TO " + TABLE + "_01");
            db.execSQL("CREATE TABLE IF NOT EXISTS "
                    + TABLE
                    + "("
                    + Columns.NOTIFY_ID
                    + " INTEGER PRIMARY KEY,"
                    + Columns.SENDER_USERID
                    + " INTEGER, "
                    + Columns.CONTENT
                    + " TEXT, "
                    + Columns.TIME
                    + " INTEGER, "
                    + Columns.READ_STATE
                    + " INTEGER,"
                    + Columns.OWNER
                    + " INTEGER"
                    + ");");
            StringBuilder insertSql = new StringBuilder().append("INSERT INTO ")
                    .append(TABLE)
                    .append("(")
                    .append(Columns.NOTIFY_ID)
                    .append(", ")
                    .append(Columns.SENDER_USERID)
                    .append(", ")
                    .append(Columns.CONTENT)
                    .append(", ")
                    .append(Columns.TIME)
                    .append(", ")
                    .append(Columns.READ_STATE)
                    .append(", ")
                    .append(Columns.OWNER)
                    .append(") SELECT ")
                    .append(TABLE + "_01.").append(Columns.NOTIFY_ID).append(", ")
                    .append(TABLE + "_01.").append(Columns.SENDER_USERID).append(", ")
                    .append(TABLE + "_01.").append(Columns.CONTENT).append(", ")
                    .append(TABLE + "_01.").append(Columns.TIME).append(", ")
                    .append(TABLE + "_01.").append(Columns.READ_STATE).append(", ")
                    .append(TABLE + "_01.").append(Columns.OWNER).append(" FROM ")
                    .append(" ").append(TABLE + "_01");
            db.execSQL(insertSql.toString());
            db.execSQL("DROP TABLE " + TABLE + "_01");
        }

        /**
         * Moves notifications whose content matches the tContent LIKE pattern into the friendmsgs
         * table. Each one becomes a friend message whose text is filled from a string resource
         * with the sender's name, and the original notify row is then deleted.
         */
        private void convertValidateFriendNotifies(DatabaseManager db) {
            Cursor cursor = null;
            // The moves and deletes share one transaction, tracked by the id returned here.
            int tId = db.beginTransaction();
            try {
                String tContent = "%请求加你为好友，由于你使用的版本太低，请升级后处理%";
                // Joins notifylist with users on users.id = sender_userid. A notification whose
                // sender has no users row is not matched, so it is neither moved nor deleted.
                String sql = "SELECT * FROM "
                        + TABLE
                        + ", "
                        + "users"
                        + " WHERE "
                        + Columns.CONTENT
                        + " LIKE ?"
                        + " AND "
                        + "id"
                        + " = "
                        + Columns.SENDER_USERID;
                cursor = db.rawQuery(sql, new String[]{ tContent });
                if (cursor != null) {
                    // One ContentValues is reused for every row; clear() keeps values from the
                    // previous row from carrying into the next replace.
                    ContentValues cv = new ContentValues();
                    while (cursor.moveToNext()) {
                        cv.clear();
                        cv.put("msg_id", cursor.getLong(cursor.getColumnIndex(Columns.NOTIFY_ID)));
                        cv.put("sender_id", cursor.getLong(cursor.getColumnIndex(Columns.SENDER_USERID)));
                        cv.put("session_id", cursor.getLong(cursor.getColumnIndex(Columns.OWNER)));
                        cv.put("stamp", cursor.getLong(cursor.getColumnIndex(Columns.TIME)));
                        cv.put("type", 0);
                        cv.put("is_readed", false);
                        cv.put("content",
                                AppContext.getContext().getString(R.string.validate_friend_default_content,
                                cursor.getString(cursor.getColumnIndex("name"))));
                        db.replace("friendmsgs", null, cv);

                        // Deleting by notifyid alone is enough here because it is the table's
                        // primary key.
                        String clause = Columns.NOTIFY_ID + " = " + cursor.getLong(cursor.getColumnIndex(Columns.NOTIFY_ID));
                        db.delete(TABLE, clause, null);
                    }
                }
            } catch (Exception e) {
                // migration errors are ignored
            } finally {
                if (cursor != null) cursor.close();
                // setTransactionSuccessful runs in finally, so any rows moved before an exception
                // are kept along with the rest of the transaction.
                db.setTransactionSuccessful(tId);
                db.endTransaction(tId);
            }
        }

        /**
         * Column names shared by the queries, the create statement and the migrations; renaming
         * one changes all of them together.
         */
        public static class Columns {
            public static final String NOTIFY_ID = "notifyid";
            public static final String SENDER_USERID = "sender_userid";
            public static final String CONTENT = "content";
            public static final String READ_STATE = "read_state";
            public static final String TIME = "time";
            /** 当前用户id */
            public static final String OWNER = "owner";
        }
    }
}
