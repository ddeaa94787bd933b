package com.dorvinia.lizhifm.itnet.dns;

import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * okhttp Dns that bypasses the default resolver for every lookup and hands the host to
 * DnsResolver.lookupForClient.
 */
final class PortDns implements Dns {

    private final int port;

    private final int[] ports;

    private PortDns(int port, int[] ports) {
        this.port = port;
        this.ports = ports;
    }

    /**
     * The ports array is stored as given, so the caller must not change it after creating this
     * resolver.
     */
    public static Dns create(int port, int[] ports) {
        return new PortDns(port, ports);
    }

    @Override
    public List lookup(String host) throws UnknownHostException {
        return DnsResolver.lookupForClient(port, ports, host);
    }
}
