/*
 * Stores the user's selected tag names in a single-column InterestingSelectTag table, reached
 * through a singleton built on the shared DatabaseManager. replaceTags swaps the whole set inside
 * one transaction, removeTags deletes the rows that match, and hasTags and getTags read the table
 * back. Read errors are logged and give false or an empty list instead of throwing.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.DbChangeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 有趣页面个性化推荐选取的标签
 */
public class InterestingSelectTagDao extends DbChangeObserver {

    /**
     * The same DatabaseManager instance that is passed to the DbChangeObserver superclass.
     */
    private final DatabaseManager db;

    public InterestingSelectTagDao() {
        super(DatabaseManager.getInstance());
        db = DatabaseManager.getInstance();
    }

    public static InterestingSelectTagDao getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * INSTANCE is built once, on the first getInstance call, under the JVM's class-initialization
     * lock.
     */
    private static class SingletonHolder {
        private static final InterestingSelectTagDao INSTANCE = new InterestingSelectTagDao();
    }

    public static class InterestingSelectTagTable implements BuildTable {

        @Override
        public String getName() {
            return "InterestingSelectTag";
        }

        /**
         * The single tagName column has no key or unique constraint, so the same tag can be stored
         * more than once.
         */
        public String[] onCreate() {
            List<String> cols = new ArrayList<>();
            cols.add("tagName VARCHAR ");
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + getName() + " ( " + TextUtils.join(",", cols) + " ) "
            };
        }

        /**
         * Nothing runs on upgrade; the table is created only if it does not exist.
         */
        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {

        }
    }

    /**
     * 判断数据库中是否存在选过的标签
     */
    public boolean hasTags() {
        boolean result = false;
        Cursor cursor = null;
        try {
            String sql = "select count(*) from InterestingSelectTag";
            cursor = db.rawQuery(sql, new String[]{});
            // count(*) always yields one row; any nonzero count gives true, while an exception
            // leaves the result false.
            if (cursor.moveToNext()) {
                result = cursor.getInt(0) != 0;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 替换新的标签
     *
     * @param tags 新的标签
     */
    public void replaceTags(List<String> tags) {
        // The ticket from beginTransaction must be passed to both later calls. If an insert
        // throws, setTransactionSuccessful is skipped and the transaction ends without being
        // marked successful.
        int ticket = db.beginTransaction();
        try {
            db.execSQL(" delete from InterestingSelectTag");
            // An empty list just clears the table; a null list throws inside the try and is
            // printed.
            for (String tag : tags) {
                ContentValues values = new ContentValues();
                values.put("tagName", tag);
                db.insert("InterestingSelectTag", null, values);
            }
            db.setTransactionSuccessful(ticket);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction(ticket);
        }
    }

    /**
     * 取消某些标签的选择
     */
    public void removeTags(List<String> tags) {
        int ticket = db.beginTransaction();
        try {
            for (String tag : tags) {
                ContentValues values = new ContentValues();
                values.put("tagName", tag);
                // Deletes every row equal to the tag, duplicates included; tags that are not
                // stored change nothing.
                db.delete("InterestingSelectTag", "tagName=?", new String[]{tag});
            }
            db.setTransactionSuccessful(ticket);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction(ticket);
        }
    }

    /**
     * 获取本地已选标签
     */
    public List<String> getTags() {
        List<String> tags = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select * from InterestingSelectTag";
            cursor = db.rawQuery(sql, new String[]{});
            while (cursor.moveToNext()) {
                // A tag appears in the result once for each stored row, in the order the query
                // returns them.
                String tag = cursor.getString(cursor.getColumnIndex("tagName"));
                tags.add(tag);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tags;
    }
}
