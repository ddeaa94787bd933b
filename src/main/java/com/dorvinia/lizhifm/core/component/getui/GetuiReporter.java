package com.dorvinia.lizhifm.core.component.getui;

import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.ReportDataScene;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.util.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the device id (giuid) that the GInsight SDK hands out: once to the server, until it
 * confirms, and as an event with how long the id took from the app's start and from the SDK's init.
 */
public class GetuiReporter {
    private static final String KEY_REPORTED = "EVENT_GETUI_GIUID_REPORTED";
    private static long startTime;
    private static long sdkTime;
    private static long giuidTime;

    public static void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    public static void recordSdkTime() {
        sdkTime = System.currentTimeMillis();
    }

    public static void recordGiuidTime() {
        giuidTime = System.currentTimeMillis();
    }

    /** Sends the id to the server unless it already confirmed it (markGuidReported). */
    public static void reportGuid(String giuid) {
        if (!AppPreferences.getBoolean(KEY_REPORTED, false)) {
            NetworkManager.getInstance().getNetworkClient().send(new ReportDataScene(giuid));
        }
    }

    public static void reportGuidEvent(String giuid) {
        JSONObject json = new JSONObject();
        try {
            json.put("giuid", giuid);
            json.put("startCost", giuidTime - startTime);
            json.put("sdkCost", giuidTime - sdkTime);
        } catch (JSONException e) {
            // the values are plain numbers and text
        }
        RDSAgent.postEvent(AppContext.getContext(), "EVENT_GETUI_GIUID", json.toString());
    }

    public static void markGuidReported() {
        AppPreferences.saveBoolean(KEY_REPORTED, true);
    }
}
