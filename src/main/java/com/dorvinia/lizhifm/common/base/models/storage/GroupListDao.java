/*
 * Keeps an ordered membership table that links a group ID to list item IDs of several item types,
 * plus a reverse flag and a read flag. Rows are written one at a time through addGroupList, which
 * the bulk add methods call for voices, contributions and gallery pictures; those bulk methods
 * also save the matching beans through other storages. Reads return IDs or beans in rowid order,
 * so results come back in insertion order. A single instance wraps the shared DatabaseManager, and
 * GroupListTable creates and migrates the table's schema.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.Contribution;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.common.base.models.bean.Picture;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表管理器
 */
@NBSInstrumented
public class GroupListDao {
    /**
     * Shared manager taken once in the constructor; every query, insert and delete here goes
     * through it.
     */
    private DatabaseManager database;

    /**
     * Holder idiom: the instance is built on first call to getInstance, and class initialisation
     * makes that thread-safe without locking.
     */
    private static class InstanceHolder {
        private static final GroupListDao instance = new GroupListDao();
    }

    private GroupListDao() {
        database = DatabaseManager.getInstance();
    }

    public static GroupListDao getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Schema hooks for the group_list table: onCreate gives the newest layout with all five
     * columns, and onUpdate brings older layouts up to it.
     */
    public static class GroupListTable implements BuildTable {
        @Override
        public String getName() {
            return "group_list";
        }

        @Override
        public String[] onCreate() {
            return new String[] {
                    "CREATE TABLE IF NOT EXISTS group_list( group_id INT8, list_id INT8, item_type INT, item_reverse INT ,read_falg INT )",
                    "CREATE INDEX group_id_index_on_group_list ON group_list (group_id)"
            };
        }

