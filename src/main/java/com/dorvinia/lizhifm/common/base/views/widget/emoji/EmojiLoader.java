package com.dorvinia.lizhifm.common.base.views.widget.emoji;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads the emoji table: each entry of the array common_views_emoji is "code=emoji", where the code
 * is the bracketed name that messages carry, such as [smile].
 */
public class EmojiLoader {

    private static final EmojiLoader INSTANCE = new EmojiLoader();
    private volatile Map<String, String> mEmojis = Collections.emptyMap();

    public static EmojiLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void load() {
        if (!mEmojis.isEmpty()) {
            return;
        }
        Map<String, String> emojis = new LinkedHashMap<>();
        for (String entry : AppContext.getContext().getResources().getStringArray(R.array.common_views_emoji)) {
            int split = entry.indexOf('=');
            emojis.put(entry.substring(0, split), entry.substring(split + 1));
        }
        mEmojis = emojis;
    }

    /** Code to emoji, in the table's order; loads the table on first use. */
    public Map<String, String> getEmojis() {
        if (mEmojis.isEmpty()) {
            load();
        }
        return mEmojis;
    }
}
