/*
 * Keeps the pictures of photo groups in the SQLite table photo_group_list, one row per picture
 * holding a group id, a list id, original and thumb strings and a type. Every method goes through
 * one shared DatabaseManager on a single lazily created instance. Rows are written by
 * addLocalGroup (with list_id 0) or addGroup. fillPicture turns rows back into Picture objects,
 * replaceGroup rewrites a row by its local _id, and three delete methods remove rows by different
 * keys. PhotoGroupListTable supplies the table and index DDL.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.Picture;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表
 */

@NBSInstrumented

public class PhotoGroupListStorage {

    /**
     * Shared DatabaseManager singleton; each write method checks whether it is an SQLiteDatabase
     * to choose the call path.
     */
    private DatabaseManager database = DatabaseManager.getInstance();

    private PhotoGroupListStorage() {
    }

    /**
     * Holder idiom: the JVM creates the instance the first time getInstance touches this class,
     * and class initialization makes that creation happen once.
     */
    private static class PhotoGroupListHolder {
        private static final PhotoGroupListStorage instance = new PhotoGroupListStorage();
    }

    public static PhotoGroupListStorage getInstance() {
        return PhotoGroupListHolder.instance;
    }


    /**
     * Inserts a row that has no list id yet: list_id 0 marks it as local, and listStr goes into
     * both the original and thumb columns. deleteByGroupAndType skips list_id 0, and
     * deleteByListId ignores ids <= 0, so these rows survive both. Returns the insert result,
     * which for SQLiteDatabase is the new _id or -1 on failure.
     */
    public long addLocalGroup(long groupId, String listStr, int type) {
        ContentValues value = new ContentValues();

        value.put("group_id", groupId);
        value.put("list_id", 0);
        value.put("original_list_str", listStr);
        value.put("thumb_list_str", listStr);
        value.put("type", type);

        long localId;
        // When the manager is an SQLiteDatabase the insert goes through the
        // NBSSQLiteInstrumentation wrapper; otherwise it calls the manager directly. The same
        // split repeats in every write below.
        if ((Object) database instanceof SQLiteDatabase) {

            localId = NBSSQLiteInstrumentation.insert((SQLiteDatabase) (Object) database, "photo_group_list", null, value);

        } else {

            localId = database.insert("photo_group_list", null, value);

        }
        LogUtils.info("PhotoGroupListStorage addLocalGroup localId = %s", localId);
        return localId;
    }


    /**
     * picture.photo, its original and its thumb must all be non-null, because they are
     * dereferenced without checks. Returns the raw insert result.
     */
    public long addGroup(Picture picture) {
        LogUtils.error("PhotoGroupListStorage addGroup id=%s", picture.groupId);
        ContentValues value = new ContentValues();

        value.put("group_id", picture.groupId);
        value.put("list_id", picture.listId);
        value.put("original_list_str", picture.photo.original.file);
        value.put("thumb_list_str", picture.photo.thumb.file);
        value.put("type", picture.type);

        if ((Object) database instanceof SQLiteDatabase) {

            return NBSSQLiteInstrumentation.insert((SQLiteDatabase) (Object) database, "photo_group_list", null, value);

        } else {
            return database.insert("photo_group_list", null, value);

        }
    }

