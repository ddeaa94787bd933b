/*
 * Resolves host names to IPv4 addresses from four sources: an HTTP DNS endpoint, one configured
 * public DNS server, a SharedPreferences cache, and the system resolver. It also fetches encrypted
 * router lists of server addresses. resolveHost chains the sources in a fixed order and writes any
 * hit back to the cache with a ten-minute expiry. createTasks and resolveAsync offer the same
 * sources as Callables chosen by bit flags, for the OkHttp DNS path. Shared state is the
 * SharedPreferences files named in NetConfigManager and clientCache, which holds one OkHttpClient
 * per timeout; every HTTP request is built through newHttpCall.
 */
package com.dorvinia.lizhifm.itnet.dns;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.dorvinia.lizhifm.itnet.model.DnsCacheModel;
import com.dorvinia.lizhifm.itnet.resolve.NetworkInfo;
import com.dorvinia.lizhifm.itnet.resolve.dns.IResolver;
import com.dorvinia.lizhifm.itnet.resolve.dns.ServerDnsResolver;
import com.dorvinia.lizhifm.itnet.resolve.manager.DnsManager;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.InAddress;
import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.PacketHeader;
import com.dorvinia.lizhifm.itnet2.service.stn.NetConfigManager;
import com.dorvinia.lizhifm.itnet2.utils.NetUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;

import io.reactivex.Flowable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.dorvinia.lizhifm.itnet2.utils.NetUtils.LOGGER;

@NBSInstrumented
public class DnsResolver {
    /**
     * Shared zero-length result that the lookup methods return in place of null, so callers can
     * test length without a null check.
     */
    public static final InetAddress[] EMPTY_ADDRESSES = new InetAddress[0];

    /**
     * Runs the system resolver on its own thread so queryLocalDns can stop waiting after a
     * timeout. The result starts as EMPTY_ADDRESSES and stays that way if the lookup fails or has
     * not finished.
     */
    static class LocalDnsQuery implements Runnable {
        private InetAddress[] addresses = EMPTY_ADDRESSES;
        private String host;

        public LocalDnsQuery(String host) {
            this.host = host;
        }

        @Override
        public void run() {
            try {
                setAddresses(InetAddress.getAllByName(host));
            } catch (UnknownHostException e1) {
                LOGGER.warn("InetAddress.getAllByName failed", e1);
            }
        }

        /**
         * The setter and getter are synchronized because run() writes from the worker thread while
         * queryLocalDns reads from the caller's thread, possibly before the lookup ends.
         */
        synchronized private void setAddresses(InetAddress[] addresses) {
            this.addresses = addresses;
        }

        synchronized public InetAddress[] getAddresses() {
            return addresses;
        }
    }

    /**
     * Waits at most timeout ms for the worker. If it is still running, this returns whatever is
     * stored so far (normally empty) and leaves the thread to finish on its own. A timeout of 0
     * makes join wait until the lookup ends. A negative timeout makes join throw, which is caught
     * and logged.
     */
    static InetAddress[] queryLocalDns(String host, int timeout) {
        LOGGER.info("queryLocalDns InetAddress.getAllByName host={}", host);
        LocalDnsQuery query = new LocalDnsQuery(host);
        Thread thread = new Thread(query);
        try {
            thread.start();
            thread.join(timeout);
        } catch (Exception e1) {
            LOGGER.info("LocalDnsQuery Error!host={}, ExecMsg={}", host, e1.getMessage());
        }
        return query.getAddresses();
    }

