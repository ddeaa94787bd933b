/*
 * Stores, per scene id, a JSON list of voice ids and a performance id in the "private_radio_voice"
 * preferences, along with the last scene id and last voice id. One scene's voice-id list is
 * mirrored in a static in-memory list. Successful reads, saves and non-empty merges refill that
 * list, so repeated reads of the same scene skip JSON parsing.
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
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@NBSInstrumented
public class PrivateRadioVoicePreferences {

  private static SharedPreferences preferences;

  /**
   * Holds the list last read or written, for the scene in cachedSceneId.
   */
  private static List<Long> cachedSceneVoiceIds = new ArrayList<>();

  /**
   * Starts at 0 with an empty list; because a cache hit also needs a non-empty list, scene 0 is
   * not served from memory until it has been filled.
   */
  private static long cachedSceneId;

  static {
    initPreferences();
  }

  private static void initPreferences() {
    preferences = AppPrefs.prefs("private_radio_voice", 0);
  }

  public static List<Long> getSceneVoiceIds(long sceneId) {
    // Once filled, this cached list is returned when sceneId matches the cached scene. Callers get the
    // shared instance itself.
    if (cachedSceneId == sceneId && !ListUtils.isEmpty(cachedSceneVoiceIds)) {
      return cachedSceneVoiceIds;
    }
    // Missing or empty stored JSON returns an immutable empty list and leaves the cache as it was;
    // a parse error does the same.
    String cards = preferences.getString("SCENE_OF_" + sceneId, "");
    if (StringUtils2.isEmpty(cards)) {
      return Collections.emptyList();
    }
    Type type = new TypeToken<List<Long>>() {
    }.getType();
    List<Long> list;
    try {
      Gson gson = new Gson();
      List<Long> linkedList = NBSGsonInstrumentation.fromJson(gson, cards, type);
      // The cache is cleared and refilled in place, so a list handed out earlier for another scene
      // now holds this scene's ids.
      cachedSceneVoiceIds.clear();
      cachedSceneVoiceIds.addAll(linkedList);
      cachedSceneId = sceneId;

      list = cachedSceneVoiceIds;
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
      list = Collections.emptyList();
    }
    return list;
  }

  public static void saveSceneVoiceIds(long sceneId, @NonNull List<Long> voiceIds) {
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("SCENE_OF_" + sceneId, NBSGsonInstrumentation.toJson(new Gson(), voiceIds)).apply();

    // The ids are copied into the cache, so later changes to the caller's list do not reach it.
    cachedSceneVoiceIds.clear();
    cachedSceneVoiceIds.addAll(voiceIds);
    cachedSceneId = sceneId;
  }

  public static void mergeSceneVoiceIds(long sceneId, @NonNull List<Long> voiceIds) {
    // copy, since the stored list may be immutable or the shared cache itself
    List<Long> cache = new ArrayList<>(getSceneVoiceIds(sceneId));

    // When ListUtils.isEmpty(voiceIds) holds, nothing is written and the cache is left alone.
    if (!ListUtils.isEmpty(voiceIds) && cache != null) {
      for (Long voiceId: voiceIds) {
        if (cache.contains(voiceId)) {
          cache.remove(voiceId);
        }
      }

      // New ids go last: each one is first removed from the stored list, then all are appended,
      // and the caller's list is not modified. Example: stored [1,2,3] and new [1,4] give
      // [2,3,1,4].
      cache.addAll(voiceIds);

      SharedPreferences.Editor editor = preferences.edit();
      editor.putString("SCENE_OF_" + sceneId, NBSGsonInstrumentation.toJson(new Gson(), cache)).apply();

      cachedSceneVoiceIds.clear();
      cachedSceneVoiceIds.addAll(cache);
      cachedSceneId = sceneId;
    }
  }

  public static void savePerformanceId(long sceneId, String performanceId) {
    preferences.edit().putString("PERFORMANCE_ID_OF_" + sceneId, StringUtils2.isEmpty(performanceId) ? "" : performanceId).apply();
  }

  public static String getPerformanceId(long sceneId) {
    return preferences.getString("PERFORMANCE_ID_OF_" + sceneId, "");
  }

  /**
   * Returns 0 when no scene has been saved.
   */
  public static long getLastSceneId() {
    return preferences.getLong("LAST_SCENE_ID", 0);
  }

  public static void saveLastSceneId(long sceneId) {
    preferences.edit().putLong("LAST_SCENE_ID", sceneId).apply();
  }

  public static long getLastVoiceId() {
    return preferences.getLong("LAST_VOICE_ID", 0);
  }

  public static void saveLastVoiceId(long voiceId) {
    preferences.edit().putLong("LAST_VOICE_ID", voiceId).apply();
  }
}
