/*
 * A Callable that captures a host, a port and JSON parameters when it is created and passes them
 * to DnsResolver.queryPublicDnsPair when it is called, so the lookup can be deferred or scheduled
 * elsewhere. The constructor is private, so other classes build instances only through create.
 */
package com.dorvinia.lizhifm.itnet.dns;

import java.util.concurrent.Callable;

import org.json.JSONObject;

final class DnsResolveByPortCallable implements Callable {

    private final String host;

    private final int port;

    private final JSONObject params;

    private DnsResolveByPortCallable(String host,int port, JSONObject params) {
        this.host = host;
        this.port = port;
        this.params = params;
    }

    public static Callable create(String host, int port, JSONObject params) {
        return new DnsResolveByPortCallable(host, port, params);
    }

    @Override
    public Object call() throws Exception {
        return DnsResolver.queryPublicDnsPair(host, port, params);
    }

}
