/*
 * Reports analytics events through UmsAgent and builds JSON label strings that describe a program.
 * Failures are logged and absorbed: reportEvent catches exceptions, and the JSON builders return
 * an empty string instead.
 */
package com.dorvinia.lizhifm.station.common.stat;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 数据统计上报工具
@NBSInstrumented
public class StatUtils {

    /**
     * 事件统计上报
     *
     * @param context
     * @param id
     * @param label
     */
    public static void reportEvent(Context context, String id, String label) {
        try {
            // Any exception from the analytics call is caught and logged, so reporting cannot
            // crash the caller.
            UmsAgent.a(context, id, label);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * 构建上报的节目json，声音为空时返回空字符串
     * @param source 来源
     * @param voice 声音
     */
    public static String buildVoiceJson(String source, Voice voice) {
        if (voice == null) {
            return "";
        }

        // The voice id is reported as programId and the jockey id as radioId, and isPrivate is
        // always false.
        return buildProgramJson(source,voice.voiceId,voice!=null ? voice.jockeyId:0,false);
    }

    public static String buildProgramJson(String source,long productId, long radioId, boolean isPrivate) {
        JSONObject json= new JSONObject();
        try {
            json.put("source", source);
            json.put("programId", productId);
            json.put("radioId", radioId);
            json.put("isPrivate", isPrivate);
            // Produces text such as {"source":"s","programId":5,"radioId":7,"isPrivate":false}.
            return NBSJSONObjectInstrumentation.toString(json);
        } catch (JSONException e) {
            LogUtils.error(e);
            return "";
        }
    }
}
