/*
 * Keeps one performance id per logged-in user in the "_subscribe_update_performance_id"
 * preferences, keyed by the session uid as a string; a user with nothing saved reads back the
 * empty string.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.sp;

import android.content.SharedPreferences;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

public class SubscribeUpdatePerformancePreferences {

  private static SharedPreferences preferences;

  static {
    initPreferences();
  }

  private static void initPreferences() {
    preferences = AppPrefs.prefs("_subscribe_update_performance_id", 0);
  }

  public static String getPerformanceId() {
    return preferences.getString(String.valueOf(currentUserId()), "");
  }

  public static void savePerformanceId(String id) {
    // Ids that StringUtils2.isEmpty treats as empty are stored as the empty string.
    preferences.edit().putString(String.valueOf(currentUserId()), StringUtils2.isEmpty(id) ? "" : id).apply();
  }

  private static long currentUserId() {
    return SessionDbHolder.getSessionDb().getUid();
  }
}
