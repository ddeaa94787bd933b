package com.dorvinia.lizhifm.sdk.platformtools.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.sdk.platformtools.permission.WebViewPermission;
import com.tencent.smtt.sdk.ValueCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A web view over whichever engine LWebViewFactory picks, the system WebView or X5. Beside the page it keeps
 * what the JS bridge needs: the urls that passed the sign check, the tokens given to pages and the device id
 * that a page asked for.
 */
public class LWebView extends FrameLayout {

    private IWebView webView;
    private final WebViewPermission permissions = new WebViewPermission();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private String udid = "";
    /** Set when the bridge script has been injected and the events the page queued wait to be fired. */
    protected boolean pendingTriggerEvents;

    public LWebView(Context context) {
        super(context);
        init(context);
    }

    public LWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        webView = new LWebViewFactory().createWebView(context);
        addView(webView.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The engine's own view. */
    public View getWebView() {
        return webView.getView();
    }

    public boolean isX5Kernel() {
        return webView instanceof X5WebView;
    }

    public LWebSettings getSettings() {
        return webView.getSettings();
    }


    public void setWebChromeClient(LWebChromeClient client) {
        webView.setWebChromeClient(this, client);
    }

    public void setWebViewClient(LWebViewClient client) {
        webView.setWebViewClient(this, client);
    }

    public void setDownloadListener(LWebDownloadListener listener) {
        webView.setDownloadListener(listener);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (webView != null) {
            webView.getView().setBackgroundColor(color);
        }
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }

    public void loadJavaScriptString(String script, ValueCallback<String> callback) {
        evaluateJavascript(script, callback);
    }

    public void loadJavaScriptString(String script) {
        loadJavaScriptString(script, null);
    }

    /** Fires the page's bridge event of that name, with a JSON argument. */
    public void triggerJsEvent(String name, String arg) {
        loadJavaScriptString("javascript:LizhiJSBridge._triggerEventsByNameAndArg('" + name + "'," + arg + ")");
    }



    /** Called once the injected bridge script has loaded: fires the events the page queued meanwhile. */
    protected void triggerJsEvents() {
        if (pendingTriggerEvents) {
            pendingTriggerEvents = false;
            loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
        }
    }

    public WebViewPermission getPermissions() {
        return permissions;
    }

    public void saveLizhiPermission(String url) {
        permissions.add(url);
    }

    public void removeLizhiPermission(String url) {
        permissions.remove(url);
    }

    public void saveToken(String url, String token) {
        if (url != null && token != null) {
            tokens.put(url, token);
        }
    }

    public String getCachedToken(String url) {
        return url == null ? null : tokens.get(url);
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getUdId() {
        return udid;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public void reload() {
        webView.reload();
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void goBack() {
        webView.goBack();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }








    public void pause() {
        webView.onPause();
    }

    public void resume() {
        webView.onResume();
    }

    /** Drops what the page left behind: form data, find matches, SSL choices, caches and memory. */
    public void clearContent() {
        webView.clearFormData();
        webView.clearMatches();
        webView.clearSslPreferences();
        webView.clearDisappearingChildren();
        webView.clearCache(true);
        webView.freeMemory();
    }

    public void clearHistory() {
        webView.clearHistory();
    }


    /** Empties the page's own view tree; the engine's view stays in this one. */
    @Override
    public void removeAllViews() {
        webView.removeAllViews();
    }

    public void destroy() {
        webView.destroy();
    }

    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    public HitTestResult getHitTestResult() {
        return webView.getHitTestResult();
    }
}
