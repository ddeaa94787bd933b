/*
 * Builds network and DNS analytics events as JSON and posts each one through the shared RdsAgent
 * under a fixed event name. Most post methods start from withTransactionId, add their own fields
 * and, where relevant, the DnsSettings flags set by setConfig. Most of them catch any failure, log
 * it and post an error event that names the failed event. The class also caches the public IP:
 * fetchNetIp loads a stored answer and fetches over HTTP when asked or when no IP is known, and
 * refreshNetIp pushes that IP into the agent.
 */
package com.dorvinia.lizhifm.itnet.dns;

import android.content.Context;
import android.support.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.itnet2.service.stn.NetConfigManager;
import com.dorvinia.lizhifm.rds.RdsAgent;
import com.dorvinia.lizhifm.rds.RdsAgentFactory;
import com.dorvinia.lizhifm.sdk.platformtools.AppConfigPrefs;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.http.OnNetIpChangeListener;
import com.dorvinia.lizhifm.sdk.platformtools.model.IpInfo;

import java.net.InetAddress;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 网络事件统一上报管理
 */
//@formatter:off
@SuppressWarnings("SpellCheckingInspection") @NBSInstrumented public class NetEventReporter {

  static final Logger LOG = LoggerFactory.getLogger(NetEventReporter.class);

  /**
   * The agent is obtained once when the class loads; every event and the public IP go through it.
   */
  static final RdsAgent rdsAgent = RdsAgentFactory.getRdsAgent();

  /**
   * These flags are copied into events as httpFirst, isConcurrent and isConcurrentDNS, and they
   * stay false until setConfig is called.
   */
  static class DnsSettings {
    boolean httpFirst;
    boolean concurrent;
    boolean concurrentDns;
  }

  static DnsSettings dnsSettings = new DnsSettings();

  /**
   * All three flags are overwritten together; events posted later report the new values.
   */
  public static void setConfig(boolean httpFSet, boolean conSet, boolean conDnsSet) {
    dnsSettings.httpFirst = httpFSet;
    dnsSettings.concurrent = conSet;
    dnsSettings.concurrentDns = conDnsSet;
  }

  //传递transactionId
  private static JSONObject withTransactionId(JSONObject jsonObject) {
    // Copies only transactionId into a new object, so the caller's object is left unchanged and
    // its other keys never reach the event. A null input, a missing key, or a value of -1 (the
    // optLong default) yields an empty object.
    JSONObject dataObj = new JSONObject();
    if (jsonObject != null) {
      try {
        long transactionId = jsonObject.optLong("transactionId", -1);
        if (transactionId != -1) {
          dataObj.put("transactionId", transactionId);
        }
      } catch (Exception e) {
        LOG.warn("getEventJsonObject", e);
      }
    }
    return dataObj;
  }

  private static void postEvent(Context ctx, String event, JSONObject obj) {
    // For any non-null obj the instanceof test holds, so the text comes from
    // NBSJSONObjectInstrumentation.toString.
    String jsonData = !(obj instanceof JSONObject) ? obj.toString()
        : NBSJSONObjectInstrumentation.toString(obj);
    rdsAgent.postEvent(ctx, event, jsonData, 0);
  }

  /**
   * Unlike the methods that use withTransactionId, this writes content, cost and isConcurrentDNS
   * into the caller's own object, so those keys stay on it after the call.
   */
  public static void postEventDnsResolve(Context ctx, String event, @NonNull JSONObject obj,
      String content, long cost) {
    try {
      obj.put("content", content);
      obj.put("cost", cost);
      obj.put("isConcurrentDNS", dnsSettings.concurrentDns);
      postEvent(ctx, event, obj);
    } catch (Exception e) {
      LOG.warn("postEventDnsResolve", e);
      postEventErrorEvent(ctx, event, e.getMessage());
    }
  }

  /**
   * Joins the host text of each address with commas and drops the trailing comma, so addresses a
   * and b give "a,b". A null array or an empty event name leaves the content empty, but the event
   * is still posted, using the application context.
   */
  public static void postEventAliDns(InetAddress[] inetAddresses, String event,
      @NonNull JSONObject obj, long cost) {
    StringBuilder addressSb = new StringBuilder();
    if (inetAddresses != null && !StringUtils2.isEmpty(event)) {
      for (InetAddress inetAddress : inetAddresses) {
        addressSb.append(inetAddress.getHostAddress()).append(",");
      }
      try {
        if (addressSb.length() > 0) {
          addressSb.deleteCharAt(addressSb.length() - 1);
        }
      } catch (Exception e) {
        LOG.warn("postEventAliDns", e);
      }
    }
    postEventDnsResolve(AppContext.getContext(), event, obj, addressSb.toString(), cost);
  }

