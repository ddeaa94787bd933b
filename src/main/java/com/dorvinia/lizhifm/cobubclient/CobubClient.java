/*
 * Loads the "cobubclient" native library when the class is initialized and declares its native
 * entry points, next to a few Java helpers: get forwards to PreLoadStore, and bindTid stores a tid
 * that getTid returns. This class does not pass the stored tid to the native getCobubString;
 * callers hand one in themselves.
 */
package com.dorvinia.lizhifm.cobubclient;

import android.content.Context;
import android.os.Build;

import com.wbtech.cobubclient.preload.PreLoadStore;
import com.dorvinia.lizhifm.sdk.platformtools.LibraryLoader;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class CobubClient {

    /**
     * Empty until bindTid is called; the last value bound wins.
     */
    private static String tid = "";

    public static final boolean isEnable = true;

    public static final String COBUB_SO_VERSION = "1.6.7";

    public static final int COBUB_CHECK_CODE = 0;

    static {
        LogUtils.error("CobubClientAgent api = %s , isEnable = %s", Build.VERSION.SDK_INT, isEnable);
        LibraryLoader.loadLibrary("cobubclient");
    }

    public static String get(String key) {
        return PreLoadStore.get(key);
    }

    public static void bindTid(String mTid) {
        tid = mTid;
    }

    public static String getTid() {
        return tid;
    }

    public static native String getCobubString(Context context, int cobubtype, String eventorpageflag, String[] success, String eventid, String tid, String text, String label, int cnt);

    public static native String z1();

    public static native void initCobub(String pkgname, String perm);

    public static native void destroy();
}
