/*
 * Holds a JSON list of ids in the "_subscribe_update_data" preferences, keyed by the session uid
 * of whoever is logged in at call time, so each account reads and writes its own list. Reads give
 * an empty list when nothing is stored or the JSON is malformed.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.sp;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

@NBSInstrumented
public class SubscribeUpdateDataPreferences {
  private static SharedPreferences preferences;

  static {
    initPreferences();
  }

  private static void initPreferences() {
    preferences = AppPrefs.prefs("_subscribe_update_data", 0);
  }

  public static List<Long> getSubscribeUpdateIds() {
    // The key is the uid written as a decimal string.
    String guideCards = preferences.getString(String.valueOf(currentUserId()), "");
    if (StringUtils2.isEmpty(guideCards)) {
      return Collections.emptyList();
    }
    Type type = new TypeToken<List<Long>>() {
    }.getType();
    List<Long> list;
    try {
      Gson gson = new Gson();
      List<Long> linkedList = NBSGsonInstrumentation.fromJson(gson, guideCards, type);
      list = linkedList;
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
      list = Collections.emptyList();
    }
    return list;
  }

  /**
   * Replaces the current user's stored list outright.
   */
  public static void saveSubscribeUpdateIds(@NonNull List<Long> ids) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(String.valueOf(currentUserId()), NBSGsonInstrumentation.toJson(new Gson(), ids)).apply();
  }

  /**
   * Puts the stored ids in front of the caller's list, which is modified in place, and saves the
   * result; duplicates are kept. Example: stored [5,6] and new [6,7] save [5,6,6,7].
   */
  public static void mergeSubscribeUpdateIds(@NonNull List<Long> ids) {
    List<Long> cache = getSubscribeUpdateIds();
    if (cache != null && cache.size() > 0){
      ids.addAll(0, cache);
    }
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(String.valueOf(currentUserId()), NBSGsonInstrumentation.toJson(new Gson(), ids)).apply();
  }

  private static long currentUserId() {
    return SessionDbHolder.getSessionDb().getUid();
  }
}