  public static void postEventHttpDns(Context ctx, String errmsg, JSONObject obj, String url,
      int statusCode, String content, long cost) {
    try {
      JSONObject dataObj = withTransactionId(obj);
      dataObj.put("url", url);
      // A status of -1 or 1 is reported as 1001 while the device has no network; see
      // normalizeRcode.
      dataObj.put("statusCode", normalizeRcode(statusCode));
      dataObj.put("content", content);
      dataObj.put("cost", cost);
      dataObj.put("errMsg", errmsg);
      dataObj.put("isConcurrentDNS", dnsSettings.concurrentDns);
      postEvent(ctx, "EVENT_NET_HTTP_DNSPOD", dataObj);
    } catch (Exception e) {
      LOG.warn("postEventHttpDns", e);
      postEventErrorEvent(ctx, "EVENT_NET_HTTP_DNSPOD", e.getMessage());
    }
  }

  public static void postEventLocalDns(Context ctx, JSONObject obj, String content, long cost) {
    try {
      JSONObject dataObj = withTransactionId(obj);
      dataObj.put("content", content);
      dataObj.put("cost", cost);
      dataObj.put("isConcurrentDNS", dnsSettings.concurrentDns);
      postEvent(ctx, "EVENT_NET_LOCAL_DNS", dataObj);
    } catch (Exception e) {
      LOG.warn("postEventLocalDns", e);
      postEventErrorEvent(ctx, "EVENT_NET_LOCAL_DNS", e.getMessage());
    }
  }

  public static void postEventTcpRouter(Context ctx, JSONObject obj, String host, int port,
      long cost, int rcode, String errmsg) {
    try {
      JSONObject dataObj = withTransactionId(obj);
      dataObj.put("host", host);
      dataObj.put("port", port);
      dataObj.put("cost", cost);
      dataObj.put("rcode", normalizeRcode(rcode));
      dataObj.put("errMsg", errmsg);
      dataObj.put("httpFirst", dnsSettings.httpFirst);
      dataObj.put("isConcurrent", dnsSettings.concurrent);
      postEvent(ctx, "EVENT_NET_TCP_APPDNS", dataObj);
    } catch (Exception e) {
      LOG.warn("postEventTcpRouter", e);
      postEventErrorEvent(ctx, "EVENT_NET_TCP_APPDNS", e.getMessage());
    }
  }

  /**
   * isBackup picks the event name, and the fallback error event reuses that name, so backup and
   * primary failures stay apart.
   */
  public static void postEventHttpRouter(Context ctx, JSONObject obj, boolean isBackup, String url,
      int rcode, int cryptoLen, String content, long postCost, long decryptCost, String errmsg) {
    try {
      JSONObject dataObj = withTransactionId(obj);
      dataObj.put("url", url);
      dataObj.put("statusCode", normalizeRcode(rcode));
      dataObj.put("cryptoLen", cryptoLen);
      dataObj.put("content", content);
      dataObj.put("cost", postCost);
      dataObj.put("decryptCost", decryptCost);
      dataObj.put("httpFirst", dnsSettings.httpFirst);
      dataObj.put("isConcurrent", dnsSettings.concurrent);
      dataObj.put("errMsg", errmsg);
      postEvent(ctx,
          isBackup ? "EVENT_NET_HTTP_BACKUP_APPDNS" : "EVENT_NET_HTTP_APPDNS",
          dataObj);
    } catch (Exception e) {
      LOG.warn("postEventHttpRouter", e);
      postEventErrorEvent(ctx,
          isBackup ? "EVENT_NET_HTTP_BACKUP_APPDNS" : "EVENT_NET_HTTP_APPDNS",
          e.getMessage());
    }
  }

  /**
   * Sends the same fields as postEventProxyReg; only the event name differs.
   */
  public static void postEventProxyNoop(Context ctx, JSONObject obj, int hostType, String host, int port,
      int pver, long cost, int rcode, long connectionId, String errmsg) {
    try {
      JSONObject dataObj = withTransactionId(obj);
      dataObj.put("hostType", hostType);
      dataObj.put("host", host);
      dataObj.put("port", port);
      dataObj.put("pver", pver);
      dataObj.put("cost", cost);
      dataObj.put("rcode", normalizeRcode(rcode));
      dataObj.put("connectionId", connectionId);
      dataObj.put("errMsg", errmsg);
      postEvent(ctx, "EVENT_NET_TCP_NOOP_VALID", dataObj);
    } catch (Exception e) {
      LOG.warn("postEventProxyNoop", e);
      postEventErrorEvent(ctx, "EVENT_NET_TCP_NOOP_VALID", e.getMessage());
    }
  }

