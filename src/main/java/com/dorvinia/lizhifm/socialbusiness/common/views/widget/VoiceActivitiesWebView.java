/*
 * Hosts a voice-room web page in a WebView and connects it to the app through a JavaScript bridge.
 * initWebView configures the settings, reads the bridge script, and installs a client that sends
 * lizhi: URLs to JSBridgeDispatcher. The script is shared across instances through a static soft
 * cache. After each non-bridge page finishes, the script is injected, and
 * LizhiJSBridge._triggerEvents then runs from either the evaluate callback or a 500 ms fallback,
 * whichever comes first. Half a second later the page is marked injected and receives a visible
 * event. destroy() detaches and blanks the view, then postpones the real teardown.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;
import android.webkit.WebSettings;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.smtt.sdk.ValueCallback;
import com.dorvinia.lizhifm.common.base.models.js.JSBridgeDispatcher;
import com.dorvinia.lizhifm.common.base.models.js.LoadJavaScript;
import com.dorvinia.lizhifm.common.base.utils.IoUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.HitTestResult;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebChromeClient;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebResourceRequest;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebSettings;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webview for voice activity
 */
@NBSInstrumented
public class VoiceActivitiesWebView extends LWebView implements LoadJavaScript {
    private final String tag = VoiceActivitiesWebView.class.getSimpleName();
    private long liveId;
    /**
     * Holds the last value passed to setActivityState; sendVisibleEvent sends its negation.
     */
    private boolean activityState;
    /**
     * The bridge script read in initWebView, already carrying the javascript: prefix, or null if
     * the read failed.
     */
    private String lizhiJs;

    public VoiceActivitiesWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    public VoiceActivitiesWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public VoiceActivitiesWebView(Context context) {
        super(context);
        initWebView();
    }

    /**
     * Becomes true half a second after the trigger step and is reset when a new non-bridge page
     * starts, so each real navigation gets its own injection.
     */
    private boolean jsInjected;//是否首次注入js 完成标志

