package com.dorvinia.lizhifm.sdk.platformtools.model;

/**
 * This device's public address as the ip service reports it, with its place where known.
 */
public class IpInfo {
    public String ip;
    public String city;
    public double lon;
    public double lat;
}
