/*
 * Stores and reads boolean flags in one private preferences file, "message_share_prefs", which is
 * fetched from AppPrefs on every call.
 */
package com.dorvinia.lizhifm.messagebusiness.common.base.report;

import android.app.Activity;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;

public class MessageSharedPrefs
{
  private static SharedPreferences.Editor getEditor()
  {
    return getPrefs().edit();
  }

  public static void setFlag(String key, boolean value)
  {
    // apply updates the in-memory value at once and writes to disk later, without reporting
    // failure.
    getEditor().putBoolean(key, value).apply();
  }

  public static boolean getFlag(String key)
  {
    // A key that was never set reads as false.
    return getPrefs().getBoolean(key, false);
  }

  private static SharedPreferences getPrefs()
  {
    return AppPrefs.prefs("message_share_prefs", Activity.MODE_PRIVATE);
  }
}
