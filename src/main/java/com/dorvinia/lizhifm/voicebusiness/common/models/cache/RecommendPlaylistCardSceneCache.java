/*
 * Stores the recommended-playlist card scene for the current session user in one table row: a data
 * version time plus a list of ids written as JSON text. saveScene replaces that user's row by
 * deleting it and inserting again. loadScene reads the first matching row back, or returns null
 * when the user has none. The user id is read from SessionDbHolder on each call, so both methods
 * follow whoever is logged in at that moment.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.LinkedList;
import java.util.List;

/**
 * 类描述：推荐播单卡片场景缓存管理
 *
 */
public class RecommendPlaylistCardSceneCache {

	private static String sceneTableName = "recommend_playlist_card_scene";
	private static String userIdColumn = "user_id";
	private static String dataVersionTimeColumn = "data_version_time";
	private static String playlistCardsColumn = "playlist_cards";

	private DatabaseManager database = DatabaseManager.getInstance();


	public static class RecommendPlaylistCardSceneTable implements BuildTable {

		@Override
		public String[] onCreate() {
			return new String[]{
					"CREATE TABLE IF NOT EXISTS " + RecommendPlaylistCardSceneCache.sceneTableName + " ( "
							+ userIdColumn + " INTEGER"
							+ " , " + dataVersionTimeColumn + " INTEGER"
							+ " , " + playlistCardsColumn + " TEXT"
							+ " )"
			};
		}

		@Override
		public String getName() {
			return RecommendPlaylistCardSceneCache.sceneTableName;
		}

		@Override
		public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {

		}
	}

	public static RecommendPlaylistCardSceneCache getInstance() {
		return InstanceHolder.instance;
	}

	private static class InstanceHolder {
		private static final RecommendPlaylistCardSceneCache instance = new RecommendPlaylistCardSceneCache();

	}

    /**
     * The ids saved in the playlist_cards column are held in this field named voiceIds;
     * dataVersionTime stays 0 unless set or loaded.
     */
    public static final class RecommendPlaylistCardSceneData {
        public final List<Long> voiceIds = new LinkedList<Long>();
        public long dataVersionTime = 0;
    }

    public RecommendPlaylistCardSceneData loadScene() {

        RecommendPlaylistCardSceneData data = null;
        Cursor cursor = database.query(sceneTableName, null, userIdColumn + "=" + currentUserId(), null, null);
        try {
            // Only the first row is read; null is returned when the current user has no row.
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                data = new RecommendPlaylistCardSceneData();
                data.dataVersionTime = cursor.getLong(cursor.getColumnIndex(dataVersionTimeColumn));
                Gson gson = new Gson();
                String jsonString = cursor.getString(cursor.getColumnIndex(playlistCardsColumn));
                // Gson returns null for a null column value, which the check below leaves as an
                // empty list.
                @SuppressWarnings("unchecked")
                List<Long> list = gson.fromJson(jsonString, new TypeToken<List<Long>>() {
                }.getType());
                if (list != null) {
                    data.voiceIds.addAll(list);
                }
            }
        } catch (Exception e) {
            // Malformed JSON ends up here: the error is logged, and a data object already built
            // keeps its version time with an empty id list.
            LogUtils.error(e);
        } finally {
            cursor.close();
        }

        return data;
    }

    public void saveScene(RecommendPlaylistCardSceneData data) {
        if (data != null) {

            // Removing the user's row first stops replace from leaving two scenes for one user,
            // since user_id has no unique constraint.
            deleteByUserId(currentUserId());

            ContentValues cv = new ContentValues();
            cv.put(userIdColumn, currentUserId());
            cv.put(dataVersionTimeColumn, data.dataVersionTime);
            Gson gson = new Gson();
            // An empty list is written as [] and loads back as an empty list.
            String jsonString = gson.toJson(data.voiceIds);
            cv.put(playlistCardsColumn, jsonString);

            database.replace(sceneTableName, null, cv);
        }
    }

    public int deleteByUserId(long userId) {
        String where = userIdColumn + "=" + userId;
        return database.delete(sceneTableName, where, null);
    }

    /**
     * Returns the uid of the current session database; it is read anew on every load and save.
     */
    public long currentUserId() {
        return SessionDbHolder.getSessionDb().getUid();
    }
}
