/*
 * Listens for player CDN events and sends each one as a JSON payload to a host RDS event service.
 * A task-start event draws a new transaction ID, which later connection-state reports reuse, so
 * one fetch's reports share an ID held in a static field. Both handlers add the CDN test time
 * stored by CDNSpeedSpHelper and the network generation name.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.rds;

import android.content.SharedPreferences;

import com.lizhifm.dorvinia.annotation.PlayerServiceSubscribe;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.audio.player.event.CdnUrlTaskStartEvent;
import com.dorvinia.audio.player.event.NetworkEvent;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.UniqueIdGenerator;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 音频监听CDN地址实际拉流的时候通过RDS报错接口上传到webserver
 */

@PlayerServiceSubscribe
@NBSInstrumented
public class CdnUrlEventReporter {

    /**
     * 生成事件的唯一ID
     */
    private static long transactionId = 0;

    /**
     * 生成新的transactionId,用于多个上报时间转换同一ID
     */
    private static void generateTransactionId() {
        // Each start event replaces the ID, and state events sent before the first start carry 0.
        transactionId = UniqueIdGenerator.nextId();
    }

    /**
     * CdnUrl链接任务开始
     * @param cdnUrlTaskStartEvent
     */
    @Subscribe
    public void postAudioCdnUrlTaskStart(CdnUrlTaskStartEvent cdnUrlTaskStartEvent) {
        // This must run before the JSON is built so the payload carries the new ID.
        generateTransactionId();
        JSONObject jsonObject = new JSONObject();
        try {
            SharedPreferences sp = AppContext.getSharedPreferences(0);
            jsonObject.put("transactionId", transactionId);
            // Empty url, host and range values are sent as "unknown".
            jsonObject.put("url", StringUtils2.isEmpty(cdnUrlTaskStartEvent.getUrl()) ? "unknown" : cdnUrlTaskStartEvent.getUrl());
            jsonObject.put("host", StringUtils2.isEmpty(cdnUrlTaskStartEvent.getHost()) ? "unknown" : cdnUrlTaskStartEvent.getHost());
            jsonObject.put("range", StringUtils2.isEmpty(cdnUrlTaskStartEvent.getRange()) ? "unknown" : cdnUrlTaskStartEvent.getRange());
            // Sent as a string, with 0 when CDNSpeedSpHelper has never received a broadcast.
            jsonObject.put("cdnCacheTime", String.valueOf(sp.getLong("cdn_check_time", 0)));
            jsonObject.put("net", NetworkUtils.getNetworkGenerationName());

        } catch (JSONException e) {
            // The failure is only logged, and the finally block still sends whatever fields were
            // already added.
            LzLogger.error(e);
        } finally {
            // Starts the host's RDS service with the event name and the JSON, which the NBS
            // wrapper serializes.
            AppContext.getContext().startService(ServiceLocator.HostServices.hostModule.getRDSEventServiceIntent(
                    AppContext.getContext(),
                    "EVENT_SUPPORT_AUDIO_CDN_URL_TASK_START",
                    NBSJSONObjectInstrumentation.toString(jsonObject)));
        }
    }

    /**
     * CdnUrl连接状态变化
     * @param networkEvent
     */
    @Subscribe
    public void postAudioCndUrlConnectionStateChange(NetworkEvent networkEvent) {
        // No new ID is drawn, so this report joins the most recent start event's transaction.
        JSONObject jsonObject = new JSONObject();
        try {
            SharedPreferences sp = AppContext.getSharedPreferences(0);
            jsonObject.put("transactionId", transactionId);
            // A null errMsg is sent as an empty string, unlike the other text fields, which fall
            // back to "unknown".
            jsonObject.put("errMsg", networkEvent.getErrMsg() == null ? "" : networkEvent.getErrMsg());
            jsonObject.put("url", StringUtils2.isEmpty(networkEvent.getUrl()) ? "unknown" : networkEvent.getUrl());
            jsonObject.put("host", StringUtils2.isEmpty(networkEvent.getHost()) ? "unknown" : networkEvent.getHost());
            jsonObject.put("range", StringUtils2.isEmpty(networkEvent.getRange()) ? "unknown" : networkEvent.getRange());
            // state, startTime, receiveTime and left are copied from the event unchanged.
            jsonObject.put("state", networkEvent.getState());
            jsonObject.put("startTime", networkEvent.getStartTime());
            jsonObject.put("receiveTime", networkEvent.getReceiveTime());
            jsonObject.put("left", networkEvent.getLeft());
            jsonObject.put("cdnCacheTime", String.valueOf(sp.getLong("cdn_check_time",0)));
            jsonObject.put("net", NetworkUtils.getNetworkGenerationName());

        } catch (JSONException e) {
            LzLogger.error(e);
        } finally {
            // Delivered the same way as the start report, under the state-change event name.
            AppContext.getContext().startService(ServiceLocator.HostServices.hostModule.getRDSEventServiceIntent(
                    AppContext.getContext(),
                    "EVENT_SUPPORT_AUDIO_CDN_URL_CONNECTION_STATE_CHANGE",
                    NBSJSONObjectInstrumentation.toString(jsonObject)));
        }
    }
}
