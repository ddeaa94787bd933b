/*
 * Builds small JSON payloads for list-item, duration and tab events and hands them to UmsAgent.a
 * as strings. Each method creates a fresh JSONObject, fills fixed keys and serializes it through
 * NBSJSONObjectInstrumentation.toString; nothing is kept between calls.
 */
package com.dorvinia.lizhifm.socialbusiness.common.base.utils;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

@NBSInstrumented
public class StatsReporter {


    /**
     * type is used both as the event id passed to UmsAgent.a and as the action field in the payload.
     * Failures are logged and swallowed.
     */
    public static final void reportItemEvent(Context context, String type, long id, long position, int style) {
        // Payload keys are action, id, position and style; for example type "click", id 42,
        // position 3 and style 1 send those four values under those keys.
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("action", type);
            reportJson.put("id", id);
            reportJson.put("position", position);
            reportJson.put("style", style);
            UmsAgent.a(context, type, !(reportJson instanceof JSONObject) ? reportJson.toString() : NBSJSONObjectInstrumentation.toString(reportJson));
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Same shape as reportItemEvent, except the duration goes under the key durationNumber and
     * there is no position.
     */
    public static final void reportDurationEvent(Context context, String type, long id, long durationTime, int style) {
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("action", type);
            reportJson.put("id", id);
            reportJson.put("durationNumber", durationTime);
            reportJson.put("style", style);
            UmsAgent.a(context, type, !(reportJson instanceof JSONObject) ? reportJson.toString() : NBSJSONObjectInstrumentation.toString(reportJson));
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Only action and tabName are sent; a null tab makes put remove the tabName key, so the
     * payload then holds just the action.
     */
    public static final void reportTabEvent(Context context, String type, String tab) {
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("action", type);
            reportJson.put("tabName", tab);
            UmsAgent.a(context, type, !(reportJson instanceof JSONObject) ? reportJson.toString() : NBSJSONObjectInstrumentation.toString(reportJson));
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }


}
