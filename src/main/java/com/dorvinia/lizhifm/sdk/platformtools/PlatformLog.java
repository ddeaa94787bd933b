package com.dorvinia.lizhifm.sdk.platformtools;

/**
 * Log calls under the name that some callers use; they are LogUtils'.
 */
public class PlatformLog extends LogUtils {
}
