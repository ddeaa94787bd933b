/*
 * Builds JSON payloads for three CDN events (list API result, single speed test and list speed
 * test) and posts each to RDSAgent under a fixed event name. Each post sits in a finally block, so
 * an event is sent even when building the JSON fails partway, carrying only the fields put before
 * the failure. A static transactionId links events: reportSpeedTest draws a new id first, and
 * reportListTest reuses whichever id the latest speed test drew, or 0 if none has run in this
 * process.
 */
package com.dorvinia.lizhifm.network.report;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.UniqueIdGenerator;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CDN RDS报告类，收集并上报重要事件
 */
@NBSInstrumented
public class CdnEventReporter {

    /**
     * Eagerly created singleton; with the constructor private, getInstance is the only way to
     * obtain it.
     */
    private static CdnEventReporter instance = new CdnEventReporter();
    private static long transactionId;

    private CdnEventReporter() {
    }

    public static CdnEventReporter getInstance() {
        return CdnEventReporter.instance;
    }

    /**
     * 上报CDN列表接口调用结果
     *
     * @param errMsg        错误信息
     * @param audioCdnCount 音频cdn列表数量
     * @param photoCdnCount 图片cdn列表数量
     * @param net           网络类型
     */
    public void reportCdnListApi(String errMsg, int audioCdnCount, int photoCdnCount, String net) {
        // A null or empty net is reported as unknown and a null errMsg as an empty string, so both
        // keys carry a value instead of being absent.
        JSONObject json = new JSONObject();
        try {
            json.put("audioCdnCount", audioCdnCount);
            json.put("photoCdnCount", photoCdnCount);
            json.put("net", StringUtils2.isEmpty(net) ? "unknown" : net);
            json.put("errMsg", errMsg == null ? "" : errMsg);
        } catch (JSONException e) {
            LzLogger.error(e);
        } finally {
            RDSAgent.postEvent(AppContext.getContext(), "EVENT_SUPPORT_CDN_LIST_API_RESULT",
                    NBSJSONObjectInstrumentation.toString(json));
        }
    }

    /**
     * 上报CDN测速事件
     *
     * @param host         主域名url
     * @param ipOrHost     cdn子域名或ip
     * @param url          测速请求的url
     * @param speed        测速结果
     * @param size         测试流量大小
     * @param duration     测试时长
     * @param errorMessage 错误信息
     * @param networkType  网络类型，如wifi，4g,3g
     */
    public void reportSpeedTest(String host, String ipOrHost, String url, float speed, int size, int duration,
                                String errorMessage, String networkType) {
        // Drawn before the payload is built, so this event and any following reportListTest share
        // the new id.
        refreshTransactionId();
        JSONObject json = new JSONObject();
        try {
            json.put("transactionId", transactionId);
            String hostName = "";
            if (!StringUtils2.isEmpty(host)) {
                URL currentUrl = new URL(host);
                hostName = currentUrl.getHost();
            }
            json.put("host", hostName);
            json.put("type", ipOrHost);
            json.put("testUrl", url);
            json.put("speed", speed);
            json.put("length", size);
            json.put("duration", duration);
            json.put("net", StringUtils2.isEmpty(networkType) ? "unknown" : networkType);
            json.put("errMsg", errorMessage == null ? "" : errorMessage);
        } catch (JSONException e) {
            LzLogger.error(e);
        } catch (MalformedURLException e) {
            LzLogger.error(e);
        } finally {
            RDSAgent.postEvent(AppContext.getContext(), "EVENT_SUPPORT_CDN_SPEED_TEST_RESULT",
                    NBSJSONObjectInstrumentation.toString(json));
        }
    }

    /**
     * 上报CDN列表测速事件
     *
     * @param ipOrHost    cdn子域名或ip类型
     * @param priorHost   最优cdn子域名或ip
     * @param priorSpeed  最优cdn子域名或ip对应的速度
     * @param ipCount     子域名或ip数量
     * @param hostCount   主域名数量
     * @param networkType 网络类型，如wifi，4g,3g
     */
    public void reportListTest(String ipOrHost, String priorHost, float priorSpeed, int ipCount, int hostCount,
                               String networkType) {
        JSONObject json = new JSONObject();
        try {
            // Does not refresh the id, so the call order relative to reportSpeedTest decides which
            // speed tests this summary is grouped with.
            json.put("transactionId", transactionId);
            json.put("type", ipOrHost);
            String hostName = "";
            // As in reportSpeedTest, a malformed priorHost skips the remaining puts, so the event
            // carries only transactionId and type.
            if (!StringUtils2.isEmpty(priorHost)) {
                URL currentUrl = new URL(priorHost);
                hostName = currentUrl.getHost();
            }

            json.put("priorHost", hostName);
            json.put("priorSpeed", priorSpeed);
            json.put("hostCount", hostCount);
            json.put("ipCount", ipCount);
            json.put("net", StringUtils2.isEmpty(networkType) ? "unknown" : networkType);
        } catch (JSONException e) {
            LzLogger.error(e);
        } catch (MalformedURLException e) {
            LzLogger.error(e);
        } finally {
            RDSAgent.postEvent(AppContext.getContext(), "EVENT_SUPPORT_CDN_LIST_TEST_RESULT",
                    NBSJSONObjectInstrumentation.toString(json));
        }
    }

    /**
     * Overwrites the shared static id with the next value from UniqueIdGenerator.
     */
    private static void refreshTransactionId() {
        transactionId = UniqueIdGenerator.nextId();
    }
}
