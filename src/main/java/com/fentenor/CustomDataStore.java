/*
 * Holds one app-wide set of custom parameters and builds the JSON body of a flags request from
 * them, with the app key, client id and package name. setCustomParams replaces the whole set, and
 * toJson reads it under the same lock, so a body never mixes two sets.
 */
package com.fentenor;

import android.content.Context;

import com.fentenor.adhocsdk.AdhocTracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** The body of a flags request: app key, client id and the app's custom parameters. */
public class CustomDataStore {
    private static CustomDataStore instance;
    private final Context context;
    private final Map<String, String> customParams = new HashMap<>();

    private CustomDataStore(Context context) {
        // Keeping only the application context stops the singleton from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized CustomDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new CustomDataStore(context);
        }
        return instance;
    }

    public synchronized void setCustomParams(Map<String, String> params) {
        customParams.clear();
        if (params != null) {
            customParams.putAll(params);
        }
    }

    public synchronized JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("app_key", AdhocTracker.APPKEY);
            json.put("client_id", PrefsHelper.getClientId());
            json.put("package", context.getPackageName());
            json.put("custom", new JSONObject(customParams));
        } catch (JSONException e) {
            AdhocLog.printError(e);
        }
        return json;
    }
}
