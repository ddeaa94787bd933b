package com.fentenor;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The experiments of the saved flags, by id, and the ids of the visual (auto) experiments already
 * reported, kept under "adhoc_auto_flags" so that a visual experiment counts its UV once.
 */
public class ExperimentStore {
    private static final ExperimentStore instance = new ExperimentStore();
    private final Map<String, Experiment> experiments = new LinkedHashMap<>();

    public static ExperimentStore getInstance() {
        return instance;
    }

    public synchronized void updateFlags(JSONObject processed) {
        experiments.clear();
        JSONArray list = processed == null ? null : processed.optJSONArray("experiments");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject exp = list.optJSONObject(i);
            if (exp != null) {
                experiments.put(exp.optString("id"), new Experiment(exp));
            }
        }
    }

    public synchronized Map<String, Experiment> getExperiments() {
        if (experiments.isEmpty()) {
            updateFlags(ExperimentFlagManager.getSavedFlags());
        }
        return new LinkedHashMap<>(experiments);
    }

    /** The first experiment in the map that holds the flag, or null. */
    public Experiment findExperiment(Map<String, Experiment> map, String flag) {
        for (Experiment exp : map.values()) {
            if (exp.hasFlag(flag)) {
                return exp;
            }
        }
        return null;
    }

    /** Reloads the experiments from the saved flags when one holds the flag. */
    public synchronized void refreshExperiment(String flag) {
        JSONObject saved = ExperimentFlagManager.getSavedFlags();
        if (saved != null && saved.toString().contains(flag)) {
            updateFlags(saved);
        }
    }

    public JSONArray getAutoFlags() {
        String saved = PrefsHelper.getString("adhoc_auto_flags", "");
        try {
            return TextUtils.isEmpty(saved) ? null : new JSONArray(saved);
        } catch (JSONException e) {
            AdhocLog.printError(e);
            return null;
        }
    }

    /** Marks the visual experiment as reported. */
    public synchronized void reportExperiment(String id) {
        JSONArray ids = getAutoFlags();
        if (ids == null) {
            ids = new JSONArray();
        }
        if (!ids.toString().contains("\"" + id + "\"")) {
            ids.put(id);
            PrefsHelper.putString("adhoc_auto_flags", ids.toString());
        }
    }

    public synchronized void clear() {
        experiments.clear();
        PrefsHelper.putString("adhoc_auto_flags", "");
    }
}
