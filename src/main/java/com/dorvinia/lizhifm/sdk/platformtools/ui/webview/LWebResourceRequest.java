package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

/**
 * A request that the page makes.
 */
public class LWebResourceRequest {
    private final String url;

    public LWebResourceRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
