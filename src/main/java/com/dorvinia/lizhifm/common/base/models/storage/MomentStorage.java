/*
 * Stores moment records in the local database, scoped by the session uid from SessionDbHolder and
 * by an owner id, together with the users who lauded each moment and one list stamp string per
 * owner. Writes go through insertMoment, which replaces the moment row, saves the sender and each
 * lauding user through UserStorage, and links those users in user_laud_moment; insertMoments wraps
 * a batch of these in one transaction. Reads join moments to users on the sender id, then run a
 * second query per moment to collect its lauding users. MomentTable creates the three tables plus
 * a trigger that drops laud links whenever a moment row is deleted.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.Moment;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子
 */
@NBSInstrumented
public class MomentStorage {

    /**
     * Every query goes through this shared manager; the session uid is fetched fresh on each call,
     * so a session change applies to the next read or write.
     */
    private DatabaseManager database = DatabaseManager.getInstance();

    private MomentStorage() {

    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final MomentStorage instance = new MomentStorage();
    }

    public static MomentStorage getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Converts the protocol message into a Moment with copyWith and stores it through the Moment
     * overload, returning that overload's replace result.
     */
    public long insertMoment(long ownerId, LZModelsPtlbuf.moment moment) {
        Moment m = new Moment();
        m.copyWith(moment);
        return insertMoment(ownerId, m);
    }

    /**
     * REPLACE overwrites any row with the same (m_id, owner_id) primary key instead of adding a
     * second one; the session id is stored but is not part of that key.
     */
    public long insertMoment(long ownerId, Moment moment) {
        ContentValues values = new ContentValues();
        values.put("m_id", moment.id);
        // A null sender leaves from_user_id unset, and such a row is then dropped by the
        // "from_user_id = id" join in getMoments and getLatestMoment.
        if (moment.fromUser != null) {
            values.put("from_user_id", moment.fromUser.userId);
            UserStorage.getInstance().saveSimpleUser(moment.fromUser);
        }
        values.put("create_time", moment.createTime);
        values.put("title", moment.title);
        values.put("content", moment.content);
        values.put("comments_count", moment.commentsCount);
        values.put("comments", moment.comments);
        // The uid captured here is the value every read filters on, so rows written under one
        // session are invisible to queries made under another.
        long sessionId = SessionDbHolder.getSessionDb().getUid();
        values.put("session_id", sessionId);
        values.put("owner_id", ownerId);
        long result = database.replace("moments", null, values);
        // Lauding users are stored only when the replace returned a positive row id; laudUsers
        // must be non-null here, because size() is called on it.
        if (result > 0 && moment.laudUsers.size() > 0) {
            for (int i = 0; i < moment.laudUsers.size(); i++) {
                SimpleUser u = moment.laudUsers.get(i);
                UserStorage.getInstance().saveSimpleUser(u);
                // Links are keyed by user, moment and session, so inserting the same moment again
                // rewrites its links instead of duplicating them.
                addLaudUser(moment.id, u.userId);
            }
        }
        return result;
    }