    /**
     * Each source is tried only when the previous one gave null or an empty array: HTTP DNS, then
     * public DNS, then cache, then local DNS. All network steps use the DNS timeout from
     * NetConfigManager. The first non-empty result wins, and the result can still be empty if
     * every source fails.
     */
    public static InetAddress[] resolveHost(String host, JSONObject json) throws IOException {
        InetAddress[] addresses = null;
        long startTime;

        /**
         * 请求HttpDns
         */
        addresses = queryHttpDns(host, json, NetConfigManager.getInstance().getDnsTimeout());

        /**
         * 请求Public Dns 223.5.5.5
         */
        if (addresses == null || addresses.length <= 0) {
            startTime = NetUtils.getSyncedTimeMillis();
            addresses = queryPublicDns(host, NetConfigManager.getInstance().getDnsTimeout());
            NetEventReporter.postEventAliDns(addresses, "EVENT_NET_PUBLIC_DNS", json, NetUtils.getSyncedTimeMillis() - startTime);
        }

        /**
         * 读取缓存
         */
        if (addresses == null || addresses.length <= 0) {
            startTime = NetUtils.getSyncedTimeMillis();
            addresses = getDnsCache(host);
            NetEventReporter.postEventAliDns(addresses, "EVENT_NET_CACHE_DNS", json, NetUtils.getSyncedTimeMillis() - startTime);
        }

        /**
         * 最次选择本地DNS
         */
        if (addresses == null || addresses.length <= 0) {
            startTime = NetUtils.getSyncedTimeMillis();
            addresses = queryLocalDns(host, NetConfigManager.getInstance().getDnsTimeout());
            long cost = NetUtils.getSyncedTimeMillis() - startTime;
            NetEventReporter.postEventLocalDns(AppContext.getContext(), json, InAddress.joinHostAddresses(addresses), cost);
        }

        /**
         * 将采取地址更新至缓存
         */
        if (addresses != null && addresses.length > 0) {
            // This also runs for addresses that came from the cache, which usually pushes their
            // expiry forward (see saveDnsCache).
            saveDnsCache(host, addresses);
        }

        return addresses;
    }

    /**
     * Each int in types is a bit mask: 0x01 is the cache, 0x02 DnsResolveCallable, 0x04
     * DnsResolveByPortCallable, 0x08 DnsResolveByPortJsonCallable. Masks are read in order and
     * bits within a mask in ascending order, so types {3, 4} gives [cache, resolve, byPort]. A
     * task selected twice is added twice as the same instance, other bits are ignored, and empty
     * types give an empty list.
     */
    public static List<Callable<Pair<String, InetAddress[]>>> createTasks(String host, int timeout, JSONObject json, int... types) {
        // All four tasks are built up front whatever types holds; only the selected ones reach the
        // list.
        Callable<Pair<String, InetAddress[]>> tasks[] = new Callable[4];
        tasks[0] = DnsLookupTask.create(host, json);
        tasks[1] = DnsResolveCallable.create(host, json, timeout);
        tasks[2] = DnsResolveByPortCallable.create(host, timeout, json);
        tasks[3] = DnsResolveByPortJsonCallable.create(host, timeout, json);

        List<Callable<Pair<String, InetAddress[]>>> taskList = new ArrayList<>();
        for (int type : types) {
            if ((type & 0x01) != 0) {
                taskList.add(tasks[0]);
            }
            if ((type & 0x02) != 0) {
                taskList.add(tasks[1]);
            }
            if ((type & 0x04) != 0) {
                taskList.add(tasks[2]);
            }
            if ((type & 0x08) != 0) {
                taskList.add(tasks[3]);
            }
        }
        return taskList;
    }

    static Pair queryHttpDnsPair(String host, JSONObject json, int timeout) throws Exception {
        // Reporting happens inside queryHttpDns, and only when json is non-null.
        return Pair.create(host, queryHttpDns(host, json, timeout));
    }

    /**
     * Wraps queryPublicDns with its host; the timed event is posted only when json is non-null.
     */
    static Pair queryPublicDnsPair(String host, int timeout, JSONObject json) throws Exception {
        long startTime = NetUtils.getSyncedTimeMillis();
        InetAddress[] addresses = queryPublicDns(host, timeout);
        if (json != null) {
            NetEventReporter.postEventAliDns(addresses, "EVENT_NET_PUBLIC_DNS", json, NetUtils.getSyncedTimeMillis() - startTime);
        }
        return Pair.create(host, addresses);
    }

    /**
     * Same as queryPublicDnsPair but for the system resolver; with json null nothing is reported.
     */
    static Pair queryLocalDnsPair(String host, int timeout, JSONObject json) throws Exception {
        long startTime = NetUtils.getSyncedTimeMillis();
        InetAddress[] addresses = queryLocalDns(host, timeout);
        if (json != null) {
            NetEventReporter.postEventLocalDns(AppContext.getContext(), json, InAddress.joinHostAddresses(addresses),
                    NetUtils.getSyncedTimeMillis() - startTime);
        }
        return Pair.create(host, addresses);
    }

