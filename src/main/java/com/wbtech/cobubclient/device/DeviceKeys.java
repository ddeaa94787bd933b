package com.wbtech.cobubclient.device;

/**
 * Stands where the client looked up its hidden names. The project's rule is that hidden strings
 * stay hidden: nothing is decoded here, the argument comes back as given.
 */
public class DeviceKeys {
    public static String lookup(String hidden) {
        return hidden;
    }
}
