/*
 * Stores friend-request messages for the logged-in session user in the friendmsgs table and keeps
 * a friend conversation in ConversationStorage in step with them. Reads and counts filter by the
 * session uid from SessionDbHolder. They turn rows into FriendMessage objects through
 * readFriendMessage, which also fills the sender name and portrait from UserStorage. Adding a
 * message rebuilds the conversation from that message. Deletes call refreshLatestMessage to
 * rebuild it from the newest remaining row, or to drop it when none is left. Marking everything
 * read posts updateFriendMessageState and resets the unread count of conversation 1.
 */
package com.dorvinia.lizhifm.messagebusiness.message.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.bean.FriendMessage;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IFriendMessageStorage;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.ConversationBuilder;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.RongMessageUtil;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.rong.imlib.model.Conversation;

import java.util.LinkedList;
import java.util.List;

@NBSInstrumented
public class FriendMessageStorage implements IFriendMessageStorage {

    /**
     * The friend-request messages table (friendmsgs) this storage and NotifyStorage's upgrade
     * write.
     */
    public static class FriendMessageTable implements BuildTable {
        @Override
        public String getName() {
            return "friendmsgs";
        }

        @Override
        public String[] onCreate() {
            return new String[]{"CREATE TABLE IF NOT EXISTS friendmsgs ( msg_id INTEGER PRIMARY KEY, sender_id INTEGER, "
                    + "session_id INTEGER, stamp INTEGER, type INT, content TEXT, is_readed INT)"};
        }

