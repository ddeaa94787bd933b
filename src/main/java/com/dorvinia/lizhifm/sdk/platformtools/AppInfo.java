/*
 * Static fields filled once, in declaration order, when the class is first used: app version code
 * and name, an OS label, the market channel name and id from ChannelUtils, and a user-agent string
 * built from them. The network type inside userAgent is sampled only at that moment, so later
 * network changes do not alter it.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import java.util.Locale;

public class AppInfo {
    public static int buildNumber = DeviceUtils2.getVersionCode(AppContext.getContext());
    public static String osVersion = "Android " + DeviceUtils2.getSdkVersion();
    public static String channelName = ChannelUtils.getMarketChannelName();
    public static String channelId = ChannelUtils.getMarketChannelId();
    public static String secretHash = "b0f685ddd3f94de600178f8817c90aea";
    public static String versionName = DeviceUtils2.getVersionName(AppContext.getContext());
    /**
     * Static initialisers run in textual order, so versionName and buildNumber must stay declared
     * above this line or they would read as null and 0 here.
     */
    public static String userAgent = "LizhiFM/" + versionName + "_build" + buildNumber + " NetType/" + getNetworkTypeName() + " Language/" + Locale.getDefault().getLanguage();

    /**
     * Turns the code from NetworkUtils.getNetworkType2 into a label, for example -101 gives WIFI
     * and 3 gives 4G; any code not listed keeps UNAVAILABLE.
     */
    public static String getNetworkTypeName() {
        String type = "UNAVAILABLE";
        int networkType = NetworkUtils.getNetworkType2();
        if (networkType == -1) {
            type = "UNAVAILABLE";
        } else if (networkType == -101) {
            type = "WIFI";
        } else if (networkType == 1) {
            type = "2G";
        } else if (networkType == 2) {
            type = "3G";
        } else if (networkType == 3) {
            type = "4G";
        } else if (networkType == 0) {
            type = "UNKNOWN";
        }
        return type;
    }
}
