/*
 * Process-wide network configuration source that holds HTTP and TCP router lists plus
 * server-pushed TCP tuning, and answers the NetConfigSource queries. On first use the singleton
 * reads the last pushed JSON from SharedPreferences and parses it. updateNetConf later stores a
 * new JSON and parses it again, so tuning survives restarts. Router getters prefer live sources
 * (app-config URLs, the DNS resolver's backup cache) and fall back to defaults set through the
 * chaining setters. Tuning getters read the volatile serverConfig and use fixed, clamped defaults
 * when no TCP section was received.
 */
package com.dorvinia.lizhifm.itnet2.service.stn;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.itnet.dns.DnsResolver;
import com.dorvinia.lizhifm.itnet.model.ITServerConfigBean;
import com.dorvinia.lizhifm.itnet.model.NetTypeConf;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.FileExtraRouter;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.HostCache;
import com.dorvinia.lizhifm.itnet2.service.NetConfigSource;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

import java.util.List;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@NBSInstrumented
public class NetConfigManager implements NetConfigSource {

    static final Logger logger = LoggerFactory.getLogger(NetConfigManager.class);

    public static String dnsConnFirstKey = "DNS_CONN_FIRST_KEY";

    public static String pushServerSpName = "PUSH_SERVER_SP_NAME";//持久化配置
    public static String serverConfigBakHttpdns = "SERVER_CONFIG_BAK_HTTPDNS";
    public static String serverConfigExtendJson = "SERVER_CONFIG_EXTEND_JSON";

    /**
     * The default enables all four net types. enableNetTypes replaces this text verbatim, and
     * getNetTypeConf parses it again on every call.
     */
    String netTypesJson = "{\"httpBak\":true,\"http\":true,\"tcpBak\":true,\"tcp\":true}";

    private NetConfigManager() {
        // Runs once, during the holder's class initialization. An empty or missing preference
        // skips parsing and leaves serverConfig null.
        parseServerConfig(loadExtendJson());
    }

    public static NetConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // <editor-fold desc="初始配置">

    public NetConfigManager initTcpRouter(String[] ip, int[] port) {
        // Until this is called, tcpRouter stays null and getTcpRouter returns null.
        tcpRouter = new HostCache(ip, port, new FileExtraRouter());
        return this;
    }

    String[] defaultHttpRouter;
    String[] defaultHttpRouterBak;

    public NetConfigManager setHttpRouter(String[] router) {
        defaultHttpRouter = router;
        return this;
    }

    public NetConfigManager setHttpRouterBak(String[] router) {
        defaultHttpRouterBak = router;
        return this;
    }

    /**
     * Returns an empty array, never null, when the app config has no list, so getHttpRouter only
     * needs to test the length.
     */
    String[] loadHttpRouterFromAppConfig() {
        List<String> list = AppConfig.getInstance().getAppdnsUrls();
        if (list != null) {
            String[] strArray = new String[list.size()];
            return list.toArray(strArray);
        }
        return new String[0];
    }

    public NetTypeConf getNetTypeConf() {
        Gson gson = new Gson();
        NetTypeConf conf = NBSGsonInstrumentation.fromJson(gson, netTypesJson, NetTypeConf.class);
        // Falls back to a default-constructed NetTypeConf when parsing yields null.
        if (conf == null) return new NetTypeConf();
        return conf;
    }
    // </editor-fold>

    // <editor-fold desc="服务器传1的配置">

    private String loadExtendJson() {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences(pushServerSpName, Context.MODE_PRIVATE);
        return sp.getString(serverConfigExtendJson, "");
    }

    volatile ITServerConfigBean serverConfig;

