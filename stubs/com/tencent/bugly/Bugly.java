// Stand-in for the Bugly upgrade SDK (com.tencent.bugly), which no registry serves; no crash or patch server is reached.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    private static String appChannel;

    public static void init(Context context, String appId, boolean isDebug) {
    }

    public static void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }
}
