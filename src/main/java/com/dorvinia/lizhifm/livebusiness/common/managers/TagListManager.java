/*
 * Keeps the tab list for live cards, and falls back to a single built-in tab until a non-empty
 * server list is set.
 */
package com.dorvinia.lizhifm.livebusiness.common.managers;

import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveCardTab;

import java.util.ArrayList;
import java.util.List;

public class TagListManager {
    public static TagListManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private List<LiveCardTab> serverTags;
    private List<LiveCardTab> defaultTags;

    private static class InstanceHolder {
        private static TagListManager INSTANCE = new TagListManager();
    }

    public TagListManager() {
        serverTags = new ArrayList<>();
        defaultTags = new ArrayList<>();
        LiveCardTab defaultTag = new LiveCardTab();
        defaultTag.exId = "0@type";
        defaultTag.title = "热门";
        defaultTags.add(defaultTag);
    }

    /**
     * Copies the given tabs into the owned list; null or empty input clears it, which brings back
     * the default from getTags.
     */
    public void setServerTags(List<LiveCardTab> serverTags) {
        this.serverTags.clear();
        if (serverTags != null && serverTags.size() > 0) {
            this.serverTags.addAll(serverTags);
        }
    }

    public List<LiveCardTab> getTags() {
        // Returns the internal list itself, so callers see later setServerTags changes.
        return serverTags.size() <= 0 ? defaultTags : serverTags;
    }
}
