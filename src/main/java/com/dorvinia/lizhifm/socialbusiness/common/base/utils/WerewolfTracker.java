/*
 * Sends the EVENT_WEREWOLF_ENTRANCE statistic with a source code and optional ids, logging any
 * failure instead of throwing.
 */
package com.dorvinia.lizhifm.socialbusiness.common.base.utils;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

/**
 * 统计event并上报
 */
@NBSInstrumented
public class WerewolfTracker {


    /**
     * 上报入口来源统计
     */
    public static void sendWerewolfEntrance(Context context, int source, long leaflet_id, long song_id) {
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put("source", source);
            // Ids of 0 or below are left out, and song_id is sent under the key userId; source 4
            // with both ids 0, as DeepLinkHandler sends, puts only source in the payload.
            if (leaflet_id > 0) {
                reportJson.put("id", leaflet_id);
            }
            if (song_id > 0) {
                reportJson.put("userId", song_id);
            }
            UmsAgent.a(context, "EVENT_WEREWOLF_ENTRANCE", !(reportJson instanceof JSONObject) ? reportJson.toString() : NBSJSONObjectInstrumentation.toString(reportJson), 1, 1);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
