/*
 * Caches a user's gift groups in the live_gift_group SQLite table, keyed by uid and source.
 * saveGroups swaps every row for one uid and source pair inside a single transaction: it deletes
 * the old rows and then inserts each group, using its list index as the stored position.
 * queryGroups reads those rows back sorted by position and rebuilds each group through readGroup.
 * The nested table class supplies the create statement and the upgrade steps that add the source
 * and red columns to older tables.
 */
package com.dorvinia.lizhifm.livebusiness.gift.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveGiftGroup;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物分组
 */
public class LiveGiftGroupDao {

    /**
     * The create statement already holds every column, so a fresh table needs none of the upgrade
     * steps below.
     */
    public static class LiveGiftGroupTable implements BuildTable {
        public LiveGiftGroupTable() {
        }

        @Override
        public String getName() {
            return "live_gift_group";
        }

        @Override
        public String[] onCreate() {
            return new String[]{"CREATE TABLE IF NOT EXISTS live_gift_group ( groupId INTEGER, defaultProductId INTEGER, position INTEGER, uid INTEGER, title TEXT, guideIcon TEXT, guideAction TEXT, performanceId TEXT, source INT, red INT8 DEFAULT 0)"};
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            LogUtils.debug("Table %s update version from %s to %s", new Object[]{"live_gift_group", Integer.valueOf(oldVersion), Integer.valueOf(newVersion)});
            // Only an upgrade that crosses version 79 adds source: 78 to 80 adds it, while an
            // upgrade starting at 79 or above skips it.
            if (oldVersion < 79 && newVersion >= 79) {
                addSourceColumn(db);
            }
            // The red column is checked against the live table rather than the version, so it is
            // added only when missing and a repeated upgrade does not fail on a duplicate column.
            if (LiveGiftProductDao.LiveGiftProductTable.lacksColumn(db, "live_gift_group", "red")) {
                db.execSQL("ALTER TABLE live_gift_group ADD COLUMN red INT8 DEFAULT 0");
            }
        }


        /**
         * Rows that already exist get source 0 from the column default.
         */
        private void addSourceColumn(DatabaseManager db) {
            db.execSQL("ALTER TABLE live_gift_group ADD COLUMN source INT DEFAULT 0 ");
        }
    }


    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, once.
     */
    private static class GroupDaoHolder {
        public static final LiveGiftGroupDao INSTANCE = new LiveGiftGroupDao();

    }

    public static LiveGiftGroupDao getInstance() {
        return LiveGiftGroupDao.GroupDaoHolder.INSTANCE;
    }

    private DatabaseManager db;

    public LiveGiftGroupDao() {
        this.db = DatabaseManager.getInstance();
    }

    /**
     * A null or empty list does nothing, so the stored rows for that uid and source stay.
     * Otherwise the delete and the inserts run under one transaction id, which is marked
     * successful before it is ended.
     */
    public void saveGroups(long uid, List<LiveGiftGroup> groups, int source) {
        if (groups != null && groups.size() > 0) {
            int transactionId = this.db.beginTransaction();
            // The table has no unique key, so replace acts as a plain insert, and without this
            // delete each save would pile up duplicate rows.
            deleteGroups(uid, source);
            insertGroups(uid, groups);
            this.db.setTransactionSuccessful(transactionId);
            this.db.endTransaction(transactionId);
        }
    }

    /**
     * Only rows matching both uid and source are removed, so the same user's groups under other
     * sources are kept.
     */
    public void deleteGroups(long uid, int source) {
        db.delete("live_gift_group", "uid = " + uid + " and source = "+source, null);
    }


    /**
     * Each group's position is its list index, so the third group gets 2; queryGroups sorts on
     * this value.
     */
    private void insertGroups(long userId, List<LiveGiftGroup> groups) {
        if (groups != null) {
            for (int i = 0; i < groups.size(); i++) {
                insertGroup(userId, groups.get(i), i);
            }
        }
    }

    /**
     * The stored source comes from the group's own getGroupSource, not from saveGroups' source
     * argument, so deleteGroups and queryGroups match rows by that field.
     */
    public void insertGroup(long userId, LiveGiftGroup group, int position) {
        // 写入 live_gift_group 表
        ContentValues newValues = new ContentValues();
        newValues.put("groupId", Long.valueOf(group.getGroupId()));
        newValues.put("title", group.getTitle());
        // Booleans are stored as 1 or 0.
        newValues.put("red", Integer.valueOf(group.isRed() ? 1 : 0));
        newValues.put("uid", Long.valueOf(userId));
        newValues.put("position", Integer.valueOf(position));
        newValues.put("guideIcon", group.getGuideIcon());
        newValues.put("guideAction", group.getGuideAction());
        newValues.put("source", Integer.valueOf(group.getGroupSource()));
        LogUtils.debug("janedoe addLiveGiftGroup GROUPID = %s TITLE = %s RED = %s", Long.valueOf(group.getGroupId()), group.getTitle(), Boolean.valueOf(group.isRed()));
        this.db.replace("live_gift_group", null, newValues);
    }

    /**
     * Returns an empty list, never null, when nothing matches, the cursor is null or reading
     * throws. Rows read before an exception stay in the result.
     */
    public List<LiveGiftGroup> queryGroups(long uid, int source) {

        // 从 live_gift_group 表读
        Cursor cursor = this.db.query("live_gift_group", null, "uid = " + uid + " and source = "+source, null, "position ASC ");
        List<LiveGiftGroup> groups = new ArrayList();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {

                    LiveGiftGroup group = new LiveGiftGroup();
                    readGroup(group, cursor);
                    groups.add(group);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return groups;
    }

    public void readGroup(LiveGiftGroup group, Cursor cursor) {
        group.groupId = cursor.getLong(cursor.getColumnIndex("groupId"));
        group.title = cursor.getString(cursor.getColumnIndex("title"));

        //0 false 1 true
        if (cursor.getInt(cursor.getColumnIndex("red")) == 0) {
            group.red = false;
        } else {
            group.red = true;
        }

        group.productPerformanceId = cursor.getString(cursor.getColumnIndex("performanceId"));
        group.position = cursor.getInt(cursor.getColumnIndex("position"));
        group.guideIcon = cursor.getString(cursor.getColumnIndex("guideIcon"));
        group.guideAction = cursor.getString(cursor.getColumnIndex("guideAction"));
        group.mGroupSource = cursor.getInt(cursor.getColumnIndex("source"));
    }
}
