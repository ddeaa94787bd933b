/*
 * Declares native entry points implemented in the "rdstat" library, which ReLinker loads in a
 * static initializer the first time the class is used. AppContext must already hold a context at
 * that point.
 */
package com.dorvinia.lizhifm.rds;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

public class RDStat {

    static {
        ReLinker.loadLibrary(AppContext.getContext(), "rdstat");
    }

    public static native void setMyip(String myip);

    public static native void initRDStat(String appId, String userId, String appKey, String activityName, String processName, String channelName);

    public static native String getHeadString(Context context);

    public static native String getClientDataString(Context context);

    public static native String getSimpleClientDataString(Context context);

    public static native String getEventString(Context context, String eventId, String label);


    public static native void destroy();

}
