package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

/**
 * Routers to ask besides the configured TCP router hosts.
 */
public interface ExtraRouterProvider {
    InAddress[] extraTcpRouter();
}
