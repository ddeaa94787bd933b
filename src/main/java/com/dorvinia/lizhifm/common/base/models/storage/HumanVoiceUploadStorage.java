/*
 * Stores human voice upload records in the human_voice_uploads table on top of AbsUploadStorage,
 * which handles the shared upload columns. The four overrides cast the BaseUpload they receive to
 * HumanVoiceUpload and forward it to typed helpers, so passing any other upload type throws
 * ClassCastException. Reads go through populateFromCursor, which lets the base class fill its
 * fields before the voice columns, and writes go through buildContentValues in the same layered
 * way. Lookups by program id, local voice id or jockey each build a where string, and their
 * cursors are closed before the method returns.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.HumanVoiceUpload;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HumanVoiceUploadStorage extends AbsUploadStorage {
    @Override
    public void fillFromCursor(BaseUpload upload, Cursor cursor) {
        populateFromCursor((HumanVoiceUpload) upload, cursor);
    }

    @Override
    public boolean update(BaseUpload upload) {
        return updateUpload((HumanVoiceUpload) upload);
    }

    @Override
    public ContentValues toContentValues(BaseUpload upload) {
        return buildContentValues((HumanVoiceUpload) upload);
    }

    @Override
    @Nullable
    public BaseUpload parseOne(Cursor cursor) {
        return readUpload(cursor);
    }

    /**
     * Hands the shared DatabaseManager to the base class and sets tableName, which every query,
     * update and delete in this class uses as the table.
     */
    private HumanVoiceUploadStorage() {
        super(DatabaseManager.getInstance());
        this.tableName = HumanVoiceUploadTable.NAME;
    }

    public static HumanVoiceUploadStorage getInstance() {
        return HumanVoiceStorageHolder.INSTANCE;
    }

    /**
     * Maps only the first row. It returns null for a null or empty cursor or on a read error, and
     * it closes the cursor on every path, so the caller must not reuse it.
     */
    @Nullable
    public HumanVoiceUpload readUpload(Cursor cursor) {
        HumanVoiceUpload humanVoiceUpload = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    humanVoiceUpload = new HumanVoiceUpload();
                    populateFromCursor(humanVoiceUpload, cursor);
                }
            } catch (Exception e) {
                LogUtils.error(e);
                humanVoiceUpload = null;
            } finally {
                cursor.close();
            }
        }
        return humanVoiceUpload;
    }

    /**
     * Walks every row by position into a new list. An empty cursor gives an empty list, while a
     * null cursor or any exception gives null because the return inside try is skipped; the cursor
     * is closed either way.
     */
    @Override
    public List<HumanVoiceUpload> parseList(Cursor cursor) {
        if (cursor != null) {
            try {
                List<HumanVoiceUpload> uploads = new ArrayList<>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    HumanVoiceUpload humanVoiceUpload = new HumanVoiceUpload();
                    populateFromCursor(humanVoiceUpload, cursor);
                    uploads.add(humanVoiceUpload);
                }
                return uploads;
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Calls super.fillFromCursor so that the base implementation, not this class's override (which
     * calls back here), fills the shared fields first. voiceId comes from program_id and source
     * from voiceRecordType, and stereo and isCopy are true only for a stored 1.
     */
    public void populateFromCursor(HumanVoiceUpload humanVoiceUpload, Cursor cursor) {
        super.fillFromCursor(humanVoiceUpload, cursor);
        humanVoiceUpload.voiceId = cursor.getLong(cursor.getColumnIndex("program_id"));
        humanVoiceUpload.name = cursor.getString(cursor.getColumnIndex("name"));
        humanVoiceUpload.duration = cursor.getInt(cursor.getColumnIndex("duration"));
        humanVoiceUpload.format = cursor.getString(cursor.getColumnIndex("format"));
        humanVoiceUpload.sampleRate = cursor.getInt(cursor.getColumnIndex("samplerate"));
        humanVoiceUpload.bitRate = cursor.getInt(cursor.getColumnIndex("bitrate"));
        humanVoiceUpload.stereo = cursor.getInt(cursor.getColumnIndex("stereo")) == 1;
        humanVoiceUpload.channel = cursor.getInt(cursor.getColumnIndex("channel"));
        humanVoiceUpload.source = cursor.getInt(cursor.getColumnIndex("voiceRecordType"));
        humanVoiceUpload.tag = cursor.getInt(cursor.getColumnIndex("tag"));
        humanVoiceUpload.voiceLocalId = cursor.getInt(cursor.getColumnIndex("voice_local_id"));
        humanVoiceUpload.isCopy = cursor.getInt(cursor.getColumnIndex("isCopy")) == 1;
    }

    /**
     * Mirrors populateFromCursor: starts from the base class's values and adds the voice columns,
     * writing stereo and isCopy explicitly as 1 or 0 so that populateFromCursor reads them back
     * correctly.
     */
    public ContentValues buildContentValues(HumanVoiceUpload humanVoiceUpload) {
        ContentValues value = super.toContentValues(humanVoiceUpload);
        value.put("upload_id", Long.valueOf(humanVoiceUpload.uploadId));
        value.put("program_id", Long.valueOf(humanVoiceUpload.voiceId));
        value.put("name", humanVoiceUpload.name);
        value.put("format", humanVoiceUpload.format);
        value.put("duration", Integer.valueOf(humanVoiceUpload.duration));
        value.put("samplerate", Integer.valueOf(humanVoiceUpload.sampleRate));
        value.put("bitrate", Integer.valueOf(humanVoiceUpload.bitRate));
        value.put("stereo", Integer.valueOf(humanVoiceUpload.stereo ? 1 : 0));
        value.put("isCopy", Integer.valueOf(humanVoiceUpload.isCopy ? 1 : 0));
        value.put("channel", Integer.valueOf(humanVoiceUpload.channel));
        value.put("voiceRecordType", Integer.valueOf(humanVoiceUpload.source));
        value.put("tag", Integer.valueOf(humanVoiceUpload.tag));
        value.put("voice_local_id", Integer.valueOf(humanVoiceUpload.voiceLocalId));
        return value;
    }

    /**
     * Non-positive ids return false at once. Otherwise the upload is looked up first, and only if
     * it exists are all rows with that program_id deleted. True is returned only when rows were
     * deleted and listeners is non-null, in which case they are notified; a delete with null
     * listeners still removes rows but reports false.
     */
    public boolean deleteUpload(long programId) {
        boolean flag = false;
        if (programId > 0) {
            HumanVoiceUpload humanVoiceUpload = getUploadByProgramId(programId);
            if (humanVoiceUpload != null) {
                DatabaseManager databaseManager = this.database;
                String str = this.tableName;
                String where = "program_id = " + programId;
                if ((!((Object) databaseManager instanceof SQLiteDatabase) ? databaseManager.delete(str, where, null) : NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) databaseManager, str, where, null)) > 0) {
                    if (this.listeners != null) {
                        LogUtils.debug("VoiceUploadStorage deleteUpload");
                        notifyListeners();
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * Returns the first row with that program_id, or null when none matches or the read fails;
     * unlike getUploadByLocalId it queries for any id value.
     */
    public HumanVoiceUpload getUploadByProgramId(long programId) {
        HumanVoiceUpload humanVoiceUpload = null;
        Cursor query = this.database.query(this.tableName, null, "program_id = " + programId, null, "_id");
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    humanVoiceUpload = new HumanVoiceUpload();
                    populateFromCursor(humanVoiceUpload, query);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                query.close();
            }
        }
        return humanVoiceUpload;
    }

    /**
     * Returns null without querying when localId is 0 or negative.
     */
    public HumanVoiceUpload getUploadByLocalId(long localId) {
        HumanVoiceUpload humanVoiceUpload = null;
        if (localId > 0) {
            Cursor query = this.database.query(this.tableName, null, "voice_local_id = " + localId, null, "_id");
            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        humanVoiceUpload = new HumanVoiceUpload();
                        populateFromCursor(humanVoiceUpload, query);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                } finally {
                    query.close();
                }
            }
        }
        return humanVoiceUpload;
    }

    /**
     * Rewrites every column from buildContentValues on the row whose _id equals localId; true
     * means at least one row changed, so an upload with no matching _id gives false.
     */
    public boolean updateUpload(HumanVoiceUpload humanVoiceUpload) {
        ContentValues contentValues = buildContentValues(humanVoiceUpload);
        DatabaseManager databaseManager = this.database;
        String str = this.tableName;
        String where = "_id=" + humanVoiceUpload.localId;
        return (!((Object) databaseManager instanceof SQLiteDatabase) ? databaseManager.update(str, contentValues, where, null) : NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) databaseManager, str, contentValues, where, null)) > 0;
    }

    /**
     * Returns null for a non-positive jockey; otherwise it passes the jockey's rows whose
     * upload_status is one of the four listed values to parseList, with "_id DESC " as the last
     * query argument.
     */
    public List<HumanVoiceUpload> getUploadsByJockey(long jockey) {
        if (jockey > 0) {
            return parseList(this.database.query(this.tableName, null, "jockey = " + jockey + " and (upload_status == 1 or upload_status = 2 or upload_status == 4 or upload_status == 16)", null, "_id DESC "));
        }
        return null;
    }

    /**
     * Schema provider for the upload table; onCreate already holds the priority and isCopy columns
     * that onUpdate adds to older tables.
     */
    public static class HumanVoiceUploadTable implements BuildTable {
        private static final String NAME = "human_voice_uploads";

        @Override
        public String getName() {
            return NAME;
        }

        @Override
        public String[] onCreate() {
            return new String[]{"CREATE TABLE IF NOT EXISTS " + NAME + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, jockey INT, size INT, current_size INT, create_time INT, last_modify_time INT8, time_out INT8, upload_status INT, upload_path TEXT, type INT, media_type INT, platform INT, key TEXT, upload_id INT, token TEXT, priority INT, program_id INT, voice_local_id INT, name TEXT, duration INT, file TEXT, format TEXT, samplerate INT, bitrate INT, stereo INT, channel INT, voiceRecordType INT, tag INT, isCopy INT)"};
        }

        /**
         * Adds the two columns only when the upgrade crosses version 81, e.g. old 80 to new 81; an
         * upgrade starting at 81 or later, or ending below 81, changes nothing.
         */
        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            if (oldVersion < 81 && newVersion >= 81) {
                addPriorityAndCopyColumns(db);
            }
        }

        private void addPriorityAndCopyColumns(DatabaseManager db) {
            db.execSQL("ALTER TABLE " + NAME + " ADD COLUMN priority INT");
            db.execSQL("ALTER TABLE " + NAME + " ADD COLUMN isCopy INT");
        }
    }

    private static class HumanVoiceStorageHolder {
        private static final HumanVoiceUploadStorage INSTANCE = new HumanVoiceUploadStorage();

        private HumanVoiceStorageHolder() {
        }
    }
}
