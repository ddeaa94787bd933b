/*
 * Plays gift animations from web pages in a transparent WebView that takes no touches. playEffect
 * loads the effect's page. When a page finishes, onPageFinished injects the cached bridge script
 * once. triggerJsEvents runs from the script callback or a 500 ms timeout, fires the bridge
 * events, and 500 ms later marks the page ready. It then sends either the queued special-gift
 * trades or a hitsTrade event. The effect, showState, injectJs, pendingTrades and loading fields
 * are shared by these steps; ordinary single gifts are hidden after 15 seconds unless updateProp,
 * updateSpecialProp or setShowState cancels the hide.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.URLUtil;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.smtt.sdk.ValueCallback;
import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveAnimEffectRes;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.js.JSBridgeDispatcher;
import com.dorvinia.lizhifm.common.base.models.js.LoadJavaScript;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.StreamUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebConsoleMessage;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.HitTestResult;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.JsPromptResult;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebChromeClient;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebResourceRequest;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebSettings;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebSslError;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebSslErrorHandler;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URI;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *    desc   : live anim webview
 * </pre>
 */
@NBSInstrumented
public class LiveAnimWebView extends LWebView implements LoadJavaScript {

    /**
     * True while an effect is on screen; set by playEffect, cleared by setShowState(false), and
     * required by triggerHitTrade, triggerSpecialHit, getAnimEffectRes and both update methods.
     */
    private boolean showState;

    /**
     * Current effect; scheduleHide compares an incoming effect against it before playEffect
     * replaces it.
     */
    private LiveWebAnimEffect effect;

    /**
     * True once the bridge script has run and its events were triggered for the current page;
     * cleared by playEffect and when a non-lizhi page starts.
     */
    private boolean injectJs;

    /**
     * Bridge script already prefixed with "javascript:", or null if reading the asset failed, in
     * which case onPageFinished never injects.
     */
    private String jsCode;
    /**
     * Shared by all instances; being soft, the garbage collector may clear it, and getLizhiJs then
     * reads the asset again.
     */
    private static SoftReference<String> cachedLizhiJs;

    /**
     * Queue of complete script strings for special-gift hits, held in arrival order until injectJs
     * is true.
     */
    private ArrayDeque<String> pendingTrades = new ArrayDeque<>();

    /**
     * True from playEffect's loadUrl until triggerJsEvents next runs.
     */
    private boolean loading = false;

    public LiveAnimWebView(Context context) {
        super(context);
        initWebView();
    }

