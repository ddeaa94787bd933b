package com.dorvinia.lizhifm.sdk.platformtools.jsbridge;

/**
 * Tells whether a page's url has passed the server's sign check, for bridge calls that need it.
 */
public interface UrlChecker {
    boolean checkSign(String url);
}
