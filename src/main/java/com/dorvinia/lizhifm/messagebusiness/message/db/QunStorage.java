/*
 * Keeps group records in a SQLite table named qun through the shared DatabaseManager singleton,
 * and converts between its rows and Qun objects. The nested table class supplies the create
 * statement and a migration that adds three level columns to older databases. The singleton writes
 * with replace keyed on _id and then notifies observers with "qun_changed", reads single rows
 * through fillQun, and deletes by creator without notifying. fillQunWithTablePrefix maps the same
 * columns when they are selected under "qun." names, as QunSystemMessageStorage does for its
 * three-table query.
 */
package com.dorvinia.lizhifm.messagebusiness.message.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IQunStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.DbChangeObserver;

public class QunStorage extends DbChangeObserver implements IQunStorage {

    public static class QunTable implements BuildTable {
        @Override
        public String getName() {
            return "qun";
        }

        @Override
        public String[] onCreate() {
            return new String[]{"CREATE TABLE IF NOT EXISTS qun ( _id INTEGER PRIMARY KEY, title TEXT, creator INTEGER, " +
                    "members INT, cover_t_file TEXT ,cover_t_w INT ,cover_t_h INT," +
                    "cover_o_file TEXT ,cover_o_w INT ,cover_o_h INT , " +
                    "create_time INT, announcement TEXT, member_capacity INT, label TEXT, vest TEXT, vest_img TEXT, manager_img TEXT, creator_img TEXT, level INT, experience INT, upgrade_experience INT)"};
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            // Cases 1 to 53 all fall through to one check, so any old version in that range that
            // is upgraded past 53 gets the level columns; for example 50 to 54 adds them, while an
            // old version of 54 or above goes straight to default and changes nothing.
            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                case 4:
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
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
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
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                    if (newVersion > 53) {
                        addLevelColumns(db);
                    }
                default:
                    break;
            }
        }

