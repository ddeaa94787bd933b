/*
 * Reports network health to the RDS agent as JSON events: net check results, public IP lookups,
 * session end, and moves between having and losing a network. initRds must run first: it binds the
 * stored user id, seeds the lost-event flag, registers the IP listener and calls configureRds.
 * Shared static state links the events: connected marks that a lost event was sent, networkType
 * suppresses repeats of one network name, connectionId numbers each access and is reused by its
 * lost event, and connectionCount numbers IP reports.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.analytics.UploadEventReporter;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.http.OnNetIpChangeListener;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.lizhifm.sdk.platformtools.model.IpInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * <pre>
 * 网络请求事件定义
 *
 * EVENT_NET_HTTP_NETCHECKER  网络体检事件
 * EVENT_NET_HTTP_PRE_NETCHECKER 网络请求前置检查事件
 * EVENT_NET_HTTP_MYIP   用户 公网IP上报事件
 * EVENT_NET_SESSION_END 连接结束事件
 * EVENT_NET_REACHABILITY_ACCESS 网络是否联通事件，接入网络事件
 * EVENT_NET_REACHABILITY_LOST 网络是否联通事件，断网事件
 * </pre>
 */
@NBSInstrumented
public class RdsReporter {

    /**
     * 用户 公网IP上报事件
     */
    private static final String EVENT_NET_HTTP_MYIP = "EVENT_NET_HTTP_MYIP";

    /**
     * 网络体检事件
     */
    private static final String EVENT_NET_HTTP_NETCHECKER = "EVENT_NET_HTTP_NETCHECKER";

    /**
     * 网络请求前置检查事件
     */
    private static final String EVENT_NET_HTTP_PRE_NETCHECKER = "EVENT_NET_HTTP_PRE_NETCHECKER";

    /**
     * 连接结束事件
     */
    private static final String EVENT_NET_SESSION_END = "EVENT_NET_SESSION_END";

    /**
     * 网络是否联通事件，接入网络事件
     */
    private static final String EVENT_NET_REACHABILITY_ACCESS = "EVENT_NET_REACHABILITY_ACCESS";


    /**
     * 网络是否联通事件，接断网事件
     */
    private static final String EVENT_NET_REACHABILITY_LOST = "EVENT_NET_REACHABILITY_LOST";


    /**
     * 是否处于断网状态（断网事件已上报）
     */
    public volatile static boolean connected = false;
    /**
     * 当前的网络类型
     */
    private volatile static String networkType = "";
    /**
     * 连接Id  每次接入网络后要+1
     */
    private static volatile int connectionId = 0;

    /**
     * 公网IP上报次数
     */
    private static int connectionCount = 0;

    /**
     * Registered in initRds and called with each public IP lookup result; failures are ignored, so
     * no event is posted for them.
     */
    private static OnNetIpChangeListener ipChangeListener = new OnNetIpChangeListener() {
        @Override
        public void onNetIpChange(int statusCode, String content, long cost, String url, String ip) {
            // An empty ip leaves the agent's stored IP unchanged, but the IP event is still posted
            // with whatever status and content came back.
            if (!TextUtils.isEmpty(ip)) {
                RDSAgent.setMyip(ip);
            }
            postMyIp(statusCode, content, cost, url, ip);
        }

        @Override
        public void onFail(Exception e) {

        }

    };

    /**
     * 更新RDS设定
     */
    public static void refreshRdsConfig() {
        // Re-runs the same setup as initRds against the current AppConfig; the EventBus
        // registration inside is guarded, so repeated calls do not register twice.
        configureRds();
    }


