/*
 * Caches subscription-update cards per logged-in account in a table whose primary key is the pair
 * of account uid and card user id. save relies on that key, so replace overwrites a card in place.
 * Reads go through loadCurrentUserCards or getCardByUserId, and each row passes to readCard, which
 * rebuilds the card and takes its user and UserPlus data from their own storages rather than from
 * this table. The nested table class owns the create statement and the upgrades: version 76 adds a
 * timestamp column, and version 77 rebuilds the table, copies the old rows over, clears the
 * per-account update cache and drops the temporary copy.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SubscribeUseUpdaterCard;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.SubscribeUpdateCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅卡片，缓存表存储类
 * 使用 accountUserId 与 userId 的复合主键。
 */
@NBSInstrumented
public class SubscribeUserCardDao {

    /**
     * These fields are public and non-final; the column names are shared with the nested table
     * class and its migrations.
     */
    public static String tableName = "subcribe_user_card";
    public static String accountUserIdColumn = "accout_u_id";//当前登陆用户的userId
    public static String userIdColumn = "user_id";//卡片用户的userId
    public static String coverUrlColumn = "cover_url";
    public static String titleColumn = "title";
    public static String descriptionColumn = "description"; //简介
    public static String updateCountColumn = "update_count"; //更新数
    public static String reportDataColumn = "report_data"; //数据上报字段
    public static String isClickedColumn = "is_click";//是否点击，点击为 1
    public static String timestampColumn = "timestamp";//更新时间
    public static String voiceIdColumn = "voiceid";//voiceId
    private DatabaseManager database = DatabaseManager.getInstance();

    public static SubscribeUserCardDao getInstance() {
        return SingletonHolder.instance;
    }

