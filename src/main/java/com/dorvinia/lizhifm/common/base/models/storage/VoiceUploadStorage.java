/*
 * Stores voice upload records in the SQLite table "uploads" on top of the shared AbsUploadStorage
 * base class, and defines that table's schema and its migrations. The overridden base hooks at the
 * top cast each BaseUpload to VoiceUpload and route it to a voice-specific method; several write
 * paths call the matching super method and then notify listeners when rows changed. Reads build
 * VoiceUpload or Voice objects from cursors, adding the voice columns on top of the base columns,
 * and writes build ContentValues the same way. Most queries limit rows to one jockey plus jockey
 * 0, and skip upload_status 32, which marks a record as deleted. The column names in UploadTable
 * must match the names used by the read and write mappings.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.holder.VoiceUploadEvent;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class VoiceUploadStorage extends AbsUploadStorage {

    // Base storage hooks, routed to the VoiceUpload specific versions below.
    @Override
    public void fillFromCursor(BaseUpload upload, Cursor cursor) {
        // Each hook casts its argument, so any BaseUpload that is not a VoiceUpload throws
        // ClassCastException here. fillUploadFromCursor calls super.fillFromCursor, which is bound
        // statically, so this call does not recurse back into this override.
        fillUploadFromCursor((VoiceUpload) upload, cursor);
    }

    @Override
    public boolean replace(BaseUpload upload) {
        // replace is served by removeUploadRecord, which runs super.replace and notifies listeners
        // only when that call reports a change.
        return removeUploadRecord((VoiceUpload) upload);
    }

    @Override
    public ContentValues toContentValues(BaseUpload upload) {
        return buildContentValues((VoiceUpload) upload);
    }

    @Override
    @Nullable
    public BaseUpload parseOne(Cursor cursor) {
        // getFirstUpload closes the cursor it is given, so whoever passes a cursor in must not
        // read it again afterwards.
        return getFirstUpload(cursor);
    }

    @Override
    public boolean markUploading(BaseUpload upload) {
        // markUploading is served by deleteUploadRecord, which wraps super.markUploading and adds
        // listener notification.
        return deleteUploadRecord((VoiceUpload) upload);
    }

    @Override
    public boolean pauseUpload(BaseUpload upload) {
        // pauseUpload is served by discardUpload, which wraps super.pauseUpload and adds listener
        // notification.
        return discardUpload((VoiceUpload) upload);
    }

    @Override
    public boolean update(BaseUpload upload) {
        // Routes to updateUploadRecord, which notifies listeners only if super.update returns
        // true.
        return updateUploadRecord((VoiceUpload) upload);
    }

    @Override
    public long insert(BaseUpload upload) {
        // Routes to insertUpload, which also writes the new row id into upload.localId.
        return insertUpload((VoiceUpload) upload);
    }

    @Override
    public BaseUpload queryByLocalId(long localId) {
        // Returns null when no row has this _id or when reading the row fails.
        return getUploadByLocalId(localId);
    }

    /**
     * The holder class is initialised on first access, so the single instance is created once,
     * when getInstance first runs.
     */
    private static class SingletonHolder {
        private static final VoiceUploadStorage INSTANCE = new VoiceUploadStorage();
    }

    public static VoiceUploadStorage getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The private constructor forces callers through getInstance. The "uploads" name must match
     * UploadTable.tableName, or queries would hit a different table.
     */
    private VoiceUploadStorage() {
        super(DatabaseManager.getInstance());
        tableName = "uploads";
    }

    /**
     * Returns every record owned by userId or by jockey 0 whose upload_status is not 32, with the
     * highest local id first; a null cursor gives an empty list.
     */
    public List<VoiceUpload> getUploadsByJockey(long userId) {
        List<VoiceUpload> uploads = new ArrayList<VoiceUpload>();
        // userId is a long concatenated into the SQL, so the selection stays numeric; the '_id
        // DESC' argument orders rows by descending local id.
        Cursor cursor = database.query(tableName, null, "(jockey = " + userId + " OR jockey = 0) and " +
                "upload_status != 32", null, "_id DESC ");
        if (cursor != null) {
            try {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    VoiceUpload upload = new VoiceUpload();
                    fillUploadFromCursor(upload, cursor);
                    uploads.add(upload);
                }
            } catch (Exception ex) {
                LogUtils.error(ex);
            } finally {
                cursor.close();
            }
        }
        return uploads;
    }

    /**
     * Same scope and ordering as getUploadsByJockey, but keeps only rows whose upload_status is 16
     * or 0.
     */
    public List<VoiceUpload> getPendingUploads(long userId) {
        List<VoiceUpload> uploads = new ArrayList<VoiceUpload>();
        Cursor cursor = database.query(tableName, null, "(jockey = " + userId + " OR jockey = 0) and " +
                "(upload_status = 16 OR upload_status = 0)", null, "_id DESC ");
        if (cursor != null) {
            try {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    VoiceUpload upload = new VoiceUpload();
                    fillUploadFromCursor(upload, cursor);
                    uploads.add(upload);
                }
            } catch (Exception ex) {
                LogUtils.error(ex);
            } finally {
                cursor.close();
            }
        }
        return uploads;
    }

    /**
     * moveToFirst picks the single matching row; the finally block closes the cursor even on the
     * early return.
     */
    public VoiceUpload getUploadByLocalId(long localId) {
        Cursor cursor = database.query(tableName, null, "_id = " + localId, null, "_id");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    VoiceUpload upload = new VoiceUpload();
                    fillUploadFromCursor(upload, cursor);
                    return upload;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Fills an existing object instead of creating one; if no row matches, upload keeps whatever
     * values it already had.
     */
    public void fillUploadById(VoiceUpload upload, long localId) {
        Cursor cursor = database.query(tableName, null, "_id = " + localId, null, "_id");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    fillUploadFromCursor(upload, cursor);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Takes ownership of the cursor: it reads only the first row and always closes the cursor,
     * returning null when the cursor is null, empty or fails to map.
     */
    @Nullable
    public VoiceUpload getFirstUpload(Cursor cursor) {
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    VoiceUpload upload = new VoiceUpload();
                    fillUploadFromCursor(upload, cursor);
                    return upload;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The result differs from the list queries above: null for a null cursor or any mapping error,
     * an empty list for an empty cursor.
     */
    @Override
    public List<VoiceUpload> parseList(Cursor cursor) {
        List<VoiceUpload> uploads = null;
        if (cursor != null) {
            try {
                uploads = new ArrayList<VoiceUpload>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    VoiceUpload upload = new VoiceUpload();
                    fillUploadFromCursor(upload, cursor);
                    uploads.add(upload);
                }

            } catch (Exception e) {
                LogUtils.error(e);
                // Drops rows that were already mapped, so one bad row makes the caller see null
                // instead of a partial list.
                uploads = null;
            } finally {
                cursor.close();
            }
        }
        return uploads;
    }


    /**
     * Columns are read by name, so each one must exist in the table; getColumnIndex gives -1 for
     * an unknown name, and reading index -1 throws, which the callers' catch blocks log.
     */
    public void fillUploadFromCursor(VoiceUpload upload, Cursor cursor) {
        // The base columns are filled first; the lines below then add the voice-specific fields.
        super.fillFromCursor(upload, cursor);
        upload.uploadId = (cursor.getLong(cursor.getColumnIndex("program_id")));
        upload.radioId = (cursor.getLong(cursor.getColumnIndex("radio_id")));
        upload.name = (cursor.getString(cursor.getColumnIndex("name")));
        upload.duration = (cursor.getInt(cursor.getColumnIndex("duration")));
        // The column really is spelled "formate"; buildContentValues and UploadTable use the same
        // spelling.
        upload.format = (cursor.getString(cursor.getColumnIndex("formate")));
        upload.sampleRate = (cursor.getInt(cursor.getColumnIndex("samplerate")));
        upload.bitRate = (cursor.getInt(cursor.getColumnIndex("bitrate")));
        // Stereo is stored as 1 or 0, and any value other than 1 reads back as false.
        upload.stereo = (cursor.getInt(cursor.getColumnIndex("stereo")) == 1);
        upload.labelId = (cursor.getLong(cursor.getColumnIndex("label_id")));
        upload.text = (cursor.getString(cursor.getColumnIndex("program_text")));
        upload.imageUri = (cursor.getString(cursor.getColumnIndex("program_image_uri")));
        upload.content = (cursor.getString(cursor.getColumnIndex("content")));
        upload.isContrution = (cursor.getInt(cursor.getColumnIndex("is_contribution")));
        upload.label = (cursor.getString(cursor.getColumnIndex("label")));
        upload.sourceId = (cursor.getString(cursor.getColumnIndex("source_id")));
        upload.soundType = (cursor.getString(cursor.getColumnIndex("sound_type")));
        upload.playListId = (cursor.getInt(cursor.getColumnIndex("playlist_id")));
        upload.playListName = (cursor.getString(cursor.getColumnIndex("playlist_name")));
        upload.voiceRecordType = (cursor.getInt(cursor.getColumnIndex("voiceRecordType")));
        upload.stationId = cursor.getLong(cursor.getColumnIndex("station_id"));
    }

    /**
     * super.insert's row id is saved on the object before the check, so callers see it even when
     * it is not positive. Example: an id of 5 sets localId to 5 and notifies listeners; 0 or -1
     * notifies no one.
     */
    public long insertUpload(VoiceUpload upload) {
        upload.localId = super.insert(upload);
        if (upload.localId > 0 && null != listeners) {
            notifyListeners();
        }
        return upload.localId;
    }

    /**
     * Listeners hear about the update only when super.update returns true.
     */
    public boolean updateUploadRecord(VoiceUpload voiceUpload) {
        return notifyIfChanged(super.update(voiceUpload));
    }

    /**
     * Returns its argument unchanged so callers can wrap a base call and return its result in one
     * expression.
     */
    private boolean notifyIfChanged(boolean changed) {
        if (changed && null != listeners) {
            notifyListeners();
        }
        return changed;
    }

    /**
     * Wraps super.replace with the same notify-on-change rule.
     */
    public boolean removeUploadRecord(VoiceUpload voiceUpload) {
        return notifyIfChanged(super.replace(voiceUpload));
    }

    /**
     * Starts from the base class's values, then adds the voice columns, using the same names that
     * fillUploadFromCursor reads.
     */
    public ContentValues buildContentValues(VoiceUpload upload) {
        ContentValues cv = super.toContentValues(upload);
        cv.put("radio_id", upload.radioId);
        cv.put("label_id", upload.labelId);
        cv.put("program_text", upload.text);
        cv.put("program_id", upload.uploadId);
        cv.put("program_image_uri", upload.imageUri);
        cv.put("name", upload.name);
        cv.put("formate", upload.format);
        cv.put("duration", upload.duration);
        cv.put("samplerate", upload.sampleRate);
        cv.put("bitrate", upload.bitRate);
        // Mirrors the read side, where 1 means stereo.
        cv.put("stereo", upload.stereo ? 1 : 0);
        cv.put("content", upload.content);
        cv.put("is_contribution", upload.isContrution);
        cv.put("label", upload.label);
        cv.put("source_id", upload.sourceId);
        cv.put("sound_type", upload.soundType);
        // playListId is boxed as a Long before being stored in the playlist_id INT column.
        cv.put("playlist_id", Long.valueOf(upload.playListId));
        cv.put("playlist_name", upload.playListName);
        cv.put("voiceRecordType", upload.voiceRecordType);
        cv.put("station_id", upload.stationId);
        return cv;
    }


    /**
     * Removes the row by local id and notifies listeners only when at least one row was deleted;
     * the boolean from notifyIfChanged is not returned.
     */
    public void deleteByLocalId2(long localId) {
        String where = "_id = " + localId;
        // The cast through Object lets the instanceof check run on database; when it is an
        // SQLiteDatabase the delete goes through the NBS instrumentation helper, otherwise
        // database.delete is called directly.
        notifyIfChanged((!((Object) database instanceof SQLiteDatabase) ? database.delete(tableName, where, null)
                : NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, tableName, where, null)) > 0);
    }

    /**
     * An empty path, or a path that queryByPath does not find, returns false with no delete
     * attempted.
     */
    public boolean deleteByPath2(String path) {
        boolean result = false;
        if (!StringUtils2.isEmpty(path) && queryByPath(path) != null) {
            // The path is bound as a ? argument, so quotes or other characters in it cannot change
            // the SQL.
            String where = "upload_path = ?";
            String[] whereArgs = new String[]{path};
            int ret = !((Object) database instanceof SQLiteDatabase) ? database.delete(tableName, where, whereArgs)
                    : NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, tableName, where, whereArgs);
            // result becomes true only when rows were deleted and listeners is non-null, so when
            // listeners is null it stays false even after a delete.
            if (ret > 0 && null != listeners) {
                LogUtils.debug("VoiceUploadStorage deleteUpload");
                notifyListeners();
                result = true;
            }

        }
        return result;
    }

    /**
     * Marks a record deleted by setting upload_status to 32 instead of removing the row, then
     * removes its files from disk. programId values of 0 or less, or ids with no row, return
     * false.
     */
    public boolean markSyncUploadDeleted(long programId) {

        boolean result = false;
        if (programId > 0) {
            VoiceUpload upload = getUploadByProgramId(programId);
            if (upload == null) {
                return result;
            }
            // upload_status 32 marks the record as deleted
            ContentValues cv = new ContentValues();
            cv.put("upload_status", 32);
            // Updates by the local id of the first row found for programId, so only that one row
            // is flagged even if other rows share the program id.
            String where = "_id=" + upload.localId;
            int count = !((Object) database instanceof SQLiteDatabase) ? database.update(tableName, cv, where, null)
                    : NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, tableName, cv, where, null);
            if (count > 0 && null != listeners) {
                notifyListeners();
                LogUtils.error("[deleteSyncUpload...]" + upload);
                result = true;
            }
            // The files are removed whether or not the update changed a row. Example: createTime
            // 1700 removes the file named "1700.prop" under the upload path.
            File f = new File(PathManager.getInstance().getUploadPath() + upload.createTime + ".prop");
            if (f.exists()) {
                f.delete();
            }
            // Also deletes the uploaded media file stored at uploadPath.
            File file = new File(upload.uploadPath);
            if (file.exists()) {
                LzLogger.warn("deleteSyncUpload file path = " + upload.uploadPath);
                file.delete();
            }
        }
        return result;
    }

    /**
     * Wraps super.pauseUpload with the notify-on-change rule.
     */
    public boolean discardUpload(VoiceUpload upload) {
        return notifyIfChanged(super.pauseUpload(upload));
    }

    /**
     * Wraps super.markUploading with the notify-on-change rule.
     */
    public boolean deleteUploadRecord(VoiceUpload upload) {
        return notifyIfChanged(super.markUploading(upload));
    }

    /**
     * Writes only the label column, for every row sharing u.uploadId as program_id.
     */
    public void updateUploadLabel(VoiceUpload u) {
        LogUtils.info("VoiceUploadStorage updateUploadLabel u=%s", u.toString());
        ContentValues contentValues = new ContentValues();
        contentValues.put("label", u.label);
        String where = "program_id = " + u.uploadId;
        int count = !((Object) database instanceof SQLiteDatabase) ? database.update(tableName, contentValues, where, null)
                : NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, tableName, contentValues, where, null);
        // Instead of notifying listeners, posts a VoiceUploadEvent with 0 on the default EventBus,
        // and only when a row changed, listeners is non-null and the upload belongs to the
        // logged-in user.
        if (count > 0 && null != listeners && u.jockey == SessionDbHolder.getSessionDb().getUid()) {
            LogUtils.debug("lmn VoiceUpload post UPLOAD_STATE_ENCODE");
            EventBus.getDefault().post(new VoiceUploadEvent(u, 0));
        }
    }

    /**
     * Removes every row with this program id, after confirming that at least one exists. True
     * requires both a deleted row and non-null listeners.
     */
    public boolean deleteByProgramId(long uploadId) {
        boolean result = false;
        if (uploadId > 0) {
            VoiceUpload upload = getUploadByProgramId(uploadId);
            if (upload == null) {
                return result;
            }
            String where = "program_id = " + uploadId;
            int ret = !((Object) database instanceof SQLiteDatabase) ? database.delete(tableName, where, null)
                    : NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, tableName, where, null);
            if (ret > 0 && null != listeners) {
                LogUtils.debug("VoiceUploadStorage deleteUpload");
                notifyListeners();
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns only local ids, for the session user plus jockey 0, excluding status 32, highest id
     * first.
     */
    public List<Long> getUploadLocalIds() {
        List<Long> uploads = new ArrayList<Long>();
        long userId = SessionDbHolder.getSessionDb().getUid();
        Cursor cursor = database.query(tableName, new String[]{"_id"}, "(jockey = " + userId + " OR jockey = 0) and " +
                "upload_status != 32", null, "_id DESC ");
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndex("_id");
                // A fresh cursor starts before the first row, so moveToNext visits each row
                // exactly once, and an empty cursor gives an empty list.
                while (cursor.moveToNext()) {
                    uploads.add(cursor.getLong(columnIndex));
                }
            } catch (Exception ex) {
                LogUtils.error(ex);
            } finally {
                cursor.close();
            }
        }
        return uploads;
    }

    /**
     * Maps an upload row to a playable Voice. The _id column becomes voiceId and create_time is
     * read as an int.
     */
    public void fillVoiceFromCursor(Voice voice, Cursor cursor) {
        voice.voiceId = cursor.getLong(cursor.getColumnIndex("_id"));
        voice.name = cursor.getString(cursor.getColumnIndex("name"));
        voice.jockeyId = cursor.getLong(cursor.getColumnIndex("jockey"));
        voice.duration = cursor.getInt(cursor.getColumnIndex("duration"));
        voice.createTime = cursor.getInt(cursor.getColumnIndex("create_time"));
        // The chained assignments give the high and low bands the same file, format, rates, stereo
        // flag and size, because the table stores only one rendition.
        voice.playProperty.track.highBand.file = voice.playProperty.track.lowBand.file =
                cursor.getString(cursor.getColumnIndex("upload_path"));
        voice.playProperty.track.highBand.formate = voice.playProperty.track.lowBand.formate =
                cursor.getString(cursor.getColumnIndex("formate"));
        voice.playProperty.track.highBand.sampleRate = voice.playProperty.track.lowBand.sampleRate =
                cursor.getInt(cursor.getColumnIndex("samplerate"));
        voice.playProperty.track.highBand.bitRate = voice.playProperty.track.lowBand.bitRate =
                cursor.getInt(cursor.getColumnIndex("bitrate"));
        voice.playProperty.track.highBand.stereo = voice.playProperty.track.lowBand.stereo =
                cursor.getInt(cursor.getColumnIndex("stereo")) == 1;
        voice.playProperty.track.highBand.size = voice.playProperty.track.lowBand.size =
                cursor.getInt(cursor.getColumnIndex("size"));
    }

    /**
     * When several rows share the program id, ordering by _id returns the oldest local row; null
     * means there was no match or an error.
     */
    public VoiceUpload getUploadByProgramId(long programId) {
        Cursor cursor = database.query(tableName, null, "program_id = " + programId, null,
                "_id");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    VoiceUpload upload = new VoiceUpload();
                    fillUploadFromCursor(upload, cursor);
                    return upload;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns a Voice only when the row belongs to the session user or jockey 0 and is not marked
     * deleted with status 32.
     */
    public Voice getVoiceById(long localId) {
        long userId = SessionDbHolder.getSessionDb().getUid();
        Cursor cursor = database.query(tableName, null, "(jockey = " + userId + " OR jockey = 0) AND "
                + "_id = " + localId + " and " +
                "upload_status != 32", null, "_id DESC ");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    Voice voice = new Voice();
                    fillVoiceFromCursor(voice, cursor);
                    // The cursor is closed here and again in finally; closing an already-closed
                    // Android cursor does nothing.
                    cursor.close();
                    return voice;
                }
            } catch (Exception ex) {
                LogUtils.error(ex);
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Gives the database layer the table's name, its create statement and its migration steps.
     */
    public static class UploadTable implements BuildTable {
        private String tableName = "uploads";

        @Override
        public String getName() {
            return tableName;
        }

        @Override
        public String[] onCreate() {
            // Creates the full current schema in one statement, so a fresh install needs none of
            // the ALTER steps in onUpdate.
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + tableName + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, jockey " +
                            "INT, size INT, current_size INT, create_time INT, last_modify_time INT8, " + "time_out " +
                            "INT8, upload_status INT, upload_path TEXT, type INT, media_type INT, platform INT, key TEXT, " +
                            "upload_id INT, token TEXT, priority INT, program_id INT, radio_id INT, name TEXT, duration INT, " +
                            "file TEXT, formate TEXT, " + "samplerate INT, bitrate INT, stereo INT, album_ids TEXT, " +
                            "program_text TEXT,content TEXT, is_contribution INT, program_image_uri TEXT, " +
                            "source_id TEXT, label TEXT, sound_type TEXT, label_id INT, station_id INT, " +
                            "playlist_id INT, playlist_name TEXT, voiceRecordType INT )"};
        }

        /**
         * Upgrades an existing table by adding each column that was missing at oldVersion but is
         * expected at newVersion.
         */
        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            // The cases fall through on purpose: entering at oldVersion runs every later block
            // whose newVersion guard passes. Example: 15 to 65 adds the columns from program_text
            // through label_id, then runs upgradeTo64.
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                    if (newVersion > 4) {
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN time_out INT8");
                    }
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    if (newVersion > 14) {
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN album_ids TEXT");
                    }
                case 15:
                case 16:
                case 17:
                    if (newVersion > 17) {
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN program_text TEXT");
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN content TEXT");
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN is_contribution INT");
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN program_image_uri TEXT");
                        // Existing rows get is_contribution 0, and rows with no bytes uploaded get
                        // upload_status 0.
                        db.execSQL("UPDATE " + tableName + " SET  is_contribution = 0");
                        db.execSQL("UPDATE " + tableName + " SET  upload_status = 0 WHERE current_size = 0");
                    }
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                    if (newVersion > 22) {
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN label TEXT");
                    }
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
                    if (newVersion > 47) {
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN source_id TEXT");
                    }
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                    if (newVersion > 59) {
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN sound_type TEXT");
                    }
                case 60:
                    if (newVersion > 60) {
                        db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN label_id INT");
                    }
                    break;
                // Versions 61 and above skip the switch and rely on the range checks below.
                default:
                    break;
            }
            // Each range check runs its step only when the upgrade crosses that version, so a step
            // never repeats on a table that already has its columns.
            if (oldVersion < 64 && newVersion >= 64) {
                upgradeTo64(db);
            }
            if (oldVersion < 71 && newVersion >= 71) {
                addPlaylistColumns(db);
            }
            if (oldVersion < 77 && newVersion >= 77) {
                addVoiceRecordTypeColumn(db);
            }
            if (oldVersion < 79 && newVersion >= 79) {
                addStationIdColumn(db);
            }
            if (oldVersion < 81 && newVersion >= 81) {
                addPriorityColumn(db);
            }
        }

        /**
         * Adds the generic upload columns; existing rows get media_type 1 through the DEFAULT.
         */
        private void upgradeTo64(DatabaseManager db) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "upload_id" + " TEXT");
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "platform" + " INT");
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "key" + " TEXT");
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "token" + " TEXT");
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "type" + " INT");
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + "media_type" + " INT " + " DEFAULT 1");
        }

        /**
         * Existing rows get playlist_id 0 and an empty playlist_name rather than NULL.
         */
        private void addPlaylistColumns(DatabaseManager db) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN playlist_id INT DEFAULT 0 ");
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN playlist_name TEXT DEFAULT '' ");
        }

        /**
         * Existing rows default to voiceRecordType 0.
         */
        private void addVoiceRecordTypeColumn(DatabaseManager db) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN voiceRecordType INT DEFAULT 0 ");
        }

        /**
         * No default is given, so existing rows hold NULL, which getLong reads as 0.
         */
        private void addStationIdColumn(DatabaseManager db) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN station_id INT");
        }

        /**
         * Adds the priority column when crossing version 81; the create statement already includes
         * it.
         */
        private void addPriorityColumn(DatabaseManager db) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN priority INT");
        }
    }
}
