/*
 * Caches, per user id, a JSON list of hottest voice ids and a performance id in one
 * SharedPreferences file opened once when the class loads. The voice list is kept under a key
 * built from the user id, so each user has a separate entry. getHottestVoices decodes that entry,
 * saveHottestVoices overwrites it, and mergeHottestVoices reads the old list and writes a combined
 * one.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.sp;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class HottestVoiceCache {
    private static SharedPreferences preferences;

    static {
        loadPreferences();
    }

    private static void loadPreferences() {
        preferences = AppPrefs.prefs("hottest_voice", 0);
    }

    /**
     * Returns an empty list when nothing is stored and also when the stored text is not valid
     * JSON, so callers only need to handle an empty result.
     */
    public static List<Long> getHottestVoices(long userId) {
        String data = preferences.getString("HOTTEST_VOICE_OF_" + userId, "");
        if (StringUtils2.isEmpty(data)) {
            return Collections.emptyList();
        }
        // An anonymous TypeToken subclass keeps the generic List<Long> type, so Gson builds Long
        // elements instead of its default numeric type.
        Type itemType = new TypeToken<List<Long>>() {
        }.getType();
        List<Long> result;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(data, itemType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            result = Collections.emptyList();
        }
        return result;
    }

    public static void saveHottestVoices(long userId, @NonNull List<Long> hottestVoices) {
        preferences.edit().putString("HOTTEST_VOICE_OF_" + userId, new Gson().toJson(hottestVoices)).apply();
    }

    // Puts the cached ids that are not in the new list in front of it and stores the result.
    public static void mergeHottestVoices(long userId, @NonNull List<Long> newHotTestVoices) {
        // Example: cached [1,2,3] and new [3,4]; 3 is removed from the cached copy, leaving [1,2],
        // and the stored list becomes [1,2,3,4].
        List<Long> originIds = getHottestVoices(userId);
        for (Long id : newHotTestVoices) {
            if (originIds.contains(id)) {
                // Because id is a Long, this calls remove(Object) and drops the matching value,
                // not the element at that index.
                originIds.remove(id);
            }
        }
        if (null != originIds && originIds.size() > 0) {
            // The caller's list is changed in place, so after the call it holds the merged order
            // that was saved.
            newHotTestVoices.addAll(0, originIds);
        }
        preferences.edit().putString("HOTTEST_VOICE_OF_" + userId, new Gson().toJson(newHotTestVoices)).apply();
    }

    public static void savePerformanceId(long userId, String performanceId) {
        // Null and empty ids are both stored as an empty string, so getPerformanceId returns ""
        // for either.
        preferences.edit()
                .putString("PERFORMANCE_ID_OF_" + userId, StringUtils2.isEmpty(performanceId) ? ""
                        : performanceId)
                .apply();
    }

    public static String getPerformanceId(long userId) {
        return preferences.getString("PERFORMANCE_ID_OF_" + userId, "");
    }
}
