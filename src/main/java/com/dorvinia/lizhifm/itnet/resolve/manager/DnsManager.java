/*
 * Tries the resolvers in array order and returns the first non-empty result. A resolver that
 * throws is skipped, and its exception is remembered. If none answered and at least one threw, the
 * last IOException is rethrown; if all returned empty or null, the result is an empty array.
 */
package com.dorvinia.lizhifm.itnet.resolve.manager;

import com.dorvinia.lizhifm.itnet.resolve.NetworkInfo;
import com.dorvinia.lizhifm.itnet.resolve.dns.IResolver;

import java.io.IOException;

/**
 * Resolves a host with the first of its resolvers that gives an answer. An IPv4 literal is its own
 * answer.
 */
public class DnsManager {
    private final NetworkInfo networkInfo;
    private final IResolver[] resolvers;

    public DnsManager(NetworkInfo networkInfo, IResolver[] resolvers) {
        this.networkInfo = networkInfo;
        this.resolvers = resolvers;
    }

    public String[] query(String host) throws IOException {
        if (host.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            return new String[]{host};
        }
        IOException failure = null;
        for (IResolver resolver : resolvers) {
            try {
                String[] ips = resolver.resolve(host);
                if (ips != null && ips.length > 0) {
                    return ips;
                }
            } catch (IOException e) {
                // A later failure replaces an earlier one.
                failure = e;
            }
        }
        // A resolver that answered empty does not clear an earlier failure.
        if (failure != null) {
            throw failure;
        }
        return new String[0];
    }
}
