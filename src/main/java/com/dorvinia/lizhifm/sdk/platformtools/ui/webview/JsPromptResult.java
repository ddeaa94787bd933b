package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

/**
 * Answers a page's prompt() with a value, or cancels it.
 */
public abstract class JsPromptResult {
    public abstract void confirm(String result);

    public abstract void cancel();
}
