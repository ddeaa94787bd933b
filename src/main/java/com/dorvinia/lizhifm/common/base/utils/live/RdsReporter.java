/*
 * Turns stat records or loose values into a JSON object and posts it through RDSAgent.postEvent
 * under the caller's event name, using the application context. Each method builds a new
 * JSONObject, serializes it and sends it in one call, and catches and logs any exception, so no
 * method throws to its caller. The record methods read fields directly from the NetworkStat,
 * ConnectStat or PackageStat passed in. The transaction, failure and stream-quality methods take
 * flat parameters and leave out optional fields that are empty.
 */
package com.dorvinia.lizhifm.common.base.utils.live;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

public class RdsReporter {
    /**
     * A null networkStat throws NullPointerException inside the try, so nothing is posted and only
     * the error is logged; a null networkType makes JSONObject.put remove the key rather than
     * store null.
     */
    public static void postNetworkInfo(String eventName, NetworkStat networkStat) {
        JSONObject attr = new JSONObject();
        try {
            attr.put("version", networkStat.version);
            attr.put("networkType", networkStat.networkType);
            // postEvent receives the serialized JSON string, not the JSONObject itself.
            RDSAgent.postEvent(AppContext.getContext(), eventName, attr.toString());
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

    /**
     * Same keys as postNetworkInfo plus duration; startTime is never sent, so duration has to be
     * filled in on the record before this call.
     */
    public static void postNetworkDuration(String eventName, NetworkStat networkStat) {
        //使用kv上传
        JSONObject attr = new JSONObject();
        try {
            attr.put("version", networkStat.version);
            attr.put("duration", networkStat.duration);
            attr.put("networkType", networkStat.networkType);
            RDSAgent.postEvent(AppContext.getContext(), eventName, attr.toString());
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

    /**
     * Sends networkType only; errors here go to LogUtils.error.
     */
    public static void postConnectInfo(String eventName, ConnectStat connectStat) {
        //使用kv上传
        JSONObject attr = new JSONObject();
        try {
            attr.put("networkType", connectStat.networkType);
            RDSAgent.postEvent(AppContext.getContext(), eventName, attr.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Posts duration and networkType only; like the other record methods, it does not check the
     * record for null.
     */
    public static void postConnectDuration(String eventName, ConnectStat connectStat) {
        //使用kv上传
        JSONObject attr = new JSONObject();
        try {
            attr.put("duration", connectStat.duration);
            attr.put("networkType", connectStat.networkType);
            RDSAgent.postEvent(AppContext.getContext(), eventName, attr.toString());
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

    /**
     * packageId is sent as a number; the success flag of PackageStat is not part of any payload in
     * this class.
     */
    public static void postPackageInfo(String eventName, PackageStat packageStat) {
        //使用kv上传
        JSONObject attr = new JSONObject();
        try {
            attr.put("networkType", packageStat.networkType);
            attr.put("packageId", packageStat.packageId);
            RDSAgent.postEvent(AppContext.getContext(), eventName, attr.toString());
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

    /**
     * Combines postPackageInfo's keys with duration.
     */
    public static void postPackageDuration(String eventName, PackageStat packageStat) {
        //使用kv上传
        JSONObject attr = new JSONObject();
        try {
            attr.put("duration", packageStat.duration);
            attr.put("networkType", packageStat.networkType);
            attr.put("packageId", packageStat.packageId);

            RDSAgent.postEvent(AppContext.getContext(), eventName, attr.toString());
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

    /**
     * host, ip and net are added only when StringUtils2.isEmpty reports them non-empty, and
     * anchorId only when it is positive; processId and transactionId are always sent. For example,
     * host "", net "wifi" and anchorId 0 give the keys net, processId and transactionId, plus ip
     * if one is given.
     */
    public static void postTransactionInfo(String eventName, String host, String ip, String net, long processId, long transactionId, long anchorId) {
        //使用kv上传
        JSONObject attr = new JSONObject();
        try {
            if (!StringUtils2.isEmpty(host)) {
                attr.put("host", host);
            }
            if (!StringUtils2.isEmpty(ip)) {
                attr.put("ip", ip);
            }
            if (!StringUtils2.isEmpty(net)) {
                attr.put("net", net);
            }
            attr.put("processId", processId);
            attr.put("transactionId", transactionId);
            if (anchorId > 0) {
                attr.put("anchorId", anchorId);
            }
            RDSAgent.postEvent(AppContext.getContext(), eventName, attr.toString());
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }



    /**
     * Same optional-field rules as postTransactionInfo, with errMsg also left out when empty; the
     * five int values and both ids are always written, even when zero.
     */
    public static void postConnectFailure(String eventName,
                                          String host,
                                          String ip,
                                          int cost,
                                          int connectedCost,
                                          int retry,
                                          int type,
                                          int errType,
                                          String errMsg,
                                          String net,
                                          long processId,
                                          long transactionId,
                                          long anchorId) {
        //使用kv上传
        JSONObject attr = new JSONObject();
        try {
            if (!StringUtils2.isEmpty(host)) {
                attr.put("host", host);
            }
            if (!StringUtils2.isEmpty(ip)) {
                attr.put("ip", ip);
            }
            if (!StringUtils2.isEmpty(net)) {
                attr.put("net", net);
            }
            if (!StringUtils2.isEmpty(errMsg)) {
                attr.put("errMsg", errMsg);
            }
            attr.put("cost", cost);
            attr.put("connectedCost", connectedCost);
            attr.put("retry", retry);
            attr.put("type", type);
            attr.put("errType", errType);
            attr.put("processId", processId);
            attr.put("transactionId", transactionId);
            if (anchorId > 0) {
                attr.put("anchorId", anchorId);
            }
            RDSAgent.postEvent(AppContext.getContext(), eventName, attr.toString());
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

    /**
     * Follows the same pattern: host, ip, net and url are optional, anchorId is sent only when
     * above 0, and the seven int metrics plus processId and transactionId are always present.
     */
    public static void postStreamQuality(String eventName,
                                          String host,
                                          String ip,
                                          String url,
                                          int connectedCost,
                                          int bufferCost,
                                          int stayInterval,
                                          int failCount,
                                          int ipCount,
                                          int processCount,
                                          int connectionStatus,
                                          String net,
                                          long processId,
                                          long transactionId,
                                          long anchorId) {
        //使用kv上传
        JSONObject attr = new JSONObject();
        try {
            if (!StringUtils2.isEmpty(host)) {
                attr.put("host", host);
            }
            if (!StringUtils2.isEmpty(ip)) {
                attr.put("ip", ip);
            }
            if (!StringUtils2.isEmpty(net)) {
                attr.put("net", net);
            }
            if (!StringUtils2.isEmpty(url)) {
                attr.put("url", url);
            }
            attr.put("connectedCost", connectedCost);
            attr.put("bufferCost", bufferCost);
            attr.put("stayInterval", stayInterval);
            attr.put("failCount", failCount);
            attr.put("ipCount", ipCount);
            attr.put("processCount", processCount);
            attr.put("connectionStatus", connectionStatus);
            attr.put("processId", processId);
            attr.put("transactionId", transactionId);
            if (anchorId > 0) {
                attr.put("anchorId", anchorId);
            }
            RDSAgent.postEvent(AppContext.getContext(), eventName, attr.toString());
        } catch (Exception e) {
            LzLogger.error(e);
        }
    }

}