        @Override
        public void onUpdate(DatabaseManager databaseManager, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", getName(), oldVersion, newVersion);
            // Cases fall through on purpose, so an old version runs every later step in order. For
            // example, old 5 to new 22 rebuilds the table, adds and zeroes item_reverse, breaks at
            // 21, then adds read_falg below; old 21 to new 22 only adds read_falg. Any old version
            // outside 1 to 21 returns at default with no changes.
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    if (newVersion > 7) {
                        //重建表，只保留group_id、list_id、item_type三列
                        try {
                            // Renaming carries the index along with the table, so it is dropped
                            // next to free its name for the new table's index.
                            databaseManager.execSQL("ALTER TABLE group_list RENAME TO group_list_01");
                            databaseManager.execSQL("DROP INDEX IF EXISTS group_id_index_on_group_list");
                            databaseManager.execSQL("CREATE TABLE IF NOT EXISTS group_list( group_id INT8, list_id INT8, item_type INT)");
                            databaseManager.execSQL("CREATE INDEX group_id_index_on_group_list ON group_list (group_id)");
                            // Copying in rowid order keeps the old insertion order, which every
                            // read here depends on because they sort by rowid.
                            databaseManager.execSQL("INSERT INTO group_list(group_id, list_id, item_type) SELECT group_id, list_id, item_type FROM group_list_01 ORDER BY rowid asc");
                            databaseManager.execSQL("DROP TABLE IF EXISTS group_list_01");
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                    if (newVersion > 20) {
                        try {
                            databaseManager.execSQL("ALTER TABLE group_list ADD COLUMN item_reverse INT");
                            // Existing rows get 0 so they still match getListIds, which filters on
                            // item_reverse = 0 and would skip NULL values.
                            databaseManager.execSQL("UPDATE group_list SET item_reverse = 0");
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }
                case 21:
                    break;
                default:
                    return;
            }

            // Reached only after the break at case 21, never after the default return; any
            // failure, such as the column already existing, is logged and ignored.
            if (newVersion > 21) {
                try {
                    databaseManager.execSQL("ALTER TABLE group_list ADD COLUMN read_falg INT");
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }

        }

    }

    private static final String TABLE = "group_list";
    private static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_LIST_ID = "list_id";
    private static final String KEY_ITEM_TYPE = "item_type";
    private static final String KEY_ITEM_REVERSE = "item_reverse";
    private static final String KEY_READ_FALG = "read_falg";

    /**
     * Appends one row with no duplicate check, so adding the same IDs twice gives two rows and two
     * entries in later reads. The boolean is stored as 1 or 0, matching the 1/0 form that the
     * delete methods compare against.
     */
    public void addGroupList(long groupId, long listId, int itemType, boolean isReverse,int readFalg) {
        LogUtils.debug("addGroupList id=%s,listId=%s,type=%s", groupId, listId, itemType);
        ContentValues cv = new ContentValues();
        cv.put(KEY_GROUP_ID, groupId);
        cv.put(KEY_LIST_ID, listId);
        cv.put(KEY_ITEM_TYPE, itemType);
        cv.put(KEY_ITEM_REVERSE,isReverse);
        cv.put(KEY_READ_FALG,readFalg);
        // When the manager is itself a SQLiteDatabase, the write goes through
        // NBSSQLiteInstrumentation so the monitoring agent sees it; otherwise the manager's own
        // insert is called. The delete methods below use the same split.
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.insert(TABLE, null, cv);
        }else {
            NBSSQLiteInstrumentation.insert((SQLiteDatabase) (Object) database ,TABLE, null, cv);
        }
    }

    /**
     * Returns list IDs of non-reversed rows for one group and type, oldest first; the list is
     * empty when nothing matches or the cursor is null. Errors while reading are logged, and the
     * rows gathered so far are returned.
     */
    public List<Long> getListIds(long groupId, int itemType) {
        List<Long> list = new ArrayList<Long>();
        Cursor cursor = database.query(TABLE,
                new String[]{KEY_LIST_ID},
                KEY_GROUP_ID + " = " + groupId + " AND " + KEY_ITEM_TYPE + " = " + itemType +" AND "+KEY_ITEM_REVERSE+" = 0", null, "rowid asc");
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(cursor.getLong(0));
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Unlike getListIds this does not filter on item_reverse, so reversed rows are included too.
     * Each list_id is resolved through ContributionStorage, and IDs with no stored contribution
     * are dropped. Read errors propagate, but the finally block still closes the cursor.
     */
    public List<Contribution> getContributions(long groupId, int itemType) {
        List<Contribution> list = new ArrayList<Contribution>();
        Cursor cursor = database.query(TABLE,
                null,
                KEY_GROUP_ID + " = " + groupId + " and " + KEY_ITEM_TYPE + " = " + itemType,
                null, "rowid asc");

        try {
            if (cursor != null) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    if (cursor.moveToPosition(i)) {
                        // Column 1 is list_id, because the query selects all columns and the table
                        // declares group_id first and list_id second.
                        Contribution contribution = ContributionStorage.getInstance().getContribution(cursor.getLong(1));
                        if (contribution != null) {
                            list.add(contribution);
                        }
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns the number of rows removed; only rows whose reverse flag equals isReverse are
     * deleted.
     */
    public int deleteGroupItems(long groupId, int itemType,boolean isReverse) {
        if (!((Object) database instanceof SQLiteDatabase)) {
            return database.delete(TABLE, KEY_GROUP_ID + " = " + groupId + " AND " + KEY_ITEM_TYPE + " = " + itemType +" AND "+KEY_ITEM_REVERSE+" = "+(isReverse?1:0), null);
        }else {
            return NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database ,TABLE, KEY_GROUP_ID + " = " + groupId + " AND " + KEY_ITEM_TYPE + " = " + itemType +" AND "+KEY_ITEM_REVERSE+" = "+(isReverse?1:0), null);
        }
    }

    /**
     * Removes every row for this group and list ID with the given reverse flag, including
     * duplicates.
     */
    public void deleteGroupListItem(long groupId, long listId,boolean isReverse) {
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.delete(
                    TABLE,
                    KEY_GROUP_ID + " = " + groupId + " AND " + KEY_LIST_ID + " = "
                            + listId+" AND "+KEY_ITEM_REVERSE+" = "+(isReverse?1:0), null);
        }else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database ,
                    TABLE,
                    KEY_GROUP_ID + " = " + groupId + " AND " + KEY_LIST_ID + " = "
                            + listId+" AND "+KEY_ITEM_REVERSE+" = "+(isReverse?1:0), null);
        }
    }

    public void deleteByItemType(int itemType, long groupId) {
        if (!((Object) database instanceof SQLiteDatabase)) {
            database.delete(
                    TABLE,
                    KEY_ITEM_TYPE + " = " + itemType + " AND " + KEY_LIST_ID + " = "
                            + groupId, null);
        }else {
            NBSSQLiteInstrumentation.delete((SQLiteDatabase) (Object) database ,
                    TABLE,
                    KEY_ITEM_TYPE + " = " + itemType + " AND " + KEY_LIST_ID + " = "
                            + groupId, null);
        }
    }

    /**
     * Voice rows use item type 3 and read flag 0; each element is a separate insert with no
     * enclosing transaction here.
     */
    public void addVoices(long groupId, List<LZModelsPtlbuf.voice> voices,boolean isReverse) {
        for (LZModelsPtlbuf.voice value : voices) {
            addGroupList(groupId, value.getVoiceId(), 3,isReverse,0);
        }
    }
    public  void addVoiceBeans(long groupId, List<Voice> voices,boolean isReverse){
        for (Voice voice : voices) {
            addGroupList(groupId, voice.voiceId, 3,isReverse,0);
        }
    }

    /**
     * Every contribution gets a type 6 row, but its bean is saved only when it is not among the
     * owner's contribution IDs, so locally held own contributions are not overwritten. A null or
     * empty owner list means every bean is saved.
     */
    public void addContributions(long groupId, List<LZModelsPtlbuf.contribution> contributions) {
        List<Long> userContributions = ContributionStorage.getInstance().getOwnerContributionIds();
        for (LZModelsPtlbuf.contribution value : contributions) {
            addGroupList(groupId, value.getId(), 6, false,0);
            Contribution contributionBean = new Contribution();
            contributionBean.copyWithProtoBufContribution(value);
            if (userContributions == null || userContributions.isEmpty() || !userContributions.contains(contributionBean.contributionId)) {
                //自己的contribution不在这里覆盖
                ContributionStorage.getInstance().saveContribution(contributionBean);
            }
        }
    }

    /**
     * Each picture gets a type 7 row and a Picture with this groupId and type 1. Any local entry
     * for the same group and list is then either replaced or skipped in favour of adding the new
     * picture.
     */
    public void addGalleryPictures(long groupId, List<LZModelsPtlbuf.picture> pictures) {
        LogUtils.error("GroupListStorage addGroupGalleryListNoTran");
        for (LZModelsPtlbuf.picture value : pictures) {
            addGroupList(groupId, value.getId(), 7, false,0);
            LogUtils.error("GroupListStorage addGroupGalleryListNoTran pid=%s", value.getId());
            Picture picture = new Picture(value);
            picture.groupId = groupId;
            picture.type = 1;
            // Looks up a local entry with the same group and list ID that the Picture carries.
            Picture uploadPicture = PhotoGroupListStorage.getInstance().getPictureByGroupAndList(picture.groupId, picture.listId);
            if (uploadPicture != null) {
                LogUtils.error("GroupListStorage addGroupGalleryListNoTran uploadPicture!=null,localId=%s", uploadPicture.localId);
                PhotoUpload photoUpload = PhotoUploadStorage.getInstance().getByPhotoGroupId(uploadPicture.localId);
                if (photoUpload != null) {
                    LogUtils.error("GroupListStorage addGroupGalleryListNoTran photoUpload!=null,photoUpload=%s", photoUpload.toString());
                    // Re-adds the local picture under a new local ID and points the pending upload
                    // at it, so the upload stays linked once the old entry is deleted below.
                    long localGroupId = PhotoGroupListStorage.getInstance().addGroup(uploadPicture);
                    LogUtils.error("GroupListStorage addGroupGalleryListNoTran groupId=%s", localGroupId);
                    photoUpload.photoGroupId = localGroupId;
                    PhotoUploadStorage.getInstance().toContentValues(photoUpload);
                } else {
                    LogUtils.error("GroupListStorage addGroupGalleryListNoTran photoUpload==null");
                    PhotoGroupListStorage.getInstance().addGroup(picture);
                }
                //删除本地pic信息
                LogUtils.error("GroupListStorage addGroupGalleryListNoTran delete uploadPicture.localId=%s", uploadPicture.localId);
                // Runs on both branches, after the replacement row has been added, so the local
                // picture is never lost before its successor exists.
                PhotoGroupListStorage.getInstance().deleteById(uploadPicture.localId);
            } else {
                LogUtils.error("GroupListStorage addGroupGalleryListNoTran uploadPicture==null");
                // With no local entry, the picture from the response is added directly.
                PhotoGroupListStorage.getInstance().addGroup(picture);
            }
        }
    }

}
