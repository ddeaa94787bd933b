package com.dorvinia.lizhifm.itnet.config;

import com.dorvinia.lizhifm.itnet2.service.ITNetSvcProfile;

import java.util.HashMap;
import java.util.Map;

/**
 * One server environment the long link can connect to: its TCP router hosts and ports and its HTTP
 * routers. It is the profile the ITNet service applies.
 */
public class ConnConfig implements ITNetSvcProfile {
    public final String env;
    public String[] tcpRouterHosts;
    public int[] tcpRouterPorts;
    public String[] httpRouter;
    public String[] httpRouterBak;
    public int appId;
    public final Map<String, String> channelInfo = new HashMap<>();

    public ConnConfig(String env, String[] tcpRouterHosts, int[] tcpRouterPorts, String[] httpRouter, String[] httpRouterBak) {
        this.env = env;
        this.tcpRouterHosts = tcpRouterHosts;
        this.tcpRouterPorts = tcpRouterPorts;
        this.httpRouter = httpRouter;
        this.httpRouterBak = httpRouterBak;
    }

    /**
     * Points the TCP router at one "host:port"; the HTTP routers are then left out.
     */
    public void setHost(String hostAndPort) {
        int colon = hostAndPort.lastIndexOf(':');
        tcpRouterHosts = new String[]{hostAndPort.substring(0, colon)};
        tcpRouterPorts = new int[]{Integer.parseInt(hostAndPort.substring(colon + 1))};
        httpRouter = new String[0];
        httpRouterBak = new String[0];
    }

    @Override
    public String[] tcpRouterHosts() {
        return tcpRouterHosts;
    }

    @Override
    public int[] tcpRouterPorts() {
        return tcpRouterPorts;
    }

    @Override
    public String[] httpRouter() {
        return httpRouter;
    }

    @Override
    public String[] httpRouterBak() {
        return httpRouterBak;
    }

    @Override
    public int appId() {
        return appId;
    }

    @Override
    public Map<String, String> channelInfo() {
        return channelInfo;
    }
}