    /**
     * Fallback trigger posted 500 ms after injection. It is removed if the script callback fires
     * first, and also when the view is detached.
     */
    protected Runnable triggerEventsRunnable = new Runnable() {
        @Override
        public void run() {
            triggerJsEvents();
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//设置滚动条风格
        setHorizontalScrollBarEnabled(false);//水平滚动条是否显示
        setVerticalScrollBarEnabled(false);//垂直方向的滚动条是否有显示
        // The view starts hidden.
        setVisibility(GONE);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));//过度渲染
        //开启调试
        try {
            LWebSettings webSettings = getSettings();

            // JavaScript must be enabled for both the injected bridge script and the javascript:
            // calls made later.
            webSettings.setJavaScriptEnabled(true);//是否支持javaScript
            // LOAD_NO_CACHE makes every load go to the network rather than the HTTP cache.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDisplayZoomControls(false);
            webSettings.setAllowFileAccess(true);//设置可访问文件
            webSettings.setSaveFormData(true);//是否保存表单数据
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportZoom(false);//设置是否具有缩放功能
            LzLogger.tag("WebView").i("VoiceActivitiesWebView WebView load config >> " + webSettings.toString());
            String userAgent = getSettings().getUserAgentString();
            // The app user agent is appended to the default one, so default X becomes X, a space,
            // then AppInfo.userAgent. When the default is empty, AppInfo.userAgent is used alone.
            if (!(StringUtils2.isEmpty(userAgent))) {
                getSettings().setUserAgentString(userAgent + " " + AppInfo.userAgent);
                LzLogger.tag("WebView").i("VoiceActivitiesWebView " +
                        "WebView load config setUserAgentString : "
                        + userAgent + " " + AppInfo.userAgent);
            } else {
                getSettings().setUserAgentString(AppInfo.userAgent);
                LzLogger.tag("WebView").i("VoiceActivitiesWebView WebView load config setUserAgentString : " + AppInfo.userAgent);
            }

            // setWebContentsDebuggingEnabled exists from API 19 and is turned on only when the
            // app's flags mark it debuggable. Because the call is static, it affects every WebView
            // in the process.
            if (Build.VERSION.SDK_INT >= 19 && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                android.webkit.WebView.setWebContentsDebuggingEnabled(true);
                LzLogger.tag("WebView").i("VoiceActivitiesWebView WebView load config setWebContentsDebuggingEnabled(true)");
            }

        } catch (Exception e) {
            // A failure in the settings block is logged and setup continues, so the clients below
            // are still installed.
            LzLogger.tag("WebView").e(e);
        }
        removeJavascriptInterface("searchBoxJavaBridge_");
        //本地注入js,提前读取不在初始化的时候动态读取
        lizhiJs = getLizhiJs();
        setWebViewClient(new LWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(LWebView view, String url) {
                // The hit test is read before any loading; a known type is required before this
                // view loads the URL itself.
                HitTestResult hitTestResult = view.getHitTestResult();
                boolean handled = false;
                try {
                    // URI.create throws on malformed URLs, and the bridge cast throws when the
                    // context is not a BaseActivity. Both are caught and logged, and the URL then
                    // goes through the checks below instead of being consumed.
                    URI uri = URI.create(url);
                    if ("lizhi".equals(uri.getScheme())) {
                        // Bridge calls arrive as navigations to lizhi: URLs; returning true stops
                        // the WebView from trying to load them.
                        JSBridgeDispatcher.dispatch((BaseActivity) VoiceActivitiesWebView.this.getContext(), VoiceActivitiesWebView.this, VoiceActivitiesWebView.this, url);
                        return true;
                    }

                } catch (Exception e) {
                    LzLogger.tag("WebView").e("VoiceActivitiesWebView occur exception, e=%s", e.toString());
                }
                // File URLs are only logged and return false, which leaves the WebView to load
                // them. Other valid URLs are loaded here and reported as handled only when the hit
                // test has a known type; otherwise false lets the WebView proceed.
                if (URLUtil.isFileUrl(url)) {
                    LzLogger.tag("WebView").i("VoiceActivitiesWebView url isFileUrl");
                } else if (hitTestResult != null && hitTestResult.getType() != hitTestResult.getUnknownType() && URLUtil.isValidUrl(url)) {
                    view.loadUrl(url);
                    handled = true;
                }
                return handled;
            }

            @Override
            public boolean shouldOverrideRequest(LWebView view, LWebResourceRequest request) {
                // Request-based callbacks reuse the URL logic so that both paths behave the same.
                return shouldOverrideUrlLoading(view, request.getUrl());
            }

            @Override
            public void onPageFinished(LWebView view, String url) {
                try {
                    URI uri = URI.create(url);
                    // Injection runs once per page. It is skipped when the page is already
                    // injected, for bridge URLs, and when the script could not be read.
                    if (!jsInjected && !"lizhi".equals(uri.getScheme()) &&
                            !StringUtils2.isEmpty(lizhiJs)) {
                        // Set before evaluating so that whichever of the callback and the fallback
                        // runs first consumes the flag, and the other does nothing.
                        pendingTriggerEvents = true;
                        loadJavaScriptString(lizhiJs, new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object o1) {
                                onScriptFinished((String) o1);
                            }

                            public void onScriptFinished(String result) {
                                // The callback arrived first, so the pending fallback is cancelled
                                // before triggering.
                                ThreadUtils.MainHandler.removeCallbacks(triggerEventsRunnable);//清除Runnable
                                triggerJsEvents();//触发事件
                            }
                        });
                        // If the callback never arrives, the events are still triggered 500 ms
                        // later.
                        ThreadUtils.MainHandler.postDelayed(triggerEventsRunnable, 500L);//延时trigger
                    }
                } catch (Exception e) {
                    LzLogger.tag("WebView").e("VoiceActivitiesWebView occur exception, e=%s", e.toString());
                }
            }

            @Override
            public void onPageStarted(LWebView view, String url, Bitmap favicon) {
                try {
                    URI uri = URI.create(url);
                    if (!"lizhi".equals(uri.getScheme())) {
                        // Bridge URLs leave the flag alone; any other URL needs a fresh injection.
                        jsInjected = false;
                    }
                    LzLogger.tag("WebView").i("VoiceActivitiesWebView " +
                                    "JSBridge onPageStarted mIsInjectJs = %s, url = %s",
                            jsInjected, url);
                } catch (Exception e) {
                    LzLogger.tag("WebView").e("VoiceActivitiesWebView occur exception, e=%s", e.toString());
                }
            }

        });
        setWebChromeClient(new LWebChromeClient() {

            @Override
            public void onReceivedTitle(LWebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(LWebView view, int newProgress) {
                // On API levels below 19, a page that reaches 100% after injection gets
                // _triggerEvents called again.
                if (newProgress == 100) {//进度完成加载完成后，主动请求trigger
                    if (jsInjected) {
                        if (Build.VERSION.SDK_INT < 19) {
                            loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void triggerJsEvents() {
        // Runs at most once per injection. The flag is cleared before the call, so the callback
        // and the fallback cannot both trigger.
        if (pendingTriggerEvents) {
            pendingTriggerEvents = false;
            loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
            // Half a second after triggering, the page counts as injected and is told its
            // visibility.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    jsInjected = true;
                    sendVisibleEvent();
                }
            }, 500);
        }
    }

    public void setActivityState(boolean visible) {
        this.activityState = visible;
    }

    /**
     * send visible Events
     */
    public void sendVisibleEvent() {
        try {
            JSONObject obj = new JSONObject();
            // The value sent is the negation of activityState, so after setActivityState(false)
            // the page receives {"visible":true}.
            obj.put("visible", !activityState);
            loadJavaScriptString("javascript:LizhiJSBridge._triggerEventsByNameAndArg('visible'," + obj.toString() + ")");
        } catch (JSONException e) {
            LzLogger.tag("WebView").e("VoiceActivitiesWebView occur exception, e=%s", e.toString());
        }
    }

    /**
     * The page stops its timers and media while the room is in the background.
     */
    public void pauseWebView() {
        // onPause and onResume are forwarded only when the wrapped view is a platform WebView; any
        // other kind is left untouched.
        if (getWebView() instanceof android.webkit.WebView) {
            ((android.webkit.WebView) getWebView()).onPause();
        }
    }

    public void resumeWebView() {
        if (getWebView() instanceof android.webkit.WebView) {
            ((android.webkit.WebView) getWebView()).onResume();
        }
    }

    /**
     * Calling destroy() stops loading, blanks the page, and hides and detaches the view; the base
     * destroy runs only later.
     */
    public void destroy() {
        try {
            stopLoading();
            clearHistory();
            loadUrl("about:blank");
            getSettings().setBlockNetworkImage(true);
            setVisibility(GONE);
            ViewParent parent = this.getParent();
            // Removing the view from its parent detaches it from the window, and
            // onDetachedFromWindow then cancels the pending fallback trigger.
            if (parent != null)
                ((ViewGroup) parent).removeView(this);

            // The base destroy runs on the main handler after the zoom-controls timeout plus one
            // second. Any exception up to that point is only logged.
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VoiceActivitiesWebView.super.destroy();
                }
            }, ViewConfiguration.getZoomControlsTimeout() + 1000L);
        } catch (Exception e) {
            LzLogger.tag("WebView").e("VoiceActivitiesWebView occur exception, e=%s", e.toString());
        }
    }

    /**
     * Static, so all instances share one read. Being soft, it may be cleared under memory
     * pressure, and the next getLizhiJs call then reads the asset again.
     */
    private static SoftReference<String> cachedLizhiJs;//js 全局缓存避免重复读取文件

    /**
     * @return lizhi.js read from assets, prefixed with "javascript:"
     */
    private String getLizhiJs() {
        String lizhijs = null;
        // A cleared reference and a blank cached value both fall through to a fresh read.
        if ((cachedLizhiJs != null) && !StringUtils2.isBlankOrNull(lizhijs = cachedLizhiJs.get())) {
            LzLogger.tag("WebView").e("%s getLizhiJs use cache jsbridge", tag);
            return lizhijs;
        }
        InputStream is = null;
        try {
            is = getContext().getAssets().open("js/lizhijs.js");
            // The prefix lets the result go straight to loadJavaScriptString, like the other
            // javascript: calls.
            lizhijs = "javascript:" + IoUtils.readToString(is);
        } catch (IOException e) {
            LzLogger.tag("WebView").e(e);
        } catch (OutOfMemoryError e) {
            try {
                if (is != null)
                    is.reset();
            } catch (Exception e1) {
                LzLogger.tag("WebView").e("VoiceActivitiesWebView occur exception, e=%s", e1.toString());
            }
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    LzLogger.tag("WebView").e("VoiceActivitiesWebView occur exception, e=%s", e.toString());
                }
        }
        // A failed read caches null, which the check above treats as missing, so the read is
        // retried next time.
        cachedLizhiJs = new SoftReference<>(lizhijs);
        return lizhijs;
    }

    @Override
    public void loadJavaScriptString(String script, ValueCallback<String> valueCallback) {
        try {
            // Any exception from evaluation is logged and swallowed, so the callback may never
            // run. In that case the fallback posted in onPageFinished still triggers the events.
            evaluateJavascript(script, valueCallback);
        } catch (Exception e) {
            LzLogger.tag("WebView").e("VoiceActivitiesWebView occur exception, e=%s", e.toString());
        }
    }

    @Override
    public void loadJavaScriptString(String script) {
        loadJavaScriptString(script, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the fallback trigger from running on a view that is no longer attached.
        ThreadUtils.MainHandler.removeCallbacks(triggerEventsRunnable);
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }
}
