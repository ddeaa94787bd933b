package com.dorvinia.lizhifm.itnet.model;

import com.google.gson.annotations.SerializedName;

/**
 * Which routers the long link may ask for addresses, kept as JSON ({"tcp":true,"http":true,
 * "httpBak":true}). All are on by default.
 */
public class NetTypeConf {
    @SerializedName("tcp")
    public boolean tcpRouter = true;
    @SerializedName("http")
    public boolean httpRouter = true;
    @SerializedName("httpBak")
    public boolean httpBakRouter = true;
}
