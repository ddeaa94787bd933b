/*
 * Declares native entry points from the "cobub" library, which the static initializer loads once
 * when the class is first initialized, before any native method here can run. None of the methods
 * has a Java body, so every result below comes from native code.
 */
package com.dorvinia.lizhifm.cobub;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;

public class Cobub {

    public static String COBUB_SO_VERSION = "1.3.2";

    /**
     * Starts at 0 and is public and non-final, so any code may change it.
     */
    public static int COBUB_CHECK_CODE = 0;

    static {
        LibraryLoader.loadLibrary("cobub");
    }

    public static native String getJSONObject(Context context);

    public static native void onResume(Context context, long time);

    public static native String getClientDataString(Context context);

    public static native String getPkgDataString(Context context);

    public static native String getEventString(Context context, String label, String eventid, String text, int cnt);

    public static native String getCobubString(Context context, int cobubtype, String eventorpageflag, String[] success,
                                               int flag, String eventid, String tid, String text, String label, int cnt);

    public static native String onPause(Context context, String eventorpageflag, String eventid, long time);

    public static native void initCobub(String pkgname, String perm);

    public static native void destroy();
}
