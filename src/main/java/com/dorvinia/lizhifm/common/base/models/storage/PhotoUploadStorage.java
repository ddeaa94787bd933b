/*
 * Stores photo upload records in the photo_uploads table, extending the generic upload storage
 * with width, height, formate and photo_group_id columns. The overridden base hooks cast
 * BaseUpload to PhotoUpload and delegate to public helpers. Those helpers call the base version
 * with super. first, then add the photo columns. The calls cross over: the pauseUpload hook
 * reaches super.pauseUpload through insertUpload, and markUploading reaches super.markUploading
 * through updateUpload. Some queries join photo_group_list on photo_group_id = b._id to check for
 * type 2 or type 3 pictures, and PhotoUploadTable builds the table and its version migrations.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.uploadlibrary.db.AbsUploadStorage;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.util.ArrayList;
import java.util.List;

public class PhotoUploadStorage extends AbsUploadStorage {

    /**
     * Any BaseUpload that is not a PhotoUpload fails the cast. readPhotoUpload calls
     * super.fillFromCursor, so this override does not recurse into itself.
     */
    @Override
    public void fillFromCursor(BaseUpload upload, Cursor cursor) {
        readPhotoUpload((PhotoUpload) upload, cursor);
    }

    @Override
    public ContentValues toContentValues(BaseUpload upload) {
        return toPhotoContentValues((PhotoUpload) upload);
    }

    /**
     * Delegates to getFirstUpload, which closes the cursor, so callers must not use it afterwards.
     */
    @Override
    @Nullable
    public BaseUpload parseOne(Cursor cursor) {
        return getFirstUpload(cursor);
    }

    /**
     * Runs insertUpload, which calls super.pauseUpload; the super. prefix keeps this override from
     * calling itself.
     */
    @Override
    public boolean pauseUpload(BaseUpload upload) {
        return insertUpload((PhotoUpload) upload);
    }

    @Override
    public boolean markUploading(BaseUpload upload) {
        return updateUpload((PhotoUpload) upload);
    }

    /**
     * Every query in this class uses the table name set here, the same name PhotoUploadTable
     * creates.
     */
    private PhotoUploadStorage() {
        super(DatabaseManager.getInstance());
        this.tableName = "photo_uploads";
    }

    private static class PhotoUploadHolder {
        private static final PhotoUploadStorage instance = new PhotoUploadStorage();
    }

    public static PhotoUploadStorage getInstance() {
        return PhotoUploadHolder.instance;
    }

    /**
     * Visits positions 0 to count-1. Zero rows give an empty list, while a null cursor or any
     * exception gives null and drops the rows already read. The cursor is closed in every case.
     */
    @Override
    public List<PhotoUpload> parseList(Cursor cursor) {
        if (cursor != null) {
            try {
                List<PhotoUpload> photoUploadList = new ArrayList<>();
                for (int index = 0; index < cursor.getCount(); index++) {
                    cursor.moveToPosition(index);
                    PhotoUpload photoUpload = new PhotoUpload();
                    readPhotoUpload(photoUpload, cursor);
                    photoUploadList.add(photoUpload);
                }

                return photoUploadList;
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns null for a null cursor, an empty result or a read failure, and always closes a
     * non-null cursor.
     */
    @Nullable
    public PhotoUpload getFirstUpload(Cursor cursor) {
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    PhotoUpload photoUpload = new PhotoUpload();
                    readPhotoUpload(photoUpload, cursor);
                    return photoUpload;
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
     * 通过photo_group_id, 查询图片上传记录
     */
    public PhotoUpload getByPhotoGroupId(long photoGroupId) {
        // Results are ordered by _id, so if several uploads share the group id, the one with the
        // lowest _id is returned. Returns null when none match or reading fails.
        PhotoUpload photoUpload = null;
        Cursor cursor = database.query(tableName, null, "photo_group_id = " + photoGroupId, null, "_id");
        if (cursor != null) {
            try {
                if (!cursor.moveToFirst()) {
                    return photoUpload;
                }
                photoUpload = new PhotoUpload();
                readPhotoUpload(photoUpload, cursor);
            } catch (Exception e) {
                LogUtils.error(e);
                photoUpload = null;
            } finally {
                cursor.close();
            }
        }
        return photoUpload;
    }

    /**
     * Base columns are read first, then the photo columns. The stored column is named formate and
     * feeds the format field.
     */
    public void readPhotoUpload(PhotoUpload photoUpload, Cursor cursor) {
        super.fillFromCursor(photoUpload, cursor);
        photoUpload.width = cursor.getInt(cursor.getColumnIndex("width"));
        photoUpload.height = cursor.getInt(cursor.getColumnIndex("height"));
        photoUpload.format = cursor.getString(cursor.getColumnIndex("formate"));
        photoUpload.photoGroupId = cursor.getLong(cursor.getColumnIndex("photo_group_id"));
    }

    /**
     * Starts from the base values and adds the four photo columns, using the same names
     * readPhotoUpload reads.
     */
    public ContentValues toPhotoContentValues(PhotoUpload photoUpload) {
        ContentValues values = super.toContentValues(photoUpload);
        values.put("width", photoUpload.width);
        values.put("height", photoUpload.height);
        values.put("formate", photoUpload.format);
        values.put("photo_group_id", photoUpload.photoGroupId);
        return values;
    }

    /**
     * Returns false at once when no user is logged in. Otherwise it returns true if any upload by
     * the logged-in uid, stored in jockey, points at a type 2 row of photo_group_list. A failed
     * query also yields false.
     */
    public boolean hasSessionGalleryPhotos() {
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        if (!sessionDBHelper.isLoggedIn()) {
            return false;
        }

        long uid = sessionDBHelper.getLoggedInUid();
        // jockey and photo_group_id exist only in photo_uploads, but both tables have a type
        // column, so the picture's type is qualified as b.type.
        Cursor cursor = database.query(tableName + " , photo_group_list b"
                , null,
                "jockey = " + uid + " AND photo_group_id = b._id AND b.type = 2", null, null);
        if (cursor != null) {
            try {
                int count = cursor.getCount();
                if (count > 0) {
                    return true;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    /**
     * group_id exists only in photo_group_list, so the filter applies to the joined picture rows.
     * Returns true if any upload points at a type 3 picture of that group.
     */
    public boolean hasPhotosInGroup(long groupId) {
        Cursor pictureCursor = database.query(tableName + " , photo_group_list b"
                , null,
                "group_id = " + groupId + " AND photo_group_id = b._id AND b.type = 3", null, null);
        if (pictureCursor != null) {
            try {
                int count = pictureCursor.getCount();
                if (count > 0) {
                    return true;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                pictureCursor.close();
            }
        }
        return false;
    }


    /**
     * Uses the same type 3 join as hasPhotosInGroup and returns original_list_str from the first
     * joined row, with no ordering given. Returns null when nothing matches or reading fails.
     */
    public String getOriginalPathInGroup(long groupId) {
        Cursor pictureCursor = database.query(tableName + " , photo_group_list b"
                , null,
                "group_id = " + groupId + " AND photo_group_id = b._id AND b.type = 3", null, null);
        if (pictureCursor != null) {
            try {
                if (pictureCursor.moveToFirst()) {

                    return pictureCursor.getString(pictureCursor.getColumnIndex("original_list_str"));
                }

            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                pictureCursor.close();
            }
        }
        return null;
    }

    /**
     * Calls the base markUploading directly; the markUploading override reaches this method.
     */
    public boolean updateUpload(PhotoUpload upload) {
        return super.markUploading(upload);
    }

    /**
     * Calls the base pauseUpload directly; the pauseUpload override reaches this method.
     */
    public boolean insertUpload(PhotoUpload upload) {
        return super.pauseUpload(upload);
    }

    /**
     * A fresh install gets every column at once from onCreate, while older databases gain the
     * later columns through onUpdate.
     */
    public static class PhotoUploadTable implements BuildTable {
        private String tableName = "photo_uploads";

        @Override
        public String getName() {
            return tableName;
        }

        @Override
        public String[] onCreate() {
            String sql = "CREATE TABLE IF NOT EXISTS " + tableName + " ("
                    + " _id " + "INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "upload_id " + "INT, "
                    + "jockey " + "INT, "
                    + "size " + "INT, "
                    + "current_size " + "INT, "
                    + "create_time " + "INT, "
                    + "last_modify_time " + "INT8, "
                    + "time_out " + "INT8, "
                    + "upload_status " + "INT, "
                    + "upload_path " + "TEXT, "
                    + "type " + "INT, "
                    + "media_type " + "INT, "
                    + "platform " + "INT, "
                    + "key " + "TEXT, "
                    + "token " + "TEXT, "
                    + "priority " + "INT, "
                    + "width " + "INT, "
                    + "height " + "INT, "
                    + "formate " + "TEXT, "
                    + "photo_group_id " + "INT"
                    + ")";
            return new String[]{sql};
        }

        /**
         * Each step runs when the upgrade crosses its threshold, in ascending order. For example,
         * 60 to 81 runs all three steps, 64 to 81 adds only priority, and 81 to 90 adds nothing.
         */
        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
            if (oldVersion < 61 && newVersion >= 61) {
                addPlatformAndTokenColumns(database);
            }

            if (oldVersion < 64 && newVersion >= 64) {
                addTypeColumns(database);
            }

            if (oldVersion < 81 && newVersion >= 81) {
                addPriorityColumn(database);
            }
        }

        private void addPlatformAndTokenColumns(DatabaseManager database) {
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN platform " + "INT");
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN key " + "TEXT");
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN token " + "TEXT");
        }

        private void addTypeColumns(DatabaseManager database) {
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN type " + "INT");
            // media_type gets DEFAULT 0, so existing rows read 0. Columns added without a default
            // are NULL in existing rows.
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN media_type " + "INT  DEFAULT 0");
        }

        private void addPriorityColumn(DatabaseManager database) {
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN priority " + "INT");
        }
    }
}
