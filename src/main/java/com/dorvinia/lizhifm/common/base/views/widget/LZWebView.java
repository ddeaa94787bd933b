/*
 * Wraps whatever chrome client is set in ProgressChromeClient, which copies each progress value to
 * an optional ProgressBar and then passes the callbacks on to the caller's client. Progress only
 * shows once setProgressBar has supplied a bar; without one, only the client hears progress.
 * Scroll reports come from a listener put on getWebView(), which reads the stored callback on each
 * scroll and hands on just the new x and y.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.dorvinia.lizhifm.common.base.models.js.LoadJavaScript;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebConsoleMessage;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.JsPromptResult;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebChromeClient;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebFileChooserParams;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

/**
 * The app's web view: an LWebView that shows its loading progress in a ProgressBar (hidden once
 * the page has loaded) and reports scrolling of its page.
 */
public class LZWebView extends LWebView implements LoadJavaScript {

    /**
     * Optional; while null, progress is only passed on to the client.
     */
    private ProgressBar mProgressBar;
    private OnScrollChangedCallback mOnScrollChangedCallback;

    public LZWebView(Context context) {
        super(context);
    }

    public LZWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LZWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isX5Core() {
        return isX5Kernel();
    }

    public void setProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    /** Sets the client, also passing each progress to the progress bar. */
    @Override
    public void setWebChromeClient(final LWebChromeClient client) {
        // The client may be null: progress still drives the bar, and the callbacks that return a
        // value then report false.
        super.setWebChromeClient(new ProgressChromeClient(client));
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        mOnScrollChangedCallback = callback;
        // A null callback removes the listener instead of leaving one installed.
        getWebView().setOnScrollChangeListener(callback == null ? null : new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mOnScrollChangedCallback != null) {
                    mOnScrollChangedCallback.onScroll(scrollX, scrollY);
                }
            }
        });
    }

    private class ProgressChromeClient extends LWebChromeClient {
        private final LWebChromeClient mClient;

        ProgressChromeClient(LWebChromeClient client) {
            mClient = client;
        }

        @Override
        public void onProgressChanged(LWebView view, int newProgress) {
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
                // At 100 or more the page counts as loaded and the bar is hidden; any lower value,
                // such as 30 on a later load, shows it again.
                mProgressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }
            if (mClient != null) {
                mClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(LWebView view, String title) {
            if (mClient != null) {
                mClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public boolean onJsPrompt(LWebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // With no client the prompt is reported as not handled.
            return mClient != null && mClient.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onConsoleMessage(LWebConsoleMessage consoleMessage) {
            return mClient != null && mClient.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onShowFileChooser(LWebView webView, ValueCallback<Uri[]> filePathCallback, LWebFileChooserParams fileChooserParams) {
            return mClient != null && mClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    }

    public interface OnScrollChangedCallback {
        void onScroll(int scrollX, int scrollY);
    }
}
