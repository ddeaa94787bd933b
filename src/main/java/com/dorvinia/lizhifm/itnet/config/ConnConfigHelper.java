package com.dorvinia.lizhifm.itnet.config;

import com.dorvinia.lizhifm.itnet2.service.ITNetSvcNative;

/**
 * Holds the server environment of the process and hands it to the ITNet service as its profile.
 */
public class ConnConfigHelper {
    private static volatile ConnConfig connConfig;

    public static void setConnConfig(ConnConfig config) {
        connConfig = config;
        ITNetSvcNative.setProfileFactory(() -> connConfig);
    }
}
