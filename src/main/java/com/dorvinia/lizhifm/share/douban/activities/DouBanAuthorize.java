/*
 * Hosts a web page for the Douban OAuth login and finishes with the authorization code as its
 * result. The caller builds the intent with intentFor, onCreate remembers the redirect_uri
 * parameter of the loaded URL, and the web client checks each navigation. When one matches that
 * redirect, the activity finishes with RESULT_OK and the code extra, or with RESULT_CANCELED if
 * the code is missing or empty.
 */
package com.dorvinia.lizhifm.share.douban.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebSslError;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebSslErrorHandler;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebViewClient;
import com.dorvinia.lizhifm.share.base.activities.BaseAuthorizeActivity;
import com.dorvinia.lizhifm.share.base.views.ProgressWebView;
import com.dorvinia.lizhifm.share.base.views.SimpleHeader;
import com.dorvinia.lizhifm.share.douban.R;

public class DouBanAuthorize extends BaseAuthorizeActivity {

    SimpleHeader header;
    ProgressWebView webView;
    ProgressBar progressBar;
    /**
     * Stays null when the URL or its redirect_uri parameter is absent or empty; then no navigation
     * counts as the redirect and the page can only be left with back.
     */
    private Uri redirectUri;

    /**
     * The URL travels in the load_url extra that onCreate reads.
     */
    public static Intent intentFor(Context context, String url) {
        Intent intent = new Intent(context, DouBanAuthorize.class);
        intent.putExtra("load_url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorize);
        header = (SimpleHeader) findViewById(R.id.header);
        webView = (ProgressWebView) findViewById(R.id.authorize_webview);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress);
        String loadUrl = getIntent().getStringExtra("load_url");
        if (loadUrl != null) {
            String redirect = Uri.parse(loadUrl).getQueryParameter("redirect_uri");
            if (redirect != null && redirect.length() > 0) {
                redirectUri = Uri.parse(redirect);
            }
        }
        webView.loadUrl(loadUrl);
        setupWebView();
    }

    private boolean isRedirectUrl(Uri target) {
        if (redirectUri == null || target == null || !target.isHierarchical()) {
            return false;
        }
        String scheme = target.getScheme();
        String host = target.getHost();
        if (scheme == null || host == null
                || !scheme.equalsIgnoreCase(redirectUri.getScheme())
                || !host.equalsIgnoreCase(redirectUri.getHost())
                || target.getPort() != redirectUri.getPort()) {
            return false;
        }
        return normalizePath(target.getPath()).equals(normalizePath(redirectUri.getPath()));
    }

    private static String normalizePath(String path) {
        return (path == null || path.length() == 0) ? "/" : path;
    }

    private void setupWebView() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        webView = (ProgressWebView) findViewById(R.id.authorize_webview);
        webView.setProgressBar(progressBar);
        webView.setWebChromeClient(null);
        webView.setWebViewClient(new LWebViewClient() {
            @Override
            public void onReceivedSslError(LWebView view, LWebSslErrorHandler handler, LWebSslError error) {
                // Any SSL error cancels the load rather than proceeding with it.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(LWebView view, String url) {
                boolean handle = false;
                Uri target = url == null ? null : Uri.parse(url);
                // Returning false lets the web view load non-redirect pages itself.
                if (!isRedirectUrl(target)) {
                    return false;
                }
                // The caller reads this value from the authorize_code extra.
                String code = target.getQueryParameter("code");
                if (code != null && code.length() > 0) {
                    Intent result = new Intent();
                    result.putExtra("authorize_code", code);
                    setResult(RESULT_OK, result);
                    finish();
                    handle = true;
                } else {
                    // A redirect without a code still closes the page, reported as canceled with
                    // no result intent.
                    setResult(RESULT_CANCELED);
                    finish();
                    handle = true;
                }
                return handle;
            }

            @Override
            public void onPageStarted(LWebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(LWebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }
}
