/*
 * Keeps chat messages in the SQLite table "messagelist" for the logged-in session and tells
 * registered listeners about inserts and updates. One shared instance holds the DatabaseManager.
 * addMsg first rejects duplicates through hasMessage, then copies sender details from the message
 * or from the session, and sets is_show_time by comparing against the last time-marked message in
 * the same conversation. It then inserts the row and posts a delayed add notification to the main
 * thread. Reads go through fillMessage, which prefers cached user data. The nested table class
 * holds the schema and upgrades older versions through cases that fall through in order.
 */
package com.dorvinia.lizhifm.messagebusiness.message.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.listeners.social.MessageDBListener;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatMessage;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IMessageListStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@NBSInstrumented
public class MessageStorage implements IMessageListStorage {

    /**
     * Static, so every notification walks the same list; because the walk happens inside a posted
     * runnable, a listener added before the runnable runs also receives it.
     */
    private static LinkedList<MessageDBListener> listeners = new LinkedList<>();
    public List<ChatMessage> messages = new ArrayList<>();
    private DatabaseManager database;

    /**
     * The constructor is private and runs once, from the holder class below, so the
     * DatabaseManager reference is taken a single time.
     */
    private MessageStorage() {
        this.database = DatabaseManager.getInstance();
    }

    /**
     * Holder idiom: the JVM creates the instance the first time getInstance touches this class,
     * and class initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final MessageStorage instance = new MessageStorage();
    }

    public static MessageStorage getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns the time, in seconds, of the cursor's last row among one-to-one messages
     * (receiver_type 0) between the current uid and receiverId in either direction that have
     * is_show_time set; it returns 0 when the uid is not positive, when no row matches or when
     * reading fails.
     */
    private int getLastShowTime(long receiverId) {
        int time = 0;
        long uid = SessionDbHolder.getSessionDb().getUid();
        if (uid > 0) {
            // The ids are longs concatenated straight into the selection, so no quoting is needed;
            // rowid is listed explicitly because "*" does not include it.
            Cursor cursor = database.query("messagelist", new String[]{"rowid", "*"},
                    "((" + "sender_userid=" + uid + " and receiver_id = " + receiverId + " and receiver_type = 0) or"
                            + " (sender_userid = " + receiverId + " and receiver_id=" + uid + " and receiver_type = 0)) and is_show_time= 1", null, "time");
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToLast();
                    time = cursor.getInt(cursor.getColumnIndex("time"));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return time;
    }

    /**
     * The cursor must project every column read here, including rowid, and message.sender and its
     * portrait, thumb and original objects must already exist, because they are written into
     * rather than created.
     */
    private void fillMessage(ChatMessage message, Cursor cursor) {
        message.mode = cursor.getInt(cursor.getColumnIndex("model"));
        message.type = cursor.getInt(cursor.getColumnIndex("type"));
        message.sender.userId = cursor.getLong(cursor.getColumnIndex("sender_userid"));
        User savedUser = UserStorage.getInstance().getUser(message.sender.userId);
        if (savedUser != null) {
            message.sender.name = savedUser.name;
            // The cached portrait replaces the existing object only when it is non-null, so the
            // existing thumb is left in place for the null check below.
            if (savedUser.portrait != null) {
                message.sender.portrait = savedUser.portrait;
            }
        }
        // Stored columns are only a fallback: cached user data from UserStorage wins, and the
        // row's name is used only when no cached name was found or it was empty.
        if (StringUtils2.isEmpty(message.sender.name)) {
            message.sender.name = cursor.getString(cursor.getColumnIndex("sender_name"));
        }
        // All six portrait columns are restored together, and only when no thumbnail file came
        // from the cached user.
        if (message.sender.portrait.thumb.file == null) {
            message.sender.portrait.thumb.file = cursor.getString(cursor.getColumnIndex("sender_portrait_t_f"));
            message.sender.portrait.thumb.width = cursor.getInt(cursor.getColumnIndex("sender_portrait_t_w"));
            message.sender.portrait.thumb.height = cursor.getInt(cursor.getColumnIndex("sender_portrait_t_h"));
            message.sender.portrait.original.file = cursor.getString(cursor.getColumnIndex("sender_portrait_o_f"));
            message.sender.portrait.original.width = cursor.getInt(cursor.getColumnIndex("sender_portrait_o_w"));
            message.sender.portrait.original.height = cursor.getInt(cursor.getColumnIndex("sender_portrait_o_h"));
        }
        message.receiverId = cursor.getLong(cursor.getColumnIndex("receiver_id"));
        message.receiverType = cursor.getInt(cursor.getColumnIndex("receiver_type"));
        message.rawData = cursor.getString(cursor.getColumnIndex("rawdata"));
        message.time = cursor.getInt(cursor.getColumnIndex("time"));
        message.sendState = cursor.getInt(cursor.getColumnIndex("send_state"));
        message.readState = cursor.getInt(cursor.getColumnIndex("read_state"));
        message.rowId = cursor.getLong(cursor.getColumnIndex("rowid"));
        // The column is declared BOOLEAN and written with ContentValues booleans, which SQLite
        // stores as 1 or 0, so a comparison with 1 gives the flag.
        message.isShowTime = cursor.getLong(cursor.getColumnIndex("is_show_time")) == 1;
    }

    @Override
    public void addChangeListener(MessageDBListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeChangeListener(MessageDBListener listener) {
        listeners.remove(listener);
    }

    /**
     * Duplicate check keyed on msgid (the message's rowId before insertion) and owner; when logged
     * out or when rowId is zero or negative it returns false, so such messages are never treated
     * as already stored.
     */
    public boolean hasMessage(ChatMessage msg) {
        SessionDBHelper sessionDB = SessionDbHolder.getSessionDb();
        if (!sessionDB.isLoggedIn() || msg.rowId <= 0) {
            return false;
        }
        Cursor cursor = database.query("messagelist", null, "msgid = " + msg.rowId + " and owner = " + sessionDB.getUid(),
                null, null);
        boolean b = false;
        try {
            if (cursor != null) {
                b = cursor.getCount() > 0;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return b;
    }


    /**
     * Returns 0 for a null message or a duplicate; otherwise it returns the id from
     * database.insert, which also overwrites message.rowId, and it schedules an add notification.
     */
    @Override
    public long addMsg(ChatMessage message) {
        if (null != message) {
            if (hasMessage(message)) {
                LogUtils.debug("yks add CommentMsgFragment fail mgs has exist  name = %s", (message.rawData));
                return 0;
            }

            ContentValues cv = new ContentValues();
            SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
            cv.put("msgid", message.rowId);
            cv.put("type", message.type);
            cv.put("model", message.mode);
            cv.put("owner", sessionDBHelper.getUid());
            // Mode 1 takes sender fields from the message and caches the user; mode 0 while logged
            // in takes the current user's fields from the session, converted from char arrays to
            // strings; any other case leaves the sender columns NULL.
            if (message.mode == 1) {
                UserStorage.getInstance().saveSimpleUser(message.sender);
                cv.put("sender_userid", message.sender.userId);
                cv.put("sender_name", message.sender.name);
                cv.put("sender_portrait_t_f", message.sender.portrait.thumb.file);
                cv.put("sender_portrait_t_w", message.sender.portrait.thumb.width);
                cv.put("sender_portrait_t_h", message.sender.portrait.thumb.height);
                cv.put("sender_portrait_o_f", message.sender.portrait.original.file);
                cv.put("sender_portrait_o_w", message.sender.portrait.original.width);
                cv.put("sender_portrait_o_h", message.sender.portrait.original.height);
            } else if (message.mode == 0 && sessionDBHelper.isLoggedIn()) {
                cv.put("sender_userid", sessionDBHelper.getUid());
                cv.put("sender_name", String.valueOf((char[]) sessionDBHelper.getValue2(2)));
                cv.put("sender_portrait_t_f", String.valueOf((char[]) sessionDBHelper.getValue2(4)));
                cv.put("sender_portrait_t_w", String.valueOf((char[]) sessionDBHelper.getValue2(5)));
                cv.put("sender_portrait_t_h", String.valueOf((char[]) sessionDBHelper.getValue2(6)));
                cv.put("sender_portrait_o_f", String.valueOf((char[]) sessionDBHelper.getValue2(7)));
                cv.put("sender_portrait_o_w", String.valueOf((char[]) sessionDBHelper.getValue2(8)));
                cv.put("sender_portrait_o_h", String.valueOf((char[]) sessionDBHelper.getValue2(9)));
            }
            cv.put("receiver_id", message.receiverId);
            cv.put("receiver_type", message.receiverType);
            cv.put("rawdata", message.rawData);
            cv.put("time", message.time);
            cv.put("read_state", message.readState);
            cv.put("send_state", message.sendState);
            // The conversation partner is the sender for mode 1 and the receiver otherwise;
            // message.time is in seconds and is scaled to milliseconds for shouldShowTime.
            long userId = message.mode == 1 ? message.sender.userId : message.receiverId;
            if (shouldShowTime(userId, message.time * 1000L)) {
                cv.put("is_show_time", true);
                message.isShowTime = true;
            } else {
                cv.put("is_show_time", false);
                message.isShowTime = false;
            }
            // The notification is posted after the insert whatever id it returns, and listeners
            // get this same object with rowId and isShowTime already set.
            message.rowId = database.insert("messagelist", null, cv);
            notifyAdded(message);
            return message.rowId;
        }
        return 0;
    }

    // Show the time when more than five minutes have passed since the last shown time, or when none was shown yet
    private boolean shouldShowTime(long receiverId, long updateTime) {
        long previousTime = getLastShowTime(receiverId);
        // Example: with previousTime 1000 s and updateTime 1200000 ms the gap is 200000 ms, which
        // is not over 300000, and 200000 is not equal to 1200000, so the result is false. With
        // previousTime 0 the gap equals updateTime, so the result is true. abs also marks a
        // message more than five minutes earlier than the last marked one.
        return Math.abs(updateTime - previousTime * 1000L)
                > 300000L
                || (updateTime - previousTime * 1000L) == updateTime;
    }

    /**
     * Writes msgId and the send state to the row found by rowId, and writes time only when
     * isUpdateTime is set; listeners are notified only when at least one row changed, and the
     * return value reports that.
     */
    @Override
    public boolean updateMsgSendState(boolean isUpdateTime, int time, long msgId, long rowId, int state) {
        ContentValues cv = new ContentValues();
        cv.put("msgid", msgId);
        if (isUpdateTime) {
            cv.put("time", time);
        }
        cv.put("send_state", state);
        String whereClause = "rowid = " + rowId;
        boolean updated = database.update("messagelist", cv, whereClause, null) > 0;
        if (updated) {
            notifyUpdated();
            ChatMessage msg = getMessageByRowId(rowId);
            if (msg != null && msg.sender.userId == SessionDbHolder.getSessionDb().getUid()) {
            }
        }

        return updated;
    }


    /**
     * Returns null when no row has this rowid or when reading fails; rowid is projected explicitly
     * because fillMessage reads it.
     */
    public ChatMessage getMessageByRowId(long rowId) {
        ChatMessage message = null;
        Cursor cursor = database.query("messagelist", new String[]{"rowid", "*"},
                "rowid = " + rowId, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    ChatMessage filled = new ChatMessage();
                    fillMessage(filled, cursor);
                    message = filled;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return message;
    }

    /**
     * Delivery is on the main thread after 100 ms.
     */
    private static void notifyAdded(final ChatMessage message) {
        ThreadUtils.MainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                for (MessageDBListener listener : listeners) {
                    listener.add(message);
                }
            }
        }, 100);
    }

    /**
     * The update event carries no data, so listeners must query again to see what changed, again
     * on the main thread after 100 ms.
     */
    private static void notifyUpdated() {
        ThreadUtils.MainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                for (MessageDBListener listener : listeners) {
                    listener.update();
                }
            }
        }, 100);
    }

    /**
     * Schema for fresh installs; it already includes message_group_id, which older tables get
     * through the upgrade steps below.
     */
    public static class MessageListTable implements BuildTable {

        @Override
        public String getName() {
            return "messagelist";
        }

        @Override
        public String[] onCreate() {
            return new String[]{"CREATE TABLE IF NOT EXISTS messagelist(msgid INTEGER,type INTEGER, sender_userid INTEGER, sender_name TEXT, sender_portrait_t_f TEXT, sender_portrait_t_w INTEGER, sender_portrait_t_h INTEGER, sender_portrait_o_f TEXT, sender_portrait_o_w INTEGER, sender_portrait_o_h INTEGER, receiver_id INTEGER, rawdata TEXT, time INTEGER, send_state INTEGER, read_state INTEGER,model INTEGER,is_show_time BOOLEAN,owner INTEGER, receiver_type INT,message_group_id INT);"};
        }

        @Override
        public void onUpdate(DatabaseManager mgr, int oldVersion, int newVersion) {
            LogUtils.debug("table %s update version from %s to %s", getName(), oldVersion, newVersion);
            // Cases fall through on purpose, so each range runs its own step and then every later
            // one. Example: an upgrade from 5 to 60 rebuilds the table, adds message_group_id,
            // then calls createTable. An upgrade from 20 to 30 does nothing, because 30 is not
            // over 51.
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
                    // The rebuilt table lacks message_group_id, so the fall-through into the next
                    // range is what adds it when newVersion is over 18.
                    if (newVersion > 9) {
                        rebuildTable(mgr);
                    }
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                    if (newVersion > 18) {
                        addMessageGroupIdColumn(mgr);
                    }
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
                        createTable(mgr);
                    }
                    break;
                // Old versions of 52 or above, or below 1, need no step.
                default:
                    break;
            }
        }

        /**
         * Runs the statement supplied by ConversationStorage.ConversationTable, reached only when
         * upgrading past version 51.
         */
        private void createTable(DatabaseManager mgr) {
            mgr.execSQL(ConversationStorage.ConversationTable.getDataSqlFromMessageListStorage());
        }
    }

    /**
     * Copies rows into the new layout: the old style column becomes type, mailbox becomes
     * receiver_id, and every copied row gets receiver_type 0, so old messages count as one-to-one
     * in getLastShowTime.
     */
    private static void rebuildTable(DatabaseManager mgr) {
        // 1. 重命名
        mgr.execSQL("ALTER TABLE messagelist RENAME TO messagelist_01");
        // 2. 重新创建新表
        mgr.execSQL("CREATE TABLE IF NOT EXISTS messagelist"
                + "(msgid INTEGER,"
                + "type INTEGER, "
                + "sender_userid INTEGER, "
                + "sender_name TEXT, "
                + "sender_portrait_t_f TEXT, "
                + "sender_portrait_t_w INTEGER, "
                + "sender_portrait_t_h INTEGER, "
                + "sender_portrait_o_f TEXT, "
                + "sender_portrait_o_w INTEGER, "
                + "sender_portrait_o_h INTEGER, "
                + "receiver_id INTEGER, "
                + "rawdata TEXT, "
                + "time INTEGER, "
                + "send_state INTEGER, "
                + "read_state INTEGER,"
                + "model INTEGER,"
                + "is_show_time BOOLEAN,"
                + "owner INTEGER,"
                + "receiver_type INT"
                + ");");
        // 3. 从旧表中读出字段
        mgr.execSQL("INSERT INTO messagelist(msgid, type, sender_userid, sender_name, "
                + "sender_portrait_t_f, sender_portrait_t_w, sender_portrait_t_h, "
                + "sender_portrait_o_f, sender_portrait_o_w, sender_portrait_o_h, receiver_id, "
                + "rawdata, time, send_state, read_state, model, is_show_time, owner, receiver_type) "
                + "SELECT messagelist_01.msgid, messagelist_01.style, messagelist_01.sender_userid, messagelist_01.sender_name, "
                + "messagelist_01.sender_portrait_t_f, messagelist_01.sender_portrait_t_w, messagelist_01.sender_portrait_t_h, "
                + "messagelist_01.sender_portrait_o_f, messagelist_01.sender_portrait_o_w, messagelist_01.sender_portrait_o_h, messagelist_01.mailbox, "
                + "messagelist_01.rawdata, messagelist_01.time, messagelist_01.send_state, messagelist_01.read_state, messagelist_01.model, "
                + "messagelist_01.is_show_time, messagelist_01.owner, 0 FROM  messagelist_01");

        // 4. 删除旧表
        mgr.execSQL("DROP TABLE messagelist_01");
    }

    /**
     * SQLite rejects adding a column that already exists; the exception is caught and logged so
     * the remaining upgrade steps still run.
     */
    private static void addMessageGroupIdColumn(DatabaseManager mgr) {
        try {
            mgr.execSQL("ALTER TABLE messagelist ADD COLUMN message_group_id INT");
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
