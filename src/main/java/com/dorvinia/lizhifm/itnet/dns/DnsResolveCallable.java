/*
 * A Callable that stores a host, JSON parameters and a port, and passes them to
 * DnsResolver.queryHttpDnsPair when it is called. Its create method takes the params before the
 * port, unlike the two port-based callables, so callers must keep this argument order.
 */
package com.dorvinia.lizhifm.itnet.dns;

import java.util.concurrent.Callable;

import org.json.JSONObject;

final class DnsResolveCallable implements Callable {

    private final String host;

    private final JSONObject params;

    private final int port;

    private DnsResolveCallable(String host, JSONObject params, int port) {
        this.host = host;
        this.params = params;
        this.port = port;
    }

    public static Callable create(String host, JSONObject params, int port) {
        return new DnsResolveCallable(host, params, port);
    }

    @Override
    public Object call() throws Exception {
        return DnsResolver.queryHttpDnsPair(host, params, port);
    }

}
