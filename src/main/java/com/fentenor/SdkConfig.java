/*
 * Holds two server-provided settings: the flag fetch interval and the lowest allowed app version.
 * They can be read from preferences (load), written back (save) or built from a server JSON
 * response (fromJson). Absent values fall back to 0 and an empty string, so a fresh install
 * behaves like "no interval, no minimum".
 */
package com.fentenor;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SdkConfig {
    public long flagIntervalMillis; // config service flag time interval, unit: millisecond
    public String lowestVersion = "";

    public static SdkConfig load() {
        SdkConfig config = new SdkConfig();
        config.flagIntervalMillis = PrefsHelper.getLong("server_http_time_gap_time", 0L);
        config.lowestVersion = PrefsHelper.getString("server_version_name", "");
        return config;
    }

    public static SdkConfig fromJson(JSONObject json) {
        SdkConfig config = new SdkConfig();
        // The server value is in seconds and is multiplied into milliseconds, e.g. 300 → 300,000.
        config.flagIntervalMillis = json.optLong("getflag_interval", 0) * 1000l;
        config.lowestVersion = json.optString("app_lowest_version", "");
        return config;
    }

    /**
     * Always reports true; nothing here checks whether the writes succeeded.
     */
    public boolean save() {
        PrefsHelper.putLong("server_http_time_gap_time", Long.valueOf(flagIntervalMillis));
        PrefsHelper.putString("server_version_name", lowestVersion);
        return true;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        // A JSONException is logged, and the string then contains whatever fields were added
        // before it.
        try {
            json.put("getflag_interval", flagIntervalMillis);
            json.put("app_lowest_version", lowestVersion);
        } catch (JSONException e) {
            AdhocLog.printThrowable(e);
        }
        return NBSJSONObjectInstrumentation.toString(json);
    }
}
