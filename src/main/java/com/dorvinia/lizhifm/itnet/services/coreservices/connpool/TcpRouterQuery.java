/*
 * Resolves router addresses for the connection engine through two Rx pipelines. queryTcpRouter
 * resolves the configured TCP router hosts, appends the extra routers, drops addresses already
 * seen in this query, and pairs each remaining address with its index. delayAddress waits index ×
 * 4 seconds and connectAddress turns a failed attempt into InAddress.EMPTY. queryHttpRouter pairs
 * token hosts with their indexes in the same way and resolves each with a token on the executor.
 * Both pipelines use attemptCount parallel rails, set from the second executor's maximum pool
 * size.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import android.util.Pair;

import io.reactivex.Flowable;

import java.util.Arrays;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.reactivestreams.Publisher;

import com.dorvinia.lizhifm.itnet2.service.stn.NetConfigManager;

public class TcpRouterQuery extends ConnectEngine {

    public TcpRouterQuery(NetConfigManager service, JSONObject config, ThreadPoolExecutor executor, ThreadPoolExecutor executorService) {
        super(service, config, executor, executorService);
        // Only the pool size comes from executorService. The rails themselves run on executor.
        attemptCount = executorService.getMaximumPoolSize();
    }

    /**
     * 执行 DNS 操作获取扩展的 IP 地址
     */
    @Override
    protected Flowable<InAddress[]> queryTcpRouter(boolean noBaseDns) {
        logger.info("queryTcpRouter just init, hosts = {}", Arrays.toString(service.getTcpRouter().getHosts()));
        // Created on every call, so duplicates are detected only within this query. The skip-list
        // set tolerates concurrent access from the filter.
        final ConcurrentSkipListSet seen = new ConcurrentSkipListSet();

        // noBaseDns selects resolveHostsOn, which takes the attempt count and the executor.
        // Otherwise resolveHostsAsync is used with the config.
        Flowable<InAddress[]> resolve = noBaseDns
                ? InAddress.resolveHostsOn(service.getTcpRouter().getHosts(), service.getTcpRouter().getPorts(), config, this.attemptCount, this.executor)
                : InAddress.resolveHostsAsync(service.getTcpRouter().getHosts(), service.getTcpRouter().getPorts(), config);

        // Extra routers are appended after all resolved arrays. Zipping with range(0, 100) ends
        // the stream after 100 new addresses.
        return resolve
                .concatWith(Flowable.just(service.getTcpRouter().getExtraRouters()))
                .flatMapIterable(AddressListFunction.getInstance())
                .filter(NewAddressPredicate.of(this, seen))
                .zipWith(Flowable.range(0, 100), PairAddressFunction.getInstance())
                .flatMap(ConnectPairFunction.getInstance())
                .parallel(attemptCount)
                .runOn(io.reactivex.schedulers.Schedulers.from(executor))
                .flatMap(AddressConnectFunction.create(this))
                .sequential();
    }

    static Publisher delayAddress(Pair pair) throws Exception {
        // Index 0 emits at once and index 2 after 8,000 ms. Given the range above, the largest
        // delay is 99 × 4000 = 396,000 ms.
        return Flowable.timer(((Integer) pair.first).intValue() * 4000, TimeUnit.MILLISECONDS)
                .map(SecondAddressFunction.of(pair));
    }

    static Publisher connectAddress(TcpRouterQuery router, InAddress address) throws Exception {
        // Errors become InAddress.EMPTY, so a single failed attempt does not end the merged
        // stream.
        return router.connectAddress(1, address)
                .map(RouteAddressFunction.of(router, address))
                .onErrorReturnItem(InAddress.EMPTY);
    }

    @Override
    protected Flowable<InAddress[]> queryHttpRouter(final String[] defaultTokenHosts, final boolean noBaseDns) {
        logger.info("queryHttpRouter just init, hosts={}", Arrays.toString(defaultTokenHosts));
        // At most 100 hosts are zipped with their indexes. sequential merges the rails, so results
        // need not follow host order.
        return Flowable.fromArray(defaultTokenHosts)
                .zipWith(Flowable.range(0, 100), HttpResolveFunction.getInstance())
                .flatMap(DelayedHostFunction.getInstance())
                .parallel(this.attemptCount)
                .runOn(io.reactivex.schedulers.Schedulers.from(this.executor))
                .map(HostResolveFunction.create(this, noBaseDns))
                .sequential();
    }

    /**
     * The index goes first so that the delay step can read it from pair.first.
     */
    static Pair pairHost(String host, Integer index) throws Exception {
        return Pair.create(index, host);
    }

    /**
     * The timer tick is ignored and only the host is passed on.
     */
    static String secondHost(Pair pair, Long tick) throws Exception {
        return (String) pair.second;
    }

    static Publisher delayHost(Pair pair) throws Exception {
        return Flowable.timer(((Integer) pair.first).intValue() * 4000, TimeUnit.MILLISECONDS)
                .map(SecondHostFunction.of(pair));
    }

    /**
     * Runs on an executor rail, passing the host, the shared config and the noBaseDns flag to
     * InAddress.resolveWithToken.
     */
    static InAddress[] resolveHost(TcpRouterQuery router, boolean noBaseDns, String host) throws Exception {
        return InAddress.resolveWithToken(host, router.config, noBaseDns);
    }
}
