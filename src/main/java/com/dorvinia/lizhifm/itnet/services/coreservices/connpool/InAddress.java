/*
 * Models one routable endpoint: a host label, its resolved InetAddress, a port, a type code and a
 * network code, plus mutable routing fields such as weight, retry count and source protocol.
 * resolveHost and parseAppDns resolve synchronously and return EMPTY on any failure.
 * resolveHostsAsync and resolveHostsOn build RxJava pipelines over a host array, next to helpers
 * that cap a task at twice the DNS timeout and turn answers into routes through buildAddresses.
 * getInetAddress fills in the address lazily and caches it on the instance.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import android.support.annotation.NonNull;
import android.util.Pair;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import com.dorvinia.lizhifm.itnet.dns.DnsResolver;
import com.dorvinia.lizhifm.itnet.dns.NetEventReporter;
import com.dorvinia.lizhifm.itnet.dns.RsaCipher;
import com.dorvinia.lizhifm.itnet2.service.stn.NetConfigManager;
import com.dorvinia.lizhifm.itnet2.utils.NetUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import org.json.JSONObject;
import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class InAddress implements Comparable {
    final static Logger LOG = LoggerFactory.getLogger(InAddress.class);
    /**
     * Shared zero-length array, returned for every empty result and passed to toArray so the
     * element type is kept.
     */
    public final static InAddress[] EMPTY = new InAddress[0];

    private String host;
    private InetAddress address;
    private int port;
    private int type;
    private int network;

    public byte[] rawAddress;
    /**
     * buildAddresses sets TCP explicitly, and other instances keep TCP unless setProtocol changes
     * it.
     */
    private From protocol = From.TCP;

    private int retryCount = 0;

    /**
     * Public defaults until callers overwrite them: a 1000 ms timeout, expireTime -1 and weight 1.
     * Writing weight directly bypasses the 1 to 3 clamp in setWeight.
     */
    public int timeoutMillis = 1000;
    public long expireTime = -1;
    public String tag = "";
    public int weight = 1;//权重 1-3

    public enum From {
        TCP,
        HTTP,
        HTTP_BAK,
    }

    /**
     * Leaves address null, so the first getInetAddress call resolves host.
     */
    public InAddress(@NonNull String host, int port, int type, int network) {
        this.host = host;
        this.port = port;
        this.type = type;
        this.network = network;
    }

    /**
     * The host label and the resolved address may differ here; network defaults to
     * PacketHeader.PROTOCOL_VERSION.
     */
    public InAddress(String host, InetAddress address, int port, int type) {
        this.host = host;
        this.address = address;
        this.port = port;
        this.type = type;
        this.network = PacketHeader.PROTOCOL_VERSION;
    }

    public InAddress(InetAddress address, int port, int type) {
        this.host = address.getHostAddress();
        this.address = address;
        this.port = port;
        this.type = type;
        this.network = PacketHeader.PROTOCOL_VERSION;
    }

    public InAddress(InetAddress address, int port, int type, int network) {
        this.host = address.getHostAddress();
        this.address = address;
        this.port = port;
        this.type = type;
        this.network = network;
    }

    public static int toIpInt(final InAddress address) {
        int ipInt = 0;
        try {
            if (address != null && address.address != null) {
                byte[] bytes = address.address.getAddress();
                if (bytes != null && bytes.length >= 4) {
                    ipInt |= 0x000000ff & bytes[3];
                    ipInt |= 0x0000ff00 & (bytes[2] << 8);
                    ipInt |= 0x00ff0000 & (bytes[1] << 16);
                    ipInt |= 0xff000000 & (bytes[0] << 24);
                }
            }
        } catch (Exception e) {
            LOG.warn("", e);
        }
        return ipInt;
    }

    /**
     * Joins the textual IPs with commas for event reporting, skipping null entries and entries
     * with empty text. Returns "" for a null or empty array, or when an exception is caught.
     */
    public static String joinHostAddresses(InetAddress[] addresses) {
        try {
            if (addresses != null && addresses.length > 0) {
                StringBuffer hosts = new StringBuffer();
                for (int i = 0; i < addresses.length; i++) {
                    InetAddress inetAddress = addresses[i];
                    if (inetAddress == null) continue;

                    String host = inetAddress.getHostAddress();
                    if (StringUtils2.isEmpty(host)) continue;

                    if (i > 0) hosts.append(",");
                    hosts.append(host);
                }

                return hosts.toString();
            }
        } catch (Exception e) {
            LOG.warn("InetAddressArrayToString", e);
        }

        return "";
    }

    /**
     * Builds headers for the HTTP DNS query. appId comes from PacketHeader.instanceCount,
     * User-Agent is added only when it is non-empty, and the token, the output of
     * RsaCipher.encrypt over the version and the synced time, is added only when non-null.
     */
    public static InAddress[] resolveWithToken(@NonNull String appDns, @NonNull JSONObject jsonObject, boolean clean) {
        String version = "" + (int) PacketHeader.PROTOCOL_VERSION;
        String userAgent = AppInfo.userAgent;
        String token = RsaCipher.encrypt(version + "&time=" + NetUtils.getSyncedTimeMillis());
        HashMap<String, String> headers = new HashMap<>();
        headers.put("", "2");
        headers.put("", version);
        headers.put("appId", PacketHeader.instanceCount + "");
        if (userAgent != null && !userAgent.isEmpty())
            headers.put("User-Agent", userAgent);
        if (token != null)
            headers.put("token", token);
        return parseAppDns(appDns, headers, jsonObject, clean);
    }

    /**
     * Returns EMPTY when appDns is null or when queryHttpRouter throws. The exception is logged
     * and swallowed, so a failure looks to callers like an empty answer.
     */
    public static InAddress[] parseAppDns(String appDns, Map<String, String> headers, JSONObject jsonObject, boolean clean) {
        InAddress[] addresses = EMPTY;
        if (appDns != null) {
            try {
                addresses = DnsResolver.queryHttpRouter(appDns, headers, jsonObject, clean);
            } catch (Exception e) {
                String exceptionInfo = e.getMessage();
                LOG.warn("Parse Appdns, unknow exception:{}", exceptionInfo);
            }
        } else {
            LOG.warn("Parse Appdns failed, null host");
        }
        return addresses;
    }

    /**
     * Resolves through DnsResolver.resolveHost when useLocal is set, or otherwise through the
     * system resolver, which also reports its IPs and elapsed synced time. Any exception is
     * reported with its text and cost. A null host, null ports or any failure yields EMPTY.
     */
    public static InAddress[] resolveHost(@NonNull String host, int[] ports, boolean useLocal, JSONObject jsonObject) {
        LinkedList<InAddress> routes = new LinkedList<>();
        if (host != null && ports != null) {
            long syncTimeMillis = NetUtils.getSyncedTimeMillis();
            try {
                InetAddress[] addresses;
                if (useLocal) {
                    addresses = DnsResolver.resolveHost(host, jsonObject);
                } else {
                    addresses = InetAddress.getAllByName(host);
                    long cost = NetUtils.getSyncedTimeMillis() - syncTimeMillis;
                    NetEventReporter.postEventLocalDns(AppContext.getContext(), jsonObject,
                            joinHostAddresses(addresses), cost);
                }
                return buildAddresses(host, addresses, ports);
            } catch (Exception e) {
                LOG.warn("Parse Host, Unknown Host Exception:{}", e.getMessage());
                long cost = NetUtils.getSyncedTimeMillis() - syncTimeMillis;
                NetEventReporter.postEventLocalDns(AppContext.getContext(), jsonObject,
                        e.toString(), cost);
            }
        } else {
            LOG.warn("Parse Host failed: null host or ports");
        }
        return EMPTY;
    }

    @NonNull
    private static InAddress[] buildAddresses(@NonNull String host, @NonNull InetAddress[] addresses, int[] ports) {
        LinkedList<InAddress> routes = new LinkedList<>();
        for (final int port : ports)
            for (InetAddress addr : addresses) {
                InAddress inAddress = new InAddress(host, addr, port, 2);
                inAddress.setProtocol(From.TCP);//来自dns，默认tcp
                routes.add(inAddress);
            }
        return routes.toArray(new InAddress[routes.size()]);
    }

    public From getProtocol() {
        return protocol;
    }

    public void setProtocol(From protocol) {
        this.protocol = protocol;
    }

    /**
     * concatMap subscribes to one inner publisher at a time, so results arrive in host order
     * rather than interleaved.
     */
    public static Flowable<InAddress[]> resolveHostsAsync(String[] hosts, int[] ports, JSONObject jsonObject) {
        return Flowable
                .fromArray(hosts)
                .flatMapIterable(JsonHostParser.of(jsonObject))
                .concatMap(PortTaskFunction.of(ports));
    }

    // 为单个域名生成解析任务
    static Iterable queryHostTasks(JSONObject jsonObject, String host) throws Exception {
        // Identical to queryHostTasksParallel; task creation is left entirely to
        // DnsResolver.createAllTasks with the configured DNS timeout.
        return DnsResolver.createAllTasks(host, NetConfigManager.getInstance().getDnsTimeout(), jsonObject);
    }

    // 执行解析任务，超过两倍dns超时时间则放弃
    static Publisher lookupWithTimeout(int[] ports, Callable task) throws Exception {
        // The timeout falls back to Flowable.empty(), so a task with no answer within twice the
        // DNS timeout (6000 ms for a 3000 ms setting) completes with no item instead of an error.
        return Flowable.fromCallable(task).map(PairConnectFunction.of(ports))
                .timeout(NetConfigManager.getInstance().getDnsTimeout() * 2, TimeUnit.MILLISECONDS, Flowable.empty());
    }

    // 域名与解析结果 -> 每个端口的路由
    static InAddress[] pairToAddresses(int[] ports, Pair pair) throws Exception {
        // pair.first must be the host String and pair.second an InetAddress array, or the casts
        // fail.
        return buildAddresses((String) pair.first, (InetAddress[]) pair.second, ports);
    }

    /**
     * Runs the tasks on parallelism rails of a scheduler that wraps rxScheduler, so lookups
     * overlap. sequential then merges the rails, and results arrive in completion order, not host
     * order.
     */
    public static Flowable<InAddress[]> resolveHostsOn(String[] hosts, int[] ports, JSONObject jsonObject, int parallelism, Executor rxScheduler) {
        return Flowable.fromArray(hosts)
                .flatMapIterable(JsonRouteFunction.of(jsonObject))
                .parallel(parallelism)
                .runOn(Schedulers.from(rxScheduler))
                .flatMap(RouteTaskFunction.of(ports))
                .sequential();
    }

    // 为单个域名生成解析任务
    static Iterable queryHostTasksParallel(JSONObject jsonObject, String host) throws Exception {
        return DnsResolver.createAllTasks(host, NetConfigManager.getInstance().getDnsTimeout(), jsonObject);
    }

    // 执行解析任务，超过两倍dns超时时间则放弃
    static Publisher lookupWithTimeoutParallel(int[] ports, Callable task) throws Exception {
        // Same empty-on-timeout fallback as lookupWithTimeout, but answers are mapped through
        // PairRouteFunction.
        return Flowable.fromCallable(task).map(PairRouteFunction.of(ports))
                .timeout(NetConfigManager.getInstance().getDnsTimeout() * 2, TimeUnit.MILLISECONDS, Flowable.empty());
    }

    // 域名与解析结果 -> 每个端口的路由
    static InAddress[] pairToAddressesParallel(int[] ports, Pair pair) throws Exception {
        return buildAddresses((String) pair.first, (InetAddress[]) pair.second, ports);
    }

    public String getHost() {
        return host;
    }

    public void setHost(@NonNull String host) {
        this.host = host;
    }

    /**
     * A cached address is returned at once. Otherwise an IPv4 literal is parsed by
     * InetAddress.getByName, and any other host is looked up with DnsResolver.queryPublicDns,
     * taking the first answer. Each success is cached, which changes equals for this instance.
     */
    public InetAddress getInetAddress() {
        if (address != null) return address;

        if (DnsResolver.isIpv4Address(host)) {
            try {
                this.address = InetAddress.getByName(host);
                return this.address;
            } catch (UnknownHostException ignored) {
            }
        } else {
            int timeoutMillis = NetConfigManager.getInstance().getDnsTimeout();
            InetAddress[] addresses = DnsResolver.queryPublicDns(host, timeoutMillis);
            if (addresses != null && addresses.length > 0) {
                this.address = addresses[0];
                return this.address;
            }
        }

        // getByName(null) yields the loopback address. Only if it throws is getByAddress with an
        // empty byte array tried, and the result may then stay null.
        try {
            this.address = InetAddress.getByName(null);
        } catch (UnknownHostException e) {
            try {
                this.address = InetAddress.getByAddress(host, new byte[]{});
            } catch (UnknownHostException e1) {
            }
        }

        return this.address;
    }

    public int getPort() {
        return port;
    }

    public int getType() {
        return type;
    }

    public int getNetwork() {
        return network;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * True only for a non-null instance whose type is 1 and whose network is 3.
     */
    public static boolean isPreferredRoute(InAddress inAddress) {
        return inAddress != null
                && 1 == inAddress.type
                && 3 == inAddress.network;
    }

    public void setWeight(int weight) {
        // Clamps into 1 to 3: 5 becomes 3, and 0 or a negative value becomes 1.
        this.weight = Math.max(1, Math.min(3, weight));
    }

    @Override
    public boolean equals(Object obj) {
        // Addresses match when both are null or when they are equal, so an unresolved instance
        // never equals a resolved one with the same host. A non-InAddress argument is never equal.
        boolean flag = false;
        if (obj instanceof InAddress) {
            InAddress that = (InAddress) obj;
            boolean prefEq = this.type == that.type
                    && this.port == that.port
                    && this.host.equals(that.host);
            flag = prefEq &&
                    ((this.address != null) ? this.address.equals(that.address)
                            : (that.address == null));
        }
        return flag;
    }

    /**
     * From the fields that equals compares but address, which getInetAddress fills in after the
     * address may already stand in a set.
     */
    @Override
    public int hashCode() {
        return (31 * type + port) * 31 + host.hashCode();
    }

    @Override
    public int compareTo(@NonNull Object obj) {
        // Orders by type, then port, then host text, then address hash. A non-InAddress argument
        // compares as greater (1).
        int cmp = 1;
        if (obj instanceof InAddress) {
            InAddress that = (InAddress) obj;
            if (this.type != that.type) {
                cmp = this.type - that.type;
            } else if (this.port != that.port) {
                cmp = this.port - that.port;
            } else {
                cmp = this.host.compareTo(that.host);
                if (cmp == 0) {
                    if (this.address != null && that.address != null) {
                        cmp = this.address.hashCode() - that.address.hashCode();
                    } else if (this.address == null) {
                        cmp = -1;//如果address==null，直接插在这个obj的地址插最前面
                    } else {
                        cmp = 1;
                    }
                }
            }
        }
        return cmp;
    }

    @Override
    public String toString() {
        String requestStr = "";
        if (type == 2) {
            requestStr = "";
        } else if (type == 3) {
            requestStr = "";
        } else if (type == 4) {
            requestStr = "";
        }

        return String.format(Locale.ENGLISH, "", host, getEndpoint(), requestStr, network);
    }

    public String getEndpoint() {
        return address == null ? "null" : address.getHostAddress() + ":" + port;
    }

    /**
     * Only forwards the label and the addresses to DnsResolver.saveDnsCache.
     */
    public static void logAddresses(String s, InetAddress... inetAddresses) {
        DnsResolver.saveDnsCache(s, inetAddresses);
    }
}