        /**
         * Re-runs the CREATE TABLE IF NOT EXISTS statement, so an upgrade only creates the table
         * when it is missing and never changes the columns of an existing one.
         */
        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            db.execSQL(onCreate()[0]);
        }
    }

    private DatabaseManager database = DatabaseManager.getInstance();

    private FriendMessageStorage() {
    }

    /**
     * Returns the single instance, which is built when this call first loads InstanceHolder; the
     * private constructor keeps other instances from being made.
     */
    public static FriendMessageStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public List<FriendMessage> getAllFriendMsgs() {
        // The list stays empty when the session uid is 0. If reading a row throws, the error is
        // logged and the rows read before it are still returned.
        LinkedList<FriendMessage> friendMessages = new LinkedList<>();
        long session_id = SessionDbHolder.getSessionDb().getUid();
        if (session_id != 0) {
            String[] columns = {"*"};
            String selection = "session_id = " + session_id;
            // Newest first: ordering by stamp DESC puts a message with stamp 30 ahead of one with
            // stamp 20.
            Cursor cursor = database.query("friendmsgs",
                    columns,
                    selection,
                    null,
                    "stamp DESC"
            );
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        friendMessages.add(readFriendMessage(cursor));
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return friendMessages;
    }

    @Override
    public void addFriendMsg(FriendMessage msg) {
        ContentValues values = new ContentValues();
        values.put("msg_id", msg.msgId);
        values.put("sender_id", msg.senderId);
        values.put("session_id", msg.sessionId);
        values.put("stamp", msg.stamp);
        values.put("type", msg.type);
        values.put("content", msg.content);
        values.put("is_readed", msg.isReaded);
        // replace keys on the msg_id primary key, so adding a message whose id is already stored
        // overwrites that row instead of adding a second one.
        database.replace("friendmsgs", null, values);
        // The conversation is then rebuilt from this message, whether or not it is the newest by
        // stamp.
        ConversationStorage.getInstance().replaceConversation(ConversationBuilder.buildFriendConversation(msg));
    }

    /**
     * Records the friend through FriendStorage, which does nothing unless someone is logged in. It
     * then inserts a local notification into the private conversation whose target id is the
     * friend id as text, and sets setting20 of the session to 1.
     */
    public void acceptFriend(long friendid) {
        FriendStorage.getInstance().addFriend(friendid);
        RongMessageUtil.insertNotification(Conversation.ConversationType.PRIVATE, String.valueOf(friendid), AppContext.getContext().getResources().getString(R.string.accept_friend_add_new_friend_message_content));
        SessionDbHolder.getSessionDb().setSetting20(1);
    }

    @Override
    public void markedAllMsgAsReadedStatus() {
        long session_id = SessionDbHolder.getSessionDb().getUid();
        ContentValues values = new ContentValues();
        values.put("is_readed", true);
        String whereClause = "session_id = " + session_id;
        // The count includes rows that were already read, so the notification and unread reset
        // happen whenever the session has any friend message, not only when a state changed;
        // unlike the reads, a session uid of 0 is not skipped here.
        int rows = database.update("friendmsgs", values, whereClause, null);
        if (rows > 0) {
            NotificationCenter.getInstance().postNotification("updateFriendMessageState");
            ConversationStorage.getInstance().updateUnreadCount(1L, 0);
        }
    }

    @Override
    public int deleteMsgByMsdId(long msgId) {
        int rows = 0;
        // Ids of 0 or below return 0 without touching the table.
        if (msgId <= 0) {
            return rows;
        } else {
            String whereClause = "msg_id = " + msgId;
            rows = database.delete("friendmsgs", whereClause, null);
            if (rows > 0) {
                // Only an actual delete triggers refreshLatestMessage, so deleting an absent id
                // leaves the conversation as it is.
                refreshLatestMessage();
            }
            return rows;
        }
    }

    @Override
    public int deleteMsgBySenderId(long targetId, long senderId) {
        int rows = 0;
        if (targetId <= 0) {
            return rows;
        } else {
            // targetId is matched against sender_id, and the parameter named senderId against
            // session_id; a targetId of 0 or below returns 0 before any delete.
            String whereClause = "sender_id = " + targetId
                    + " and "
                    + "session_id = " + senderId;
            rows = database.delete("friendmsgs", whereClause, null);
            if (rows > 0) {
                refreshLatestMessage();
            }
            return rows;
        }
    }

    /**
     * Points the friend conversation at the newest remaining message of the session user, and
     * returns early when the session uid is 0 or below. If rows with stamps 30 and 20 are left
     * after a delete, the row with 30 comes first and rebuilds the conversation. With no rows
     * left, conversation 1 is deleted. Errors are logged, not thrown.
     */
    private void refreshLatestMessage() {
        long sessionId = SessionDbHolder.getSessionDb().getUid();
        if (sessionId <= 0) {
            return;
        }
        String selection = "session_id = " + sessionId;
        Cursor cursor = database.query("friendmsgs",
                null,
                selection,
                null,
                "stamp DESC"
        );
        if (cursor != null) {
            try {
                if (cursor.getCount() <= 0) {
                    //删除conversation
                    ConversationStorage.getInstance().deleteConversation(1L);
                } else {
                    if (cursor.moveToFirst()) {
                        ConversationStorage.getInstance().
                                replaceConversation(
                                        ConversationBuilder.buildFriendConversation(
                                                readFriendMessage(cursor)));
                    }
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * 查看是否有来自该用户的好友邀请消息
     *
     * @param fromId 来自用户ID
     */
    @Override
    public boolean isHasInviteMsg(long fromId) {
        boolean isHasInvited = false;
        long sessionId = SessionDbHolder.getSessionDb().getUid();
        if (sessionId != 0) {
            String[] columns = {"ROWID", "*"};
            String selection = "session_id"
                    + " = " + sessionId + " AND "
                    + "sender_id" + " = " + fromId;
            // Any row from fromId in the current session counts, whatever its type or read state;
            // a session uid of 0 or a null cursor gives false.
            Cursor cursor = database.query("friendmsgs", columns, selection, null, null);

            if (cursor != null) {
                try {
                    isHasInvited = cursor.getCount() > 0;
                } catch (Exception e) {
                    LogUtils.error(e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return isHasInvited;
    }

    /**
     * Expects a cursor positioned on a row that has the friendmsgs columns; only a missing msg_id
     * column throws here. Sender name and portrait stay unset when UserStorage has no such user,
     * and is_readed counts as read only when it holds 1.
     */
    private FriendMessage readFriendMessage(Cursor cursor) {
        FriendMessage msg = new FriendMessage();
        msg.msgId = cursor.getLong(cursor.getColumnIndexOrThrow("msg_id"));
        msg.sessionId = cursor.getLong(cursor.getColumnIndex("session_id"));
        msg.senderId = cursor.getLong(cursor.getColumnIndex("sender_id"));
        User user = UserStorage.getInstance().getUser(msg.senderId);
        if (user != null) {
            msg.senderName = user.name;
            msg.senderPortrait = user.portrait;
        }
        msg.type = cursor.getInt(cursor.getColumnIndex("type"));
        msg.isReaded = cursor.getInt(cursor.getColumnIndex("is_readed")) == 1;
        msg.content = cursor.getString(cursor.getColumnIndex("content"));
        msg.stamp = cursor.getInt(cursor.getColumnIndex("stamp"));
        return msg;
    }

    private static class InstanceHolder {
        private static final FriendMessageStorage INSTANCE = new FriendMessageStorage();
    }
}
