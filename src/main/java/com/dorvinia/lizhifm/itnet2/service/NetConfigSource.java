package com.dorvinia.lizhifm.itnet2.service;

import com.dorvinia.lizhifm.itnet.services.coreservices.connpool.HostCache;

/**
 * The network settings the long link reads: routers, timeouts and connect strategy.
 */
public interface NetConfigSource {
    void enableNetTypes(String configJson);

    String[] getHttpRouter();

    String[] getHttpRouterBak();

    HostCache getTcpRouter();

    void updateNetConf(String extendJson);

    boolean isTcpRouterFirst();

    int getIOThreadCount();

    int getDnsTimeout();

    int getTcpTimeout();

    boolean isConcurrentDNS();

    boolean isConnSerial();
}
