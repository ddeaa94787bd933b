/*
 * Per-connection timing and network type, stored by SessionStats and sent by RdsReporter.
 */
package com.dorvinia.lizhifm.common.base.utils.live;

public class ConnectStat {
    public long startTime;
    public long duration;
    public String networkType;
    public static long defaultTimeout = 30 * 1000;
}
