/*
 * Reads and writes recording-module settings in the preferences store returned by
 * AppPrefs.defaultPrefs(). It offers generic int and string accessors and fixed-key helpers for
 * the last recorded file path, program ID and sound station, per-key seen flags, a double-click
 * tip flag and paging state. Writers differ in how they persist: apply queues the disk write and
 * returns at once, while commit writes synchronously on the calling thread.
 */
package com.dorvinia.lizhifm.template.common.models.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * 录音模块的Preferences，统一封装在这里
 */
public class RecordPrefs {

  private static SharedPreferences getPrefs() {
    return AppPrefs.defaultPrefs();
  }

  /**
   * Each call opens a fresh editor, so every save method persists its own single change.
   */
  private static SharedPreferences.Editor getEditor() {
    return getPrefs().edit();
  }

  public static void saveInt(String key, int val) {
    getEditor().putInt(key, val).apply();
  }

  public static int getInt(String key, int defaultVal) {
    return getPrefs().getInt(key, defaultVal);
  }

  public static void saveString(String key, String value) {
    getEditor().putString(key, value).apply();
  }

  public static String getString(String key) {
    // A missing key yields "", so callers cannot tell an unset value from a saved empty string.
    return getPrefs().getString(key, "");
  }

  /**
   * 保存最后录制文件地址
   */
  public static void saveLastRecordFilePath(String path) {
    AppPrefs.defaultPrefs()
        .edit()
        .putString("last_record_file_path", path)
        .apply();
  }

  /**
   * 标记某个key已经看过（写入true）
   */
  public static void markSeen(String spKey) {
    // Uses commit, so the flag is on disk before this returns.
    AppPrefs.defaultPrefs().edit().putBoolean(spKey, true).commit();
  }

  /**
   * 判断某个key是否已经标记过了
   */
  public static boolean isMarked(String markKey) {
    // A key that was never marked reads as false.
    return AppPrefs.defaultPrefs().getBoolean(markKey, false);
  }

  /**
   * 保存最后录制的节目ID
   */
  public static void saveLastRecordProgramId(long programId) {
    // Written with commit, so the ID is stored before the method returns.
    AppPrefs.defaultPrefs()
        .edit()
        .putLong("last_record_program_id", programId)
        .commit();
  }

  public static boolean isDoubleClickedTipShown() {
    return AppPrefs.defaultPrefs()
        .getBoolean("double_clicked_tip_dialog", false);
  }

  public static void markDoubleClickedTipShown() {
    AppPrefs.defaultPrefs()
        .edit()
        .putBoolean("double_clicked_tip_dialog", true)
        .commit();
  }

  public static void saveLastSoundStationId(long soundStationId) {
    AppPrefs.defaultPrefs()
        .edit()
        .putLong("record_last_sound_station_id", soundStationId)
        .apply();
  }

  public static String getLastSuixintingReqPageId() {
    return getString("LAST_SUIXINTING_REQ_PAGE_ID");
  }
  public static void setLastSuixintingReqPageId(String pageId) {
    saveString("LAST_SUIXINTING_REQ_PAGE_ID", pageId);
  }
  public static int getLastSuixintingViewingIndex() {
    // Reads 0 until an index has been saved.
    return getInt("LAST_SUIXINTING_VIEWING_INDEX_IN_PAGE", 0);
  }
  public static void setLastSuixintingViewingIndex(int index) {
    saveInt("LAST_SUIXINTING_VIEWING_INDEX_IN_PAGE", index);
  }
}
