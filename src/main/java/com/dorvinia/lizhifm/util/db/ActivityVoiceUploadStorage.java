/*
 * Persists activity voice upload records in the activity_voice_uploads table by extending
 * AbsUploadStorage with one extra column, duration. Each generic override casts the BaseUpload to
 * ActivityVoiceUpload and forwards to a typed method, and the typed methods call back into the
 * superclass for the shared columns, adding only duration on the way in and out. Reads build
 * ActivityVoiceUpload objects from cursors and close those cursors themselves; writes use the
 * database and tableName fields inherited from the base class.
 */
package com.dorvinia.lizhifm.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.model.upload.ActivityVoiceUpload;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ActivityVoiceUploadStorage extends AbsUploadStorage {

    @Override
    public void fillFromCursor(BaseUpload upload, Cursor cursor) {
        // Casting picks the typed bindCursor, which calls super.fillFromCursor and then reads
        // duration, so a caller of the base method also gets the extra column.
        bindCursor((ActivityVoiceUpload) upload, cursor);
    }

    @Override
    public ContentValues toContentValues(BaseUpload upload) {
        // The cast makes Java pick the ActivityVoiceUpload overload instead of calling this method
        // again; any other BaseUpload subtype throws ClassCastException here.
        return toContentValues((ActivityVoiceUpload) upload);
    }

    @Nullable
    @Override
    public BaseUpload parseOne(Cursor cursor) {
        return readFirst(cursor);
    }

    @Override
    public boolean pauseUpload(BaseUpload upload) {
        // Pausing maps to removeRecord, which only delegates to the base pauseUpload; nothing
        // table-specific is added.
        return removeRecord((ActivityVoiceUpload) upload);
    }

    @Override
    public boolean markUploading(BaseUpload upload) {
        return updateRecord((ActivityVoiceUpload) upload);
    }

    @Override
    public long insert(BaseUpload upload) {
        return insertUpload((ActivityVoiceUpload) upload);
    }

    @Override
    public BaseUpload queryByLocalId(long localId) {
        return getById(localId);
    }

    public static class ActivityVoiceUploadTable implements BuildTable {

        /**
         * Must match the tableName set in the storage constructor, since the table is created
         * under this name and queried under that one.
         */
        private String tableName = "activity_voice_uploads";

        @Override
        public String getName() {
            return tableName;
        }

        @Override
        public String[] onCreate() {
            String[] result = new String[1];
            // 主键必须定义为INTEGER不能是int，不然不是自增数
            result[0] = "CREATE TABLE IF NOT EXISTS " + getName() + " ( "
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "upload_id INT, " + "jockey INT, "
                    + "size INT, " + "current_size INT, " + "create_time INT, "
                    + "last_modify_time INT8, " + "time_out INT8, " + "upload_status INT, "
                    + "upload_path TEXT, " + "type INT, " + "media_type INT, " + "platform INT, "
                    + "key TEXT, " + "token TEXT, " + "priority INT, " + "duration INT)";
            return result;
        }

        /**
         * Applies each column migration whose version threshold falls inside the upgrade range:
         * going from 60 to 81 runs both steps, from 70 to 81 only the priority step.
         */
        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            //添加media信息
            if (oldVersion < 64 && newVersion >= 64) {
                addMediaColumns(db);
            }

            if (oldVersion < 81 && newVersion >= 81) {
                addPriorityColumn(db);
            }
        }

        private void addMediaColumns(DatabaseManager db) {
            //platform key token type media_type
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN platform INT");
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN key TEXT");
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN token TEXT");
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN type INT");
            // Existing rows get media_type 2 when the column is added; the other new columns stay
            // null for them.
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN media_type INT  DEFAULT 2");
        }

        private void addPriorityColumn(DatabaseManager db) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN priority INT");
        }
    }

    public ActivityVoiceUploadStorage(DatabaseManager db) {
        super(db);
        // Overwrites the inherited table name after the base constructor runs, so base-class
        // queries and writes target this table.
        this.tableName = "activity_voice_uploads";
    }

    /**
     * 解析cursor返回ActivityVoiceUpload信息
     *
     * @param cursor 数据库cursor
     * @return ActivityVoiceUpload
     */
    @Nullable
    public ActivityVoiceUpload readFirst(Cursor cursor) {
        // Returns null for a null cursor, no rows or a binding error; only the first row is used
        // and the cursor is closed in finally.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    ActivityVoiceUpload upload = new ActivityVoiceUpload();
                    bindCursor(upload, cursor);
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
     * 将cursor转化为list信息
     */
    @Override
    public List<ActivityVoiceUpload> parseList(Cursor cursor) {
        // Closes the cursor in finally; a cursor with no rows yields an empty list, while a null
        // cursor or any binding error yields null.
        if (cursor != null) {
            try {
                // 遍历结果集解析cursor返回ArrayList
                List<ActivityVoiceUpload> uploads = new ArrayList<ActivityVoiceUpload>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    ActivityVoiceUpload upload = new ActivityVoiceUpload();
                    bindCursor(upload, cursor);
                    uploads.add(upload);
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
     * 获取对应id的上传数据
     *
     * @param id 主键id
     */
    public ActivityVoiceUpload getById(long id) {
        // Stays null unless a row with this _id exists; the id is a long, so it goes into the
        // WHERE text without quoting.
        ActivityVoiceUpload upload = null;
        // 查询表
        Cursor cursor = database.query(tableName, null, "_id = " + id, null, "_id");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    ActivityVoiceUpload result = new ActivityVoiceUpload();
                    bindCursor(result, cursor);
                    return result;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return upload;
    }

    /**
     * 数据库捆绑cursor
     *
     * @param upload ActivityVoiceUpload
     * @param cursor 数据库cursor
     */
    public void bindCursor(ActivityVoiceUpload upload, Cursor cursor) {
        super.fillFromCursor(upload, cursor);
        // Read by column name after the base fields, so the cursor must include the duration
        // column.
        upload.duration = cursor.getInt(cursor.getColumnIndex("duration"));
    }

    /**
     * 获取添加的Upload
     *
     * @return localID
     */
    public long insertUpload(ActivityVoiceUpload upload) {
        // The new row id from insert is stored on the upload as localId and also returned;
        // SQLiteDatabase.insert reports -1 on failure.
        if ((Object) database instanceof SQLiteDatabase) {
            upload.localId =
                    NBSSQLiteInstrumentation.insert((SQLiteDatabase) (Object) database, tableName, null, toContentValues(upload));
        } else {
            upload.localId = database.insert(tableName, null, toContentValues(upload));
        }

        return (upload.localId > 0) ? upload.localId : upload.localId;
    }

    /**
     * 将ActivityVoiceUpload类转化为contentvalues
     *
     * @param upload 待上传信息
     * @return contentvalues
     */
    public ContentValues toContentValues(ActivityVoiceUpload upload) {
        // Base values first, then duration, so the row carries both the shared columns and this
        // table's extra one.
        ContentValues values = super.toContentValues(upload);
        values.put("duration", upload.duration);
        return values;
    }

    /**
     * 快速清除相关表
     */
    public void clearAll() {
        // Removes every row of the table without dropping it.
        if ((Object) database instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, tableName, null, null);
        } else {
            database.delete(tableName, null, null);
        }
    }

    /**
     * 更新状态
     */
    public boolean updateRecord(ActivityVoiceUpload upload) {
        // Delegates unchanged to the base markUploading; the generic markUploading override
        // reaches here through its cast.
        return super.markUploading(upload);
    }

    /**
     * 移除指定upload信息
     */
    public boolean removeRecord(ActivityVoiceUpload upload) {
        return super.pauseUpload(upload);
    }
}
