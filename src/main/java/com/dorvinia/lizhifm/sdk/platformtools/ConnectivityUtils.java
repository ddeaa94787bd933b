package com.dorvinia.lizhifm.sdk.platformtools;

/**
 * Network checks under the name that some callers use; they are NetworkUtils'.
 */
public class ConnectivityUtils extends NetworkUtils {
}
