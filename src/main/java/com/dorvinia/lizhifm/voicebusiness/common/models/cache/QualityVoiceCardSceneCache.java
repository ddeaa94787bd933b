/*
 * Keeps one saved scene per logged-in user: a data version time and a list of voice ids, the list
 * stored as a JSON array in a text column. loadScene and saveScene read the user id from the
 * session database at call time, so they act on whoever is logged in when they run. saveScene
 * deletes that user's row and writes a new one; loadScene reads it back into a
 * QualityVoiceCardSceneData.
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
 * 类描述：音频卡片场景缓存管理
 *
 */
public class QualityVoiceCardSceneCache {

	private static String sceneTableName = "quality_voice_card_scene";
	private static String userIdColumn = "user_id";
	private static String dataVersionTimeColumn = "data_version_time";
	private static String voiceCardsColumn = "voice_cards";
	private DatabaseManager database = DatabaseManager.getInstance();


	public static class QualityVoiceCardSceneTable implements BuildTable {

		@Override
		public String[] onCreate() {
			return new String[]{
					"CREATE TABLE IF NOT EXISTS " + QualityVoiceCardSceneCache.sceneTableName + " ( "
							+ userIdColumn + " INTEGER"
							+ " , " + dataVersionTimeColumn + " INTEGER"
							+ " , " + voiceCardsColumn + " TEXT"
							+ " )"
			};
		}

		@Override
		public String getName() {
			return QualityVoiceCardSceneCache.sceneTableName;
		}

		@Override
		public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {
		}
	}

	public static QualityVoiceCardSceneCache getInstance() {
		return InstanceHolder.instance;
	}

	private static class InstanceHolder {
		public static final QualityVoiceCardSceneCache instance = new QualityVoiceCardSceneCache();
	}

    /**
     * In-memory form of one row; dataVersionTime starts at 0, voiceIds starts empty, and the list
     * order is the order written to the JSON.
     */
    public static final class QualityVoiceCardSceneData {
        public final List<Long> voiceIds = new LinkedList<>();
        public long dataVersionTime = 0;
    }

    public QualityVoiceCardSceneData loadScene() {

        QualityVoiceCardSceneData data = null;
        Cursor cursor = database.query(sceneTableName, null, userIdColumn + "=" + currentUserId(), null, null);
        try {
            // No row for this user leaves data null, so callers get null rather than an empty
            // scene.
            if (cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                data = new QualityVoiceCardSceneData();
                data.dataVersionTime = cursor.getLong(cursor.getColumnIndex(dataVersionTimeColumn));
                Gson gson = new Gson();
                String jsonString = cursor.getString(cursor.getColumnIndex(voiceCardsColumn));
                // The TypeToken keeps the element type so Gson yields Long values; a null column
                // gives a null list, which is skipped below.
                @SuppressWarnings("unchecked")
                List<Long> list = (List<Long>) gson.fromJson(jsonString, new TypeToken<List<Long>>() {
                }.getType());
                if (list != null) {
                    data.voiceIds.addAll(list);
                }
            }
        } catch (Exception e) {
            // A parse failure is only logged: data, if already created, is returned with its
            // version time set and no voice ids.
            LogUtils.error(e);
        } finally {
            cursor.close();
        }
        return data;
    }

    public void saveScene(QualityVoiceCardSceneData data) {
        if (data != null) {
            // user_id has no unique constraint, so the old row is deleted first to keep one scene
            // per user.
            deleteByUserId(currentUserId());
            ContentValues cv = new ContentValues();
            cv.put(userIdColumn, currentUserId());
            cv.put(dataVersionTimeColumn, data.dataVersionTime);
            Gson gson = new Gson();
            // For example, voice ids 5 then 9 are stored as [5,9], and an empty list as [].
            String jsonString = gson.toJson(data.voiceIds);
            cv.put(voiceCardsColumn, jsonString);
            database.replace(sceneTableName, null, cv);
        }
    }

	public int deleteByUserId(long userId) {
		String where = userIdColumn + "=" + userId;
		return database.delete(sceneTableName, where, null);
	}

    private long currentUserId() {
        return SessionDbHolder.getSessionDb().getUid();
    }
}
