/*
 * Reads and writes the live room bulletin text as one string in LivePreferences under a fixed key.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.storage;

import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;

/** 用来保存直播间公告 */
public class BulletinStore {

  private static final String KEY_BULLETIN = "KEY_BULLETIN";

  public static String getBulletin() {
    return LivePreferences.getString(KEY_BULLETIN);
  }

  public static void setBulletin(String bulletin) {
    LivePreferences.putString(KEY_BULLETIN, bulletin);
  }
}
