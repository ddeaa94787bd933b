package com.dorvinia.lizhifm.network;

/**
 * Names of the server environments; the CDN check is skipped on the development one.
 */
public class ServerEnv {
    public static final String noCdnCheckEnv = "dev";
}
