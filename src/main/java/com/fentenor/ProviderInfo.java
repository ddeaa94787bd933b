package com.fentenor;

/**
 * Where PrefsHelper reaches the SDK's preferences provider in multi-process mode: AdhocConfig sets
 * the authority from the app's package name.
 */
public class ProviderInfo {
    public static final String CONTENT_URI = "content://com.dorvinia.lizhifm.adhoc_provider";
    public static String authority;
    public static String contentUri;
}
