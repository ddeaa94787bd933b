package com.dorvinia.lizhifm.itnet.resolve.dns;

import java.io.IOException;

/**
 * Resolves a host name to its IPv4 addresses, as text.
 */
public interface IResolver {
    String[] resolve(String host) throws IOException;
}
