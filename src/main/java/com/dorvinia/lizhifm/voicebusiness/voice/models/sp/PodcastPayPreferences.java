/*
 * Stores a play-button click time, a manual refresh count and a close-message-bar flag in a
 * preferences file whose name starts with the app's prefs prefix; unset values read back as 0, 0
 * and false.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.sp;

import android.content.SharedPreferences;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class PodcastPayPreferences {

  /**
   * The file is looked up on every call, so the prefix in effect at that moment decides which file
   * is used.
   */
  private static SharedPreferences prefs() {
    return AppPrefs.prefs(AppContext.getPrefsPrefix() + "_pod_cast_pay", 0);
  }

  public static void savePlayClickTime(long time) {
    prefs().edit().putLong("play_btn_click_event_time", time).apply();
  }

  public static long getPlayClickTime() {
    return prefs().getLong("play_btn_click_event_time", 0);
  }

  public static void saveManualRefreshCount(int count) {
    prefs().edit().putInt("manual_refresh_list_view_event_count", count).apply();
  }

  public static int getManualRefreshCount() {
    return prefs().getInt("manual_refresh_list_view_event_count", 0);
  }

  public static void saveClickCloseMsgBar(Boolean isClick) {
    prefs().edit().putBoolean("click_2_close_msg_bar", isClick).apply();
  }

  public static Boolean getClickCloseMsgBar() {
    return prefs().getBoolean("click_2_close_msg_bar", false);
  }
}
