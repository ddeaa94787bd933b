package com.dorvinia.lizhifm.itnet.model;

/**
 * Which routers the long link may ask for addresses, stored as JSON in the app config. All are on
 * by default.
 */
public class NetTypeConf {
    public boolean tcpRouter = true;
    public boolean httpRouter = true;
    public boolean httpBakRouter = true;
}
