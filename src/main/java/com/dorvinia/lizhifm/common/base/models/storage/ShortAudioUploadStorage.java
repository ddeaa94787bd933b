/*
 * Persists short audio upload records by extending the generic upload storage with one extra
 * duration column. The overridden hooks cast each BaseUpload to ShortAudioUpload and pass it to
 * readUpload and buildContentValues. Those let the base class handle the shared columns and then
 * read or add duration. getUpload and parseList turn a query cursor into one upload or a list of
 * uploads and close it. ShortAudioUploadTable defines the matching short_audio_uploads schema and
 * its upgrade.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.common.base.models.bean.upload.ShortAudioUpload;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.util.ArrayList;
import java.util.List;

public class ShortAudioUploadStorage extends AbsUploadStorage {

    @Override
    public void fillFromCursor(BaseUpload upload, Cursor cursor) {
        // Because of the cast, only ShortAudioUpload instances may be passed; any other BaseUpload
        // subtype throws ClassCastException.
        readUpload((ShortAudioUpload) upload, cursor);
    }

    @Override
    public ContentValues toContentValues(BaseUpload upload) {
        return buildContentValues((ShortAudioUpload) upload);
    }

    @Override
    @Nullable
    public BaseUpload parseOne(Cursor cursor) {
        return getUpload(cursor);
    }

    private ShortAudioUploadStorage() {
        super(DatabaseManager.getInstance());
        // Sets the inherited tableName to the same name that ShortAudioUploadTable creates.
        tableName = "short_audio_uploads";
    }

    private static class InstanceHolder {
        private static final ShortAudioUploadStorage instance = new ShortAudioUploadStorage();
    }

    public static ShortAudioUploadStorage getInstance() {
        return InstanceHolder.instance;
    }

    public void readUpload(ShortAudioUpload upload, Cursor cursor) {
        // super here calls the base fillFromCursor, not the override above, so there is no
        // recursion. The base columns are read first, then duration.
        super.fillFromCursor(upload, cursor);
        upload.duration = cursor.getInt(cursor.getColumnIndex("duration"));
    }


    public ContentValues buildContentValues(ShortAudioUpload upload) {
        ContentValues cv = super.toContentValues(upload);
        cv.put("duration", upload.duration);
        return cv;
    }

    /**
     * Close cursor
     */
    @Nullable
    public ShortAudioUpload getUpload(Cursor cursor) {
        // Reads only the first row. It returns null for a null or empty cursor or when reading
        // fails, and closes the cursor on every path after the null check.
        ShortAudioUpload upload;
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                upload = new ShortAudioUpload();
                readUpload(upload, cursor);
            } else {
                return null;
            }

        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        } finally {
            cursor.close();
        }

        return upload;
    }


    @Override
    public List<ShortAudioUpload> parseList(Cursor cursor) {
        List<ShortAudioUpload> list;

        if (cursor == null) {
            return null;
        }

        try {
            list = new ArrayList<>();
            // Visits each row by position from 0 to getCount() - 1. Any error discards the rows
            // already read and returns null, while a cursor with no rows gives an empty list. The
            // cursor is closed in either case.
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                cursor.moveToPosition(i);
                ShortAudioUpload upload = new ShortAudioUpload();
                readUpload(upload, cursor);
                list.add(upload);
            }
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        } finally {
            cursor.close();
        }

        return list;
    }

    public static class ShortAudioUploadTable implements BuildTable {

        private String tableName =  "short_audio_uploads";

        @Override
        public String getName() {
            return tableName;
        }

        @Override
        public String[] onCreate() {
            String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + tableName
                    + " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "upload_id INT, "
                    + "jockey INT, "
                    + "size INT, "
                    + "current_size INT, "
                    + "create_time INT, "
                    + "last_modify_time INT8, "
                    + "time_out INT8, "
                    + "upload_status INT, "
                    + "upload_path TEXT, "
                    + "type INT, "
                    + "media_type INT, "
                    + "platform INT, "
                    + "key TEXT, "
                    + "token TEXT, "
                    + "priority INT, "
                    + "duration INT)";
            return new String[]{
                    CREATE_TABLE
            };
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
            // The priority step runs on an upgrade from below 81 to 81 or later: 80 to 81 adds the
            // column, but 81 to 90 does not. New tables already get priority from onCreate.
            if (oldVersion < 81 && newVersion >= 81) {
                addPriorityColumn(database);
            }
        }

        private void addPriorityColumn(DatabaseManager database) {
            String SQL_ADD_PRIORITY_COLUMN = "ALTER TABLE " + tableName + " ADD COLUMN priority INT";
            database.execSQL(SQL_ADD_PRIORITY_COLUMN);
        }
    }

}
