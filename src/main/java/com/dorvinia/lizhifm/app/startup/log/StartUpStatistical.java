/*
 * Turns a StartupTimeoutEvent into a JSON string and posts it through RDSAgent under the start-up
 * timeout event key.
 */
package com.dorvinia.lizhifm.app.startup.log;

import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports start-up timings to RDS.
 */
public class StartUpStatistical {

    public static void postTimeoutEvent(StartupTimeoutEvent event) {
        try {
            JSONObject json = new JSONObject();
            // JSONObject.put with a null value removes the key, so a null name or stage leaves
            // that field out rather than failing.
            json.put("name", event.name);
            json.put("cost", event.cost);
            json.put("stage", event.stage);
            RDSAgent.postEvent(AppContext.getContext(), "EVENT_SUPPORT_STARTUP_TIMEOUT", json.toString());
        } catch (JSONException e) {
            // On a JSON error the event is logged and not posted.
            LogUtils.error(e);
        }
    }
}
