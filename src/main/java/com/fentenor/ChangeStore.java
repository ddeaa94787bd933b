/*
 * Groups view changes and stat events parsed from a JSON object by the first activity name each
 * reports, so one map lookup gives all the data for a screen. load always clears both maps before
 * parsing the "changes" and "stats" arrays. Each call therefore replaces the previous data, and
 * load(null) simply empties the store.
 */
package com.fentenor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据存储处理
 */
class ChangeStore
{
    private Map<String, List<ViewChange>> changesByName = new HashMap<>();
    private Map<String, List<StatEvent>> statsByName = new HashMap<>();

    private void clear()
    {
        changesByName.clear();
        statsByName.clear();
    }

    /**
     * Entries that fail to parse, or that report an empty first activity, are dropped; the rest
     * keep their array order within each name. For example, changes c1 and c2 naming "A" and c3
     * naming "B" give A→[c1, c2], B→[c3].
     */
    private void parseChanges(JSONObject data)
    {
        final JSONArray changesData = data.optJSONArray("changes");
        if (null != changesData) {
            int changesCount = changesData.length();
            for (int i = 0; i < changesCount; i++) {
                final ViewChange viewChange = ViewChange.fromJson(changesData.optJSONObject(i));
                if (null != viewChange) {
                    String activity = viewChange.getFirstActivity();
                    if (!TextUtils.isEmpty(activity)) {
                        List<ViewChange> viewChanges = changesByName.get(activity);
                        if (viewChanges == null) {
                            viewChanges = new ArrayList<>();
                            changesByName.put(activity, viewChanges);
                        }
                        viewChanges.add(viewChange);
                    }
                }
            }
        }
    }

    /**
     * Same grouping as parseChanges, applied to the "stats" array with StatEvent.
     */
    private void parseStats(JSONObject data)
    {
        final JSONArray stats = data.optJSONArray("stats");
        if (null != stats) {
            int statsCount = stats.length();
            for (int i = 0; i < statsCount; i++) {
                final StatEvent statEvent = StatEvent.fromJson(stats.optJSONObject(i));
                if (null != statEvent) {
                    String activity = statEvent.getFirstActivity();
                    if (!TextUtils.isEmpty(activity)) {
                        List<StatEvent> statEvents = statsByName.get(activity);
                        if (statEvents == null) {
                            statEvents = new ArrayList<>();
                            statsByName.put(activity, statEvents);
                        }
                        statEvents.add(statEvent);
                    }
                }
            }
        }
    }

    /**
     * An empty name yields a new empty list, but a non-empty name with no entries yields null from
     * the map, so callers must handle both.
     */
    public List<ViewChange> getChanges(String activity)
    {
        return TextUtils.isEmpty(activity) ? new ArrayList<ViewChange>(0) : changesByName.get(activity);
    }

    public void load(JSONObject data)
    {
        clear();
        if (data != null) {
            parseChanges(data);
            parseStats(data);
        }
    }

    /**
     * Also true when every parsed entry was dropped for lacking an activity name.
     */
    public boolean isEmpty()
    {
        return changesByName.isEmpty() && statsByName.isEmpty();
    }

    public List<StatEvent> getStats(String activity)
    {
        return TextUtils.isEmpty(activity) ? new ArrayList<StatEvent>(0) : statsByName.get(activity);
    }
}