    /**
     * Returns null when the cursor is null, when no row has this _id, or when reading throws. The
     * finally block closes the cursor on every path, including the early return.
     */
    public Picture getPictureByLocalId(long localId) {
        Picture picture = null;
        Cursor cursor = database.query("photo_group_list"
                , new String[]{}, "_id = " + localId,
                null, null);

        if (cursor != null) {
            try {
                if (!cursor.moveToFirst()) {
                    return picture;
                }
                picture = new Picture();
                fillPicture(picture, cursor);
            } catch (Exception e) {
                LogUtils.error(e);
                picture = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return picture;
    }

    /**
     * A fresh cursor sits before the first row, so moveToNext reads the first match. If several
     * rows share group and list, only that one is used, and no ordering is requested.
     */
    public Picture getPictureByGroupAndList(long groupId, long listId) {
        Picture picture = null;
        Cursor cursor = database.query("photo_group_list"
                , new String[]{}, "group_id = " + groupId + " AND list_id = " + listId,
                null, null);

        if (cursor != null) {
            try {
                if (!cursor.moveToNext()) {
                    return picture;
                }
                picture = new Picture();
                fillPicture(picture, cursor);
            } catch (Exception e) {
                LogUtils.error(e);
                picture = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return picture;
    }


    /**
     * Only rows of type 1 or 2 are returned, ordered by ascending _id, which is insertion order
     * under AUTOINCREMENT. The list is never null. If reading fails midway, the rows read before
     * the error are still returned.
     */
    public List<Picture> getGalleryGroupList(long groupId) {
        LogUtils.error("PhotoGroupListStorage getGalleryGroupList groupId=%s", groupId);
        List<Picture> groupList = new ArrayList<>();
        Cursor cursor = database.query("photo_group_list", new String[]{}, "group_id = " + groupId + " AND (type = 1 or type = 2) ",
                null, "_id asc");

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    Picture picture = new Picture();
                    fillPicture(picture, cursor);
                    groupList.add(picture);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return groupList;
    }


    /**
     * Reads columns by name, so it works with whatever projection the query returned as long as
     * these columns are present. The new Photo's original and thumb are written into directly, so
     * they must exist once Photo is constructed.
     */
    private void fillPicture(Picture picture, Cursor cursor) {
        picture.groupId = cursor.getLong(cursor.getColumnIndex("group_id"));
        picture.listId = cursor.getLong(cursor.getColumnIndex("list_id"));
        picture.localId = cursor.getLong(cursor.getColumnIndex("_id"));
        picture.type = cursor.getInt(cursor.getColumnIndex("type"));

        picture.photo = new Photo();
        picture.photo.original.file = cursor.getString(cursor.getColumnIndex("original_list_str"));
        picture.photo.thumb.file = cursor.getString(cursor.getColumnIndex("thumb_list_str"));
    }


    /**
     * The list_id!=0 clause keeps local rows from addLocalGroup. For example, group 5 and type 1
     * delete only those rows that already carry a list id. Returns the number of rows deleted.
     */
    public int deleteByGroupAndType(long groupId, int type) {
        if ((Object) database instanceof SQLiteDatabase) {

            return NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, "photo_group_list", "group_id = " + groupId + " AND type = " + type + " AND list_id!=0", null);

        } else {
            return database.delete("photo_group_list", "group_id = " + groupId + " AND type = " + type + " AND list_id!=0", null);

        }
    }


    /**
     * Deletes the single row whose _id matches and returns the count, which is 0 or 1.
     */
    public int deleteById(long id) {
        LogUtils.error("PhotoGroupListStorage delete id=%s", id);

        if ((Object) database instanceof SQLiteDatabase) {

            return NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, "photo_group_list", "_id = " + id, null);

        } else {
            return database.delete("photo_group_list", "_id = " + id, null);

        }
    }

    /**
     * Ids of 0 or below do nothing, so the list_id 0 local rows can never be removed here. The
     * delete count is only logged.
     */
    public void deleteByListId(long listId) {
        LogUtils.error("PhotoGroupListStorage deleteByListId listId=%s", listId);
        if (listId > 0) {
            int result;

            if ((Object) database instanceof SQLiteDatabase) {

                result = NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database, "photo_group_list", "list_id = " + listId, null);

            } else {
                result = database.delete("photo_group_list", "list_id = " + listId, null);

            }


            LogUtils.error("PhotoGroupListStorage deleteByListId result=%s", result);
        }

    }


    /**
     * Updates by picture.localId. The type argument replaces picture.type. The original and thumb
     * columns go into the update only when those objects exist, so a missing one keeps its stored
     * value. Returns the updated-row count, which is 0 if no row has that localId.
     */
    public long replaceGroup(Picture picture, int type) {
        LogUtils.error("PhotoGroupListStorage replaceGroup picture=%s", picture.toString());
        ContentValues value = new ContentValues();

        value.put("group_id", picture.groupId);
        value.put("list_id", picture.listId);
        if (picture.photo != null && picture.photo.original != null) {
            value.put("original_list_str", picture.photo.original.file);
        }
        if (picture.photo != null && picture.photo.thumb != null) {
            value.put("thumb_list_str", picture.photo.thumb.file);
        }
        value.put("type", type);


        if ((Object) database instanceof SQLiteDatabase) {

            return NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, "photo_group_list", value, "_id = " + picture.localId, null);

        } else {
            return database.update("photo_group_list", value, "_id = " + picture.localId, null);

        }

    }


    /**
     * Schema provider for photo_group_list: _id is the local id used by getPictureByLocalId,
     * deleteById and replaceGroup.
     */
    public static class PhotoGroupListTable implements BuildTable {

        @Override
        public String getName() {
            return "photo_group_list";
        }

        @Override
        public String[] onCreate() {
            String group_table_create = "CREATE TABLE IF NOT EXISTS photo_group_list("
                    + " _id " + "INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "group_id " + "INT8, "
                    + "list_id " + "INT8, "
                    + "original_list_str " + "TEXT, "
                    + "thumb_list_str " + "TEXT, "
                    + "type " + "INT"
                    + ")";
            // The composite index on (group_id, list_id) serves the group_id and group-plus-list
            // filters used above.
            String index_group_table = "CREATE INDEX group_list_id_index_on_photo_group_list ON photo_group_list (group_id," + "list_id)";
            return new String[]{
                    group_table_create, index_group_table
            };
        }

        /**
         * No migrations are defined for this table.
         */
        @Override
        public void onUpdate(DatabaseManager manager, int oldVersion, int newVersion) {

        }
    }
}
