/*
 * Wraps one system WebView, made in the constructor and kept for the object's whole life, behind
 * IWebView so that LWebView can drive it like any other engine. Most methods pass straight to that
 * view. The two client setters install system clients that turn each system callback into the
 * LWebView types (LWebResourceRequest, LWebSslErrorHandler, JsPromptResult and the like) and hand
 * the LWebView, not the system view, to the LWebView client. Settings go through
 * AndroidWebSettings, which writes into the view's own WebSettings.
 */
package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.smtt.sdk.ValueCallback;

/**
 * Adapts the system WebView to IWebView; its callbacks reach the LWebView clients.
 */
class AndroidWebView implements IWebView {

    /**
     * The only engine object; getView returns it for layout, and every call here acts on it.
     */
    private final WebView webView;

    AndroidWebView(Context context) {
        webView = new WebView(context);
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean enabled) {
        // The system method is static, so this switches debugging for every system WebView in the
        // process, not just this one.
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    @Override
    public void evaluateJavascript(String script, final ValueCallback<String> resultCallback) {
        // The caller's callback is X5's ValueCallback type, so it is wrapped in a system callback
        // that forwards each value; a null callback stays null and the script's result is not
        // delivered.
        webView.evaluateJavascript(script, resultCallback == null ? null : new android.webkit.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                resultCallback.onReceiveValue(value);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public void clearFormData() {
        webView.clearFormData();
    }

    @Override
    public void clearMatches() {
        webView.clearMatches();
    }

    @Override
    public void clearSslPreferences() {
        webView.clearSslPreferences();
    }

    @Override
    public void clearDisappearingChildren() {
        webView.clearDisappearingChildren();
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    @Override
    public void clearHistory() {
        webView.clearHistory();
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public void freeMemory() {
        webView.freeMemory();
    }

    @Override
    public void removeAllViews() {
        webView.removeAllViews();
    }

    @Override
    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    @Override
    public HitTestResult getHitTestResult() {
        final WebView.HitTestResult result = webView.getHitTestResult();
        // The system result is read once, here; the returned object keeps that snapshot and won't
        // see later touches. A null result reads as the unknown type with an empty extra.
        return new HitTestResult() {
            @Override
            public int getType() {
                return result == null ? getUnknownType() : result.getType();
            }

            @Override
            public String getExtra() {
                return result == null ? "" : result.getExtra();
            }

            @Override
            public int getUnknownType() {
                // Callers compare getType against this to learn that the engine couldn't tell what
                // was hit.
                return WebView.HitTestResult.UNKNOWN_TYPE;
            }
        };
    }

    @Override
    public LWebSettings getSettings() {
        // A new wrapper on each call, but every wrapper writes to the same WebSettings of this
        // view, so a setting made through one holds for the view.
        return new AndroidWebSettings(webView.getSettings());
    }

    @Override
    public void setWebChromeClient(final LWebView lWebView, final LWebChromeClient client) {
        // With a null client the system view's chrome client is not touched at all.
        if (client == null) {
            return;
        }
        // Only these five callbacks are forwarded; the rest keep the behaviour of the
        // WebChromeClient base class.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                client.onProgressChanged(lWebView, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                client.onReceivedTitle(lWebView, title);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final android.webkit.JsPromptResult result) {
                // The system result is wrapped so the client can confirm or cancel through the
                // engine-neutral JsPromptResult; the boolean that comes back tells the system
                // whether the client took the prompt.
                return client.onJsPrompt(lWebView, url, message, defaultValue, new JsPromptResult() {
                    @Override
                    public void confirm(String value) {
                        result.confirm(value);
                    }

                    @Override
                    public void cancel() {
                        result.cancel();
                    }
                });
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Only the message text and the source id are carried over; the line number and
                // the level are not.
                return client.onConsoleMessage(new LWebConsoleMessage(consoleMessage.message(), consoleMessage.sourceId()));
            }

            @Override
            public boolean onShowFileChooser(WebView view, android.webkit.ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                // The system callback is passed on as it is, and only the mode is kept from the
                // chooser params.
                return client.onShowFileChooser(lWebView, filePathCallback, new LWebFileChooserParams(params.getMode()));
            }
        });
    }

    @Override
    public void setWebViewClient(final LWebView lWebView, final LWebViewClient client) {
        if (client == null) {
            // As with the chrome client, a null client leaves the system view's client unchanged.
            return;
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(lWebView, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(lWebView, url);
            }

            // The system calls this url-only form on older platforms and the request form below on
            // newer ones, so the client's shouldOverrideUrlLoading and shouldOverrideRequest must
            // decide the same way for one url.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return client.shouldOverrideUrlLoading(lWebView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Only the url survives the wrap; the method, headers and frame of the request are
                // not passed on.
                return client.shouldOverrideRequest(lWebView, new LWebResourceRequest(request.getUrl().toString()));
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The client decides through the wrapped handler, whose proceed and cancel go
                // straight to the system handler. LWebSslError gets only the certificate, not the
                // error type or url.
                client.onReceivedSslError(lWebView, new LWebSslErrorHandler() {
                    @Override
                    public void proceed() {
                        handler.proceed();
                    }

                    @Override
                    public void cancel() {
                        handler.cancel();
                    }
                }, new LWebSslError(error.getCertificate()));
            }

            // The legacy code-and-description form goes to onReceivedError, while the request form
            // below goes to onReceivedRequestError.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(lWebView, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                client.onReceivedRequestError(lWebView, new LWebResourceRequest(request.getUrl().toString()),
                        new LWebResourceError(error.getErrorCode(), error.getDescription()));
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                // Only the status code and reason phrase of the response are passed on.
                client.onReceivedHttpError(lWebView, new LWebResourceRequest(request.getUrl().toString()),
                        new LWebResourceResponse(response.getStatusCode(), response.getReasonPhrase()));
            }
        });
    }

    @Override
    public void setDownloadListener(LWebDownloadListener downloadListener) {
        // Handed straight to the system view, so LWebDownloadListener has to stay a system
        // DownloadListener for this to compile.
        webView.setDownloadListener(downloadListener);
    }

    /** Writes each setting through to the system WebView's settings. */
    static class AndroidWebSettings extends LWebSettings {
        /**
         * The view's own settings object; every setter writes into it at once and nothing is
         * buffered here.
         */
        private final WebSettings settings;

        AndroidWebSettings(WebSettings settings) {
            this.settings = settings;
        }

        @Override
        public String getUserAgentString() {
            return settings.getUserAgentString();
        }

        @Override
        public void setUserAgentString(String userAgentString) {
            settings.setUserAgentString(userAgentString);
        }

        @Override
        public void setCacheMode(int mode) {
            settings.setCacheMode(mode);
        }

        @Override
        public void setJavaScriptCanOpenWindowsAutomatically(boolean canOpenWindows) {
            settings.setJavaScriptCanOpenWindowsAutomatically(canOpenWindows);
        }

        @Override
        public void setLoadWithOverviewMode(boolean overview) {
            settings.setLoadWithOverviewMode(overview);
        }

        @Override
        public void setJavaScriptEnabled(boolean flag) {
            settings.setJavaScriptEnabled(flag);
        }

        @Override
        public void setDisplayZoomControls(boolean enabled) {
            settings.setDisplayZoomControls(enabled);
        }

        @Override
        public void setLoadsImagesAutomatically(boolean flag) {
            settings.setLoadsImagesAutomatically(flag);
        }

        @Override
        public void setBlockNetworkImage(boolean flag) {
            settings.setBlockNetworkImage(flag);
        }

        @Override
        public void setBlockNetworkLoads(boolean flag) {
            settings.setBlockNetworkLoads(flag);
        }

        @Override
        public void setSupportZoom(boolean support) {
            settings.setSupportZoom(support);
        }

        @Override
        public void setMixedContentMode(int mode) {
            settings.setMixedContentMode(mode);
        }

        @Override
        public void setBuiltInZoomControls(boolean enabled) {
            settings.setBuiltInZoomControls(enabled);
        }

        @Override
        public void setUseWideViewPort(boolean use) {
            settings.setUseWideViewPort(use);
        }

        @Override
        public void setDomStorageEnabled(boolean flag) {
            settings.setDomStorageEnabled(flag);
        }

        @Override
        public void setTextSize(int textSize) {
            // The percent size goes to the system text zoom, so setTextSize(120) and
            // setTextZoom(120) have the same effect.
            settings.setTextZoom(textSize);
        }

        @Override
        public void setTextZoom(int textZoom) {
            settings.setTextZoom(textZoom);
        }

        @Override
        public void setDatabaseEnabled(boolean flag) {
            settings.setDatabaseEnabled(flag);
        }

        @Override
        public void setMediaPlaybackRequiresUserGesture(boolean require) {
            settings.setMediaPlaybackRequiresUserGesture(require);
        }

        @Override
        public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
            // Maps by constant name, so each LayoutAlgorithm name must also exist in the system
            // enum; a name it lacks makes valueOf throw IllegalArgumentException.
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
        }

        @Override
        public void setSupportMultipleWindows(boolean support) {
            settings.setSupportMultipleWindows(support);
        }

        @Override
        public void setAllowFileAccess(boolean allow) {
            settings.setAllowFileAccess(allow);
        }

        @Override
        public void setAllowContentAccess(boolean allow) {
            settings.setAllowContentAccess(allow);
        }

        @Override
        public void setWebContentsDebuggingEnabled(boolean enabled) {
            // Like the view's own method, this acts on all system WebViews in the process rather
            // than on these settings.
            WebView.setWebContentsDebuggingEnabled(enabled);
        }

        @Override
        public void setSaveFormData(boolean save) {
            settings.setSaveFormData(save);
        }

        @Override
        public String toString() {
            // Reads the live values from the view's settings, so it shows what the view uses now,
            // limited to these five.
            return "AndroidWebSettings JavaScriptEnabled:" + settings.getJavaScriptEnabled()
                    + ";LoadsImagesAutomatically:" + settings.getLoadsImagesAutomatically()
                    + ";UseWideViewPort:" + settings.getUseWideViewPort()
                    + ";DomStorageEnabled:" + settings.getDomStorageEnabled()
                    + ";TextZoom:" + settings.getTextZoom();
        }
    }
}
