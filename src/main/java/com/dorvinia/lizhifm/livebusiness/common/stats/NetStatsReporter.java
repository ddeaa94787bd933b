/*
 * Reports live-stream network results to RDS as JSON events: the RTMP pull-address list, the HTTP
 * DNS lookup and the CDN IP query. All three report methods share the static transactionId, and
 * only reportRtmpListResult creates a new one. HTTP DNS and CDN reports made after it therefore
 * carry the same id, which lets one pull attempt be grouped. Until the first RTMP report, the id
 * is the default 0.
 */
package com.dorvinia.lizhifm.livebusiness.common.stats;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.UniqueIdGenerator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class NetStatsReporter {
    /**
     * Static and shared by every report. It is changed only by refreshTransactionId.
     */
    private static long transactionId; // 当前一次事务id
    private static NetStatsReporter instance = new NetStatsReporter();
    private NetStatsReporter() {
    }

    public static NetStatsReporter getInstance() {
        return instance;
    }

    /**
     * 上报拉流地址列表result到rds
     * @param domain 域名
     * @param iplist 要拉流的ip列表
     * @param ipCount ip个数
     * @param error 错误
     * @param net 网络情况
     */
    public void reportRtmpListResult(String domain, List<String> iplist, int ipCount, String error, String net){
        // Starts a new transaction before building the report, so the later DNS and CDN reports
        // inherit this id.
        refreshTransactionId();
        StringBuilder iplistStr = new StringBuilder();
        if (iplist != null && iplist.size() > 0){
            for (String ip : iplist){
                iplistStr.append(ip + ";");
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("transactionId", transactionId);
            // Only the host part of the domain is sent, so the domain must be a full URL. If it is
            // not, MalformedURLException is logged and the remaining fields are never added.
            json.put("host", StringUtils2.isEmpty(domain) ? "" : new URL(domain).getHost());
            json.put("ips", iplistStr.toString());
            json.put("ipsCount", ipCount);
            json.put("error", StringUtils2.isEmpty(error) ? "unknown" : error);
            json.put("net", StringUtils2.isEmpty(net) ? "unknown" : net);
        } catch (JSONException e) {
            LzLogger.error(e);
        } catch (MalformedURLException e) {
            LzLogger.error(e);
        }finally {
            // Posting in finally means the event is sent even after an exception, carrying only
            // the fields that were filled before the failure.
            RDSAgent.postEvent(AppContext.getContext(), "EVENT_LIVE_STREAM_NET_RTMP_LIST_RESULT", json.toString());
        }
    }

    /**
     * 上报httpdns result到rds
     *
     * @param domain   域名
     * @param dnsApi   dns服务器的api
     * @param errorMsg 错误
     * @param net      网络情况
     */
    public void reportHttpDnsResult(String domain, String dnsApi, String errorMsg, String net) {
        JSONObject json = new JSONObject();
        try {
            // Reuses the id from the latest RTMP list report rather than starting a new one.
            json.put("transactionId", transactionId);
            json.put("host", StringUtils2.isEmpty(domain) ? "" : new URL(domain).getHost());
            // The DNS API must also be a full URL. Only its host is reported, and an empty value
            // gives an empty string.
            json.put("httpdnsApi", StringUtils2.isEmpty(dnsApi) ? "" : new URL(dnsApi).getHost());
            json.put("error", StringUtils2.isEmpty(errorMsg) ? "unknown" : errorMsg);
            json.put("net", StringUtils2.isEmpty(net) ? "unknown" : net);
        } catch (JSONException e) {
            LzLogger.error(e);
        } catch (MalformedURLException e) {
            LzLogger.error(e);
        }finally {
            RDSAgent.postEvent(AppContext.getContext(), "EVENT_LIVE_STREAM_NET_RTMP_HTTPDNS_RESULT", json.toString());
        }
    }

    /**
     * 上报cdn ip查询result到rds
     *
     * @param url     查询ip的地址
     * @param iplist  查到的ip列表
     * @param ipCount ip个数
     * @param error   错误
     * @param net     网络情况
     */
    public void reportCdnIpResult(String url, List<String> iplist, int ipCount, String error, String net) {
        StringBuilder iplistStr = new StringBuilder();
        // Unlike the RTMP report this checks only for null, but an empty list still gives an empty
        // string.
        if (iplist != null) {
            for (String ip : iplist) {
                iplistStr.append(ip + ";");
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("transactionId", transactionId);
            json.put("host", StringUtils2.isEmpty(url) ? "" : new URL(url).getHost());
            json.put("ips", iplistStr.toString());
            json.put("ipsCount", ipCount);
            json.put("error", StringUtils2.isEmpty(error) ? "unknown" : error);
            json.put("net", StringUtils2.isEmpty(net) ? "unknown" : net);
        } catch (JSONException e) {
            LzLogger.error(e);
        } catch (MalformedURLException e) {
            LzLogger.error(e);
        } finally {
            RDSAgent.postEvent(AppContext.getContext(), "EVENT_LIVE_STREAM_NET_CDN_IP_RESULT", json.toString());
        }
    }

    private static void refreshTransactionId() {
        // UniqueIdGenerator supplies the id. It is assigned without locking.
        transactionId = UniqueIdGenerator.nextId();
    }

}