    public static List<Callable<Pair<String, InetAddress[]>>> createAllTasks(String host, int timeout, JSONObject json) {
        // Each bit appears once, so every task is added exactly once, in the order cache, resolve,
        // byPort, byPortJson.
        int[] types = new int[]{1, 2, 4, 8};
        return createTasks(host, timeout, json, types);
    }

    /**
     * Stores the addresses as JSON of a DnsCacheModel, keyed by host, in the pushServerSpName
     * preferences file. A new entry expires ten minutes from now. An existing entry gets a new
     * expiry of now plus ten minutes when now is past its expiry minus ten minutes, or when its
     * addresses differ; otherwise the old expiry stays. Example: saved at t=0 (expiry 600000) and
     * again at t=1000, 1000 > 0, so the expiry becomes 601000.
     */
    public static void saveDnsCache(@NonNull String key, @NonNull InetAddress... inetAddresses) {

        Context context = AppContext.getContext();
        String spName = NetConfigManager.pushServerSpName;
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);

        // A missing key gives "", which Gson parses to null, so the new-entry branch is taken.
        String m = sp.getString(key, "");

        Gson gson = new Gson();
        DnsCacheModel dnsCacheModel = (!(gson instanceof Gson) ? gson.fromJson(m, DnsCacheModel.class)
                : NBSGsonInstrumentation.fromJson(gson, m, DnsCacheModel.class));
        if (dnsCacheModel != null) {
            if (NetUtils.getSyncedTimeMillis() > (dnsCacheModel.expireTime - DateUtils.MINUTE_IN_MILLIS * 10)
                    || (dnsCacheModel.inAddresses != null && !Arrays.equals(inetAddresses, dnsCacheModel.inAddresses))) {
                dnsCacheModel.expireTime = NetUtils.getSyncedTimeMillis() + DateUtils.MINUTE_IN_MILLIS * 10;
            }
        } else {
            dnsCacheModel = new DnsCacheModel();
            dnsCacheModel.expireTime = NetUtils.getSyncedTimeMillis() + DateUtils.MINUTE_IN_MILLIS * 10;
        }