    /**
     * All steps share one try, so an exception in any step skips the rest and is only logged with
     * the process name.
     */
    public static void initRds() {
        try {
            SessionDBHelper helper = SessionDbHolder.getSessionDb();
            // The user id stays 0 when the session store is missing or reading fails, and only a
            // positive id is bound to the agent.
            long userId;
            if (helper != null) {
                try {
                    // 读取会话中保存的用户 id
                    userId = helper.getValueOrDefault(16, Long.valueOf(0L)).longValue();
                } catch (Exception e) {
                    userId = 0L;
                }
            } else {
                userId = 0L;
            }
            if (userId > 0) {
                RDSAgent.bindUserIdentifier(AppContext.getContext(), String.valueOf(userId));
            }

            // Starting offline sets connected to true, which counts as a lost event already sent,
            // so reportNetworkLost posts nothing until an access has cleared the flag.
            connected = !NetworkUtils.isNetworkAvailable(AppContext.getContext());
            PlatformHttpUtils.registerIpChangeListener(ipChangeListener);

            IpInfo ipInfo = PlatformHttpUtils.getIpInfo(false, "");
            RDSAgent.setMyip(TextUtils.isEmpty(ipInfo.ip) ? "UNKNOW" : ipInfo.ip);
            configureRds();
        } catch (Exception ex) {
            LogUtils.error("process %s init rds  Exception %s", AppContext.getProcessName(), ex.getMessage());
        }


    }

    private static void configureRds() {
        AppConfig appConfig = AppConfig.getInstance();
        // Nothing happens while rdsEnable is 0; any other value runs host and cache setup, agent
        // init and upload of archived data.
        boolean rdsEnable = appConfig.rdsEnable != 0;
        if (rdsEnable) {
            long maxCacheSize = appConfig.rdsMaxCacheSize;
            String host = appConfig.rdsHost == null || appConfig.rdsHost.length() == 0 ? "https://rdstat.example" : appConfig.rdsHost;
            RDSAgent.setHost(host);
            RDSAgent.setMaxCacheFileSize(maxCacheSize);
            RDSAgent.init(0, 0, AppInfo.secretHash, AppInfo.channelName);
            RDSAgent.postArchivedData(AppContext.getContext());
            // EventBus rejects registering the same subscriber twice, so this check keeps repeated
            // configureRds calls from failing.
            if (!EventBus.getDefault().isRegistered(UploadEventReporter.getInstance())) {
                EventBus.getDefault().register(UploadEventReporter.getInstance());
            }

            LogUtils.debug("init rds, host=%s, maxCacheSize=%d,channel=%s", host, maxCacheSize, AppInfo.channelName);
        }
    }

    public static void postNetCheck(String url, int statusCode, long time, String strRtt) {
        postHttpEvent(EVENT_NET_HTTP_NETCHECKER, url, statusCode, time, strRtt);
    }

    public static void postPreNetCheck(String url, int statusCode, long time, String strRtt) {
        postHttpEvent(EVENT_NET_HTTP_PRE_NETCHECKER, url, statusCode, time, strRtt);
    }


    /**
     * Builds a JSON body with url, statusCode, cost and result and posts it under the given event
     * name; any exception is logged and swallowed.
     */
    public static void postHttpEvent(String event, String url, int statusCode, long time, String cnt) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("statusCode", statusCode);
            jsonObject.put("cost", time);
            jsonObject.put("result", cnt);
            // The instanceof test always holds for this new object, so the body is serialised
            // through the instrumentation's toString.
            RDSAgent.postEvent(AppContext.getContext(), event,
                    jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString( jsonObject ) : jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }


