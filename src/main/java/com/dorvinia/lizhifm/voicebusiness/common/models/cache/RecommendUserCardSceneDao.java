/*
 * Keeps one cached recommendation scene per logged-in account: a data version time plus a list of
 * playlist ids stored as JSON text. Both loadCards and saveCards key the row on the session uid
 * from getCurrentUserId, so their results follow the session user. saveCards removes the account's
 * row before writing. loadCards returns null when no row exists, so callers can tell a missing
 * cache from an empty one.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 推荐场景，缓存表数据
 */
@NBSInstrumented
public class RecommendUserCardSceneDao {

    private static final String tableName = "recommend_user_card_scene";
    private static final String userIdColumn = "user_id";
    private static final String dataVersionTimeColumn = "data_version_time";
    private static final String playlistCardsColumn = "playlist_cards";
    private DatabaseManager database = DatabaseManager.getInstance();

    public static RecommendUserCardSceneDao getInstance() {
        return SingletonHolder.instance;
    }

    public SceneCards loadCards() {
        SceneCards cards = null;
        // Only the first matching row is read; the delete-then-insert in saveCards keeps at most
        // one row per account.
        Cursor cursor = database.query(tableName, null,userIdColumn + "=" + getCurrentUserId(), null, null);
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                cards = new SceneCards();
                cards.dataVersionTime = cursor.getLong(cursor.getColumnIndex(dataVersionTimeColumn));
                Gson gson = new Gson();
                String playlistCardsStr = cursor.getString(cursor.getColumnIndex(playlistCardsColumn));
                // The TypeToken keeps the generic List<Long> type, so Gson parses "[5,7]" as [5L,
                // 7L]; a NULL column yields null, which the check below skips, leaving the list
                // empty.
                List<Long> playlistCards = gson.fromJson(playlistCardsStr, new TypeToken<List<Long>>() {
                }.getType());
                if (playlistCards != null) {
                    cards.playlistCards.addAll(playlistCards);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            cursor.close();
        }
        return cards;
    }

    public void saveCards(SceneCards cards) {
        if (cards != null) {
            // The table has no key, so removing first stops replace from adding a second row for
            // the same account.
            removeByUserId(getCurrentUserId());
            ContentValues cv = new ContentValues();
            cv.put(userIdColumn, getCurrentUserId());
            cv.put(dataVersionTimeColumn, cards.dataVersionTime);
            cv.put(playlistCardsColumn, new Gson().toJson(cards.playlistCards));
            database.replace(tableName, null, cv);
        }
    }

    public int removeByUserId(long userId) {
        return database.delete(tableName, userIdColumn + "=" + userId, null);
    }

    private static class SingletonHolder {
        private static final RecommendUserCardSceneDao instance = new RecommendUserCardSceneDao();
    }

    public static class RecommendUserCardSceneTable implements BuildTable {

        @Override
        public String getName() {
            return tableName;
        }

        @Override
        public String[] onCreate() {
            String sql = "CREATE TABLE IF NOT EXISTS " + tableName
                    + " ( "
                    + userIdColumn + " INTEGER , "
                    + dataVersionTimeColumn + " INTEGER , "
                    + playlistCardsColumn + " TEXT"
                    + " )";
            return new String[]{sql};
        }

        @Override
        public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {

        }
    }

    /**
     * Reads the uid from the session database on every call, so each load or save follows whoever
     * is logged in at that moment.
     */
    public long getCurrentUserId() {
        return SessionDbHolder.getSessionDb().getUid();
    }

    /**
     * Value holder passed between the cache and its callers; playlistCards is final and starts
     * empty, so loadCards appends into it.
     */
    public static final class SceneCards {
        public long dataVersionTime;
        public final List<Long> playlistCards = new LinkedList<>();
    }
}