        /**
         * 添加 level、experience、upgrade_experience 字段
         */
        private void addLevelColumns(DatabaseManager db) {
            // An exception from any ALTER is logged and swallowed, so the upgrade continues, but
            // the statements after the failing one in this block are not run.
            try {
                db.execSQL("ALTER TABLE qun ADD COLUMN level INT");
                db.execSQL("ALTER TABLE qun ADD COLUMN experience INT");
                db.execSQL("ALTER TABLE qun ADD COLUMN upgrade_experience INT");
            } catch (Exception e) {
            	LogUtils.error(e);
            }
        }
    }

    /**
     * Same DatabaseManager instance that is handed to the DbChangeObserver superclass, so queries
     * and change notifications go through one database object.
     */
    private DatabaseManager database;

    private QunStorage() {
        super(DatabaseManager.getInstance());
        database = DatabaseManager.getInstance();
    }

    /**
     * Holder class idiom: INSTANCE is built on the first getInstance call, and JVM class
     * initialisation makes sure it is built once even with concurrent callers.
     */
    private static class InstanceHolder {
        private final static QunStorage INSTANCE = new QunStorage();
    }

    public static QunStorage getInstance() {
        return QunStorage.InstanceHolder.INSTANCE;
    }

    @Override
    public Qun getQun(long qunId) {
        Qun qun = null;
        // The id is a long concatenated into the selection, so no quoting is needed; only the
        // first row of the result is used.
        Cursor cursor = database.query("qun", null, "_id=" + qunId, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    qun = new Qun();
                    fillQun(cursor, qun);
                }
            } catch (Exception e) {
            	LogUtils.error(e);
                // Reset so that a Qun left half-filled by a failing column read is never returned;
                // callers get null for no row, a null cursor or an error alike.
                qun = null;
            } finally {
                cursor.close();
            }
        }
        return qun;
    }

    @Override
    public long addQun(Qun qun) {
        // -1 is returned untouched when the input is rejected, the same value the caller sees when
        // replace fails.
        long affect = -1;

        // A null group or an id of 0 is rejected before any database work, since _id is the
        // primary key that replace uses to decide between insert and overwrite.
        if (qun != null && qun.id != 0) {
            ContentValues values = new ContentValues();
            values.put("_id", qun.id);
            values.put("title", qun.title);
            values.put("creator", qun.creator);
            values.put("members", qun.members);

            // Cover columns are put only for the parts that exist, so a Qun without a cover or
            // without a thumb is still stored with its other fields.
            if (qun.cover != null) {
                if (qun.cover.thumb != null) {
                    values.put("cover_t_file", qun.cover.thumb.file);
                    values.put("cover_t_w", qun.cover.thumb.width);
                    values.put("cover_t_h", qun.cover.thumb.height);
                }
                if (qun.cover.original != null) {
                    values.put("cover_o_file", qun.cover.original.file);
                    values.put("cover_o_w", qun.cover.original.width);
                    values.put("cover_o_h", qun.cover.original.height);
                }
            }

            values.put("create_time", qun.createTime);
            values.put("announcement", qun.announcement);
            values.put("member_capacity", qun.memberCapacity);
            values.put("label", qun.label);
            values.put("vest", qun.vest);
            values.put("vest_img", qun.vestImg);
            values.put("manager_img", qun.managerImg);
            values.put("creator_img", qun.creatorImg);
            values.put("level", qun.level);
            values.put("experience", qun.experience);
            values.put("upgrade_experience", qun.upgradeExperience);

            affect = database.replace("qun", null, values);
            // Listeners hear "qun_changed" only when replace reports a positive row id; a failed
            // write stays silent.
            if (affect > 0) {
                notifyListeners("qun_changed");
            }
        }
        return affect;
    }

    @Override
    public Qun getFirstCreateQun(long user) {
        Qun userQun = null;
        // Sorting by create_time ascending with a limit of "1" picks the earliest created group of
        // this creator, or null when the creator has none.
        Cursor cursor = database.query("qun", null, "creator=" + user, null, "create_time ASC", "1");
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    userQun = new Qun();
                    fillQun(cursor, userQun);
                }
            } catch (Exception e) {
            	LogUtils.error(e);
                userQun = null;
            } finally {
                cursor.close();
            }
        }
        return userQun;
    }

    @Override
    public void deleteQuns(long user) {
        // Removes every group row whose creator equals user; unlike addQun, no change notification
        // is sent.
        database.delete("qun", "creator = " + user, null);
    }

    /**
     * Reads the row the cursor currently points at, so the caller must have moved it onto a row
     * first; column names are looked up unprefixed, which fits a plain query on the qun table.
     */
    public static void fillQun(Cursor cursor, Qun qun) {
        qun.id = cursor.getLong(cursor.getColumnIndex("_id"));
        qun.title = cursor.getString(cursor.getColumnIndex("title"));
        qun.creator = cursor.getLong(cursor.getColumnIndex("creator"));
        qun.members = cursor.getInt(cursor.getColumnIndex("members"));
        // A fresh Photo replaces any previous cover, and its thumb and original are written
        // directly, so this relies on the Photo constructor creating both.
        qun.cover = new Photo();
        qun.cover.thumb.file = cursor.getString(cursor.getColumnIndex("cover_t_file"));
        qun.cover.thumb.width = cursor.getInt(cursor.getColumnIndex("cover_t_w"));
        qun.cover.thumb.height = cursor.getInt(cursor.getColumnIndex("cover_t_h"));
        qun.cover.original.file = cursor.getString(cursor.getColumnIndex("cover_o_file"));
        qun.cover.original.width = cursor.getInt(cursor.getColumnIndex("cover_o_w"));
        qun.cover.original.height = cursor.getInt(cursor.getColumnIndex("cover_o_h"));
        qun.createTime = cursor.getInt(cursor.getColumnIndex("create_time"));
        qun.announcement = cursor.getString(cursor.getColumnIndex("announcement"));
        qun.memberCapacity = cursor.getInt(cursor.getColumnIndex("member_capacity"));
        qun.label = cursor.getString(cursor.getColumnIndex("label"));
        qun.vest = cursor.getString(cursor.getColumnIndex("vest"));
        qun.vestImg = cursor.getString(cursor.getColumnIndex("vest_img"));
        qun.managerImg = cursor.getString(cursor.getColumnIndex("manager_img"));
        qun.creatorImg = cursor.getString(cursor.getColumnIndex("creator_img"));
        qun.level = cursor.getInt(cursor.getColumnIndex("level"));
        qun.experience = cursor.getInt(cursor.getColumnIndex("experience"));
        qun.upgradeExperience = cursor.getInt(cursor.getColumnIndex("upgrade_experience"));
    }

    /**
     * Same mapping as fillQun, but every column is looked up by a "qun." name, matching the names
     * listed by QunSystemMessageStorage.getQueryColumns for a cursor over several tables where an
     * unprefixed name like _id could refer to another table's column.
     */
    public static void fillQunWithTablePrefix(Cursor cursor, Qun qun) {
        qun.id = cursor.getLong(cursor.getColumnIndex("qun._id"));
        qun.title = cursor.getString(cursor.getColumnIndex("qun.title"));
        qun.creator = cursor.getLong(cursor.getColumnIndex("qun.creator"));
        qun.members = cursor.getInt(cursor.getColumnIndex("qun.members"));
        qun.cover = new Photo();
        qun.cover.thumb.file = cursor.getString(cursor.getColumnIndex("qun.cover_t_file"));
        qun.cover.thumb.width = cursor.getInt(cursor.getColumnIndex("qun.cover_t_w"));
        qun.cover.thumb.height = cursor.getInt(cursor.getColumnIndex("qun.cover_t_h"));
        qun.cover.original.file = cursor.getString(cursor.getColumnIndex("qun.cover_o_file"));
        qun.cover.original.width = cursor.getInt(cursor.getColumnIndex("qun.cover_o_w"));
        qun.cover.original.height = cursor.getInt(cursor.getColumnIndex("qun.cover_o_h"));
        qun.createTime = cursor.getInt(cursor.getColumnIndex("qun.create_time"));
        qun.announcement = cursor.getString(cursor.getColumnIndex("qun.announcement"));
        qun.memberCapacity = cursor.getInt(cursor.getColumnIndex("qun.member_capacity"));
        qun.label = cursor.getString(cursor.getColumnIndex("qun.label"));
        qun.vest = cursor.getString(cursor.getColumnIndex("qun.vest"));
        qun.vestImg = cursor.getString(cursor.getColumnIndex("qun.vest_img"));
        qun.managerImg = cursor.getString(cursor.getColumnIndex("qun.manager_img"));
        qun.creatorImg = cursor.getString(cursor.getColumnIndex("qun.creator_img"));
        qun.level = cursor.getInt(cursor.getColumnIndex("qun.level"));
        qun.experience = cursor.getInt(cursor.getColumnIndex("qun.experience"));
        qun.upgradeExperience = cursor.getInt(cursor.getColumnIndex("qun.upgrade_experience"));
    }
}
