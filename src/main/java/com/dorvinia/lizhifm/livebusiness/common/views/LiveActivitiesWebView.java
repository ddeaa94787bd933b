/*
 * Hosts a hidden, transparent web page for a live room and connects it to native code. initWebView
 * configures the settings, loads the bridge script from assets and installs the clients. URLs with
 * the lizhi scheme go to JSBridgeDispatcher, and after each other page finishes, the script is
 * injected once, followed by LizhiJSBridge._triggerEvents and a visibility event. The view
 * registers on EventBus at creation and passes PK and room-layout events for the matching liveId
 * on to the page. destroyLater and destroyNow both clear and detach the view, but only
 * destroyLater unregisters from EventBus and then calls destroy after a delay.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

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

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.smtt.sdk.ValueCallback;
import com.dorvinia.lizhifm.common.base.models.js.JSBridgeDispatcher;
import com.dorvinia.lizhifm.common.base.models.js.LoadJavaScript;
import com.dorvinia.lizhifm.common.base.utils.IoUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveStateEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PushLivePkInfo;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class LiveActivitiesWebView extends LWebView implements LoadJavaScript {


    private final String logTag = LiveActivitiesWebView.class.getSimpleName();
    private long liveId;
    /**
     * Shared by all instances, so the asset is read once while the soft reference survives. After
     * the reference is cleared, getLizhiJs reads the asset again.
     */
    private static SoftReference<String> cachedJsBridge;
    private String lizhiJs;
    /**
     * Becomes true only 500 ms after triggerJsEvents runs, not when the script is evaluated.
     * onPageStarted resets it for each page that does not use the lizhi scheme.
     */
    private boolean mIsInjectJs; // 标记是否已经注入了lizhijs
    //处于后台
    private boolean activityInactive;
    public LiveActivitiesWebView(Context context) {
        super(context);
        initWebView();
    }

    public LiveActivitiesWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public LiveActivitiesWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setVisibility(View.GONE);
        //应用透明背景
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        //重要：设置支持javascript
        try {
            LWebSettings settings = getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(2);
            settings.setAllowFileAccess(false);
            settings.setUseWideViewPort(true);
            settings.setDomStorageEnabled(true); // 每个Document自己的DOM Storage
            settings.setLoadWithOverviewMode(true);
            settings.setSupportZoom(false);
            LzLogger.tag("WebView").i("LiveActivitiesWebView WebView load config >> " + settings.toString());
            String userAgent = getSettings().getUserAgentString();
            if (!StringUtils2.isEmpty(userAgent)) {
                // The app's own user agent token is appended to the default string, or used alone
                // when the default is empty.
                getSettings().setUserAgentString(userAgent + " " + AppInfo.userAgent);
                LzLogger.tag("WebView").i("LiveActivitiesWebView WebView load config setUserAgentString : " + userAgent + " " + AppInfo.userAgent);
            } else {
                getSettings().setUserAgentString(AppInfo.userAgent);
                LzLogger.tag("WebView").i("LiveActivitiesWebView WebView load config setUserAgentString : " + AppInfo.userAgent);
            }
            // Remote debugging is turned on only for debuggable builds on KitKat or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&
                    0 != (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                settings.setWebContentsDebuggingEnabled(true);
                LzLogger.tag("WebView").i("LiveActivitiesWebView WebView load config setWebContentsDebuggingEnabled(true)");
            }

        } catch (Exception e) {
            LzLogger.tag("WebView").e(e);
        }
        removeJavascriptInterface("searchBoxJavaBridge_");//去掉原生版安全漏洞
        // This may be null when the asset cannot be read, and onPageFinished then skips injection
        // entirely.
        lizhiJs = getLizhiJs();

        setWebViewClient(new LWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(LWebView view, String url) {
                HitTestResult hitTestResult = view.getHitTestResult();
                try {

                    // URI.create throws on a malformed URL. The catch below logs it, and the URL
                    // then falls through to the normal handling.
                    String scheme = URI.create(url).getScheme();
                    if ("lizhi".equals(scheme)) {
                        // The context is cast to BaseActivity. In any other context the cast
                        // throws, the exception is logged, and the lizhi URL is then handled like
                        // any other.
                        JSBridgeDispatcher.dispatch((BaseActivity) getContext(), LiveActivitiesWebView.this, LiveActivitiesWebView.this, url);
                        return true;
                    }
                } catch (Exception e) {
                    LzLogger.tag("WebView").e("LiveActivitiesWebView occur exception, e=%s", e.toString());
                }

                boolean handled = false;
                // Returning false leaves file URLs to the WebView's default loading.
                if (URLUtil.isFileUrl(url)) {
                    LzLogger.tag("WebView").i("LiveActivitiesWebView url isFileUrl");
                    handled = false;
                } else {
                    if (hitTestResult != null) {
                        int finalType = hitTestResult.getType();
                        // Only a valid URL whose hit-test type is known is loaded in this view and
                        // reported as handled. Every other URL returns false.
                        if (finalType != hitTestResult.getUnknownType() && URLUtil.isValidUrl(url)) {
                            view.loadUrl(url);
                            handled = true;
                        }
                    }
                }
                return handled;
            }

            @Override
            public boolean shouldOverrideRequest(LWebView view, LWebResourceRequest request) {
                // Request-based navigation goes through the same URL rule as above.
                return shouldOverrideUrlLoading(view, request.getUrl());
            }

            @Override
            public void onPageFinished(LWebView view, final String url) {
                try {
                    // Injection runs once per page because mIsInjectJs blocks repeats, and
                    // lizhi-scheme URLs never trigger it.
                    if (!mIsInjectJs && !"lizhi".equals(URI.create(url).getScheme())) {
                        if (!StringUtils2.isEmpty(lizhiJs)) {
                            // The flag is set before evaluation so that only the first of the
                            // evaluation callback and the fallback task goes on to call
                            // LizhiJSBridge._triggerEvents.
                            pendingTriggerEvents = true;
                            loadJavaScriptString(lizhiJs, new ValueCallback() {
                                @Override
                                public void onReceiveValue(Object o) {
                                    onJsResult((String) o);
                                }

                                public void onJsResult(String result) {
                                    ThreadUtils.MainHandler.removeCallbacks(triggerEventsTask);
                                    triggerJsEvents();
                                }
                            });
                            // This is the fallback for when the evaluation callback never arrives,
                            // for example when loadJavaScriptString swallows an exception.
                            // Whichever of the two runs first clears pendingTriggerEvents, and the
                            // other then does nothing.
                            ThreadUtils.MainHandler.postDelayed(triggerEventsTask, 500);
                        }
                    }
                } catch (Exception e) {
                    LzLogger.tag("WebView").e("LiveActivitiesWebView occur exception, e=%s", e.toString());
                }
            }

            @Override
            public void onPageStarted(LWebView view, String url, Bitmap favicon) {
                try {
                    if (!"lizhi".equals(URI.create(url).getScheme())) {
                        // A new page needs the bridge injected again. Navigations to lizhi URLs
                        // keep the current state.
                        mIsInjectJs = false;
                    }
                    LzLogger.tag("WebView").i("LiveActivitiesWebView JSBridge onPageStarted mIsInjectJs = %s, url = %s", mIsInjectJs, url);
                } catch (Exception e) {
                    LzLogger.tag("WebView").e("LiveActivitiesWebView occur exception, e=%s", e.toString());
                }
            }
        });

        setWebChromeClient(new LWebChromeClient() {
            @Override
            public void onReceivedTitle(LWebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }

            @Override
            public void onProgressChanged(LWebView webView, int newProgress) {
                // Before KitKat, once the bridge is marked injected, every load that reaches 100
                // percent triggers the bridge events again.
                if (newProgress == 100 && mIsInjectJs && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
                }
            }
        });
        // Guards against registering the same view twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    /**
     * Posted by onPageFinished on ThreadUtils.MainHandler. It is removed again by the evaluation
     * callback and in onDetachedFromWindow.
     */
    protected Runnable triggerEventsTask = new Runnable() {
        @Override
        public void run() {
            triggerJsEvents();
        }
    };

    @Override
    protected void triggerJsEvents() {
        // The flag makes this run once per injection, because the first caller resets it.
        if (pendingTriggerEvents) {
            pendingTriggerEvents = false;
            loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
            // mIsInjectJs becomes true and the visibility event is sent 500 ms after the trigger
            // call.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsInjectJs = true;
                    notifyVisibility();
                }
            }, 500);
        }
    }

    /**
     * This only stores the flag, and the page learns the new state on the next notifyVisibility
     * call.
     */
    public void setActivityState(boolean inactive) {
        activityInactive = inactive;
    }


    /**
     * Example: after setActivityState(true), this runs
     * javascript:LizhiJSBridge._triggerEventsByNameAndArg('visible',{"visible":false}).
     */
    public void notifyVisibility() {
        try {
            JSONObject visible = new JSONObject();
            visible.put("visible", !activityInactive);
            loadJavaScriptString("javascript:LizhiJSBridge._triggerEventsByNameAndArg('visible'," + visible.toString() + ")");
        } catch (JSONException e) {
            LzLogger.tag("WebView").e("LiveActivitiesWebView occur exception, e=%s", e.toString());
        }

    }

    /**
     * The view unregisters from EventBus first, so no PK or layout event reaches the page during
     * teardown.
     */
    public void destroyLater() {
        try {
            unregisterEventBus();
            clearHistory();
            clearContent();
            loadUrl("about:blank");
            // Network loads are blocked after about:blank is requested, so the page fetches
            // nothing more while destruction waits.
            getSettings().setBlockNetworkLoads(true);

            setVisibility(GONE);
            // Detaching takes the view out of the layout at once, while destroy itself runs later.
            // The cast assumes the parent is a ViewGroup.
            ViewParent viewParent = getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(this);
            }
            // 等 zoom 控件超时后再销毁
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    destroy();
                }
            }, ViewConfiguration.getZoomControlsTimeout() + 1000L);
        } catch (Exception e) {
            LzLogger.tag("WebView").e("LiveActivitiesWebView occur exception, e=%s", e.toString());
        }

    }

    /**
     * Performs the same clearing and detaching as destroyLater, but the view stays registered on
     * EventBus and destroy is not called here.
     */
    public void destroyNow() {
        try {
            clearHistory();
            clearContent();
            loadUrl("about:blank");
            getSettings().setBlockNetworkLoads(true);

            setVisibility(GONE);
            ViewParent viewParent = getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(this);
            }
        } catch (Exception e) {
            LzLogger.tag("WebView").e("LiveActivitiesWebView occur exception, e=%s", e.toString());
        }

    }

    private String getLizhiJs() {
        String js = null;
        // A blank cached string counts as a miss, so a failed earlier read is retried.
        if (null != cachedJsBridge) {
            js = cachedJsBridge.get();
            if (!StringUtils2.isBlankOrNull(js)) {
                LzLogger.tag("WebView").e("%s getLizhiJs use cache jsbridge", logTag);
                return js;
            }
        }
        InputStream is = null;
        try {
            is = getContext().getAssets().open("js/lizhijs.js");
            // With the "javascript:" prefix, the string can go straight to loadJavaScriptString.
            js = "javascript:" + IoUtils.readToString(is);
        } catch (IOException e) {
            LzLogger.tag("WebView").e(e);
        } catch (OutOfMemoryError oome) {
            if (null != is) {
                try {
                    is.reset();
                } catch (Exception e) {
                    LzLogger.tag("WebView").e("LiveActivitiesWebView occur exception, e=%s", e.toString());
                }
            }
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    LzLogger.tag("WebView").e("LiveActivitiesWebView occur exception, e=%s", e.toString());
                }
            }
        }
        // The result is cached even when js is null after a failed read, and the blank check above
        // then forces a retry on the next call.
        cachedJsBridge = new SoftReference<String>(js);
        return js;
    }

    @Override
    public void loadJavaScriptString(final String js, ValueCallback<String> callback) {
        try {
            // Any exception is logged and swallowed, and in that case the callback may never run.
            evaluateJavascript(js, callback);
        } catch (Exception e) {
            LzLogger.tag("WebView").e("LiveActivitiesWebView occur exception, e=%s", e.toString());
        }

    }

    @Override
    public void loadJavaScriptString(String js) {
        loadJavaScriptString(js, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushLivePkInfo event) {
        // liveId is 0 until setLiveId is called, so before then only events carrying 0 pass this
        // check.
        if (event.liveId == liveId) {
            LzLogger.tag("WebView").i("LiveActivitiesWebView PushLivePkInfo " + new Gson().toJson(event));
            pushPkInfoToJs(event);
        }
    }

    private void pushPkInfoToJs(PushLivePkInfo event) {
        if (event != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // liveId, pkId and isStart are sent as strings, with isStart as "1" or "0". pkType
                // keeps its own type.
                jsonObject.put("liveId", "" + event.liveId);
                jsonObject.put("pkType", event.pkType);
                jsonObject.put("pkId", "" + event.pkId);
                jsonObject.put("isStart", (event.isStart) ? "1" : "0");
                triggerJsEvent("updateLivePKInfo",
                        jsonObject.toString());
                LzLogger.tag("WebView")
                        .i("LiveActivitiesWebView updateLivePKInfo " + jsonObject.toString());
            } catch (JSONException e) {
                LzLogger.tag("WebView").e("LiveActivitiesWebView updateLivePKInfo %s", e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomTypeEvent(LiveStateEvent liveStateEvent) {

        if (liveStateEvent.liveId == liveId) {
            LzLogger.tag("WebView").i("LiveActivitiesWebView onRoomTypeEvent " + new Gson().toJson(liveStateEvent));
            notifyRoomTypeToJs(liveStateEvent);
        }
    }


    private void notifyRoomTypeToJs(LiveStateEvent liveStateEvent) {
        if (liveStateEvent != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The payload is always the empty object {}, and no field of liveStateEvent is
                // passed to the page.
                triggerJsEvent("nativeLayoutChanged",
                        jsonObject.toString());
                LzLogger.tag("WebView")
                        .i("LiveActivitiesWebView nativeLayoutChanged " + jsonObject.toString());
            } catch (Exception e) {
                LzLogger.tag("WebView").e("LiveActivitiesWebView nativeLayoutChanged %s", e);
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps the injection fallback from running after the view leaves the window.
        ThreadUtils.MainHandler.removeCallbacks(triggerEventsTask);
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }
}
