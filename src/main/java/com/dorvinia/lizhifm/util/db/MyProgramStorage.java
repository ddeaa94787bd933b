/*
 * Stores the session user's program ids in one table whose table builder supplies its create
 * statement; an add writes the id under the uid of whoever is logged in.
 */
package com.dorvinia.lizhifm.util.db;

import android.content.ContentValues;

import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/** Ids of the session user's own programs, as the server syncs them (SyncMyPrograms). */
public class MyProgramStorage {

    private static final String TABLE = "my_programs";

    private DatabaseManager database;

    public static class MyProgramTable implements BuildTable {

        @Override
        public String getName() {
            return TABLE;
        }

        @Override
        public String[] onCreate() {
            // The key is the pair (uid, program_id), so one user holds an id at most once while
            // several users may share it.
            return new String[]{"CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (uid INTEGER, program_id INTEGER, PRIMARY KEY (uid, program_id))"};
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
        }
    }

    public MyProgramStorage(DatabaseManager database) {
        this.database = database;
    }

    public void addMyProgram(long programId) {
        ContentValues values = new ContentValues();
        // The uid is read from the session at call time, not when the storage object is built.
        values.put("uid", SessionDbHolder.getSessionDb().getUid());
        values.put("program_id", programId);
        // By the key above, adding an id already stored for this user meets the existing row;
        // replace keeps that case from failing.
        database.replace(TABLE, null, values);
    }
}
