/*
 * Ties the SDK's steps together. init runs the sub-process flag and the flag fetch only when
 * AdhocConfig.initAdhoc accepts the config. getFlag parses the JSON saved under adhoc_abtest_flags
 * on each call, and gives the default when nothing is saved or parsing fails. track appends one
 * object to the JSON array string kept under adhoc_pending_stats.
 */
package com.fentenor.adhocsdk;

import android.content.Context;
import android.text.TextUtils;

import com.fentenor.AdhocLog;
import com.fentenor.ExperimentFlagManager;
import com.fentenor.PrefsHelper;
import com.fentenor.SdkInitHelper;
import com.fentenor.config.AdhocConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The A/B-test SDK's entry: init applies the config and fetches this client's flags; getFlag reads
 * the saved flags; track keeps each stat (name, value, client, time) in the SDK's preferences under
 * "adhoc_pending_stats" for the report.
 */
public class AdhocTracker {
    public static Context sAdhocContext;
    public static String APPKEY;

    public static void init(AdhocConfig config) {
        // A false from initAdhoc skips both calls, so no flags are fetched for a rejected config.
        if (AdhocConfig.initAdhoc(config)) {
            SdkInitHelper.trackSubProcessFlag();
            ExperimentFlagManager.fetchFlags();
        }
    }

    public static String getClientId() {
        return PrefsHelper.getClientId();
    }

    public static <T> T getFlag(String key, T defaultValue) {
        // Reparsed on every call, so flags saved in the meantime are seen by the next call.
        String saved = PrefsHelper.getString("adhoc_abtest_flags", "");
        if (!TextUtils.isEmpty(saved)) {
            try {
                return new ExperimentFlags(new JSONObject(saved)).getFlag(key, defaultValue);
            } catch (JSONException e) {
                AdhocLog.printError(e);
            }
        }
        return defaultValue;
    }

    public static void asyncGetFlag(int timeout, OnAdHocReceivedData callback) {
        ExperimentFlagManager.getFlags(timeout, callback);
    }

    /**
     * Synchronized so two track calls cannot both read the old array and lose a stat. For example,
     * from a saved "[]", track("play", 1) saves one object holding key play, value 1, the client
     * id and the time.
     */
    public static synchronized void track(String name, Number value) {
        try {
            // An unparsable saved string throws JSONException. It is logged, and this stat is
            // dropped.
            JSONArray stats = new JSONArray(PrefsHelper.getString("adhoc_pending_stats", "[]"));
            JSONObject stat = new JSONObject();
            stat.put("key", name);
            stat.put("value", value);
            stat.put("client_id", getClientId());
            stat.put("timestamp", System.currentTimeMillis());
            stats.put(stat);
            PrefsHelper.putString("adhoc_pending_stats", stats.toString());
        } catch (JSONException e) {
            AdhocLog.printError(e);
        }
    }
}
