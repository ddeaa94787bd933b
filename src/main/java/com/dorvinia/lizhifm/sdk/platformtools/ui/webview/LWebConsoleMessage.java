package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

/**
 * A line that the page wrote to its console.
 */
public class LWebConsoleMessage {
    private final String message;
    private final String sourceId;

    public LWebConsoleMessage(String message, String sourceId) {
        this.message = message;
        this.sourceId = sourceId;
    }

    public String message() {
        return message;
    }

    public String sourceId() {
        return sourceId;
    }
}
