/*
 * A single stateless RxJava BiConsumer, reached through getInstance, that passes an ArrayList and
 * an InetAddress array on to DnsResolver.collectAddresses. Its arguments arrive as raw Objects and
 * are cast, so arguments of the wrong type fail with ClassCastException.
 */
package com.dorvinia.lizhifm.itnet.dns;

import io.reactivex.functions.BiConsumer;

import java.net.InetAddress;
import java.util.ArrayList;

final class AddressCollector implements BiConsumer {

    private static final AddressCollector INSTANCE = new AddressCollector();

    private AddressCollector() {
    }

    public static BiConsumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object addresses, Object inetAddresses) throws Exception {
        DnsResolver.collectAddresses((ArrayList) addresses, (InetAddress[]
				) inetAddresses);
    }

}
