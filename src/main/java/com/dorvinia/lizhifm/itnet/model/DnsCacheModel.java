package com.dorvinia.lizhifm.itnet.model;

import java.net.InetAddress;

/**
 * A host's resolved addresses as kept in the DNS cache, with the time they expire.
 */
public class DnsCacheModel {
    public long expireTime;
    public InetAddress[] inAddresses;
}
