/*
 * Reads device fields from android.os.Build. It joins maker, brand, model and Android version with
 * '|' into a one-line description, and it logs those fields plus board and product on separate
 * lines.
 */
package com.dorvinia.lizhifm.pushsdk.util;

import android.os.Build;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SystemUtil {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }


    /** The device as push reports name it: maker, brand, model and Android version. */
    public static String getDeviceInfo() {
        // The fields are joined in a fixed order. For example, values A, B, C and 13 give
        // A|B|C|13.
        return getManufacturer() + "|" + getBrand() + "|" + getModel() + "|" + getVersionRelease();
    }

    public static void logDeviceInfo() {
        // Each value goes on its own line after a SystemUtil header, with board and product added
        // after the version.
        StringBuilder b = new StringBuilder();
        b.append("SystemUtil");
        b.append("\n").append(getManufacturer());
        b.append("\n").append(getBrand());
        b.append("\n").append(getModel());
        b.append("\n").append(getVersionRelease());
        b.append("\n").append(getBoard());
        b.append("\n").append(getProduct());
        LogUtils.debug(b.toString());
    }
}
