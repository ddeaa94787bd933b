/*
 * Reads the boolean stored under keyopenrocket in LivePreferences.
 */
package com.dorvinia.lizhifm.livebusiness.common.utils;

public class RocketHelper {

    public static boolean isRocketOpen() {
        return LivePreferences.getBoolean("keyopenrocket");
    }
}
