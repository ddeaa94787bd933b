/*
 * A Callable that stores a host, a port and JSON parameters when it is created and passes them to
 * DnsResolver.queryLocalDnsPair when it is called, so the lookup can be deferred or scheduled.
 * Code outside this class builds instances through create, because the constructor is private.
 */
package com.dorvinia.lizhifm.itnet.dns;

import java.util.concurrent.Callable;

import org.json.JSONObject;

final class DnsResolveByPortJsonCallable implements Callable {

    private final String host;

    private final int port;

    private final JSONObject params;

    private DnsResolveByPortJsonCallable(String host,int port, JSONObject params) {
        this.host = host;
        this.port = port;
        this.params = params;
    }

    public static Callable create(String host, int port, JSONObject params) {
        return new DnsResolveByPortJsonCallable(host, port, params);
    }

    @Override
    public Object call() throws Exception {
        return DnsResolver.queryLocalDnsPair(host, port, params);
    }

}
