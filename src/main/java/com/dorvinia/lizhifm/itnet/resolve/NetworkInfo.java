package com.dorvinia.lizhifm.itnet.resolve;

/**
 * The network a DNS query is made on; DEFAULT is whatever network the device is on.
 */
public class NetworkInfo {
    public static final NetworkInfo DEFAULT = new NetworkInfo();
}
