// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves; events are not sent anywhere.
package com.umeng.analytics;

public class AnalyticsConfig {
    private static String channel;

    public static void setChannel(String c) {
        channel = c;
    }
}
