package com.wbtech.cobubclient.device;

import android.os.Build;

/** The device's hardware serial number, as the build reports it. */
public class DeviceSerialReader {
    @SuppressWarnings("deprecation")
    public static String read() {
        return Build.SERIAL;
    }
}
