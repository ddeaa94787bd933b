/*
 * Keeps, per user id, a JSON list of liked voice ids, a liked count and a performance id in the
 * "my_like_voice" preferences, each under a key ending in the user id. Reads fall back to an empty
 * list, 0 or the empty string.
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

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

@NBSInstrumented
public class LikeVoicePreferences {

  private static SharedPreferences preferences;

  static {
    initPreferences();
  }

  private static void initPreferences() {
    preferences = AppPrefs.prefs("my_like_voice", 0);
  }

  public static List<Long> getLikedVoiceIds(long userId) {
    // A missing key and malformed JSON both give Collections.emptyList(), which is immutable; a
    // parsed list comes from Gson, which builds an ArrayList for a List type.
    String guideCards = preferences.getString("LIKE_VOICE_OF_" + userId, "");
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

  public static void saveLikedVoiceIds(long userId, @NonNull List<Long> voiceIds) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("LIKE_VOICE_OF_" + userId, NBSGsonInstrumentation.toJson(new Gson(), voiceIds)).apply();
  }

  /**
   * Stored ids that are not in voiceIds come first, followed by voiceIds in its own order, and the
   * result is saved; the caller's list is modified in place. Example: stored [3,1] and new [3,4]
   * give [1,3,4].
   */
  public static void mergeLikedVoiceIds(long userId, @NonNull List<Long> voiceIds) {
    List<Long> voiceIdCache = getLikedVoiceIds(userId);
    for (Long voiceId:voiceIds) {
      // voiceId is a Long, so remove(Object) drops the matching element rather than an index; on
      // an empty stored list contains is false, and the immutable list is never touched.
      if (voiceIdCache.contains(voiceId)) {
        voiceIdCache.remove(voiceId);
      }
    }
    if (voiceIdCache != null && voiceIdCache.size() > 0){
      voiceIds.addAll(0, voiceIdCache);
    }
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("LIKE_VOICE_OF_" + userId, NBSGsonInstrumentation.toJson(new Gson(), voiceIds)).apply();
  }

  public static void saveLikeVoiceCount(long userId, int count) {
    preferences.edit().putInt("LIKE_VOICE_COUNT_OF_" + userId, count).apply();
  }

  public static int getLikeVoiceCount(long userId) {
    return preferences.getInt("LIKE_VOICE_COUNT_OF_" + userId, 0);
  }

  public static void savePerformanceId(long userId, String id) {
    preferences.edit().putString("PERFORMANCE_ID_OF_" + userId, StringUtils2.isEmpty(id) ? "" : id).apply();
  }

  public static String getPerformanceId(long userId) {
    return preferences.getString("PERFORMANCE_ID_OF_" + userId, "");
  }
}
