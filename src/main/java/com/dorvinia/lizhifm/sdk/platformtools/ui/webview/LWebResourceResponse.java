package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

/**
 * The answer to a page's request, as far as an error report needs it.
 */
public class LWebResourceResponse {
    private final int statusCode;
    private final String reasonPhrase;

    public LWebResourceResponse(int statusCode, String reasonPhrase) {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }
}
