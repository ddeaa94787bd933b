/*
 * Wraps analytics reporting to UmsAgent, with each UmsAgent call inside a try that logs and drops
 * any exception. reportEventWithParams turns a list of EventParam into a JSON string through
 * buildParamsJson and sends it as the label via reportEvent.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.events;

import android.content.Context;
import android.support.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class EventTracker {

    public static void reportObjectEvent(Context context, String event, String key, Object value) {
        try {
            JSONObject json = new JSONObject();
            // In Android's org.json a null key throws, which is logged here. A null value removes
            // the key, so reporting value = null sends the label "{}".
            json.put(key, value);
            UmsAgent.a(context, event, json.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public static void reportEvent(Context context, String event, String label) {
        try {
            UmsAgent.a(context, event, label);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * This is the only call here that passes the extra arguments 1 and 1 to UmsAgent.a.
     */
    public static void reportEventWithCount(Context context, String event, String label) {
        try {
            UmsAgent.a(context, event, label, 1, 1);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
    public static void reportSimpleEvent(Context context, String event) {
        try {
            UmsAgent.b(context, event);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public static void reportEventWithParams(Context context, String event, List<EventParam> eventParams) {
        // 封装为json转发
        reportEvent(context,event, toJsonString(eventParams));
    }

    public static String toJsonString(List<EventParam> eventParams) {
        return buildParamsJson(eventParams).toString();
    }

    @NonNull
    public static JSONObject buildParamsJson(List<EventParam> eventParams) {
        JSONObject json = new JSONObject();
        // Null or empty input returns an empty object, which serialises to "{}".
        if (eventParams == null || eventParams.isEmpty()) {
            return json;
        }
        // The try wraps the whole loop, so a null key or a null list element stops processing. The
        // params added before it are still returned.
        try {
            for (EventParam param : eventParams) {
                // Long-valued params go in as JSON numbers and string-valued ones as strings. For
                // example, ("id", 5) and ("src", "home") give {"id":5,"src":"home"}.
                if (!param.isStringValue()) {
                    json.put(param.getKey(), param.getLongValue());
                } else {
                    json.put(param.getKey(), param.getStringValue());
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return json;
    }
}