  public static void postEventProxyReg(Context ctx, JSONObject obj, int hostType, String host, int port,
      int pver, long cost, int rcode, long connectionId, String errmsg) {
    try {
      JSONObject dataObj = withTransactionId(obj);
      dataObj.put("hostType", hostType);
      dataObj.put("host", host);
      dataObj.put("port", port);
      dataObj.put("pver", pver);
      dataObj.put("cost", cost);
      dataObj.put("rcode", normalizeRcode(rcode));
      dataObj.put("connectionId", connectionId);
      dataObj.put("errMsg", errmsg);
      postEvent(ctx, "EVENT_NET_TCP_CHANNEL_REGIST", dataObj);
    } catch (Exception e) {
      LOG.warn("postEventProxyReg", e);
      postEventErrorEvent(ctx, "EVENT_NET_TCP_CHANNEL_REGIST", e.getMessage());
    }
  }

  public static void postEventFirstRsp(Context ctx, long time, int cost, JSONObject obj) {
    try {
      JSONObject dataObj = withTransactionId(obj);
      dataObj.put("time", time);
      dataObj.put("cost", cost);
      postEvent(ctx, "EVENT_NET_FIRST_RESPONSE", dataObj);
    } catch (Exception e) {
      LOG.warn("postEventFirstRsp", e);
      postEventErrorEvent(ctx, "EVENT_NET_FIRST_RESPONSE", e.getMessage());
    }
  }

  /**
   * The reason text is sent as given, and this event has no rcode, so normalizeRcode plays no
   * part.
   */
  public static void postEventProxyDisconn(Context ctx, JSONObject obj, int hostType, String host,
      int port, int pver, long cost, String reason) {
    try {
      JSONObject dataObj = withTransactionId(obj);
      dataObj.put("hostType", hostType);
      dataObj.put("host", host);
      dataObj.put("port", port);
      dataObj.put("pver", pver);
      dataObj.put("cost", cost);
      dataObj.put("reason", reason);
      postEvent(ctx, "EVENT_NET_TCP_APPSERVER_DISCONN", dataObj);
    } catch (Exception e) {
      LOG.warn("postEventProxyDisconn", e);
      postEventErrorEvent(ctx, "EVENT_NET_TCP_APPSERVER_DISCONN", e.getMessage());
    }
  }

  /**
   * The only event that carries all three DnsSettings flags, together with the cache and
   * connection-type values the caller passes in.
   */
  public static void postEventTransStat(Context ctx, int hcCache, int dnsCache, long cost, int rcode,
      int conType, JSONObject obj) {
    try {
      JSONObject dataObj = withTransactionId(obj);
      dataObj.put("hcCache", hcCache);
      dataObj.put("dnsCache", dnsCache);
      dataObj.put("cost", cost);
      dataObj.put("conType", conType);
      dataObj.put("rcode", normalizeRcode(rcode));
      dataObj.put("httpFirst", dnsSettings.httpFirst);
      dataObj.put("isConcurrentDNS", dnsSettings.concurrentDns);
      dataObj.put("isConcurrent", dnsSettings.concurrent);
      postEvent(ctx, "EVENT_NET_TRANS_END_STAT", dataObj);
    } catch (Exception e) {
      LOG.warn("postEventTransStat", e);
      postEventErrorEvent(ctx, "EVENT_NET_TRANS_END_STAT", e.getMessage());
    }
  }

  /**
   * Its own failure is only logged, so an error while reporting an error never triggers another
   * post.
   */
  public static void postEventErrorEvent(Context ctx, String eventName, String errMsg) {
    try {
      JSONObject dataObj = new JSONObject();
      dataObj.put("eventId", eventName);
      dataObj.put("errMsg", errMsg);
      postEvent(ctx, "EVENT_ERROR_EVENT_EXPECTION", dataObj);
    } catch (Exception e) {
      LOG.warn("postEventErrorEventExpection", e);
    }
  }

  /**
   * The caller's object is posted unchanged, with no transactionId filtering and no try block, so
   * exceptions from postEvent reach the caller.
   */
  public static void postEventBadNetwork(JSONObject dataObj) {
    postEvent(AppContext.getContext(), "EVENT_NET_BADNETWORK", dataObj);
  }

