/*
 * Stores one string value per string key in the time_stamps table. saveTimeStamp inserts or
 * replaces the row for a key, and getTimeStamp reads it back. getTimeStamp returns an empty string
 * when the key is absent or the read fails, so callers cannot tell a missing key from a blank one.
 * The public key constants name the entries used elsewhere, and TimeStampTable blanks the social
 * entrance entry when an upgrade crosses schema version 75.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class TimeStampStore {

  public static String GAME_EMOTION_LIST_KEY = "get_game_emotion_list";
  public static String SOCIAL_ENTRANCE_LIST_KEY = "get_social_entrance_list";
  public static String PERSONAL_SOCIAL_SETTINGS_KEY = "get_personal_social_settings_";
  public static String LAB_ENTRANCE_LIST_KEY = "get_lab_entrance_list";

  private static class InstanceHolder {
    private static final TimeStampStore INSTANCE = new TimeStampStore();
  }
  private DatabaseManager db;

  private TimeStampStore() {
    this.db = DatabaseManager.getInstance();
  }

  public static TimeStampStore getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * key is the primary key, so saving an existing key overwrites its timestamp instead of adding a
   * row.
   */
  public static class TimeStampTable implements BuildTable {

    @Override
    public String getName() {
      return "time_stamps";
    }


    @Override
    public String[] onCreate() {
      return new String[] {
          "CREATE TABLE IF NOT EXISTS time_stamps ( key TEXT PRIMARY KEY, timestamp TEXT )"
      };
    }

    @Override
    public void onUpdate(DatabaseManager db, int oldV, int newV) {
      // Fires only when the upgrade crosses version 75: 74 to 76 clears the entry, 75 to 76 does
      // not.
      if (oldV < 75 && newV >= 75) {
        clearSocialEntranceTimeStamp(db);
      }
    }

    private void clearSocialEntranceTimeStamp(DatabaseManager db) {
      // Blanks the value rather than deleting the row; either way getTimeStamp then returns an
      // empty string for this key.
      boolean isSuccess =  db.execSQL(
          "UPDATE " + "time_stamps" + " SET timestamp = '' WHERE key = \"" + TimeStampStore.SOCIAL_ENTRANCE_LIST_KEY + "\"");
      LogUtils.debug("clearSocialEntranceTimeStamp isSuccess = %b", isSuccess);
    }
  }

  public String getTimeStamp(String key) {
    Cursor cursor = this.db.query("time_stamps", null, "key = ?", new String[] {key}, null);
    try {
      // A key with no row makes moveToFirst false, so control falls through to the empty-string
      // return.
      if (null != cursor && cursor.moveToFirst()) {
        return cursor.getString(cursor.getColumnIndex("timestamp"));
      }
    } catch (Exception e) {
      LogUtils.error(e);
    } finally {
      if (null != cursor) {
        cursor.close();
      }
    }
    return "";
  }

  public void saveTimeStamp(String key, String timestamp) {
    ContentValues values = new ContentValues();
    values.put("key", key);
    values.put("timestamp", timestamp);
    // When db is a SQLiteDatabase the replace goes through the instrumentation helper, otherwise
    // through DatabaseManager directly.
    if (!((Object) this.db instanceof SQLiteDatabase)) {
      this.db.replace("time_stamps", null, values);
    } else {
      NBSSQLiteInstrumentation.replace((SQLiteDatabase) (Object) this.db, "time_stamps", null, values);
    }
  }
}
