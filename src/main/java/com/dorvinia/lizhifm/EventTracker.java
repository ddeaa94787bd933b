package com.dorvinia.lizhifm;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.wbtech.ums.UmsAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports analytics events through the app's event agent, as StatsReporter does: an event alone, with a
 * JSON label, or a step of a flow with where it began.
 */
public class EventTracker {

    public static void reportSimpleEvent(Context context, String event) {
        UmsAgent.b(context, event);
    }

    public static void reportEventWithCount(Context context, String event, String label) {
        UmsAgent.a(context, event, label);
    }

    /** The furthest step reached in a flow, and where the flow was entered from. */
    public static void postStepEvent(Context context, String event, int from, int step) {
        try {
            JSONObject json = new JSONObject();
            json.put("from", from);
            json.put("step", step);
            UmsAgent.a(context, event, json.toString());
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }
}
