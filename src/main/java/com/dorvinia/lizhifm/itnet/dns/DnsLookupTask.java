/*
 * Wraps a cache read for one host as a Callable that yields a Pair of the host and its cached
 * addresses. DnsResolver.createTasks uses it as the cache source, selected by bit 0x01.
 */
package com.dorvinia.lizhifm.itnet.dns;

import android.util.Pair;

import com.dorvinia.lizhifm.itnet2.utils.NetUtils;

import java.net.InetAddress;
import java.util.concurrent.Callable;

import org.json.JSONObject;

final class DnsLookupTask implements Callable {
    private final String host;
    private final JSONObject json;

    private DnsLookupTask(String host, JSONObject json) {
        this.host = host;
        this.json = json;
    }

    public static Callable create(String host, JSONObject json) {
        return new DnsLookupTask(host, json);
    }

    @Override
    public Object call() throws Exception {
        long startTime = NetUtils.getSyncedTimeMillis();
        InetAddress[] addresses = DnsResolver.getDnsCache(host);
        if (json != null) {
            // Timing is reported only when json is given. resolveAsync builds its tasks with a
            // null json, so its cache reads post no event.
            NetEventReporter.postEventAliDns(addresses, "EVENT_NET_CACHE_DNS", json, NetUtils.getSyncedTimeMillis() - startTime);
        }
        return Pair.create(host, addresses);
    }
}
