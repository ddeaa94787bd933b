package com.dorvinia.lizhifm.itnet2.service.stn;

/**
 * What the long link knows about its current connection: when it started and ended, the peer
 * address and the network it was made on. Tasks keep the profile they finished on.
 */
public class ConnectProfile {
    public long startTime;
    public long endTime;
    public long connectStartTime;
    public long threadId;
    public String netInfo;
    public String startNetInfo;
    public String ip;
    public int port;
    public int statusCode;
    public int statusExtra;
}
