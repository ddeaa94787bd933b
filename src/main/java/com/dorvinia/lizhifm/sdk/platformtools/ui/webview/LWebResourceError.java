/*
 * Carries the engine's error code and description for a failed page request, as AndroidWebView
 * builds it for onReceivedRequestError.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

/**
 * Why a page's request failed.
 */
public class LWebResourceError {
    private final int errorCode;
    private final CharSequence description;

    public LWebResourceError(int errorCode, CharSequence description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public CharSequence getDescription() {
        return description;
    }
}
