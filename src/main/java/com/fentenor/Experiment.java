/*
 * Wraps one experiment object from the saved flags and answers two questions: whether it holds a
 * flag name, and whether it counts an auto-tracked event name.
 */
package com.fentenor;

import org.json.JSONArray;
import org.json.JSONObject;

/** One experiment of the saved flags: its id, its flags and the auto-tracked events it counts. */
public class Experiment {
    private final String id;
    private final JSONArray flags;
    private final JSONArray autoEvents;

    public Experiment(JSONObject json) {
        id = json.optString("id");
        // A missing flags array becomes an empty one, so hasFlag can loop with no null check;
        // autoEvents stays null instead, which is why containsEvent checks it on every pass.
        flags = json.optJSONArray("flags") != null ? json.optJSONArray("flags") : new JSONArray();
        autoEvents = json.optJSONArray("auto_events");
    }

    public String getId() {
        return id;
    }

    public JSONArray getAutoEvents() {
        return autoEvents;
    }

    public boolean containsEvent(String event) {
        for (int i = 0; autoEvents != null && i < autoEvents.length(); i++) {
            if (event.equals(autoEvents.optString(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean hasFlag(String name) {
        for (int i = 0; i < flags.length(); i++) {
            JSONObject flag = flags.optJSONObject(i);
            // Each flag entry is an object whose keys are flag names, so the name is matched
            // against keys, not values.
            if (flag != null && flag.has(name)) {
                return true;
            }
        }
        return false;
    }
}