    /**
     * serverConfig is replaced only when the JSON has an ITNetServerConfig object. A missing key,
     * or an exception that is only logged, keeps the previous config.
     */
    private void parseServerConfig(String extendJson) {
        try {
            if (!StringUtils2.isEmpty(extendJson)) {
                JSONObject root = NBSJSONObjectInstrumentation.init(extendJson);
                logger.trace("NetSource  createNetConfigBean = {}", extendJson);
                if (root.has("ITNetServerConfig")) {
                    Gson gson = new Gson();
                    JSONObject configJson = root.getJSONObject("ITNetServerConfig");
                    serverConfig = NBSGsonInstrumentation.fromJson(gson,
                            NBSJSONObjectInstrumentation.toString(configJson), ITServerConfigBean.class);
                }
            }
        } catch (Exception e) {
            logger.warn("", e);
        }
    }

    /**
     * Every tuning getter checks this first, so a push without a TCP section behaves like no push
     * at all.
     */
    private boolean hasTcpConfig() {
        return serverConfig != null && serverConfig.getTCP() != null;
    }

    // </editor-fold>

    @Override
    public void enableNetTypes(String configJson) {
        netTypesJson = configJson;
    }

    @Override
    public String[] getHttpRouter() {
        String[] httpRouter = loadHttpRouterFromAppConfig();
        // A non-empty app-config list wins. Otherwise the setHttpRouter value is returned, which
        // is null if it was never set.
        return httpRouter.length > 0 ? httpRouter : defaultHttpRouter;
    }

    @Override
    public String[] getHttpRouterBak() {
        String[] httpRouter = DnsResolver.getBakHttpCache();
        // A null or empty resolver cache falls back to the setHttpRouterBak value.
        return httpRouter == null || httpRouter.length <= 0 ? defaultHttpRouterBak : httpRouter;
    }

    @Override
    public HostCache getTcpRouter() {
        return tcpRouter;
    }

    @Override
    public synchronized void updateNetConf(String extendJson) {
        // Empty input is ignored, keeping both the stored and the parsed config.
        if (StringUtils2.isEmpty(extendJson)) return;

        SharedPreferences sp = AppContext.getContext().getSharedPreferences(pushServerSpName, Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        // apply writes to disk asynchronously, while the parse right after updates the in-memory
        // config at once.
        editor.putString(serverConfigExtendJson, extendJson).apply();
        parseServerConfig(extendJson);
    }

    @Override
    public synchronized boolean isTcpRouterFirst() {
        // True when no TCP config arrived or its HttpDNSFirst flag is 0; any other flag value
        // gives false.
        return !hasTcpConfig() || serverConfig.getTCP().getHttpDNSFirst() == 0;
    }

    @Override
    public synchronized int getIOThreadCount() {
        // Without TCP config, isConnSerial is true, so the count is 2; only a TCP type other than
        // 0 uses the configured count. The clamp keeps the result in 2..10, e.g. 0 becomes 2 and
        // 15 becomes 10.
        int count = isConnSerial() ? 2 : (!hasTcpConfig() ? 5 : serverConfig.getTCP().getCount());
        return Math.min(10, Math.max(2, count));
    }

    @Override
    public synchronized int getDnsTimeout() {
        int timeout = !hasTcpConfig() ? 0 : serverConfig.getTCP().getDnsTimeout();
        // An absent, zero or negative timeout becomes 3000 ms, then the value is clamped to
        // 1000..60000, so 500 gives 1000 and 90000 gives 60000.
        if (timeout <= 0) timeout = 3000;
        return Math.min(60 * 1000, Math.max(timeout, 1000));
    }

    @Override
    public synchronized int getTcpTimeout() {
        return 5000;
    }

    @Override
    public synchronized boolean isConcurrentDNS() {
        // Defaults to true when no TCP config exists.
        return !hasTcpConfig() || serverConfig.getTCP().isConcurrentDNS();
    }

    @Override
    public synchronized boolean isConnSerial() {
        // TCP type 0, or no TCP config at all, counts as serial.
        return (!hasTcpConfig() ? 0 : serverConfig.getTCP().getType()) == 0;
    }

    HostCache tcpRouter;

    private static class InstanceHolder {
        static final NetConfigManager INSTANCE = new NetConfigManager();
    }
}