    private List<SubscribeUseUpdaterCard> queryByAccount(long currentUserId) {
        List<SubscribeUseUpdaterCard> list = new ArrayList<>();
        // update_count is declared TEXT, so this ordering follows SQLite's text comparison of the
        // stored values.
        Cursor cursor = database.query(tableName, null, accountUserIdColumn + "=" + currentUserId, null, updateCountColumn + " DESC");
        try {
            // Each row is read twice, once for the debug log and once for the list; a failure in
            // either stops the loop, and the cards read so far are returned.
            while (cursor.moveToNext()) {
                LogUtils.debug("getData %s", readCard(cursor).user.userId);
                list.add(readCard(cursor));
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 获取当前用户的所有订阅数据
     */
    public List<SubscribeUseUpdaterCard> loadCurrentUserCards() {
        return queryByAccount(SessionDbHolder.getSessionDb().getUid());
    }

    /**
     * 获取特定用户的订阅信息
     */
    public SubscribeUseUpdaterCard getCardByUserId(long userId) {
        SubscribeUseUpdaterCard card = null;
        // Matches on the card user id alone, across every account, and returns the first row
        // found, or null when there is none or reading fails.
        Cursor cursor = database.query(tableName, null, userIdColumn + "=" + userId, null, null);
        try {
            while (cursor.moveToNext()) {
                LogUtils.debug("getData %s", readCard(cursor).title);
                card = readCard(cursor);
                return card;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            cursor.close();
        }
        return card;
    }

    public void save(SubscribeUseUpdaterCard card) {
        if (card != null) {
            ContentValues cv = new ContentValues();
            // The account uid comes from the current session, not from the card, so a card is
            // always saved under whoever is logged in.
            cv.put(accountUserIdColumn, SessionDbHolder.getSessionDb().getUid());
            cv.put(userIdColumn, card.user.userId);
            cv.put(coverUrlColumn, card.coverUrl);
            cv.put(titleColumn, card.title);
            cv.put(descriptionColumn, card.description);
            cv.put(updateCountColumn, card.updateCount);
            cv.put(reportDataColumn, card.reportData);
            // SQLite stores a Boolean put into ContentValues as 1 or 0, and readCardForUser reads
            // it back as the string "1" for true.
            cv.put(isClickedColumn, card.isClicked);
            cv.put(timestampColumn, card.timestamp);
            cv.put(voiceIdColumn, card.voiceId);
            // Because of the composite primary key, replace deletes any row with the same account
            // and user pair and then inserts this one, so no earlier delete is needed.
            database.replace(tableName, null, cv);
        }
    }

    public int removeCurrentUserCards() {
        // Deletes every card of the session account and leaves other accounts' rows in place.
        return database.delete(tableName, accountUserIdColumn + "=" + SessionDbHolder.getSessionDb().getUid(), null);
    }

    private SubscribeUseUpdaterCard readCard(Cursor cursor) {
        return readCardForUser(cursor, cursor.getLong(cursor.getColumnIndex(userIdColumn)));
    }

    private SubscribeUseUpdaterCard readCardForUser(Cursor cursor, long userId) {
        SubscribeUseUpdaterCard card = new SubscribeUseUpdaterCard();
        // The card's userPlus keeps its default value when storage has no UserPlus for this user.
        UserPlus userPlus = UserPlusStorage.getInstance().getByUserId(userId);
        if (userPlus != null) {
            card.userPlus = userPlus;
        }
        User user = UserStorage.getInstance().getUser(userId);
        // User details come from UserStorage, not from this table, so a card reflects whatever
        // that storage holds at read time.
        card.user = new SimpleUser(user);
        card.coverUrl = cursor.getString(cursor.getColumnIndex(coverUrlColumn));
        card.title = cursor.getString(cursor.getColumnIndex(titleColumn));
        card.description = cursor.getString(cursor.getColumnIndex(descriptionColumn));
        card.updateCount = cursor.getString(cursor.getColumnIndex(updateCountColumn));
        card.reportData = cursor.getString(cursor.getColumnIndex(reportDataColumn));
        // A NULL is_click column leaves isClicked at its default; otherwise only "1" counts as
        // clicked.
        if (cursor.getString(cursor.getColumnIndex(isClickedColumn)) != null) {
            card.isClicked = cursor.getString(cursor.getColumnIndex(isClickedColumn)).equals("1");
        }
        card.timestamp = cursor.getLong(cursor.getColumnIndex(timestampColumn));
        card.voiceId = cursor.getLong(cursor.getColumnIndex(voiceIdColumn));
        return card;
    }

    private static class SingletonHolder {
        public static final SubscribeUserCardDao instance = new SubscribeUserCardDao();
    }

    @NBSInstrumented
    public static class SubscribeUserCardTable implements BuildTable {

        /**
         * Built once per table object and reused by the version 77 rebuild, so the rebuilt table
         * matches the current column list.
         */
        private String createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName
                + " ( "
                + accountUserIdColumn + " INTEGER , "
                + userIdColumn + " INTEGER , "
                + coverUrlColumn + " TEXT , "
                + titleColumn + " TEXT , "
                + descriptionColumn + " TEXT , "
                + updateCountColumn + " TEXT , "
                + reportDataColumn + " TEXT , "
                + isClickedColumn + " BOOLEAN ,"
                + timestampColumn + " INTEGER ,"
                + voiceIdColumn + " INTEGER "
                + ",PRIMARY KEY(" + accountUserIdColumn + "," + userIdColumn + "))";

        @Override
        public String getName() {
            return tableName;
        }

        @Override
        public String[] onCreate() {
            String sql = createTableSql;
            return new String[]{sql};
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
            // Steps run in version order: an upgrade from 75 to 77 first adds the timestamp column
            // and then rebuilds, while an upgrade from 76 to 77 runs only the rebuild.
            if (oldVersion < 76 && newVersion >= 76) {
                addTimestampColumn(database);
            }
            if (oldVersion < 77 && newVersion >= 77) {
                rebuildTableV77(database);
            }
        }

        /**
         * 增加时间戳字段
         */
        private void addTimestampColumn(DatabaseManager database) {
            String sql = "ALTER TABLE " + tableName + " ADD COLUMN " + timestampColumn + " INTEGER";
            database.execSQL(sql);
        }

        /**
         * 重建表：旧表重命名为临时表，建新表后复制旧数据（末列补空值）
         */
        private void rebuildTableV77(DatabaseManager database) {
            // Renaming first frees the table name, so the IF NOT EXISTS in the create statement
            // really builds the new schema.
            String oldTableName = "_temp_" + tableName;
            String renameSql = "alter table " + tableName + " rename to " + oldTableName;
            // SELECT * plus one empty literal must line up column for column with the new table,
            // so the old table must have exactly one column fewer, with the new voiceid column
            // coming last.
            String insertSql = "insert into " + tableName + " select *,'' from " + oldTableName;
            database.execSQL(renameSql);
            database.execSQL(createTableSql);
            database.execSQL(insertSql);
            // This runs after the copy because it ends by dropping the temporary table that the
            // insert reads from.
            migrateTempRows(database);
        }

        /**
         * 遍历临时表，按账号清理订阅更新缓存，然后删除临时表
         */
        public void migrateTempRows(DatabaseManager manager) {
            String query = "select * from " + "_temp_" + tableName;
            Cursor cursor=null;
            // Same routing as the DAO queries: the monitoring rawQuery is used only when the
            // manager object is an SQLiteDatabase.
            if (!((Object) manager instanceof SQLiteDatabase)) {
                cursor = manager.rawQuery(query, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) (Object) manager, query, null);
            }
            while (cursor.moveToNext()) {
                // Clears the cached subscribe-update state for each row's account; an account with
                // several cards is cleared once per row.
                SubscribeUpdateCache.clearSubscribeUpdate(cursor.getLong(cursor.getColumnIndex(accountUserIdColumn)));
            }
            cursor.close();
            //数据备份完成，删除temp table
            manager.execSQL("drop table " + "_temp_" + tableName);
        }
    }
}
