package com.dorvinia.lizhifm.sdk.platformtools.http;

/**
 * Hears the result of each look-up of this device's public ip.
 */
public interface OnNetIpChangeListener {
    void onNetIpChange(int statusCode, String content, long cost, String url, String ip);

    void onFail(Exception e);
}
