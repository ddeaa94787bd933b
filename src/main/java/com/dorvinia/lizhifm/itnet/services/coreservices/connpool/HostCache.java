/*
 * Holds the router host names, the ports, the provider of extra router addresses and a set of
 * resolved addresses that other code fills and prunes. The mutating and reading methods share the
 * instance lock. expireIfStale empties the set when more than a day has passed since the last
 * clear, or when forced, so callers then resolve again. The TCP timeout is read from
 * NetConfigManager once, at construction.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;

import com.dorvinia.lizhifm.itnet2.service.stn.NetConfigManager;
import com.dorvinia.lizhifm.itnet2.utils.NetUtils;

public class HostCache {
    static final Logger logger = org.slf4j.LoggerFactory.getLogger(HostCache.class);

    private ExtraRouterProvider router;

    private String[] hosts;

    private int[] ports;

    /**
     * getAddresses returns this live set itself. getAddressArray returns a snapshot taken under
     * the lock.
     */
    private volatile Set<InAddress> addresses;

    private InAddress currentAddress;

    private int timeout;

    private long lastResolveTime;

    public HostCache(String[] hosts, int[] ports, ExtraRouterProvider router) {
        this.addresses = new HashSet<InAddress>();
        this.hosts = hosts;
        this.ports = ports;
        this.router = router;
        this.timeout = NetConfigManager.getInstance().getTcpTimeout();
        this.lastResolveTime = NetUtils.getSyncedTimeMillis();
    }

    public String[] getHosts() {
        return hosts;
    }

    public int getTimeout() {
        return timeout;
    }

    public int[] getPorts() {
        return ports;
    }

    public synchronized InAddress[] getExtraRouters() {
        return router.extraTcpRouter();
    }

    public synchronized Set<InAddress> getAddresses() {
        return addresses;
    }

    public synchronized void addAddresses(Collection<InAddress> addresses) {
        this.addresses.addAll(addresses);
    }

    public synchronized InAddress[] getAddressArray() {
        return this.addresses.toArray(new InAddress[this.addresses.size()]);
    }

    public synchronized void removeAddress(InAddress address) {
        this.addresses.remove(address);
    }

    public synchronized void setCurrentAddress(InAddress currentAddress) {
        this.currentAddress = currentAddress;
    }

    /**
     * 超过一天或强制时清空已解析的地址
     */
    public synchronized void expireIfStale(boolean force) {
        // Example: created at time T, a call at T + 86,400,001 ms clears the set and restarts the
        // clock at the current synced time.
        if ((NetUtils.getSyncedTimeMillis() - lastResolveTime > 24L * 3600 * 1000) || force) {
            lastResolveTime = NetUtils.getSyncedTimeMillis();
            addresses.clear();
            logger.info("dns expired, force resolving");
        }
    }
}
