/*
 * Wraps whatever chrome client is set in one that first updates the progress bar, shown below 100
 * and hidden at 100. It then passes progress and titles on to that client, if there is one.
 */
package com.dorvinia.lizhifm.share.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebChromeClient;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

/**
 * A web view that shows its loading progress on the bar it is given; a chrome client set on it
 * (or none) still hears the progress and titles.
 */
public class ProgressWebView extends LWebView {

    private ProgressBar progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installs the wrapper at once, so the bar works even if no client is ever set.
        // progressBar is still null here, and the wrapper checks it on each callback.
        setWebChromeClient(null);
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void setWebChromeClient(final LWebChromeClient client) {
        super.setWebChromeClient(new LWebChromeClient() {
            @Override
            public void onProgressChanged(LWebView view, int newProgress) {
                if (progressBar != null) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
                if (client != null) {
                    client.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(LWebView view, String title) {
                if (client != null) {
                    client.onReceivedTitle(view, title);
                }
            }
        });
    }
}
