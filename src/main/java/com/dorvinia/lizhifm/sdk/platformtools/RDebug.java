package com.dorvinia.lizhifm.sdk.platformtools;

/**
 * Whether this is a debug build, as the application set it in ThreadUtils.
 */
public class RDebug {
    public static boolean isDebug = ThreadUtils.isDebug;
}