    public LiveAnimWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public LiveAnimWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    /**
     * Called by every constructor; a failure in the settings block is only logged, and the
     * background, script and clients are still set up after it.
     */
    private void initWebView() {
        try {
            // 基础设置
            LWebSettings settings = getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setSupportZoom(false);
            settings.setLayoutAlgorithm(LWebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // 其他设置
            settings.setUseWideViewPort(false);
            settings.setBuiltInZoomControls(false);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setAllowFileAccess(true);
            LzLogger.tag("WebView").e("LiveAnimWebView WebView load config >> " + settings.toString());
            setHorizontalScrollBarEnabled(false);
            setVerticalScrollBarEnabled(false);
        } catch (Exception e) {
          LzLogger.tag("WebView").e("LiveAnimWebView WebView load config fail : e=%s", e.getMessage());
        }
        // Transparent so only the animation itself shows over the views underneath.
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Read at construction so onPageFinished can inject without doing I/O.
        jsCode = getLizhiJs();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Remove search bar for Android >= 3.0
            removeJavascriptInterface("searchBoxJavaBridge_");
        }
        setWebChromeClient(new LWebChromeClient() {
            @Override
            public void onReceivedTitle(LWebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(LWebView view, int newProgress) {
                // Acts only at full progress on a page whose script has already been injected.
                if (newProgress == 100 && injectJs) {
                    // below Android 4.4 the bridge events are triggered again once loading completes
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
                    }
                }
            }

            @Override
            public boolean onConsoleMessage(LWebConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsPrompt(LWebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        setWebViewClient(new LWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(LWebView view, String url) {
                LzLogger.tag("WebView").e("LiveAnimWebView shouldOverrideUrlLoading 1 url=%s", url);
                boolean isProcess = false;
                HitTestResult hr = view.getHitTestResult();
                try {
                    // A failed URI parse or a context that is not a BaseActivity throws, is
                    // logged, and the URL falls through to the checks below.
                    if ("lizhi".equals(URI.create(url).getScheme())) {
                        // lizhi 协议交给 JSBridge 处理
                        LzLogger.tag("WebView").e("LiveAnimWebView LizhiJSBridge.handleJsRequest url=%s", url);
                        JSBridgeDispatcher.dispatch((BaseActivity) LiveAnimWebView.this.getContext(), LiveAnimWebView.this, LiveAnimWebView.this, url);
                        // Consumed, so bridge calls never navigate the page.
                        return true;
                    }
                } catch (Exception e) {
                  LzLogger.tag("WebView").e("LiveAnimWebView occur exception : e=%s", e.getMessage());
                }

                if (URLUtil.isFileUrl(url)) {
                    // File URLs are left to the WebView itself.
                    return false;
                }

                // Loads in this view only when the hit test has a known type and the URL is valid;
                // otherwise false lets the WebView handle it, for example a redirect with no tap
                // behind it.
                if (hr != null && hr.getType() != hr.getUnknownType() && URLUtil.isValidUrl(url)) {
                    view.loadUrl(url);
                    LzLogger.tag("WebView").e("LiveAnimWebView loadUrl url=%s", url);
                    isProcess = true;
                }

                return isProcess;
            }


            @Override
            public boolean shouldOverrideRequest(LWebView view, LWebResourceRequest request) {
                LzLogger.tag("WebView").e("LiveAnimWebView shouldOverrideUrlLoading 2");
                // Routes the request-based callback into the string-based one so both follow the
                // same rules.
                return shouldOverrideUrlLoading(view, request.getUrl());
            }

            @Override
            public void onPageStarted(LWebView view, String url, Bitmap favicon) {
                try {
                    // lizhi-scheme loads are bridge calls rather than new pages, so the injection
                    // flag is kept for them.
                    if (!"lizhi".equals(URI.create(url).getScheme())) {
                        // 加载新页面清除注入标识符
                        injectJs = false;
                    }

                    LzLogger.tag("WebView").e("LiveAnimWebView JSBridge onPageStarted mIsInjectJs = %s, url = %s", injectJs, url);
                } catch (Exception e) {
                  LzLogger.tag("WebView").e("LiveAnimWebView occur exception : e=%s", e.getMessage());
                }
            }

            @Override
            public void onPageFinished(LWebView view, String url) {
                LzLogger.tag("WebView").i("LiveAnimWebView WebView finish request url : %s", url);
                try {
                    // Injects only once per page, never for bridge URLs, and never when the script
                    // could not be read.
                    if (!injectJs &&
                            !"lizhi".equals(URI.create(url).getScheme()) && !StringUtils2.isEmpty(jsCode)) {
                        // The flag makes triggerJsEvents fire the events only once: whichever of
                        // the callback or the timeout comes first clears it, and the later call
                        // only resets loading.
                        pendingTriggerEvents = true;
                        loadJavaScriptString(jsCode, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                // The callback arrived, so the fallback is withdrawn.
                                ThreadUtils.MainHandler.removeCallbacks(timeoutTask);
                                triggerJsEvents();
                            }
                        });
                        // fall back if the script callback does not arrive in time
                        ThreadUtils.MainHandler.postDelayed(timeoutTask, 500);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }

            @Override
            public void onReceivedError(LWebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LzLogger.tag("WebView").e("LiveAnimWebView onReceivedError errorCode=%d, description=%s, failingUrl=%s", errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(LWebView view, LWebSslErrorHandler handler, LWebSslError error) {
                if (error != null && error.getCertificate() != null) {
                    // The certificate's validity window is only logged, to help tell expiry or
                    // clock problems apart.
                    Date validNotBeforeDate = error.getCertificate().getValidNotBeforeDate();
                    Date validNotAfterDate = error.getCertificate().getValidNotAfterDate();
                    if (validNotBeforeDate != null && validNotAfterDate != null) {
                        Date now = new java.util.Date();
                        LzLogger.tag("WebView").e("LiveAnimWebView WebView onReceivedSslError before = %s,\n after = %s, \n now = %s",
                                validNotBeforeDate, validNotAfterDate, now);
                    }
                }

                // never continue loading over a certificate error
                handler.cancel();
            }
        });
    }

    /**
     * Posted on the main handler by onPageFinished; removed by the script callback or by
     * releaseTimers.
     */
    protected Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            triggerJsEvents();
        }
    };

    @Override
    protected void triggerJsEvents() {
        LogUtils.debug("LiveAnimWebView loadJavascriptCallBack");
        // Loading ends here whether the callback or the timeout got here first.
        if (loading) {
            loading = false;
        }
        if (pendingTriggerEvents) {
            pendingTriggerEvents = false;
            loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
            // Waits 500 ms after triggering events before marking the page ready and sending hits,
            // so the page has time to register its handlers.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    injectJs = true;
                    LzLogger.tag("WebView").e("LiveAnimWebView [live cgp] gift hit event mIsInjectJs call back ：%s", LiveAnimWebView.this.getUrl());
                    // Special gifts drain the queued hitsTradeTreasure scripts; any other gift
                    // sends one hitsTrade for the current count.
                    if (effect != null && effect.isSpecialGift) {
                        runPendingTrades();
                    } else {
                        triggerHitTrade();
                    }
                }
            }, 500);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Returns the cached string when it is non-blank; otherwise reads the asset, prefixes
     * "javascript:", and caches the result. On an exception or out-of-memory it returns null.
     */
    private String getLizhiJs() {
        String jsText = null;
        if (cachedLizhiJs != null) {
            jsText = cachedLizhiJs.get();
        }
        if (!StringUtils2.isBlankOrNull(jsText)) return jsText;
        InputStream inputStream = null;
        try {
            inputStream = getContext().getAssets().open("js/lizhijs.js");
            jsText = "javascript:" + StreamUtils.readString(inputStream);
            cachedLizhiJs = new SoftReference<>(jsText);
        } catch (Exception e) {
            LogUtils.error(e);
        } catch (OutOfMemoryError e) {
            // The error is absorbed so construction still completes; jsText stays null.
            if (inputStream != null) {
                try {
                    inputStream.reset();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtils.error(e);
                }
            }
        }
        return jsText;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Together with onInterceptTouchEvent, touches are taken from any children but never
        // consumed, so they reach the views beneath.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 拦截点击事件
        return true;
    }

    public void destroyWebView() {
        try {
            // Stops and blanks the page, hides it and detaches it from its parent first; destroy
            // runs later on the main handler. Any exception in these steps is swallowed.
            stopLoading();
            clearHistory();
            loadUrl("about:blank");
            LWebSettings settings = getSettings();
            settings.setBuiltInZoomControls(true);
            setVisibility(View.GONE);
            ViewParent viewParent = getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(LiveAnimWebView.this);
            }
            // destroy only after the zoom controls have timed out
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    destroy();
                }
            }, ViewConfiguration.getZoomControlsTimeout() + 1000);
        } catch (Exception e) {

        }
    }

    /**
     * 展示礼物动画
     *
     * @param effect
     */
    public void playEffect(LiveWebAnimEffect effect) {
        // In case of some gift's hit event get missed,
        // we wait specified time to clear the effect.
        scheduleHide(effect);
        // Assigned only after scheduleHide, so that call still sees the previous effect.
        this.effect = effect;
        // A null effect or blank URL hides the view and, if the hosting context implements
        // WebAnimEffect, asks it to close with false.
        if (this.effect == null || StringUtils2.isBlankOrNull(this.effect.url)) {
            showState = false;
            setVisibility(View.GONE);
            if (getContext() instanceof WebAnimEffect) {
                ((WebAnimEffect) getContext()).closeWebView(false);
            }
            return;
        }
        String url;
        // The query is appended after "?": url "a.html" with query "imageId=7" gives
        // "a.html?imageId=7".
        if (StringUtils2.isBlankOrNull(this.effect.query)) {
            url = this.effect.url;
        } else {
            url = this.effect.url + "?" + this.effect.query;
        }
        // Cleared so hits that arrive before injection are not sent: ordinary hits return false
        // and special hits wait in the queue.
        this.injectJs = false;
        this.setVisibility(View.VISIBLE);
        LzLogger.tag("WebView").e("LiveAnimWebView [live cgp] gift hit event start:%s", url);
        loading = true;
        loadUrl(url);
        showState = true;
    }

    /**
     * Hides the effect through setShowState(false), which also clears the page body.
     */
    private Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setShowState(false);
            if (effect != null) {
                long id = effect.id;
            }
        }
    };

    /**
     * Delay before an unattended effect is hidden, in milliseconds.
     */
    private int hideDelay = 15 * 1000;

    private void scheduleHide(LiveWebAnimEffect effect) {
        cancelHide();
        if (effect == null) {
            return;
        }
        // && binds before ||, so the timed hide is skipped when the new effect shares a non-zero
        // transactionId with the current one, when propCount exceeds 1, or for a special gift. For
        // example, propCount 1, a non-special gift and transactionId 0 post the 15 s hide.
        if (this.effect != null && effect.transactionId != 0 &&
                this.effect.transactionId == effect.transactionId ||
                effect.propCount > 1 || effect.isSpecialGift) {
            // same transaction, several props or a special gift: no timed hide
            return;
        }
        // Posted on this view, so cancelHide can remove it with removeCallbacks.
        postDelayed(hideTask, hideDelay);
    }

    private void cancelHide() {
        removeCallbacks(hideTask);
    }

    /** Drops the bridge events still waiting for the injected script. */
    public void clearPendingEvents() {
        // Clearing the flag turns the next triggerJsEvents into a no-op apart from resetting
        // loading.
        pendingTriggerEvents = false;
    }

    /** Drops the hit trades waiting for the page to be ready. */
    public void clearPendingTrades() {
        pendingTrades.clear();
    }

    /** Stops the script time-out and the timed hide. */
    public void releaseTimers() {
        ThreadUtils.MainHandler.removeCallbacks(timeoutTask);
        cancelHide();
    }

    /**
     * Sends the hitsTrade event for an ordinary gift.
     *
     * @return true if the event was sent
     */
    public boolean triggerHitTrade() {
        // Sends at most once per rise in count: currCount is raised to propCount before sending.
        // For example, currCount 3 and propCount 5 set currCount to 5 and send inc=propStep,
        // count=5; a repeat call then returns false until propCount grows.
        if (injectJs && effect != null && showState) {
            int currCount = effect.currCount;
            int propCount = effect.propCount;
            if (currCount < propCount) {
                effect.currCount = effect.propCount;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("inc", effect.propStep);
                    jsonObject.put("count", effect.propCount);
                    loadJavaScriptString("javascript:LizhiJSBridge._triggerEventsByNameAndArg('hitsTrade'," + NBSJSONObjectInstrumentation.toString(jsonObject) + ")");
                    LzLogger.tag("WebView").e("LiveAnimWebView" + NBSJSONObjectInstrumentation.toString(jsonObject) + "transactionId = " + effect.transactionId);
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }


    /**
     * 特殊礼物打击次
     *
     * @return true if the event was queued
     */
    public boolean triggerSpecialHit() {
        // Unlike triggerHitTrade, this does not require injectJs: the script is queued either way
        // and is sent at once only if the page is ready.
        LogUtils.debug("[live cgp] gift hit event mIsInjectJs is:%b mShowState is:%b，specialHitCount:%d", injectJs, showState, effect != null ? effect.specialHitCount : 0);
        if (effect != null && showState) {
            int specialHitCount = effect.specialHitCount;
            if (specialHitCount > 0) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("inc", 1);
                    jsonObject.put("count", effect.specialHitCount);
                    // Image ids come from the effect's query; when none are found the result key
                    // is left out.
                    List<String> imageIdsList = parseImageIds(effect.query);
                    if (imageIdsList != null) {
                        jsonObject.put("result", new JSONArray(imageIdsList));
                    }
                    LzLogger.tag("WebView").e("LiveAnimWebView [live cgp] gift hit event is:%s", NBSJSONObjectInstrumentation.toString(jsonObject));
                    pendingTrades.addLast("javascript:LizhiJSBridge._triggerEventsByNameAndArg('hitsTradeTreasure'," + NBSJSONObjectInstrumentation.toString(jsonObject) + ")");
                    if (injectJs) {
                        runPendingTrades();
                    }
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private void runPendingTrades() {
        // Each call sends the head of the queue and recurses, so the recursion depth equals the
        // number of queued trades.
        if (pendingTrades.size() == 0) return;
        String pendingTrade = pendingTrades.pollFirst();
        LzLogger.tag("WebView").e("LiveAnimWebView [live cgp] gift hit event excuteHitTradeTreasure:%s", pendingTrade);
        loadJavaScriptString(pendingTrade);
        runPendingTrades();
    }

    /**
     * Takes the first '&'-separated parameter whose text contains "imageId", splits once on '=',
     * and splits the value on the encoded comma "%2C". For example, "a=1&imageId=7%2C9" gives [7,
     * 9]. "imageId=a=b" is skipped because it yields three parts; null means nothing matched.
     */
    private List<String> parseImageIds(String query) {
        if (!StringUtils2.isEmpty(query)) {
            String[] params = query.split("&");
            for (String param : params) {
                if (StringUtils2.isEmpty(param) || !param.contains("imageId")) {
                    continue;
                }
                String[] values = param.split("=");
                if (values == null || values.length != 2) {
                    continue;
                }
                String ids = values[1];
                if (StringUtils2.isEmpty(ids)) continue;
                return Arrays.asList(ids.split("%2C"));
            }
        }
        return null;
    }

    @Override
    public void loadJavaScriptString(String script, ValueCallback<String> valueCallback) {
        // Both overloads end in evaluateJavascript; the single-argument one passes a null
        // callback.
        evaluateJavascript(script, valueCallback);
    }

    @Override
    public void loadJavaScriptString(String script) {
        loadJavaScriptString(script, null);
    }

    public boolean isShowState() {
        return showState;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
        // Hiding also empties the page body, so a later effect does not show leftover elements.
        if (!this.showState) {
            setVisibility(View.GONE);
            // 清空动画相关的所有元素，以免再次显示时，旧动画的元素还在
            loadJavaScriptString("document.body.innerHTML='';console.log('[live cgp] clear innerHTML done');", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    LzLogger.tag("WebView").e("LiveAnimWebView [live cgp] gift hit event setShowState end");
                }
            });
        }
        // Runs for both true and false, so any explicit state change stops the pending timed hide.
        cancelHide();
    }

    public LiveAnimEffectRes getAnimEffectRes(String resId) {
        // Looks up the resource by id in the current effect's map, but only while an effect is
        // shown.
        return showState && effect != null ? effect.mLiveAnimEffectResList.get(resId) : null;
    }

    /**
     * Update current prop's step and count.
     *
     * @param effect
     * @return true if the current prop was updated
     */
    public boolean updateProp(LiveWebAnimEffect effect) {
        // A follow-up hit from the same user type and transaction updates step and count in place;
        // a later triggerHitTrade then sends the new count, since currCount stays behind it.
        if (showState && this.effect != null
                && this.effect.userType == effect.userType
                && this.effect.transactionId == effect.transactionId) {
            this.effect.propStep = effect.propStep;
            this.effect.propCount = effect.propCount;
            cancelHide();
            return true;
        }
        return false;
    }

    public boolean updateSpecialProp(LiveWebAnimEffect effect) {
        // Matching special gifts need the same user type, sender, receiver and id; the query is
        // copied too, so triggerSpecialHit sends the new image ids.
        if (showState && this.effect != null
                && this.effect.userType == effect.userType
                && this.effect.senderId == effect.senderId
                && this.effect.receiverId == effect.receiverId
                && this.effect.id == effect.id) {
            this.effect.propStep = effect.propStep;
            this.effect.propCount = effect.propCount;
            this.effect.specialHitCount = effect.specialHitCount;
            this.effect.query = effect.query;
            cancelHide();
            return true;
        }
        return false;
    }
}
