package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import java.nio.channels.SocketChannel;

/**
 * The handshake a new connection must pass before it is used; it records its outcome code and tag
 * on the address.
 */
public interface Validator {
    boolean validate(SocketChannel channel, InAddress address) throws Exception;
}
