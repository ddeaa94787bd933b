/*
 * Keeps search keyword lists in one SharedPreferences file: recent search history, top recommended
 * keywords and grouped keywords, plus a source string and a timestamp. Each list is converted to
 * the private CachedKeyword tree, written as JSON, and read back by parsing the JSON into
 * CachedKeyword and rebuilding RecommendKeyword objects. Writes use commit, so they finish before
 * the method returns. saveGroupKeywords also rewrites the history, keeping only entries that
 * appear in the new group list.
 */
package com.dorvinia.lizhifm.commonbusiness.search.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.ByteString;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

/**
 * Sharepreference管理每次搜索的信息，包括历史记录
 */
@NBSInstrumented
public class SearchKeywordManager {

    private static volatile SearchKeywordManager instance;
    private SharedPreferences preferences;

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance; the context from
     * the first call is the only one used.
     */
    public synchronized static SearchKeywordManager getInstance(Context context) {
        if (instance == null) {
            instance = new SearchKeywordManager(context);
        }
        return instance;
    }

    private SearchKeywordManager(Context context) {
        context = context.getApplicationContext();
        preferences = AppPrefs.prefs("SearchEntryKeywordManager_2", 0);
    }

    /**
     * 把搜索关键词的历史记录添加到SP缓存里
     */
    @SuppressLint("ApplySharedPref")
    public void addHistory(RecommendKeyword keyword) {
        // Moves the keyword to the front and caps the list at 4, matched with
        // RecommendKeyword.equals. Example: [A,B,C,D] plus C gives [C,A,B,D]; plus new E gives
        // [E,A,B,C,D], and the last entry is dropped to leave [E,A,B,C].
        List<RecommendKeyword> items = getHistoryKeywords();
        List<RecommendKeyword> temps = new LinkedList<>();
        // Equal entries are collected first and removed afterwards, because removing inside the
        // for-each loop would throw ConcurrentModificationException.
        for (RecommendKeyword item : items) {
            if (item.equals(keyword)) {
                temps.add(item);
            }
        }
        items.removeAll(temps);
        items.add(0, keyword);
        if (items.size() > 4) {
            items.remove(items.size() - 1);
        }

        List<CachedKeyword> cachedKeywords = toCachedKeywords(items);

        SharedPreferences.Editor edit = preferences.edit();
        String jsonItems;
        Gson gson = new Gson();
        // gson is always a Gson here, so the instrumented toJson branch runs.
        if (gson instanceof Gson) {
            jsonItems = NBSGsonInstrumentation.toJson(gson, cachedKeywords);
        } else {
            jsonItems = gson.toJson(cachedKeywords);
        }
        // The new JSON replaces the whole stored history list.
        edit.putString("sp_histories_list", jsonItems).commit();
    }

    /**
     * 获取所有的历史记录
     */
    public List<RecommendKeyword> getHistoryKeywords() {
        Gson gson = new Gson();
        // When nothing is stored the parse gets an empty string; toRecommendKeywords turns a null
        // or empty result into an empty list, so callers never receive null.
        String json = preferences.getString("sp_histories_list", "");
        List<CachedKeyword> cacheItems = null;
        Type type = new TypeToken<List<CachedKeyword>>() {

        }.getType();
        if (gson instanceof Gson) {
            cacheItems = NBSGsonInstrumentation.fromJson(gson, json, type);
        } else {
            cacheItems = gson.fromJson(json, type);
        }
        return toRecommendKeywords(cacheItems);
    }

    /**
     * 存储推荐标签
     */
    @SuppressLint("ApplySharedPref")
    public void saveTopKeywords(List<RecommendKeyword> keywords) {
        // The whole top keyword list is replaced; a null list is stored as an empty JSON array.
        List<CachedKeyword> cachedKeywords = toCachedKeywords(keywords);

        SharedPreferences.Editor edit = preferences.edit();
        String jsonItems;
        Gson gson = new Gson();
        if (gson instanceof Gson) {
            jsonItems = NBSGsonInstrumentation.toJson(gson, cachedKeywords);
        } else {
            jsonItems = gson.toJson(cachedKeywords);
        }
        edit.putString("sp_top_keyword_list", jsonItems).commit();
    }

    /**
     * 获取顶部推荐标签
     */
    public List<RecommendKeyword> getTopKeywords() {
        Gson gson = new Gson();
        String json = preferences.getString("sp_top_keyword_list", "");
        List<CachedKeyword> cacheItems = null;
        Type type = new TypeToken<List<CachedKeyword>>() {

        }.getType();
        if (gson instanceof Gson) {
            cacheItems = NBSGsonInstrumentation.fromJson(gson, json, type);
        } else {
            cacheItems = gson.fromJson(json, type);
        }
        return toRecommendKeywords(cacheItems);

    }

