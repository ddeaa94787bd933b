package com.dorvinia.lizhifm.commonbusiness.search.history;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What the current search session has opened: the voices played or opened from the combined
 * results. The search screen clears it when it closes.
 */
public class SearchCacheManager {

    private static final SearchCacheManager instance = new SearchCacheManager();

    private final Set<Long> voiceIds = new LinkedHashSet<>();

    public static SearchCacheManager getInstance() {
        return instance;
    }

    public synchronized void recordVoiceId(long voiceId) {
        voiceIds.add(voiceId);
    }

    public synchronized void clear() {
        voiceIds.clear();
    }
}