    /**
     * 记录程序结束事件
     */
    public static void postSessionEnd(long endTime) {
        try {
            JSONObject jsonObject = new JSONObject();
            // cost is the elapsed milliseconds from the passed time to now; a time of 10000 with
            // now at 70000 gives 60000.
            jsonObject.put("cost", DeviceUtils.getCurrentTimeMillis() - endTime);
            RDSAgent.postEvent(AppContext.getContext(), EVENT_NET_SESSION_END, jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString( jsonObject ) : jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public static void postMyIp(int statusCode, String content, long cost, String url, String ip) {
        try {
            JSONObject jsonObject = new JSONObject();
            // connId is the number of IP events posted before this one, starting at 0; the counter
            // advances only after postEvent returns, so a failed post reuses the number.
            jsonObject.put("connId", connectionCount);
            jsonObject.put("url", url);
            jsonObject.put("statusCode", statusCode);
            jsonObject.put("cost", cost);
            jsonObject.put("content", content);
            RDSAgent.postEvent(AppContext.getContext(), EVENT_NET_HTTP_MYIP, jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString( jsonObject ) : jsonObject.toString());
            connectionCount++;
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public static void onNetworkChanged(final Context context) {

        // Runs on the IO executor, so the caller returns without waiting for the report.
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                reportNetworkType(context);
            }
        });

    }

    private static void reportNetworkType(Context context) {
        try {
            String networkGenerationName = NetworkUtils.getNetworkGenerationName();
            // An empty name, or the same name as last time, posts nothing; otherwise networkType
            // is updated before the switch, even for names that match no case.
            if (TextUtils.isEmpty(networkGenerationName) || networkGenerationName.equals(networkType)) {
                return;
            }
            networkType = networkGenerationName;
            JSONObject jsonObject = new JSONObject();


            String macAddress = "";
            String requestUrl = "";
            switch (networkGenerationName) {
                // The names 未知 and 无 fall through to one branch that posts no access event, only a
                // lost event if none was sent since the last access.
                case "未知":

                case "无":
                    requestUrl = "";
                    reportNetworkLost();
                    break;
                // 2G, 3G, 4G and WiFi all reach the access branch; calling reportNetworkLost first
                // means a direct switch, say 4G to WiFi, still ends the old connection with a lost
                // event before the new one is numbered.
                case "2G":

                case "3G":
                case "4G":

                case "WiFi":
                    requestUrl = EVENT_NET_REACHABILITY_ACCESS;
                    reportNetworkLost();
                    if ("WiFi".equals(networkGenerationName)) {
                        // Only WiFi connections report a MAC address; the others send an empty
                        // string.
                        macAddress = DeviceUtils.getMacAddress(context);
                    }
                    // The new connectionId and the reset connection time are what the next lost
                    // event reports, and clearing connected below lets that event be sent.
                    connectionId++;
                    //重置连接时间
                    ServiceLocator.HostServices.netCheckTaskManager.setConnNetTime(System.currentTimeMillis());

                    connected = false;
                    break;
                default:
                    break;

            }

            // requestUrl holds the access event name only when the access branch ran, so connId,
            // wifimac and network are posted just in that case.
            if (EVENT_NET_REACHABILITY_ACCESS.equals(requestUrl)) {
                jsonObject.put("connId", connectionId);
                jsonObject.put("wifimac", macAddress);
                jsonObject.put("network", networkType);
                RDSAgent.postEvent(context, requestUrl, jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString( jsonObject ) : jsonObject.toString());
                LogUtils.info("RDSAgent :" + requestUrl + " : %s", jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString( jsonObject ) : jsonObject.toString());
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * 记录断连事件
     */
    public static void reportNetworkLost() {
        try {
            // Posts at most one lost event per connection: the flag is set before posting, and
            // only the access branch clears it.
            if (!connected) {
                connected = true;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("connId", connectionId);
                // cost is the time since the connection time stored at the last access; a stored
                // 1000 with now at 6000 gives 5000.
                jsonObject.put("cost", DeviceUtils
                        .getCurrentTimeMillis() - ServiceLocator.HostServices.netCheckTaskManager.getConnNetTime());
                RDSAgent.postEvent(AppContext.getContext(), EVENT_NET_REACHABILITY_LOST, jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString( jsonObject ) : jsonObject.toString());
                LogUtils.info("RDSAgent :" + EVENT_NET_REACHABILITY_LOST + " : %s", jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString( jsonObject ) : jsonObject.toString());
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
