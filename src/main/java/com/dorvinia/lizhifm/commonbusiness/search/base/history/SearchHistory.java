/*
 * Stores per-key search history and the search box's default hint in the app's private
 * SharedPreferences. A history list is kept as a count under key_size plus one string per index
 * under key_0, key_1 and so on, oldest first. saveHistory reads the list through getHistory,
 * updates it and writes it back. The default keyword and promotion id sit under fixed keys.
 */
package com.dorvinia.lizhifm.commonbusiness.search.base.history;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.lizhifm.common.base.models.bean.Keyword;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录.
 */
public class SearchHistory {

    /**
     * 保存历史记录
     *
     * @param record 最新的搜索关键字
     * @param key    历史记录key
     * @return true/false
     */
    public static boolean saveHistory(String key, String record) {
        List<String> records = getHistory(key);

        // A blank or null record wipes this key's whole history, so saving an empty string clears
        // it.
        if (StringUtils2.isBlankOrNull(record)) {
            records.clear();
        } else {
            // Removing first keeps each record once and moves a repeated search to the end, e.g.
            // [a, b, c] plus b gives [a, c, b].
            records.remove(record);
            records.add(record);
            // Only the oldest entry, at index 0, is evicted: ten stored records plus a new one
            // drops the first and leaves ten.
            if (records.size() > MAX_HISTORY_SIZE) {
                records.remove(0);
            }
        }

        SharedPreferences.Editor editor = AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit();
        // getHistory reads only indices below this size, so entries left over from a longer
        // earlier list are ignored after a clear.
        editor.putInt(key + "_size", records.size());
        for (int i = 0; i < records.size(); i++) {
            editor.remove(key + "_" + i);
            editor.putString(key + "_" + i, records.get(i));
        }

        // commit writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }


    /**
     * 获取某种类型的历史记录数据
     *
     * @param spKey 历史记录key
     * @return 某种类型的历史记录数据
     */
    public static List<String> getHistory(String spKey) {
        // Returns a fresh mutable list, oldest first, so callers can change it without touching
        // preferences. An unsaved key gives an empty list.
        List<String> records = new ArrayList<>();
        SharedPreferences prefs = AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE);
        records.clear();

        int size = prefs.getInt(spKey + "_size", 0);
        for (int i = 0; i < size; i++) {
            records.add(prefs.getString(spKey + "_" + i, null));
        }

        return records;
    }


    /**
     * 获取上次保存的搜索框的默认内容
     */
    public static Keyword getDefaultKeyword() {
        Keyword keyword = new Keyword();
        keyword.mDescription = AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getString(SEARCH_HINT, "");
        // Falls back to the bundled search_bg_text string when the stored hint is missing or
        // blank.
        if (StringUtils2.isBlankOrNull(keyword.mDescription)) {
            keyword.mDescription = AppContext.getContext().getString(R.string.search_bg_text);
        }
        // word and reportData default to empty strings when unset.
        keyword.word = AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getString(SEARCH_KEY_WORD, "");
        keyword.reportData = AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getString(SEARCH_KEY_WORD_DATA, "");
        return keyword;
    }

    /**
     * 获取推广位id
     */
    public static String getHintPerformanceId() {
        return AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).getString(SEARCH_HINT_PUSH_ID, "");
    }

    /**
     * 保存上次保存的搜索框的默认内容
     */
    public static void saveDefaultKeyword(Keyword keyword) {
        // A null keyword leaves the stored values unchanged.
        if (keyword == null) {
            return;
        }
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit()
                .putString(SEARCH_HINT, keyword.mDescription)
                .putString(SEARCH_KEY_WORD, keyword.word)
                .putString(SEARCH_KEY_WORD_DATA, keyword.reportData)
                .commit();
    }

    /**
     * 保存推广位id
     */
    public static void saveHintPerformanceId(String id) {
        AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE).edit().putString(SEARCH_HINT_PUSH_ID, id).commit();
    }

    // 搜索历史记录key
    private static final String SEARCH_HISTORY = "search_history";
    private static final String SEARCH_HINT = "search_hint";
    private static final String SEARCH_HINT_PUSH_ID = "search_hint_performance_id";
    private static final String SEARCH_KEY_WORD = "search_key_word";
    private static final String SEARCH_KEY_WORD_DATA = "search_key_word_data";

    // 历史纪录最大数
    private static final int MAX_HISTORY_SIZE = 10;
}
