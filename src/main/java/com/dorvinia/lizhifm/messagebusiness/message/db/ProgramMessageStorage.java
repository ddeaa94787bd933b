/*
 * Stores comment messages for each logged-in session in one SQLite table, as a singleton for the
 * whole process. Each write method (add, delete, mark read, clear) changes only rows of the
 * current session uid. It then calls every registered listener's onMessageDataChanged on the same
 * thread. The read methods query the same session scope. The full message is kept as Gson JSON in
 * data, while jockey_id, time and read_state have their own columns so they can be filtered,
 * sorted and updated without rewriting the JSON.
 */
package com.dorvinia.lizhifm.messagebusiness.message.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.dorvinia.lizhifm.common.base.listeners.social.ProgramMessageDBListener;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralCommentMessage;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IProgramMessageStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Comment messages on the user's programs, specials and playlists, per session. Each row keeps the
 * whole message as JSON beside the columns it is looked up by; every change tells the listeners.
 */
public class ProgramMessageStorage implements IProgramMessageStorage {

    private static final String TABLE = "program_message";

    public static class ProgramMessageTable implements BuildTable {
        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // The primary key (_id, session_id) lets the same message id exist once in each
            // session, so different sessions never share a row.
            return new String[]{"CREATE TABLE IF NOT EXISTS " + TABLE + " ( _id INTEGER, session_id INTEGER, jockey_id INTEGER, "
                    + "time INT, read_state INT, data TEXT, PRIMARY KEY (_id, session_id))"};
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            // Rerunning the CREATE IF NOT EXISTS statement on upgrade adds the table when an older
            // database lacks it and leaves an existing table and its rows untouched.
            db.execSQL(onCreate()[0]);
        }
    }

    private final DatabaseManager database = DatabaseManager.getInstance();
    private final Gson gson = new Gson();
    /**
     * As a copy-on-write list, notifyListeners loops over a snapshot, so a listener that adds or
     * removes listeners inside onMessageDataChanged does not disturb the loop.
     */
    private final List<ProgramMessageDBListener> listeners = new CopyOnWriteArrayList<>();

    private ProgramMessageStorage() {
    }

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call; JVM
     * class initialization makes that happen once.
     */
    private static class InstanceHolder {
        private static final ProgramMessageStorage INSTANCE = new ProgramMessageStorage();
    }

    public static ProgramMessageStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static String sessionId() {
        // The uid is read on every call, so each query and delete follows whichever session is
        // current at that moment. It is turned into a string because selection arguments are
        // strings.
        return String.valueOf(SessionDbHolder.getSessionDb().getUid());
    }

    @Override
    public void addProgramMessage(GeneralCommentMessage message) {
        ContentValues values = new ContentValues();
        values.put("_id", message.id);
        values.put("session_id", SessionDbHolder.getSessionDb().getUid());
        // A message with no program is stored with jockey_id 0. It is then marked read only by
        // updateProgramMsgReadState(0) or by updateMsgReadState.
        values.put("jockey_id", message.program != null ? message.program.jockeyId : 0);
        values.put("time", message.time);
        values.put("read_state", message.readState);
        values.put("data", gson.toJson(message));
        database.replace(TABLE, null, values);
        notifyListeners();
    }

    @Override
    public void deleteProgramMessage(GeneralCommentMessage message) {
        database.delete(TABLE, "_id = ? AND session_id = ?", new String[]{String.valueOf(message.id), sessionId()});
        notifyListeners();
    }

    /** Newest first. */
    @Override
    public List<GeneralCommentMessage> getProgramMessages() {
        List<GeneralCommentMessage> messages = new ArrayList<>();
        Cursor cursor = database.query(TABLE, new String[]{"read_state", "data"}, "session_id = ?", new String[]{sessionId()},
                "time DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // The read_state column wins over the value inside the JSON, because setRead
                    // updates only the column and leaves the stored JSON with the state it had
                    // when added.
                    GeneralCommentMessage message = gson.fromJson(cursor.getString(1), GeneralCommentMessage.class);
                    message.readState = cursor.getInt(0);
                    messages.add(message);
                }
            } catch (Exception e) {
                // Any failure, such as a data value that does not parse, ends the loop. Messages
                // parsed before it are still returned, and the cursor is closed in finally.
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return messages;
    }

    @Override
    public int getUnReadCount() {
        // Stays 0 when the query yields no cursor or no row.
        int count = 0;
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE session_id = ? AND read_state = ?",
                new String[]{sessionId(), String.valueOf(GeneralCommentMessage.READ_STATE_UNREAD)});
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

    @Override
    public void updateMsgReadState() {
        setRead("session_id = ?", new String[]{sessionId()});
    }

    /** Marks read the messages on the programs of this jockey. */
    @Override
    public void updateProgramMsgReadState(long jockeyId) {
        // Limits the update to rows whose stored jockey_id equals the given id, inside the current
        // session.
        setRead("session_id = ? AND jockey_id = ?", new String[]{sessionId(), String.valueOf(jockeyId)});
    }

    /**
     * Both read-state updates use this method. Every row matching where gets READ_STATE_READED in
     * the column only, and listeners are told even when no row matched.
     */
    private void setRead(String where, String[] args) {
        ContentValues values = new ContentValues();
        values.put("read_state", GeneralCommentMessage.READ_STATE_READED);
        database.update(TABLE, values, where, args);
        notifyListeners();
    }

    @Override
    public void removeAllMsg() {
        database.delete(TABLE, "session_id = ?", new String[]{sessionId()});
        notifyListeners();
    }

    @Override
    public void addChangeListener(ProgramMessageDBListener listener) {
        // Ignores null and a listener already registered, so each listener is called once per
        // change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeChangeListener(ProgramMessageDBListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (ProgramMessageDBListener listener : listeners) {
            listener.onMessageDataChanged();
        }
    }
}
