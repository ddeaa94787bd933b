package com.dorvinia.lizhifm.itnet;

import com.dorvinia.lizhifm.itnet.config.ConnConfig;

/**
 * The server environment the process runs against.
 */
public class ServerEnvironment {
    private static final ServerEnvironment INSTANCE = new ServerEnvironment();

    public static ServerEnvironment getInstance() {
        return INSTANCE;
    }

    public ConnConfig getCurrentServer() {
        return ItnetDispatcher.getInstance().getConnConfig();
    }
}