    public void addLaudUser(long momentId, long userId) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("moment_id", momentId);
        long sessionId = SessionDbHolder.getSessionDb().getUid();
        values.put("session_id", sessionId);
        database.replace("user_laud_moment", null, values);
    }

    /**
     * Removes only the link made in the current session; a link for the same user and moment under
     * another session stays.
     */
    public void removeLaudUser(long momentId, long userId) {
        long sessionId = SessionDbHolder.getSessionDb().getUid();
        database.delete("user_laud_moment", "user_id = " + userId + " AND moment_id = "
                + momentId + " AND session_id = " + sessionId, null);
    }

    /**
     * The token from beginTransaction must be handed back to both setTransactionSuccessful and
     * endTransaction.
     */
    public void insertMoments(long ownerId, Iterable<LZModelsPtlbuf.moment> moments) {
        int resString = database.beginTransaction();
        try {
            for (LZModelsPtlbuf.moment t : moments) {
                insertMoment(ownerId, t);
            }
            // Reached only if every insert returned without throwing; otherwise endTransaction
            // runs in finally without the success mark, so the batch is not committed.
            database.setTransactionSuccessful(resString);
        } finally {
            database.endTransaction(resString);
        }
    }

    /**
     * Returns the owner's moments for the current session, newest create_time first; never null,
     * giving an empty list when the cursor is null or has no rows.
     */
    public List<Moment> getMoments(long ownerId) {
        long sessionId = SessionDbHolder.getSessionDb().getUid();
        List<Moment> resString = new ArrayList<Moment>();
        // The two-table query is an inner join: a moment whose sender has no row in users is left
        // out. User columns are projected so readMoment can build the sender from the same row.
        Cursor cursor = database
                .query("moments, users", new String[]{"m_id", "from_user_id", "create_time", "title", "content",
                                "comments_count", "comments", "id", "name", "gender", "ptr_t_f", "ptr_t_w", "ptr_t_h",
                                "ptr_o_f", "ptr_o_w", "ptr_o_h"},
                        "session_id = " + sessionId + " AND owner_id = " + ownerId + " AND from_user_id = id", null,
                        "create_time DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Moment moment = new Moment();
                    readMoment(moment, cursor);
                    resString.add(moment);
                }
            } catch (Exception e) {
                // An exception partway through the loop is logged, and the moments read before it
                // are still returned.
                LogUtils.error(e);
            } finally {
                cursor.close();
            }

        }
        return resString;
    }

    /**
     * Runs the same join and ordering as getMoments with a filter on the session only, and returns
     * the first row's moment, or null when no row matches.
     */
    public Moment getLatestMoment(long ownerId) {
        Moment resString = null;
        long sessionId = SessionDbHolder.getSessionDb().getUid();
        Cursor cursor = database
                .query("moments, users", new String[]{"m_id", "from_user_id", "create_time", "title", "content",
                                "comments_count", "comments", "id", "name", "gender", "ptr_t_f", "ptr_t_w", "ptr_t_h",
                                "ptr_o_f", "ptr_o_w", "ptr_o_h"},
                        "session_id = " + sessionId + " AND from_user_id = id", null, "create_time DESC");
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    Moment moment = new Moment();
                    readMoment(moment, cursor);
                    resString = moment;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }

        }
        return resString;
    }

    /**
     * Fills the moment from the row the caller has already moved to, then issues its own laud
     * query, so reading N moments costs N + 1 queries; laudUsers is always replaced with a new
     * list.
     */
    private void readMoment(Moment moment, Cursor cursor) {
        moment.id = cursor.getLong(cursor.getColumnIndex("m_id"));
        moment.fromUser = SimpleUser.fromCursor(cursor);
        moment.createTime = cursor.getInt(cursor.getColumnIndex("create_time"));
        moment.title = cursor.getString(cursor.getColumnIndex("title"));
        moment.content = cursor.getString(cursor.getColumnIndex("content"));
        moment.commentsCount = cursor.getInt(cursor.getColumnIndex("comments_count"));
        moment.comments = cursor.getString(cursor.getColumnIndex("comments"));
        moment.laudUsers = new ArrayList<SimpleUser>();
        // Links whose user has no row in users are skipped by the join; an error inside the loop
        // is logged and keeps the lauders read so far.
        Cursor laudUserCursor = database
                .query("user_laud_moment, users", new String[]{"id", "name", "ptr_t_f", "ptr_t_w", "ptr_t_h", "ptr_o_f",
                                "ptr_o_w", "ptr_o_h"},
                        "moment_id = " + moment.id + " AND user_id = id", null, null);
        if (laudUserCursor != null) {
            try {
                while (laudUserCursor.moveToNext()) {
                    moment.laudUsers.add(SimpleUser.fromCursor(laudUserCursor));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                laudUserCursor.close();
            }

        }

    }

    /**
     * Keyed by (owner_id, session_id), so saving again for the same owner in the same session
     * overwrites the earlier stamp.
     */
    public void saveMomentsStamp(long ownerId, String momentId) {
        ContentValues values = new ContentValues();
        values.put("owner_id", ownerId);
        long sessionId = SessionDbHolder.getSessionDb().getUid();
        values.put("session_id", sessionId);
        values.put("moments_stamp", momentId);
        database.replace("moments_list_stamp", null, values);
    }

    /**
     * Returns the stored stamp, or "" when there is no row or the read fails; returning inside try
     * still runs finally, so the cursor is closed.
     */
    public String getMomentsStamp(long ownerId) {
        long sessionId = SessionDbHolder.getSessionDb().getUid();
        String resString = "";
        Cursor cursor = database.query("moments_list_stamp", null, "owner_id = " + ownerId + " AND session_id = " +
                sessionId, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex("moments_stamp"));
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }

        }
        return resString;
    }

    /**
     * getName reports "moments", but onCreate creates all three tables and the delete trigger
     * together.
     */
    public static class MomentTable implements BuildTable {
        public MomentTable() {
        }

        @Override
        public String getName() {
            return "moments";
        }

        @Override
        public String[] onCreate() {
            // The BEFORE DELETE trigger removes laud links that have the deleted row's m_id and
            // session_id, so neither delete method needs its own cleanup.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS moments ( m_id INTEGER, from_user_id INTEGER, create_time INT, title TEXT, content TEXT, comments_count INT, comments TEXT, session_id INTEGER, owner_id INTEGER, PRIMARY KEY ( m_id , owner_id )) ",
                    "CREATE TABLE IF NOT EXISTS user_laud_moment ( user_id INTEGER, moment_id INTEGER, session_id INTEGER, PRIMARY KEY ( user_id , moment_id , session_id ))",
                    "CREATE TABLE IF NOT EXISTS moments_list_stamp ( owner_id INTEGER, session_id INTEGER, moments_stamp TEXT, PRIMARY KEY (owner_id , session_id ))",
                    "CREATE TRIGGER TRIGGER_ON_DEL_MOMENT BEFORE DELETE ON moments FOR EACH ROW BEGIN DELETE FROM user_laud_moment WHERE moment_id = OLD.m_id AND session_id = OLD.session_id; END"};
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {

        }
    }

    /**
     * Deletes the owner's moments in the current session; the trigger clears their laud links.
     */
    public void deleteMoments(long ownerId) {
        long sessionId = SessionDbHolder.getSessionDb().getUid();
        database.delete("moments", "owner_id = " + ownerId + " AND session_id = "
                + sessionId, null);
    }

    /**
     * Filters on m_id alone, so the moment is removed for every owner and every session that
     * stored it.
     */
    public void deleteMoment(long id) {

        database.delete("moments",
                "m_id = " + id, null);
    }

}
