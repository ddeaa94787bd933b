/*
 * Engine-neutral callbacks for the browser UI side of a web view. Each method is a no-op or
 * returns false, so subclasses override only the events they need, such as progress, title, JS
 * prompts, console messages or the file chooser.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.net.Uri;
import android.webkit.ValueCallback;

public abstract class LWebChromeClient {
    public void onProgressChanged(LWebView view, int newProgress) {
    }

    public void onReceivedTitle(LWebView view, String title) {
    }

    public boolean onJsPrompt(LWebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public boolean onConsoleMessage(LWebConsoleMessage consoleMessage) {
        return false;
    }

    public boolean onShowFileChooser(LWebView webView, ValueCallback<Uri[]> filePathCallback, LWebFileChooserParams fileChooserParams) {
        return false;
    }
}
