package com.dorvinia.lizhifm.itnet2.service;

import java.util.Map;

/**
 * Where the ITNet service connects: the TCP router hosts and ports, the HTTP routers, the app id
 * and the channel values. The app sets a Factory on ITNetSvcNative; the service applies the
 * profile when the network is activated.
 */
public interface ITNetSvcProfile {
    String[] tcpRouterHosts();

    int[] tcpRouterPorts();

    String[] httpRouter();

    String[] httpRouterBak();

    int appId();

    Map<String, String> channelInfo();

    interface Factory {
        ITNetSvcProfile create();
    }
}
