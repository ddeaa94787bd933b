/*
 * Sends live-room analytics events through UmsAgent, each as an event name plus a JSON object with
 * a single key, turned into a string before sending. The three sound-console methods build and
 * send on the caller's thread and print any exception, while reportEventWithType hands the same
 * work to the background executor and logs failures through LogUtils. The methods share no state,
 * so they can be called in any order.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.analytics;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import org.json.JSONObject;

@NBSInstrumented
public class LiveEventReporter {

    public static void reportSoundConsoleStrengthChange(Context context, int strength) {
        try {
            JSONObject json = new JSONObject();
            json.put("strength", strength);
            // json is always a JSONObject here, so the instrumented serializer is the branch
            // taken; for example strength 3 is sent as {"strength":3}.
            UmsAgent.onEvent(context, "EVENT_LIVE_SOUNDCONSOLE_CHANGE_STRENGTH", !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString((json)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportSoundEffectClick(Context context, String soundEffectName) {
        try {
            JSONObject json = new JSONObject();
            json.put("soundEffectName", soundEffectName);
            UmsAgent.onEvent(context, "EVENT_LIVE_SOUNDEFFECT_CLICK", !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString((json)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportSoundConsoleClick(Context context, String type) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            UmsAgent.onEvent(context, "EVENT_LIVE_SOUNDCONSOLE_CLICK", !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString((json)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns at once and sends the event later on ThreadExecutor.BACKGROUND, which is why the
     * parameters are final for capture by the Runnable; any exception is logged there and never
     * reaches the caller.
     */
    public static void reportEventWithType(final Context context, final String eventName, final String type) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", type);
                    UmsAgent.onEvent(context, eventName, !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString((json)));
                } catch (Exception e) {
                    LogUtils.error(e);
                }

            }
        });
    }

}
