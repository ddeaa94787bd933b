/*
 * Loads the "crashcapture" native library when the class loads, and logs native crash messages
 * together with the current Java stack trace.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.util.Log;

public class JNICrashCapture {

    public static native void initial(String cpuAbi);
    
    public static void onNativeCrash(String message) {
        LogUtils.debug(message + " " + Log.getStackTraceString(new Throwable()));
    }

    static {
    	LibraryLoader.loadLibrary("crashcapture");
    }
}
