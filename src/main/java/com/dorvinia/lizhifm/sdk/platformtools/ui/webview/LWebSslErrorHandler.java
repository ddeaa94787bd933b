package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

/**
 * Answers a certificate error: go on loading, or stop.
 */
public abstract class LWebSslErrorHandler {
    public abstract void proceed();

    public abstract void cancel();
}
