/*
 * Caches recommended-user cards (user id, cover URL, title) in a local SQLite table reached
 * through the shared DatabaseManager. Cards arrive either as protobuf messages through saveProto,
 * which converts them and passes them to save, or directly as beans. Before writing, save deletes
 * any existing row for that user, so each user id keeps at most one row. queryByUserIds reads the
 * cards back in bulk, and the nested table class supplies the create statement to the schema
 * builder.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.base.Joiner;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.voice.RecommendUserCard;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户推荐卡片，缓存表数据
 */
@NBSInstrumented
public class RecommendUserCardDao {

    private static final String tableName = "recommend_user_card";
    private static final String userIdColumn = "userId";
    private static final String coverUrlColumn = "cover_url";
    private static final String titleColumn = "title";
    private DatabaseManager database = DatabaseManager.getInstance();

    public static RecommendUserCardDao getInstance() {
        return SingletonHolder.instance;
    }

    public List<RecommendUserCard> queryByUserIds(List<Long> userIds) {
        List<RecommendUserCard> recommendUserCards = new ArrayList<>();
        // User ids are joined with commas straight into an IN list, so [12, 34] gives "where
        // userId in (12,34)"; the ids are Long values, so no quoting is involved.
        String condition = " select * from " + tableName + " where " + userIdColumn + " in (" + Joiner.on(",").join(userIds) + ")";
        Cursor cursor=null;
        // The monitoring agent's rawQuery wrapper is used only when the manager object is itself
        // an SQLiteDatabase; otherwise the query goes straight to DatabaseManager.
        if (!((Object) database instanceof SQLiteDatabase)) {
            cursor = database.rawQuery(condition, new String[]{});
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) (Object) database, condition, new String[]{});
        }
        // Rows come back in whatever order SQLite returns them, not in the order of userIds, and
        // ids with no cached row are simply absent from the result.
        while (cursor.moveToNext()) {
            RecommendUserCard recommendUserCard = new RecommendUserCard();
            recommendUserCard.userid = cursor.getLong(cursor.getColumnIndex(userIdColumn));
            recommendUserCard.coverUrl = cursor.getString(cursor.getColumnIndex(coverUrlColumn));
            recommendUserCard.title = cursor.getString(cursor.getColumnIndex(titleColumn));
            recommendUserCards.add(recommendUserCard);
        }
        cursor.close();
        return recommendUserCards;
    }

    public void saveProto(LZModelsPtlbuf.recommendUserCard recommendUserCard) {
        if (recommendUserCard!=null){
            RecommendUserCard card = new RecommendUserCard(recommendUserCard);
            save(card);
        }
    }

    public void save(RecommendUserCard card) {
        if (card != null) {
            // The table has no primary key, so replace alone would append a row; deleting first
            // keeps one row per user id.
            removeByUserId(card.userid);
            ContentValues cv = new ContentValues();
            cv.put(userIdColumn, card.userid);
            cv.put(coverUrlColumn, card.coverUrl);
            cv.put(titleColumn, card.title);
            database.replace(tableName, null, cv);
        }
    }

    public int removeByUserId(long userId) {
        return database.delete(tableName, userIdColumn + "=" + userId, null);
    }

    private static class SingletonHolder {
        private static final RecommendUserCardDao instance = new RecommendUserCardDao();
    }

    public static class RecommendUserCardTable implements BuildTable {

        @Override
        public String getName() {
            return tableName;
        }

        @Override
        public String[] onCreate() {
            // userId is a plain INTEGER column with no key or index, which is why save has to
            // delete before it inserts.
            String sql = "CREATE TABLE IF NOT EXISTS " + tableName
                    + " ( "
                    + userIdColumn + " INTEGER , "
                    + coverUrlColumn + " TEXT , "
                    + titleColumn + " TEXT"
                    + " )";
            return new String[]{sql};
        }

        /**
         * Schema upgrades leave this table untouched.
         */
        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {

        }
    }
}
