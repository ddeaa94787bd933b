/*
 * Keeps the my-stations click record and a hot-station cursor key in a private SharedPreferences
 * file named from the app's prefs prefix. Clicks are stored as one string of ids joined by "|":
 * addClickRecord appends, getClickRecordList splits, and clearClickRecord removes the key.
 */
package com.dorvinia.lizhifm.station.mainvenue.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.util.ArrayList;
import java.util.List;

public class MainvenueStorage {

  /**
   * Looks the preferences up on every call instead of holding them.
   */
  private static SharedPreferences getPreferences() {
    return AppPrefs
        .prefs(AppContext.getPrefsPrefix() + "_lizhi_station_mainvenue",
            Context.MODE_PRIVATE);
  }

  public static String MINE_PERFORMANCE_ID_KEY = "mine_station_performance_id";
  public static String HIT_POST_PERFORMANCE_ID_KEY = "hit_post_performance_id";


  /**
   * 热门电台
   */
  public static String HIT_STATION_PERFORMANCE_ID_KEY = "hit_station_performance_id";

  public static void clearHitStationPerformanceId() {
    getPreferences().edit().remove(HIT_STATION_PERFORMANCE_ID_KEY).apply();
  }


  /***
   * 我的电台的点击记录，以"|"分隔
   */
  public static String MINE_STATION_CLICK_RECORD_KEY = "mine_station_list_click_record";

  public static String getClickRecord() {
    return getPreferences()
        .getString(MINE_STATION_CLICK_RECORD_KEY, "");
  }

  public static List<String> getClickRecordList() {
    List<String> list = new ArrayList<>();
    // split takes a regex, hence the escaped bar. "a|b" gives [a, b], while an empty record gives
    // a single empty string.
    String[] idArray = getClickRecord().split("\\|");
    for (String id : idArray) {
      list.add(id);
    }
    return list;
  }

  public static void addClickRecord(String value) {
    String record = getClickRecord();
    StringBuilder newRecord = new StringBuilder();
    // The separator is added only after existing text: "" plus "b" stores "b", and "a" plus "b"
    // stores "a|b". Duplicates are kept.
    if (!record.equals("")) {
      newRecord.append(record);
      newRecord.append("|");
    }
    newRecord.append(value);
    getPreferences().edit().putString(MINE_STATION_CLICK_RECORD_KEY, newRecord.toString())
        .apply();
  }

  public static void clearClickRecord() {
    getPreferences().edit().remove(MINE_STATION_CLICK_RECORD_KEY).apply();
  }


}
