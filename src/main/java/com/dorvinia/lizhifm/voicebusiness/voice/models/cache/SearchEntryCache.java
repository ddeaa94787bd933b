/*
 * Persists one search session's results and paging state in a SharedPreferences file chosen by a
 * token. getInstance keeps one cache per token. Each cache stores the play list results as a JSON
 * string, plus a search index, a load-all flag and a timestamp, each under its own key. Every
 * write calls commit, so the data is written synchronously before the method returns. clear wipes
 * all four values at once.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class SearchEntryCache {

    private SharedPreferences preferences;
    /**
     * Holds one instance per token, created on demand. getInstance is synchronized on the class,
     * so two callers passing the same token get the same object.
     */
    private static volatile Map<String, SearchEntryCache> instances = new HashMap<>();

    public synchronized static final SearchEntryCache getInstance(Context context, String qToken) {
        if (!instances.containsKey(qToken))
            instances.put(qToken, new SearchEntryCache(context, qToken));
        return instances.get(qToken);
    }

    private SearchEntryCache(Context context, String qToken) {
      // The file name is the fixed prefix plus the token, so different tokens never share stored
      // data.
      preferences = AppPrefs.prefs("SearchEntryKeywordManager_" + qToken, 0);
    }

    /**
     * Serializes the whole list with Gson, replacing any results saved earlier.
     */
    public void saveResults(List<PlayList> playLists) {
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();

        editor.putString("DATA",
                gson instanceof   Gson ? NBSGsonInstrumentation.toJson(gson, playLists) :  gson.toJson(playLists)).commit();
    }

    /**
     * The TypeToken preserves the PlayList element type for Gson. When nothing was saved, or
     * parsing yields null, an immutable empty list is returned instead of null.
     */
    public List<PlayList> getResults() {
        Gson gson = new Gson();
        String json = preferences.getString("DATA", "");
        List<PlayList> playLists = (List<PlayList>) (gson instanceof   Gson ? NBSGsonInstrumentation.fromJson(gson, json, new TypeToken<List<PlayList>>() {
        }.getType()) :   gson.fromJson(json, new TypeToken<List<PlayList>>() {
        }.getType()));
        return   playLists == null ? Collections.<PlayList>emptyList() :   playLists;
    }

    public void saveSearchIndex(int searchIndex) {
       preferences.edit().putInt("SEARCH_INDEX", searchIndex).commit();
    }

    /**
     * Returns 0 when no index has been saved.
     */
    public int getSearchIndex() {
        return preferences.getInt("SEARCH_INDEX", 0);
    }

    public void setLoadAll(boolean isLoadAll) {
       preferences.edit().putBoolean("IS_LOAD_ALL", isLoadAll).commit();
    }

    /**
     * Returns false until setLoadAll has stored a value.
     */
    public boolean isLoadAll() {
        return preferences.getBoolean("IS_LOAD_ALL", false);
    }

    public void saveTimestamp(int timestamp) {
        preferences.edit().putInt("TIMESTAMP", timestamp).commit();
    }

    public int getTimestamp() {
        return preferences.getInt("TIMESTAMP", 0);
    }

    public void clear() {
        preferences.edit().clear().commit();
    }

}
