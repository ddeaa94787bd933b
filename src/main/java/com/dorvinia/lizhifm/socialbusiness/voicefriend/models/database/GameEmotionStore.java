/*
 * Persists game emotion records in the gameEmotion table through a lazily created singleton that
 * wraps DatabaseManager. Rows are keyed by the pair (_id, _type). Reads fill GameEmotion beans
 * through fillEmotion, either one row by id or every row of a type in _order order. Writes replace
 * whole rows, and deleteByType clears a type. The nested GameEmotionTable supplies the create
 * statement and the upgrade step for schema version 69.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.social.GameEmotion;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GameEmotionStore {
	private DatabaseManager database;

	/**
	 * The holder class is loaded only on the first getInstance call, and JVM class initialization
	 * makes that single construction thread-safe.
	 */
	private static class GameEmotionStoreHolder {
		private final static GameEmotionStore INSTANCE = new GameEmotionStore();
	}

	private GameEmotionStore() {
		database = DatabaseManager.getInstance();
	}

	public static GameEmotionStore getInstance() {
		return GameEmotionStoreHolder.INSTANCE;
	}

	public GameEmotion getEmotion(long id) {
		GameEmotion emotion = null;
		// Because the key is (_id, _type), several rows may share an id. Only the first returned
		// row is read, and null comes back when there is no row or when reading fails.
		Cursor c = database.query("gameEmotion", null, "_id = " + id, null, null);
		try {
			if (c != null) {
				if (c.moveToFirst()) {
					GameEmotion loaded = new GameEmotion();
					fillEmotion(loaded, c);
					emotion = loaded;
				}
			}
		} catch (Exception e) {
			LogUtils.error(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return emotion;
	}

	public List<GameEmotion> getEmotionsByType(int type) {
		// Rows come back ordered by _order ascending; the list is empty, never null, when no row
		// matches or a read error is logged.
		Cursor cursor = database.query("gameEmotion", null
				, "_type = " + type
				, null, "_order ASC");
		List<GameEmotion> emotions = new ArrayList<>();
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					GameEmotion emotion = new GameEmotion();
					fillEmotion(emotion, cursor);
					emotions.add(emotion);
				}
			}
		} catch (Exception e) {
			LogUtils.error(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return emotions;
	}

	public void deleteByType(int type) {
		database.delete("gameEmotion", "_type = " + type, null);
	}

	public void saveEmotion(GameEmotion emotion) {
		ContentValues values = new ContentValues();
		values.put("_id", emotion.id);
		values.put("_type", emotion.type);
		values.put("name", emotion.name);
		values.put("thumb_url", emotion.thumbUrl);
		values.put("material_url", emotion.materialUrl);
		values.put("material_svga_url", emotion.materialSvgaUrl);
		// replace overwrites any existing row with the same (_id, _type), so saving an emotion
		// twice leaves a single row.
		database.replace("gameEmotion", null, values);
	}

	public static class GameEmotionTable implements BuildTable {

		@Override
		public String getName() {
			return "gameEmotion";
		}

		@Override
		public String[] onCreate() {
			// The composite primary key allows the same _id to appear under different types.
			return new String[] { "CREATE TABLE IF NOT EXISTS gameEmotion ( " +
					"_id INTEGER, " +
					"_type INT, " +
					"name TEXT, " +
					"thumb_url TEXT, " +
					"material_url TEXT, " +
					"material_svga_url TEXT, " +
					"_order INT AUTO INCREMENT, PRIMARY KEY(_id, _type))" };
		}

		@Override
		public void onUpdate(DatabaseManager database, int oldVersion, int newVersion) {
			// Runs only when an upgrade crosses version 69. Example: 68 to 70 adds the column,
			// while 69 to 70 skips it because the column already exists.
			if (oldVersion < 69 && newVersion >= 69) {
				addMaterialSvgaUrlColumn(database);
			}
		}

		private void addMaterialSvgaUrlColumn(DatabaseManager database) {
			database.execSQL("ALTER TABLE " + getName()
					+ " ADD COLUMN material_svga_url INT ");
		}
	}

	/**
	 * Expects a cursor positioned on a row that contains all six columns.
	 */
	public static void fillEmotion(GameEmotion emotion, Cursor c) {
		emotion.id = c.getLong(c.getColumnIndex("_id"));
		emotion.type = c.getInt(c.getColumnIndex("_type"));
		emotion.name = c.getString(c.getColumnIndex("name"));
		emotion.thumbUrl = c.getString(c.getColumnIndex("thumb_url"));
		emotion.materialUrl = c.getString(c.getColumnIndex("material_url"));
		emotion.materialSvgaUrl = c.getString(c.getColumnIndex("material_svga_url"));
	}

}
