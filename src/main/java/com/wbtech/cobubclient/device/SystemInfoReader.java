package com.wbtech.cobubclient.device;

import android.os.Build;

/** The system build: its fingerprint and kernel version. */
public class SystemInfoReader {
    public static String read() {
        return Build.FINGERPRINT + " " + System.getProperty("os.version");
    }
}
