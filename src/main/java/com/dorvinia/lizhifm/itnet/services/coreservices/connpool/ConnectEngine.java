/*
 * Drives one connection attempt by gathering candidate addresses from several sources, connecting
 * to them in staggered order, and reporting the outcome. The sources are the TCP router's cached
 * addresses, a TCP router query, and the primary and backup HTTP routers. start records the start
 * time and builds connectAll, which concatMaps the values 1 and 2 through ConnCloseMapper so that
 * the rounds run one after the other over one shared address set. Each round, built by
 * connectLoop, flattens the router results, keeps new addresses, delays each by its index and
 * calls connectAddress. onConnectFinished keeps the first valid connection's address in address
 * and connected, and onAllConnectFinished either reports failure or hands the cached addresses to
 * the TCP router. Reports that can block run on callbackExecutor, and close expects address to
 * have been set by a successful connection.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.dorvinia.lizhifm.itnet.dns.DnsResolver;
import com.dorvinia.lizhifm.itnet.dns.NetEventReporter;
import com.dorvinia.lizhifm.itnet.dns.PingUtil;
import com.dorvinia.lizhifm.itnet.model.NetTypeConf;
import com.dorvinia.lizhifm.itnet2.service.stn.NetConfigManager;
import com.dorvinia.lizhifm.itnet2.utils.NetUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectEngine {
    protected static final Logger logger = LoggerFactory.getLogger(ConnectEngine.class);
    public static final PooledConnection NO_CONNECTION = new PooledConnection(null, 0);
    protected InAddress address;
    protected volatile NetConfigManager service;
    protected JSONObject config;
    protected Executor executor;
    protected Executor callbackExecutor;

    /**
     * Volatile so that a value written by onConnectFinished on a stream thread is seen by
     * isConnected callers on other threads.
     */
    protected volatile boolean connected;
    /**
     * Synced-clock time set by start; close, onConnectFinished and scheduleReport measure elapsed
     * time from it.
     */
    protected long startTime;
    /**
     * Rail count passed to parallel in connectLoop.
     */
    protected int attemptCount = 1;
    /**
     * Size of the TCP router's address list at the moment connectAll starts; reportConnectResult
     * posts it as the candidate count.
     */
    protected int candidateCount = 0;

    public ConnectEngine(NetConfigManager service, JSONObject config, ThreadPoolExecutor executor, ThreadPoolExecutor callbackExecutor) {
        this.service = service;
        this.config = config;
        this.executor = executor;
        this.callbackExecutor = callbackExecutor;
    }

    boolean isConnected() {
        return connected;
    }

    /**
     * Clears the shared NoopValidator flag so the next connection can validate again, then reports
     * how long this engine stayed connected. address must be non-null here, and only
     * onConnectFinished assigns it.
     */
    public void close(boolean active) {
        logger.info("Close engine, address = {}", address);
        NoopValidator.setValidated(false);
        long connectTime = NetUtils.getSyncedTimeMillis() - startTime;
        NetEventReporter.postEventProxyDisconn(AppContext.getContext(), config, address.getRetryCount(), address.getInetAddress().getHostAddress(), address.getPort(), address.getNetwork(),
                connectTime, active ? "主动断开" : "出错断开");
    }

    /**
     * The connection's timeout is the router timeout times timeoutFactor, so 3000 ms with factor 2
     * gives 6000 ms. Errors are turned into the value 3 by ConnectErrorHandler, so the map step
     * still runs and emits the connection object instead of failing the stream.
     */
    protected Flowable<PooledConnection> connectAddress(int timeoutFactor, InAddress address) {
        PooledConnection connection = new PooledConnection(address, service.getTcpRouter().getTimeout() * timeoutFactor);

        logger.info("getConnection just init, addr={}", address);
        return connection.connect2().onErrorReturn(ConnectErrorHandler.create(address, connection))
                .map(IndexedConnectFunction.create(this, connection, address));
    }

    /**
     * Does the same steps as ConnectErrorHandler.apply: it logs the error, stores its message in
     * address.tag, closes the connection and returns 3.
     */
    static Integer access$13700(InAddress address, PooledConnection connection, Throwable throwable) throws Exception {
        logger.warn("connect error!", throwable);
        address.tag = throwable.getMessage();
        connection.close();
        return 3;
    }

    /**
     * Reports one finished attempt and passes the connection through unchanged. Elapsed time is
     * taken from the connection's own connect time, and address.timeoutMillis carries the status
     * code the validators left. For type 1, a TokenValidator success leaves 8388608, which becomes
     * 0 here and is posted as a registration event; a sync failure mapped to 5 is stored as
     * 8388613 and posted as 5.
     */
    static PooledConnection access$24200(ConnectEngine engine, PooledConnection connection, InAddress address, Integer result) throws Exception {
        long connectTime = NetUtils.getSyncedTimeMillis() - connection.getConnectTime();
        String hostAddress = address.getInetAddress().getHostAddress();
        if (address.getType() == 1) {
            // codes at or above 8388608 come from the token validation step
            if (address.timeoutMillis >= 8388608) {
                address.timeoutMillis -= 8388608;
                NetEventReporter.postEventProxyReg(AppContext.getContext(), engine.config, address.getRetryCount(),
                        hostAddress, address.getPort(), address.getNetwork(), connectTime, address.timeoutMillis, address.expireTime, address.tag);
            } else {
                NetEventReporter.postEventProxyNoop(AppContext.getContext(), engine.config, address.getRetryCount(),
                        hostAddress, address.getPort(), address.getNetwork(), connectTime, address.timeoutMillis, address.expireTime, address.tag);
            }
        } else {
            NetEventReporter.postEventTcpRouter(AppContext.getContext(), engine.config, hostAddress,
                    address.getPort(), connectTime, address.timeoutMillis, address.tag);
        }
        return connection;
    }


    @NonNull
    protected InAddress[] pickAddresses(PooledConnection connection, InAddress address) {
        InAddress[] hcAddresses;
        if (!connection.isValid()) {
            hcAddresses = InAddress.EMPTY;
        } else {
            final Validator validator = connection.getValidator();
            hcAddresses = ((DnsValidator) validator).getAddresses();
            if (hcAddresses.length > 0) {
                InAddress.logAddresses(address.getHost(), address.getInetAddress());
            }
        }
        return hcAddresses;
    }

    //查询tcp路由
    protected Flowable<InAddress[]> queryTcpRouter(boolean allowDnsOnly) {
        // This log line and the host, port and extra-router reads below run when the Flowable is
        // built, even if it is never subscribed.
        logger.info("queryTcpRouter just init, hosts = {}", Arrays.toString(service.getTcpRouter().getHosts()));
        // Resolved arrays are followed by the extra routers and flattened into single addresses.
        // The addresses are then deduplicated through a set local to this query and queried one at
        // a time, in order, by concatMap.
        return InAddress
                .resolveHostsAsync(service.getTcpRouter().getHosts(), service.getTcpRouter().getPorts(), config)
                .concatWith(Flowable.just(service.getTcpRouter().getExtraRouters()))
                .flatMapIterable(ToRoutesFunction.getInstance())
                .filter(FilterAddressPredicate.create(this, new ConcurrentSkipListSet<InAddress>()))
                .concatMap(DnsQueryFunction.create(this));
    }

    /**
     * Flattens one resolved array into an Iterable, logging it first.
     */
    static Iterable access$31000(InAddress[] addresses) throws Exception {
        logger.info("queryTcpRouter got DNS: {}", Arrays.toString(addresses));
        return Arrays.asList(addresses);
    }

    /**
     * Accepts only type 2 addresses not yet in the set; set.add returns false for a duplicate.
     */
    static boolean access$31700(ConnectEngine engine, Set set, InAddress address) throws Exception {
        return engine.addAddressOfType(address, 2, set);
    }

    /**
     * Connects with timeout factor 1 and maps the connection through ConnectFunction. Any error
     * becomes InAddress.EMPTY, so one failing router does not end the whole query.
     */
    static Publisher access$32900(ConnectEngine engine, InAddress address) throws Exception {
        return engine.connectAddress(1, address).map(ConnectFunction.create(engine, address)).onErrorReturnItem(InAddress.EMPTY);
    }

    static InAddress[] access$34500(ConnectEngine engine, InAddress address, PooledConnection connection) throws Exception {
        return engine.pickAddresses(connection, address);
    }

    //查询http路由
    protected Flowable<InAddress[]> queryHttpRouter(String[] httpRouter, boolean isBakDomain) {
        logger.info("queryHttpRouter just init, hosts={}", Arrays.toString(httpRouter));
        // Starts at -1 and is incremented before each host resolves, so it holds the index of the
        // last host tried; after three hosts it is 2.
        AtomicInteger fixedIndex = new AtomicInteger(-1);
        // concatMap resolves hosts strictly one after another. doFinally runs the rotation on
        // completion, error or cancellation alike.
        return Flowable.fromArray(httpRouter).concatMap(ResolveHostFunction.create(this, fixedIndex, isBakDomain)).doFinally(RotateHostsAction.create(isBakDomain, fixedIndex, httpRouter));

    }

    static Publisher access$35100(ConnectEngine engine, AtomicInteger fixedIndex, boolean isBakDomain, String host) throws Exception {
        // fromCallable defers resolution until subscription. A resolution taking more than twice
        // the DNS timeout, or one that throws, yields InAddress.EMPTY so that the next host is
        // still tried.
        return Flowable.fromCallable(ResolveCallable.create(engine, fixedIndex, host, isBakDomain))
                .timeout(engine.service.getDnsTimeout() * 2, TimeUnit.MILLISECONDS).onErrorReturnItem(InAddress.EMPTY);
    }

    static InAddress[] access$36300(ConnectEngine engine, AtomicInteger fixedIndex, String host, boolean isBakDomain) throws Exception {
        fixedIndex.incrementAndGet();
        return InAddress.resolveWithToken(host, engine.config, isBakDomain);
    }

    /**
     * Runs only for the backup list and rewrites httpRouter in place before saving it. An index of
     * 0 means the order already fits, and -1 or the last position leaves the array untouched.
     */
    static void access$36900(boolean isBakDomain, AtomicInteger fixedIndex, String[] httpRouter) throws Exception {
        if (isBakDomain) {
            int index = fixedIndex.get();
            if (index > 0 && index < httpRouter.length - 1) {
                // rotate the hosts so that the last tried one comes first, then store the order
                String[] hosts = new String[httpRouter.length];
                System.arraycopy(httpRouter, 0, hosts, 0, httpRouter.length);
                // Example: [a,b,c,d] with index 2 copies c,d to the front, and the next line puts
                // a,b after them, giving [c,d,a,b].
                System.arraycopy(hosts, index, httpRouter, 0, httpRouter.length - index);
                System.arraycopy(hosts, 0, httpRouter, httpRouter.length - index, index);
                DnsResolver.saveBakHttpCache(httpRouter);
            }
        }
    }

    /**
     * Emits candidate arrays in a fixed order: the TCP router's current addresses first, then the
     * TCP router query and the primary HTTP routers in the order tcpFirst picks, and the backup
     * HTTP routers last. A disabled source becomes an empty Flowable or an empty host array.
     * concatArray subscribes to each source only after the previous one completes, so a downstream
     * takeUntil can keep later queries from starting.
     */
    Flowable<InAddress[]> queryAllRouters(boolean tcpFirst, boolean allowDnsOnly) {
        final NetTypeConf netTypeConf = service.getNetTypeConf();
        String[] httpRouter = new String[0];
        if (netTypeConf.httpRouter) {
            httpRouter = service.getHttpRouter();
        }
        String[] httpBakRouter = new String[0];
        if (netTypeConf.httpBakRouter) {
            httpBakRouter = service.getHttpRouterBak();
        }
        return Flowable.concatArray(Flowable.just(service.getTcpRouter().getAddressArray()),
                (tcpFirst) ? (netTypeConf.tcpRouter ? queryTcpRouter(allowDnsOnly) : Flowable.<InAddress[]>empty()) : queryHttpRouter(httpRouter, false),
                (tcpFirst) ? queryHttpRouter(httpRouter, false) : (netTypeConf.tcpRouter ? queryTcpRouter(allowDnsOnly) : Flowable.<InAddress[]>empty()),
                queryHttpRouter(httpBakRouter, true));

    }

    /**
     * Short-circuits, so the set changes only when the type matches. It returns false for a
     * duplicate, which lets one filter both record and deduplicate.
     */
    protected boolean addAddressOfType(InAddress address, int type, Set<InAddress> addressCache) {
        return address.getType() == type && addressCache.add(address);
    }

    /**
     * Handles one attempt's result. A connection that never connected is removed from the router
     * and the cache, and one that connected but failed validation is left alone. A valid one sets
     * connected and address, becomes the router's current address, is reported as a success with
     * its protocol ordinal, and makes the method return true.
     */
    protected boolean onConnectFinished(PooledConnection connection, Set<InAddress> addressCache) {
        boolean connectSuccess = false;
        logger.info("onConn1Finish state={}", connection.getState());
        if (!connection.isConnected()) {
            service.getTcpRouter().removeAddress(connection.getAddress());
            addressCache.remove(connection.getAddress());
        } else if (connection.isValid()) {
            connected = true;
            address = connection.getAddress();
            service.getTcpRouter().setCurrentAddress(address);
            long connectTime = NetUtils.getSyncedTimeMillis() - startTime;
            logger.info("onConn1Finish success, connectTime={} socket={} ", connectTime, connection.getSocket());
            scheduleReport(address.getProtocol().ordinal(), 1);
            connectSuccess = true;
        }
        return connectSuccess;
    }

    /**
     * With no connection it reports failure with conn -1 and status 3; otherwise it hands every
     * cached address to the TCP router.
     */
    protected void onAllConnectFinished(Set<InAddress> addressCache) {
        logger.info("onConnAllFinish connected={}, cacheHcSize={}", isConnected(), addressCache.size());
        if (!isConnected()) {
            scheduleReport(-1, 3);
        } else {
            service.getTcpRouter().addAddresses(addressCache);
        }
    }

    /**
     * One round of attempts, with the cache cleared first so that each round starts empty.
     * Addresses pass a filter over the cache, and intake stops once the takeUntil predicate over
     * the cache holds. Each address is then paired with an index from 0 to 99, so at most 100 are
     * used. The pairs are spread over attemptCount rails on callbackExecutor, connected with this
     * round's timeout factor, and merged back.
     */
    protected Flowable<PooledConnection> connectLoop(final int timeoutFactor, final boolean tcpFirst, final boolean allowDnsOnly, Set<InAddress> addressCache) {
        logger.info("connect1Loop tcpFirst={}", tcpFirst);
        addressCache.clear();

        return queryAllRouters(tcpFirst, allowDnsOnly)
                .flatMapIterable(ToAddressesFunction.getInstance())
                .filter(FilterSetPredicate.create(this, addressCache))
                .takeUntil(SetSizePredicate.create(addressCache))
                .zipWith(Flowable.range(0, 100), PairingFunction.getInstance())
                .flatMap(AsListFunction.getInstance())
                .parallel(attemptCount)
                .runOn(Schedulers.from(callbackExecutor))
                .flatMap(ConnectAttemptFunction.create(this, timeoutFactor))
                .sequential();
    }

    static Iterable access$38100(InAddress[] addresses) throws Exception {
        return Arrays.asList(addresses);
    }

    static boolean access$38600(ConnectEngine engine, Set set, InAddress address) throws Exception {
        return engine.addAddressOfType(address, 1, set);
    }

    /**
     * True once the set holds 12 or more entries, the same test SetSizePredicate makes.
     */
    static boolean access$41300(Set set, InAddress address) throws Exception {
        return set.size() >= 12;
    }

    /**
     * Puts the index first and the address second; access$46900 reads the index from pair.first.
     */
    static Pair access$41500(InAddress address, Integer index) throws Exception {
        return Pair.create(index, address);
    }

    /**
     * Ignores the timer tick and returns the address held in the pair.
     */
    static InAddress access$43900(Pair pair, Long tick) throws Exception {
        return (InAddress) pair.second;
    }

    static Publisher access$46900(Pair pair) throws Exception {
        // each address is delayed by 4 seconds times its index
        return Flowable.timer(((Integer) pair.first).intValue() * 4000, TimeUnit.MILLISECONDS).map(TimeoutPairFunction.create(pair));
    }

    static Publisher access$47800(ConnectEngine engine, int timeoutFactor, InAddress address) throws Exception {
        return engine.connectAddress(timeoutFactor, address);
    }

    /**
     * Sets the reporting config, takes a snapshot of the candidate count and creates the address
     * set that both rounds share. range emits 1 then 2, and concatMap starts the second round only
     * after the first completes. Connections pass ConnSetFilter, the stream ends early once
     * ConnStateFilter matches, and OnConnectFinishedFilter runs on completion.
     */
    protected Flowable<PooledConnection> connectAll(boolean tcpFirst, boolean allowDnsOnly, boolean algorithmV2) {
        NetEventReporter.setConfig(!tcpFirst, !allowDnsOnly, algorithmV2);
        candidateCount = service.getTcpRouter().getAddresses().size();
        ConcurrentSkipListSet<InAddress> addressCache = new ConcurrentSkipListSet<>();
        return Flowable.range(1, 2)
                .concatMap(ConnCloseMapper.create(this, tcpFirst, algorithmV2, addressCache))
                .filter(ConnSetFilter.create(this, addressCache)).takeUntil(ConnStateFilter.getInstance())
                .doOnComplete(OnConnectFinishedFilter.create(this, addressCache));
    }

    /**
     * Unboxes the emitted round value and passes it to connectLoop as the timeout factor.
     */
    static Publisher access$48300(ConnectEngine engine, boolean tcpFirst, boolean allowDnsOnly, Set set, Integer timeoutFactor) throws Exception {
        return engine.connectLoop(timeoutFactor.intValue(), tcpFirst, allowDnsOnly, set);
    }

    static boolean access$48800(ConnectEngine engine, Set set, PooledConnection connection) throws Exception {
        return engine.onConnectFinished(connection, set);
    }

    /**
     * True only for a connection that passed validation.
     */
    static boolean access$50500(PooledConnection connection) throws Exception {
        return connection.isValid();
    }

    /**
     * The delay is measured at this call, while reportConnectResult runs later on callbackExecutor
     * because it may block on a network check.
     */
    protected void scheduleReport(int conn, int status) {
        long delay = NetUtils.getSyncedTimeMillis() - startTime;
        callbackExecutor.execute(DelayedRetryTask.create(this, conn, status, delay));
    }

    static void access$51600(ConnectEngine engine, int conn, int status, long delay) {
        engine.reportConnectResult(conn, status, delay);
    }

    /**
     * Maps the outcome to a network state: status 1 gives 0. Any other status gives 1001 when no
     * network is available, 1002 when the ping succeeds, and 1 when it fails. The state is posted
     * together with the candidate count and the delay, and then returned.
     */
    private int reportConnectResult(int conn, int status, long delay) {
        int netState = 1;
        if (status != 1) {
            boolean networkAvailable = NetworkUtils.isNetworkAvailable(AppContext.getContext());
            if (!networkAvailable) {//接入点连接失败 ，so check网络。是无网络。
                netState = 1001;
            } else {
                // The ping target can be overridden with the itnet.ping.host system property.
                boolean reconnectPing = PingUtil.ping(System.getProperty("itnet.ping.host", "www.baidu.com"), 3000);//探测是不是坏网 ，接入连接不上。
                if (reconnectPing) {
                    netState = 1002;
                }
                if (reconnectPing) {
                    NetEventReporter.postEventBadNetwork(config);
                }
            }
        } else {//success
            netState = 0;
        }

        NetEventReporter.postEventTransStat(AppContext.getContext(), candidateCount, 0, delay, netState, conn, config);
        return netState;
    }

    /**
     * Resets the connected flag, runs ResetTask on the callback executor and records the start
     * time before building the attempt stream. The routing order and modes are read from the
     * service settings at this call.
     */
    public Flowable<PooledConnection> start() {
        connected = false;
        callbackExecutor.execute(ResetTask.getInstance());
        startTime = NetUtils.getSyncedTimeMillis();

        return connectAll(service.isTcpRouterFirst(), service.isConnSerial(), service.isConcurrentDNS());
    }

    static void resetStats() {
        NetEventReporter.refreshNetIp();
    }
}
