/*
 * Sends two analytics events through UmsAgent, each with its fields packed into a JSONObject and
 * turned into a string by NBSJSONObjectInstrumentation.toString. Any exception, whether from
 * building the JSON or from sending, is logged and swallowed, so callers never see a failure.
 */
package com.dorvinia.lizhifm.werewolf.media;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

@NBSInstrumented
public class GameAnalytics {
    public static void trackFollow(Context context, long userId) {
        JSONObject props = new JSONObject();
        try {
            props.put("userId", userId);
            UmsAgent.a(context, "EVENT_GAME_ROOM_FOLLOW", NBSJSONObjectInstrumentation.toString(props));
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Unlike trackFollow, this passes a fourth argument of 1 to UmsAgent.a.
     */
    public static final void trackRongCloudError(Context context, String action, int errCode,
                                                 String errMsg) {
        JSONObject props = new JSONObject();
        try {
            props.put("action", action);
            props.put("errCode", errCode);
            props.put("errMsg", errMsg);
            UmsAgent.a(context, "EVENT_RONG_CLOUD_ERROR", NBSJSONObjectInstrumentation.toString(props), 1);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