        dnsCacheModel.inAddresses = inetAddresses;
        String value = !(gson instanceof Gson) ? gson.toJson(dnsCacheModel)
                : NBSGsonInstrumentation.toJson(gson, dnsCacheModel);
        // The whole serialized JSON is compared, so the write is skipped only when both the
        // addresses and the expiry are unchanged.
        if (!m.equals(value)) {
            LOGGER.info("saveDnsCache key = {}, value = {}", key, value);
            sp.edit().putString(key, value).apply();
        }

    }

    /**
     * Reads the entry saveDnsCache wrote for key, comparing expiry against the same synced clock.
     * An expired entry is blanked to "" and treated as a miss. Missing, expired or address-less
     * entries all return EMPTY_ADDRESSES, never null.
     */
    public static InetAddress[] getDnsCache(String key) {
        Context context = AppContext.getContext();
        String spName = NetConfigManager.pushServerSpName;
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        String m = sp.getString(key, "");
        LOGGER.info("getDnsCache key = {}, value = {} ", key, m);
        Gson gson = new Gson();
        DnsCacheModel dnsCacheModel = (!(gson instanceof Gson) ? gson.fromJson(m, DnsCacheModel.class)
                : NBSGsonInstrumentation.fromJson(gson, m, DnsCacheModel.class));
        if (dnsCacheModel != null) {
            if (dnsCacheModel.expireTime < NetUtils.getSyncedTimeMillis()) {
                sp.edit().putString(key, "").apply();
            } else {
                if (dnsCacheModel.inAddresses != null) {
                    return dnsCacheModel.inAddresses;
                }
            }
        }
        return EMPTY_ADDRESSES;
    }

    /**
     * Joins the values with newlines, without a trailing one, under the single key "bak" in the
     * serverConfigBakHttpdns file, so ("a", "b") is stored as "a\nb". Each call replaces the
     * previous list, and no arguments store "".
     */
    public static void saveBakHttpCache(@NonNull String... inAddresses) {
        Context context = AppContext.getContext();
        String spName = NetConfigManager.serverConfigBakHttpdns;
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);

        StringBuffer sb = new StringBuffer();
        for (String inAddress : inAddresses) {
            sb.append(inAddress);
            sb.append("\n");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        LOGGER.info("saveBakHttpCache {}", Arrays.toString(inAddresses));
        sp.edit().putString("bak", sb.toString()).apply();
    }

    /**
     * Returns null when nothing was ever saved. A stored "" comes back as a one-element array
     * holding "", not an empty array.
     */
    public static String[] getBakHttpCache() {
        Context context = AppContext.getContext();
        String spName = NetConfigManager.serverConfigBakHttpdns;
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        String inAddress = sp.getString("bak", null);
        LOGGER.info("getBakHttpCache {}", inAddress);
        String[] addressList = null;
        if (inAddress != null) {
            addressList = inAddress.split("\n");
        }
        return addressList;
    }

    /**
     * Queries only the one DNS server at dnsIps through DnsManager and keeps just the answers that
     * pass isIpv4Address. getByName on an IP literal does no lookup. A null or empty answer gives
     * an empty array, and IOExceptions propagate to the caller.
     */
    private static InetAddress[] resolveDns(String host, String dnsIps, int timeout) throws IOException {
        LOGGER.info(" resolveDns host={}", host);
        List<InetAddress> addresses = new ArrayList<>();
        IResolver[] iResolvers = new IResolver[1];
        iResolvers[0] = new ServerDnsResolver(InetAddress.getByName(dnsIps), timeout);
        DnsManager dnsManager = new DnsManager(NetworkInfo.DEFAULT, iResolvers);
        String[] ips = dnsManager.query(host);
        if (ips != null && ips.length > 0) {
            for (String ip : ips) {
                if (isIpv4Address(ip)) {
                    addresses.add(InetAddress.getByName(ip));
                }
            }
        }
        return addresses.toArray(new InetAddress[addresses.size()]);
    }

    private static String buildHttpDnsUrl(String host) {
        // The property value is used as-is, with "dn=" and the unencoded host appended. It must
        // therefore already end where a query parameter can follow, as the default does. An empty
        // host gives a URL ending in "dn=".
        String URL_TEMPLATE = System.getProperty("itnet.httpdns.url", "http://119.29.29.29/d?");
        String dnsNameUrl = "";
        if (StringUtils2.isEmpty(host)) {
            dnsNameUrl = URL_TEMPLATE + "dn=";
        } else {
            dnsNameUrl = URL_TEMPLATE + "dn=" + host;
        }
        return dnsNameUrl;
    }

    public static boolean isIpv4Address(String ip) {
        String regex = "^((25[0-5]|2[0-4]\\d|[01]?\\d\\d?)($|(?!\\.$)\\.)){4}$";
        return ip.trim().matches(regex);
    }

    public static boolean isDomainName(String s) {
        // Every label before a dot needs at least two characters from letters, digits, '-' or '_',
        // starting with a letter or digit. The last part is any non-space run starting with one of
        // those. "ab.com" passes, while "a.com" and "localhost" fail.
        String regex = "^([a-zA-Z\\d][a-zA-Z\\d\\-_]+\\.)+[a-zA-Z\\d\\-_][^ ]*$";
        return s.trim().matches(regex);
    }

    public static InetAddress[] queryHttpDns(String host, JSONObject json, int timeout) {

        LOGGER.info("queryHttpDns host={}", host);

        // An empty host returns at once, before the try, so no event is reported for it.
        if (StringUtils2.isEmpty(host)) {
            return EMPTY_ADDRESSES;
        }

        long startTime = NetUtils.getSyncedTimeMillis();

        int code = -1;
        long cost = 0L;
        String errorMsg = "";
        List<InetAddress> addresses = new ArrayList<>();
        String result = "";

        try {
            // An IPv4 literal is returned as-is with no request; the finally block still reports
            // it when json is given.
            if (isIpv4Address(host)) {
                addresses.add(InetAddress.getByName(host));
                // code, result and cost are filled only for the report in finally, which runs only
                // with a non-null json.
                if (json != null) {
                    code = 200;
                    result = StringUtils2.emptyIfNull(host);
                    cost = NetUtils.getSyncedTimeMillis() - startTime;
                }
                return addresses.toArray(new InetAddress[addresses.size()]);
            }
            // The timeout picks the cached client, whose connect, read and write timeouts are each
            // half of it.
            Call call = newHttpCall(buildHttpDnsUrl(host), null, timeout);
            Response response = call.execute();
            code = response.code();

            LOGGER.warn("queryHttpDns response code={}", code);
            if (response.isSuccessful()) {
                result = response.body().string();
                LOGGER.info("queryHttpDns request ip result = {}", result);
                // An empty body leaves the list empty, and the report carries the HTTP status
                // code.
                if (result.length() > 0) {
                    String[] ips = result.split(";");
                    if (ips != null && ips.length > 0) {
                        for (String ip : ips) {
                            if (isIpv4Address(ip)) {
                                addresses.add(InetAddress.getByName(ip));
                            } else {
                                code = -2;
                                addresses.clear();
                                break;
                            }
                        }
                    } else {
                        code = -2;
                    }
                }
            }
            // Unsuccessful responses also reach this point with an empty list, so the caller gets
            // an empty array while the report keeps the status code.
            response.close();
            cost = NetUtils.getSyncedTimeMillis() - startTime;
            InetAddress[] decodeAddresses = addresses.toArray(new InetAddress[addresses.size()]);
            LOGGER.info("queryHttpDns OK. host={}, cost={}, addresses={}", host, cost, Arrays.toString(decodeAddresses));
            return decodeAddresses;
        } catch (Exception e) {
            // code stays -1 if the request throws before any response arrives.
            errorMsg = e.getMessage();
            cost = NetUtils.getSyncedTimeMillis() - startTime;
            LOGGER.info("queryHttpDns fail, host={}, cost={}! ExecMsg={}", host, cost, e.getMessage());
            return EMPTY_ADDRESSES;
        } finally {
            if (json != null) {
                NetEventReporter.postEventHttpDns(AppContext.getContext(), errorMsg, json,
                        buildHttpDnsUrl(host), code, StringUtils2.emptyIfNull(result), cost);
            }
        }

    }

    /**
     * Sends a GET to host, used as the full URL, with the given headers and NetConfigManager's TCP
     * timeout. A non-empty body is decrypted by RsaCipher and parsed by parseRouterJson, and each
     * result is tagged HTTP_BAK or HTTP by isBak. Any exception, including one from decrypt,
     * returns InAddress.EMPTY. headerParams must be non-null, because the log line dereferences it
     * before the try.
     */
    public static InAddress[] queryHttpRouter(String host, Map<String, String> headerParams,
                                              JSONObject json, boolean isBak) {
        LOGGER.info("queryHttpRouter host={}, headers={}", host, headerParams.toString());

        long startTime = NetUtils.getSyncedTimeMillis();

        int code = -1;
        long cost = 0L;
        long cost2 = 0L;
        String result = "";
        String errorMsg = "";
        List<InAddress> addresses = new ArrayList<>();

        int length = 0;
        try {
            // 请求http router
            Call call = newHttpCall(host, headerParams, NetConfigManager.getInstance().getTcpTimeout());
            Response response = call.execute();
            code = response.code();
            LOGGER.warn("queryHttpRouter response code={}", code);
            if (response.isSuccessful()) {
                result = response.body().string();
            }
            response.close();

            // cost covers the request only; cost2 is the remaining time spent decrypting and
            // parsing. Example: the response is read at 120 ms and parsing ends at 150 ms, giving
            // cost 120 and cost2 30.
            cost = NetUtils.getSyncedTimeMillis() - startTime;

            // length is the encrypted body size, taken before result is replaced by the decrypted
            // text.
            length = result.length();
            if (length > 0) {
                result = RsaCipher.decrypt(result);
                addresses.addAll(parseRouterJson(result));
            }
            cost2 = NetUtils.getSyncedTimeMillis() - startTime - cost;
            for (InAddress addr : addresses) {
                addr.setProtocol(isBak ? InAddress.From.HTTP_BAK : InAddress.From.HTTP);
            }

            InAddress[] retVal = addresses.toArray(new InAddress[addresses.size()]);
            LOGGER.info("queryHttpRouter OK  cost={}, decryptCost={}, length={}, addresses={}", cost, cost2, length, Arrays.toString(retVal));
            return retVal;
        } catch (Exception e) {
            errorMsg = e.getMessage();
            cost = NetUtils.getSyncedTimeMillis() - startTime;
            LOGGER.warn("queryHttpRouter fail! cost={}", cost);
            return InAddress.EMPTY;
        } finally {
            // Unlike queryHttpDns, this event is posted on every path, even when json is null.
            NetEventReporter.postEventHttpRouter(AppContext.getContext(), json, isBak,
                    host, code, length, StringUtils2.emptyIfNull(result), cost, cost2, errorMsg);
        }
    }

    // parse by appId
    public static List<InAddress> parseRouterJson(String s) {
        // Expects {"keys":[k, ...], k:[{appId, ver, port, retryCount, hostType, host}, ...]}. An
        // entry is kept only when its appId string equals PacketHeader.instanceCount in decimal,
        // and a missing appId counts as "0". A missing or empty keys array returns an empty list.
        List<InAddress> addresses = new ArrayList<>();
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(s);
            if (!json.has("keys")) return addresses;
            JSONArray keysArr = json.getJSONArray("keys");
            if (keysArr == null || keysArr.length() < 1) return addresses;

            for (int i = 0; i < keysArr.length(); ++i) {
                // A non-string key throws ClassCastException, which the outer catch handles,
                // ending the parse with the entries collected so far. Invalid top-level JSON is
                // handled the same way.
                String key = (String) keysArr.get(i);

                if (!json.has(key)) continue;
                JSONArray adrJson = json.getJSONArray(key);
                if (adrJson == null || adrJson.length() < 1) continue;

                for (int j = 0; j < adrJson.length(); ++j) {
                    // The per-entry try means one malformed entry, such as a non-numeric port, is
                    // logged and skipped without losing the rest.
                    try {
                        JSONObject addJson = adrJson.getJSONObject(j);
                        if (getStringOrDefault(addJson,
                                "appId",
                                "0")
                                .equals(PacketHeader.instanceCount + "")) {
                            InAddress addr = buildInAddress(
                                    getIntOrDefault(addJson, "ver",
                                            0),
                                    getIntOrDefault(addJson, "port",
                                            0),
                                    getIntOrDefault(addJson, "retryCount",
                                            1),
                                    getIntOrDefault(addJson, "hostType",
                                            0),
                                    getStringOrDefault(addJson, "host",
                                            "")
                            );
                            // buildInAddress returns null for rejected entries, which are dropped
                            // here.
                            if (addr != null) {
                                addresses.add(addr);
                            }
                        }
                    } catch (Exception e) {
                        LOGGER.warn("formatJson2InAddress", e);
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.warn("formatJson2InAddress", e);
        }
        return addresses;
    }

    private static InAddress buildInAddress(int ver, int port, int weight, int type, String host) {
        InAddress addr = null;

        // Returns null unless host passes isIpv4Address or isDomainName and both port and ver are
        // positive; port 0 or host "a.com" is rejected.
        if ((isIpv4Address(host) || isDomainName(host)) && (port > 0) && (ver > 0)) {
            addr = new InAddress(host, port, 1, ver);
            addr.setHost(host);
            addr.setRetryCount(type);
            addr.setWeight(weight);
        }

        return addr;
    }

    private static String getStringOrDefault(JSONObject json, String key, String def) throws JSONException {
        // A present key of the wrong type makes the get call throw JSONException, which
        // parseRouterJson catches per entry.
        return json.has(key) ? json.getString(key) : def;
    }

    private static int getIntOrDefault(JSONObject json, String key, int def) throws JSONException {
        return json.has(key) ? json.getInt(key) : def;
    }

    @NonNull
    public static InetAddress[] queryPublicDns(String host, int timeout) {
        InetAddress[] addresses = EMPTY_ADDRESSES;
        try {
            // The server comes from system property itnet.public.dns or its default. Only
            // IOException is caught and turned into an empty array.
            addresses = resolveDns(host, System.getProperty("itnet.public.dns", "223.5.5.5"), timeout);

        } catch (IOException e1) {
            LOGGER.info("resolveDns Error!host={}, ExecMsg={}", host, e1.getMessage());
        }
        return addresses;
    }

    /**
     * One OkHttpClient per timeout value, shared by all callers for the life of the process; the
     * key is the timeout alone.
     */
    static Map<Integer, OkHttpClient> clientCache = new ConcurrentHashMap<>();

    public static OkHttpClient getHttpClient(int timeout, int... types) {
        // Connect, read and write each get half the timeout: 10000 becomes 5000 ms each, and 5001
        // becomes 2500.
        int myTimeout = timeout >> 1;

        // types only matter when a client is first built for this timeout. A later call with the
        // same timeout but other types gets the earlier client and its PortDns.
        OkHttpClient client = clientCache.get(timeout);

        if (client == null) {
            client = NBSOkHttp3Instrumentation.builderInit()
                    .retryOnConnectionFailure(true)
                    .readTimeout(myTimeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(myTimeout, TimeUnit.MILLISECONDS)
                    .connectTimeout(myTimeout, TimeUnit.MILLISECONDS)
                    .connectionPool(PlatformHttpUtils.getClientConfig())
                    .dns(PortDns.create(timeout, types))
                    .build();
            clientCache.put(timeout, client);
        }

        return client;

    }

    static List lookupForClient(int timeout, int[] types, String host) throws UnknownHostException {
        // An IPv4 literal is wrapped without a lookup. Otherwise all selected tasks run through
        // resolveAsync with double the timeout (3000 becomes 6000), their arrays are gathered into
        // one list by AddressCollector, and the calling thread blocks until that finishes.
        return isIpv4Address(host) ? Arrays.asList(new InetAddress[]{InetAddress.getByName(host)})
                : (List) resolveAsync(host, timeout << 1, types).collectInto(new ArrayList(), AddressCollector.getInstance()).blockingGet();
    }

    static void collectAddresses(ArrayList list, InetAddress[] addresses) throws Exception {
        // Appends in array order; an empty array adds nothing.
        list.addAll(Arrays.asList(addresses));
    }

    public static OkHttpClient getDefaultHttpClient(int timeout) {
        // Fixes types to 8, but only if this call is the first to build the client for this
        // timeout.
        return getHttpClient(timeout, 8);
    }

    public static Flowable<InetAddress[]> resolveAsync(String host, int timeout, int... types) {
        // Tasks get a null json, so the ones built here skip event reporting. Nothing runs until
        // the Flowable is subscribed; map then handles the tasks one at a time in list order and
        // emits one array per task.
        List<Callable<Pair<String, InetAddress[]>>> tasks = createTasks(host, timeout, null, types);
        //noinspection unchecked
        Flowable<Callable<Pair<String, InetAddress[]>>> dnsObserable = Flowable.fromIterable(tasks);
        Flowable<InetAddress[]> addressesObservable = dnsObserable.map(CallableRunner.getInstance());
        return addressesObservable;
    }

    static InetAddress[] callForAddresses(Callable callable) throws Exception {
        // Expects the Pair of host and InetAddress[] that every createTasks task returns; the host
        // is discarded, and any other result type throws ClassCastException.
        return (InetAddress[]) ((Pair) callable.call()).second;
    }

    /**
     * Builds a GET with optional headers; null headerParams sends none. The client comes from
     * getDefaultHttpClient, so it is the cached client for this timeout. The returned call is not
     * executed yet; the caller must execute it and close the response.
     */
    public static Call newHttpCall(String url, Map<String, String> headerParams, int timeout) {
        Request.Builder builder = new Request.Builder().url(url).get();
        if (headerParams != null) {
            for (Map.Entry<String, String> param : headerParams.entrySet()) {
                builder.addHeader(param.getKey(), param.getValue());
            }
        }
        Request request = builder.build();
        OkHttpClient client = getDefaultHttpClient(timeout);
        Call call = null;
        if (!(client instanceof OkHttpClient)) {
            call = client.newCall(request);
        } else {
            call = NBSOkHttp3Instrumentation
                    .newCall(client, request);
        }
        return call;
    }
}
