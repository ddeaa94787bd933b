/*
 * Keeps the friend relations of the logged-in session user in the friend table, one row per
 * (session_id, user_id), and mirrors changes into ConversationStorage through updateMessageType.
 * Each method first checks isLoggedIn on the session from SessionDbHolder, and does nothing or
 * returns false when no one is logged in. Relation rows are written with relation_type 0, which is
 * also the only value the friendship check accepts.
 */
package com.dorvinia.lizhifm.messagebusiness.message.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IFriendStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.DbChangeObserver;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

@NBSInstrumented
public class FriendStorage extends DbChangeObserver implements IFriendStorage {
    private DatabaseManager database = DatabaseManager.getInstance();

    public static class FriendTable implements BuildTable {

        @Override
        public String getName() {
            return "friend";
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + "friend" + " ( "
                            + "user_id INTEGER , "
                            + "session_id INTEGER , "
                            + "relation_type INTEGER, "
                            + "PRIMARY KEY (session_id,user_id))",
                    "CREATE UNIQUE INDEX IF NOT EXISTS  friend_unique_index ON friend" + " ( "
                            + "session_id , user_id"
                            + " )"
            };
        }

        /**
         * Empty, so a database upgrade leaves this table as it is; the table and its unique index
         * come only from onCreate.
         */
        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {

        }
    }

    private FriendStorage() {
        // Hands the shared DatabaseManager to the DbChangeObserver constructor.
        super(DatabaseManager.getInstance());
    }


    public static FriendStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void addFriend(long fid) {
        SessionDBHelper sessionDb = SessionDbHolder.getSessionDb();
        if (!sessionDb.isLoggedIn()) {
            return;
        }
        long sessionId = sessionDb.getUid();
        ContentValues values = new ContentValues();
        values.put("session_id", sessionId);
        values.put("user_id", fid);
        values.put("relation_type", 0);
        // The (session_id, user_id) primary key makes replace overwrite an existing row, so adding
        // the same friend twice keeps one row; the conversation type update still runs each time.
        database.replace("friend", null, values);
        //更新conversation Type
        ConversationStorage.getInstance().updateMessageType(fid, 6);
    }

    @Override
    public void removeRelation(long userId) {
        SessionDBHelper sessionDb = SessionDbHolder.getSessionDb();
        if (!sessionDb.isLoggedIn()) {
            return;
        }
        long sessionId = sessionDb.getUid();
        String where = "session_id = " + sessionId + " AND user_id = " + userId;
        int count = database.delete("friend", where, null);
        // The conversation type changes only when a row was actually deleted.
        if (count > 0) {
            ConversationStorage.getInstance().
                    updateMessageType(userId, 7);
        }
    }

    @Override
    public boolean isFriendRelationWithSessionUser(long uid) {
        SessionDBHelper sessionDb = SessionDbHolder.getSessionDb();
        if (!sessionDb.isLoggedIn()) {
            return false;
        }
        long sessionId = sessionDb.getUid();
        String where = "session_id = " + sessionId + " AND user_id = " + uid + " AND relation_type = 0";
        Cursor cursor = database.query("friend", new String[]{"*"}, where, null, null);
        if (cursor != null) {
            try {
                // A matching row with relation_type 0 gives true, and an exception while counting
                // gives false; the finally block closes the cursor on each of these paths.
                if (cursor.getCount() > 0) {
                    return true;
                }
            } catch (Exception e) {
                LogUtils.error(e);
                return false;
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
        // The session user counts as their own friend: with session uid 42 and uid 42 this returns
        // true even when no row exists.
        if (sessionId == uid) {
            return true;
        }
        return false;
    }

    private static class InstanceHolder {
        private static final FriendStorage INSTANCE = new FriendStorage();
    }


}
