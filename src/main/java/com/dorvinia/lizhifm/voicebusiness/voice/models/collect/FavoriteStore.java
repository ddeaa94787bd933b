/*
 * Keeps each user's favorite radios in the favorite table of the shared DatabaseManager, one row
 * per (uid, radio_id) primary key. Each row carries an insert_by_update_msg flag. upsertFavorite
 * always writes it as 0, which makes the row a real favorite. incrementFavoriteUpdateCount writes
 * 0 on its update branch and 1 on its insert branch. Listing and counting reads see only rows
 * whose flag is 0, while isFavorite and getFavoriteCounts ignore the flag. Only upsertFavorite
 * notifies the listeners held by the DbChangeObserver base, and only when asked to.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.collect;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.Favorite;
import com.dorvinia.lizhifm.common.base.router.provider.voice.db.IFavoriteStorage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.DbChangeObserver;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class FavoriteStore extends DbChangeObserver implements IFavoriteStorage {

    /**
     * JVM class initialization builds the shared instance the first time getInstance touches this
     * holder. The public constructor can still create others.
     */
    private static class InstanceHolder {
        private static final FavoriteStore instance = new FavoriteStore();
    }

    public static FavoriteStore getInstance() {
        return InstanceHolder.instance;
    }

    private final DatabaseManager database = DatabaseManager.getInstance();

    /**
     * Registers with the shared DatabaseManager through the observer base, which supplies
     * notifyAllListeners.
     */
    public FavoriteStore() {
        super(DatabaseManager.getInstance());
    }

    @Override
    public void addFavorite(long uId, long radioId, int time) {
        // Always notifies listeners after the write.
        upsertFavorite(uId, radioId, time, true);
    }

    /**
     * Carries over the stored counters, so re-favoriting keeps the existing update_count and
     * no_play_count. A positive time replaces last_update_time, and zero or a negative time keeps
     * the stored one: with a stored value of 500, time 0 writes 500 and time 900 writes 900.
     */
    public void upsertFavorite(long uId, long radioId, int time, boolean notifyLastUpdateStamp) {
        ContentValues values = new ContentValues();
        values.put("uid", uId);
        values.put("radio_id", radioId);
        List<Integer> counts = this.getFavoriteCounts(uId, radioId);
        values.put("update_count", counts.get(0));
        values.put("last_update_time", time > 0 ? time : counts.get(1));
        values.put("no_play_count", counts.get(2));
        // 当前插入来自于更新消息,数据插入成功后,该字段值置0转变成真正收藏
        values.put(FavoriteTable.INSERT_BY_UPDATE_MESSAGE, 0);

        // The strict check is true only for a row whose flag is already 0, which then takes the
        // update path. A missing row, or one stored with flag 1, goes through replace instead. The
        // (uid, radio_id) primary key makes replace overwrite the flag-1 row rather than add a
        // second one.
        if (existsFavorite(uId, radioId, true)) {
            // When the manager object is itself a SQLiteDatabase, the write goes through the
            // instrumentation helper. Otherwise it is called directly. Both branches pass the same
            // table, values and where clause.
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.update("favorite", values, "uid=" + uId + " AND radio_id = " + radioId, null);
            } else {
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, "favorite", values, "uid=" + uId + " AND radio_id = " + radioId, null);
            }
        } else {
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.replace("favorite", null, values);
            } else {
                NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, "favorite", null, values);
            }
        }
        if (notifyLastUpdateStamp) {
            notifyAllListeners();
        }
    }

    @Override
    @SuppressLint("UseSparseArrays")
    public List<Favorite> getFavoriteDescById(long uId, boolean descById) {
        // Returns only real favorites (flag 0), highest rowid first. descById does not change the
        // query.
        Cursor cursor = database.query("favorite", null, "uid=" + uId + " AND " + FavoriteTable.INSERT_BY_UPDATE_MESSAGE + " = 0", null, "rowid DESC");
        return cursorToFavorites(cursor);
    }

    /**
     * Builds one Favorite per row. A column missing from the cursor leaves that field at its
     * default. list_stamp is not in the schema that onCreate declares, so it is read only if the
     * table has such a column. A failure part-way is logged, and the rows built so far are
     * returned. The cursor is always closed.
     */
    private List<Favorite> cursorToFavorites(Cursor cursor) {
        int size = cursor.getCount();
        List<Favorite> list = new ArrayList<>();
        try {
            // Walks positions 0 to size-1.
            for (int i = -1; ++i < size; ) {
                if (cursor.moveToPosition(i)) {
                    Favorite f = new Favorite();

                    int index = cursor.getColumnIndex("radio_id");
                    if (index >= 0) {
                        f.radioId = cursor.getLong(index);
                    }
                    index = cursor.getColumnIndex("update_count");
                    if (index >= 0) {
                        f.updateCount = cursor.getInt(index);
                    }
                    index = cursor.getColumnIndex("last_update_time");
                    if (index >= 0) {
                        f.lastUpdateStamp = cursor.getInt(index);
                    }
                    index = cursor.getColumnIndex("no_play_count");
                    if (index >= 0) {
                        f.noPlayCount = cursor.getInt(index);
                    }
                    index = cursor.getColumnIndex("list_stamp");
                    if (index >= 0) {
                        f.listStamp = cursor.getInt(index);
                    }
                    list.add(f);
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

    public boolean isFavorite(long uId, long radioId) {
        // Non-strict, so a row stored with flag 1 also counts as a favorite here.
        return existsFavorite(uId, radioId, false);
    }

    /**
     * strict adds the flag = 0 condition. The result is true when at least one row matches, and
     * false on no match or any exception.
     */
    public boolean existsFavorite(long uId, long radioId, boolean strict) {
        Cursor cursor = database.query("favorite", null, "uid=" + uId + " AND " + "radio_id" + " = " + radioId + (strict ? " AND " + FavoriteTable.INSERT_BY_UPDATE_MESSAGE + " = 0" : ""), null, null);
        try {
            if (cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    @Override
    public void incrementFavoriteUpdateCount(long uId, long radioId, int count, int lastUpdateTime) {
        // Rows that exist in any form, flag 0 or 1, get incremented. A radio with no row at all is
        // left untouched.
        if (!isFavorite(uId,radioId)){
            LogUtils.debug("yks incrementFavoriteUpdateCount false reason this radio not favorite");
            return;
        }
        ContentValues values = new ContentValues();
        values.put("uid", uId);
        values.put("radio_id", radioId);
        List<Integer> counts = this.getFavoriteCounts(uId, radioId);
        // Adds count to the stored values. With a stored update_count of 5, a stored no_play_count
        // of 1 and count 3, update_count becomes 8 and no_play_count becomes 4, which the next
        // lines cap to 2.
        values.put("update_count", counts.get(0) + count);
        values.put("last_update_time", lastUpdateTime);
        int noPlayCount = counts.get(2) + count;
        noPlayCount = noPlayCount >= 2 ? 2 : noPlayCount;
        values.put("no_play_count", noPlayCount);
        if (existsFavorite(uId, radioId, false)) {
            // Writing 0 here turns a row stored with flag 1 into one that the flag-0 queries will
            // list and count.
            values.put(FavoriteTable.INSERT_BY_UPDATE_MESSAGE, 0);
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.update("favorite", values, "uid=" + uId + " AND radio_id = " + radioId, null);
            } else {
                NBSSQLiteInstrumentation.update((SQLiteDatabase) (Object) database, "favorite", values, "uid=" + uId + " AND radio_id = " + radioId, null);
            }
        } else {
            // 数据插入表，当值为1时表明该数据来自更新消息,不能当成真正的收藏展示
            values.put(FavoriteTable.INSERT_BY_UPDATE_MESSAGE, 1);
            if (!((Object) database instanceof SQLiteDatabase)) {
                database.replace("favorite", null, values);
            } else {
                NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) database, "favorite", null, values);
            }
        }
    }

    /**
     * Returns [update_count, last_update_time, no_play_count] for the row, read by positions 2, 3
     * and 4 as onCreate orders the columns. With no matching row it stays [0, 0, 0].
     */
    public List<Integer> getFavoriteCounts(long uId, long radioId) {
        Cursor cursor = database.query("favorite", null, "uid=" + uId + " AND radio_id = " + radioId, null, null);
        List<Integer> list = new ArrayList<>();
        list.add(0);
        list.add(0);
        list.add(0);
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                list.clear();
                list.add(cursor.getInt(2));
                list.add(cursor.getInt(3));
                list.add(cursor.getInt(4));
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

    @Override
    public int getUserFavoriteCount(long uId) {
        // Counts only rows whose flag is 0. The result is 0 when there is no result row or on
        // error.
        String sql = "SELECT COUNT(radio_id) FROM favorite WHERE uid = " + uId + " AND " + FavoriteTable.INSERT_BY_UPDATE_MESSAGE + " = 0";
        Cursor cursor = null;
        if (!((Object) database instanceof SQLiteDatabase)) {
            cursor = database.rawQuery(sql, null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) (Object) database, sql, null);
        }
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                return count;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return 0;
    }

    public static class FavoriteTable implements BuildTable {

        /**
         * Column name of the flag: 0 marks a real favorite, 1 a row inserted from an update
         * message.
         */
        public static final String INSERT_BY_UPDATE_MESSAGE = "insert_by_update_msg";

        @Override
        public String getName() {
            return "favorite";
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS favorite ( uid INTEGER, radio_id INTEGER, update_count INTEGER, last_update_time INTEGER, no_play_count INTEGER, " + INSERT_BY_UPDATE_MESSAGE + " INTEGER, PRIMARY KEY(uid,radio_id))"
            };
        }

        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
            // Cases deliberately fall through. Going from old version 10 to 20 adds
            // last_update_time, then no_play_count, then insert_by_update_msg. Going from 16 to 18
            // adds only the flag column. Old versions of 18 or above change nothing.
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
                    if (newVersion > 14) {
                        db.execSQL("ALTER TABLE favorite ADD COLUMN last_update_time INTEGER");
                        db.execSQL("ALTER TABLE favorite ADD COLUMN no_play_count INTEGER");
                    }
                case 15:
                case 16:
                case 17:
                    if (newVersion > 17) {
                        db.execSQL("ALTER TABLE favorite ADD COLUMN insert_by_update_msg INTEGER");
                    }
            }
        }
    }
}