  /**
   * Here rcode is sent raw, not through normalizeRcode.
   */
  public static void postEventNetCheckReport(Context ctx, long type, int rcode, String errMsg) {
    try {
      JSONObject dataObj = new JSONObject();
      dataObj.put("type", type);
      dataObj.put("rcode", rcode);
      dataObj.put("errMsg", errMsg);
      postEvent(ctx, "EVENT_SUPPORT_NETCHECK_REPORT", dataObj);
    } catch (Exception e) {
      LOG.warn("postEventNetCheckReport", e);
      postEventErrorEvent(ctx, "EVENT_SUPPORT_NETCHECK_REPORT", e.getMessage());
    }
  }

  /**
   * Created lazily by refreshNetIp and then kept; onNetIpChange stores a non-empty source IP in
   * the agent, and onFail stores UNKNOW.
   */
  private static OnNetIpChangeListener netIpListener;

  public static void refreshNetIp() {
    if (netIpListener == null) {
      netIpListener = new OnNetIpChangeListener() {

        @Override
        public void onNetIpChange(int result, String msg, long matchIp, String province, String srcIp) {
          if (!StringUtils2.isEmpty(srcIp)) {
            //Save IP
            rdsAgent.setMyip(srcIp);
          }
        }

        @Override
        public void onFail(Exception e) {
          rdsAgent.setMyip("UNKNOW");
        }
      };
    }

    // Passing false and an empty URL means a request is made only when no IP is cached, and then
    // to the default URL. A missing IP is stored as UNKNOW.
    IpInfo ipinfo = fetchNetIp(false, "");
    rdsAgent.setMyip(StringUtils2.isEmpty(ipinfo.ip) ? "UNKNOW" : ipinfo.ip);
  }

  /**
   * Cache of the last parsed answer, filled from AppConfigPrefs on first use and replaced after
   * each successful fetch inside the synchronized fetchNetIp.
   */
  public static IpInfo netIpInfo = null;

  /**
   * Expects text shaped like {"code":0,"data":{"ip":...,"city":...}}. Empty text gives null, while
   * a non-zero code, missing keys or bad JSON give an IpInfo whose fields stay unset.
   */
  private static IpInfo parseIpInfo(String content) {
    IpInfo ipinfo = null;
    if (!StringUtils2.isEmpty(content)) {
      ipinfo = new IpInfo();
      try {
        JSONObject json = NBSJSONObjectInstrumentation.init(content);
        if (json.has("code") && json.getInt("code") == 0 && json.has("data")) {
          json = json.getJSONObject("data"); // 真正的结果
          if (json.has("ip")) {
            ipinfo.ip = json.getString("ip");
          }
          if (json.has("city")) {
            ipinfo.city = json.getString("city");
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return ipinfo;
  }

  /**
   * Synchronized on the class, so callers run one at a time and each sees the cache left by
   * earlier fetches. A successful body is saved to preferences even when it holds no IP. A failing
   * status only closes the response and keeps the old cache. An empty IpInfo is returned in place
   * of null.
   */
  public static synchronized IpInfo fetchNetIp(boolean isRefresh, String strUrl) {
    // Used whenever strUrl is null or blank.
    final String DEFAULT_IP_URL = "https://myip.example/myip";
    if (netIpInfo == null) {
      String ipinfoJson = AppConfigPrefs.getNetIpJson();
      netIpInfo = parseIpInfo(ipinfoJson);
    }
    if (isRefresh || netIpInfo == null || StringUtils2.isBlankOrNull(netIpInfo.ip)) {
      if (StringUtils2.isBlankOrNull(strUrl)) {
        strUrl = DEFAULT_IP_URL;
      }
      try {
        // execute runs the request on the calling thread, bounded by the TCP timeout from
        // NetConfigManager.
        Response response = DnsResolver.newHttpCall(strUrl, (Map) null,
            NetConfigManager.getInstance().getTcpTimeout()).execute();
        if (response.isSuccessful()) {
          String content = response.body().string();
          LOG.info("getNetIp result={}", content);
          netIpInfo = parseIpInfo(content);
          AppConfigPrefs.setNetIpJson(content);
        } else {
          response.close();
        }
      } catch (Exception e) {
        LOG.warn("getNetIp Error!", e);
      }
    }
    return netIpInfo == null ? new IpInfo() : netIpInfo;
  }

  /**
   * Only -1 and 1 are remapped, and only while the network is down: rcode 1 offline gives 1001,
   * and rcode 1 online stays 1.
   */
  private static int normalizeRcode(int rcode) {
    if ((rcode == -1 || rcode == 1) && !NetworkUtils.isNetworkAvailable(AppContext.getContext())) {

      return 1001; // 网络不可用
    }

    return rcode;
  }
}