    /**
     * 缓存分组的数据，并且对历史搜索做匹配，去除不属于当前分组的条目
     *
     * @param groupKeywords
     */
    @SuppressLint("ApplySharedPref")
    public void saveGroupKeywords(List<RecommendKeyword> groupKeywords) {
        // 找出相关的CachedKeyword
        List<RecommendKeyword> totalCachedKeywords = getHistoryKeywords();
        List<RecommendKeyword> matchedCachedKeywords = new LinkedList<>();
        for (RecommendKeyword keyword : totalCachedKeywords) {
            // History entries are kept, in their current order, only when the new group list
            // contains an equal keyword; all others are dropped.
            if (groupKeywords.contains(keyword)) {
                matchedCachedKeywords.add(keyword);
            }
        }

        List<CachedKeyword> matchedKeywords = toCachedKeywords(matchedCachedKeywords);
        List<CachedKeyword> cachedKeywords = toCachedKeywords(groupKeywords);


        {
            SharedPreferences.Editor edit = preferences.edit();
            String jsonItems;
            Gson gson = new Gson();
            if (gson instanceof Gson) {
                jsonItems = NBSGsonInstrumentation.toJson(gson, matchedKeywords);
            } else {
                jsonItems = gson.toJson(matchedKeywords);
            }
            // History and group lists are committed separately, history first, so a failure
            // between the two leaves the new history beside the old group list.
            edit.putString("sp_histories_list", jsonItems).commit();
        }

        {
            SharedPreferences.Editor edit = preferences.edit();
            String jsonItems;
            Gson gson = new Gson();
            if (gson instanceof Gson) {
                jsonItems = NBSGsonInstrumentation.toJson(gson, cachedKeywords);
            } else {
                jsonItems = gson.toJson(cachedKeywords);
            }
            edit.putString("sp_group_keyword_list", jsonItems).commit();
        }
    }

    /**
     * 获取缓存的标签分组数据
     */
    public List<RecommendKeyword> getGroupKeywords() {
        Gson gson = new Gson();
        String json = preferences.getString("sp_group_keyword_list", "");
        List<CachedKeyword> cacheItems;
        Type type = new TypeToken<List<CachedKeyword>>() {

        }.getType();
        if (gson instanceof Gson) {
            cacheItems = (List<CachedKeyword>) NBSGsonInstrumentation.fromJson(gson, json, type);
        } else {
            cacheItems = gson.fromJson(json, type);
        }
        return toRecommendKeywords(cacheItems);
    }

    @SuppressLint("ApplySharedPref")
    public void saveKeywordSource(String source) {
        preferences.edit().putString("sp_keyword_source", source).commit();
    }

    /**
     * Returns an empty string when no source has been saved.
     */
    public String getKeywordSource() {
        return preferences.getString("sp_keyword_source", "");
    }

    @SuppressLint("ApplySharedPref")
    public void saveTimestamp(long timestamp) {
        preferences.edit().putLong("sp_timestamp", timestamp).commit();
    }

    /**
     * Returns 0 when no timestamp has been saved.
     */
    public long getTimestamp() {
        return preferences.getLong("sp_timestamp", 0);
    }

    /**
     * Gson-friendly copy of RecommendKeyword: the ByteString reportData is held as byte[], and
     * children nest recursively to any depth.
     */
    private class CachedKeyword {
        public String keyword;
        public byte[] reportData;
        public String canvaUrl;
        public String iconUrl;
        public List<CachedKeyword> children = new LinkedList<>();

        /**
         * Children are copied into this object's own list rather than kept as the given list.
         */
        public CachedKeyword(String keyword, byte[] reportData, String canvaUrl, String iconUrl, List<CachedKeyword> childen) {
            this.keyword = keyword;
            this.reportData = reportData;
            this.canvaUrl = canvaUrl;
            this.iconUrl = iconUrl;
            this.children.addAll(childen);
        }
    }

    /**
     * 将要缓存的recoimmend keywords 转换成cached keywords
     */
    private List<CachedKeyword> toCachedKeywords(List<RecommendKeyword> rcKeywords) {
        // A null list, including a null child list, becomes empty, which also ends the recursion
        // at leaf keywords.
        if (rcKeywords == null) {
            rcKeywords = new LinkedList<>();
        }
        List<CachedKeyword> cachedKeywords = new LinkedList<>();
        for (RecommendKeyword rc : rcKeywords) {
            // Each keyword's reportData must be non-null, since toByteArray is called on it;
            // children are converted through the same method.
            CachedKeyword cachedItem = new CachedKeyword(rc.keyword, rc.reportData.toByteArray(), rc.canvaUrl, rc.iconUrl, toCachedKeywords(rc.childen));
            cachedKeywords.add(cachedItem);
        }
        return cachedKeywords;
    }

    /*
     * 将转换后的cached 转换成Recommend Keywords
     */
    private final List<RecommendKeyword> toRecommendKeywords(List<CachedKeyword> cachedKeywords) {
        List<RecommendKeyword> rcKeywords = new LinkedList<>();
        // Null entries in the parsed list are skipped, and children are rebuilt recursively
        // through this method.
        if (cachedKeywords != null && !cachedKeywords.isEmpty()) {
            for (CachedKeyword keyword : cachedKeywords) {
                if (keyword != null) {
                    RecommendKeyword rcKeyword = new RecommendKeyword(keyword.keyword, ByteString.copyFrom(keyword.reportData), keyword.canvaUrl, keyword.iconUrl, toRecommendKeywords(keyword.children));
                    rcKeywords.add(rcKeyword);
                }
            }
        }
        return rcKeywords;
    }
}
