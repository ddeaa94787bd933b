/*
 * Hosts a web page in an activity and links it to native code through a JavaScript bridge.
 * onCreate reads the target id and URL from the intent, falling back to the intent data. It
 * finishes at once for file URLs. Otherwise it sets up the web view, user agent and session
 * cookie, installs the chrome and view clients, then loads the URL. The view client sends links to
 * the host module, to other apps, to JSBridgeDispatcher or back into the view; after a matching
 * page finishes it injects the bridge script and fires its trigger event. mFinalUrl, mIsInjectJs
 * and isLoadJavascript are shared by these callbacks to decide when that happens, and login and
 * logout notifications reach the page as JS events.
 */
package com.dorvinia.lizhifm.common.base.views.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeClient;
import com.networkbench.agent.impl.instrumentation.NBSWebChromeX5Client;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.js.JSBridgeDispatcher;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.utils.UrlUtils;
import com.dorvinia.lizhifm.common.base.views.widget.LZWebView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.payway.PayManger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebConsoleMessage;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.HitTestResult;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.JsPromptResult;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebChromeClient;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebResourceRequest;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebResourceResponse;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebSettings;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebSslError;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebSslErrorHandler;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebViewClient;

import java.net.URI;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mWebView is null after onDestroy, or never set when onCreate finishes early on a file URL, so
 * delayed callbacks and notification handlers check it before use.
 */
@NBSInstrumented
public class JSWebViewActivity extends LZTradeActivity implements LZWebView.OnScrollChangedCallback,  NotificationObserver, ITNetSceneEnd {

    private static final String SPECIAL_URL = "lizhifm://";
    /**
     * URLs with this scheme are bridge requests, not pages: onPageStarted keeps mIsInjectJs for
     * them and onPageFinished never injects on them.
     */
    private static final String LIZHI_SCHEME = "lizhi";
    /**
     * Intent extra keys; intentFor writes URL and TARGETID and onCreate reads them back.
     */
    public final static String URL = "url";
    public final static String TITLE = "title";
    public final static String TARGETID = "targetId";
    protected long mTargetId;
    protected String mUrl;
    protected LZWebView mWebView;
    protected int mType;
    /**
     * Set true after injection in onPageFinished and cleared in onPageStarted for any non-bridge
     * URL, so the script goes in once per page load; onProgressChanged also checks it before its
     * pre-KitKat trigger.
     */
    protected boolean mIsInjectJs ; // 是否已经注入js
    protected String mLizhiJs; // 注入用的js
    /**
     * Rewritten on every load the activity starts and in onPageStarted; finalUrlCheck and the
     * domain test in shouldOverrideUrlLoading compare against it.
     */
    protected String mFinalUrl;// 签发的url

    protected TextView mLoadFailImgTV;
    protected TextView mLoadFaillTV;
    protected View mLoadFailLayout;
    protected boolean isLoadingFail;
    /**
     * Gates the retry click so only one reload runs at a time: the click sets it false, and
     * reaching 100% progress or onPageFinished sets it true again.
     */
    protected boolean isReloadFinish = true;
    /**
     * True from the start of injection until the first trigger runs, from either the script
     * callback or mRunnable; each clears it first, so the trigger fires at most once per
     * injection.
     */
    private boolean isLoadJavascript;
    private Handler mHandler = new Handler();

    /**
     * Fallback posted 500 ms after injection in case the script callback does not arrive;
     * handleJsResult removes it when the callback comes first.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isLoadJavascript && mWebView != null) {
                isLoadJavascript = false;
                mWebView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
            }
        }
    };

    /**
     * Shortcut with target id 0 and no transition animation.
     */
    public static Intent intentFor(Context context, String url, String title) {
        return intentFor(context, 0, url, false, title);
    }

    /**
     * Only the target id and the URL are stored as extras on the intent.
     */
    public static Intent intentFor(Context context, long targetId, String url, boolean isTransAnim, String title) {
        IntentBuilder intentBuilder = new IntentBuilder(context, JSWebViewActivity.class);
        intentBuilder.putExtra(TARGETID, targetId);
        intentBuilder.putExtra(URL, url);
        return intentBuilder.getIntent();
    }

    protected void setLayout(int layout) {
        setContentView(layout, true);
    }

    /**
     * Any exception is logged and swallowed, so onCreate goes on with whatever settings were
     * applied before the failure. JavaScript and DOM storage are on for the bridge, text zoom is
     * fixed at 100 so page text ignores the system font scale, and content debugging is switched
     * off from KitKat.
     */
    protected void setWebViewSetting() {
        try {
            LWebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setSupportZoom(false);
            settings.setLayoutAlgorithm(LWebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setBuiltInZoomControls(false);
            settings.setDatabaseEnabled(true);
            settings.setAppCacheEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setTextZoom(100);

            LzLogger.tag("WebView").i("JSWebViewActivity WebView load config >>" + settings.toString());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                settings.setWebContentsDebuggingEnabled(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(2);
            }
        } catch (Exception e) {
            LzLogger.tag("WebView").e("JSWebViewActivity WebView load config occur exception >> %s", e);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so it is already false while the superclass builds the
        // screen.
        isShowPlayerView = false;
        super.onCreate(savedInstanceState);
        // Both observers are removed again in onDestroy.
        NotificationCenter.getInstance().addObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().addObserver("notifiLogOutOk", this);
        mTargetId = getIntent().getLongExtra(TARGETID, 0);
        mUrl = getIntent().getStringExtra(URL);
        // With no URL extra, e.g. when started by a VIEW intent, the intent data string is used
        // instead.
        if (StringUtils2.isEmpty(mUrl)) {
            mUrl = getIntent().getDataString();
        }
        // Returns before any view setup, so mWebView stays null; onDestroy checks for that.
        if (URLUtil.isFileUrl(mUrl)) {
            finish();
            return;
        }

        // Loaded once and reused on every page finish; when empty, onPageFinished never injects.
        mLizhiJs = UrlUtils.loadJsBridge(this);
        LzLogger.tag("WebView").i("JSWebViewActivity onCreate : mTargetId = %s,mUrl = %s", mTargetId, mUrl);
        hideBottomPlayerView();
        mWebView = (LZWebView) findViewById(R.id.webview_content);
        // When isX5Core reports true, the monitoring bridge is attached to the underlying view
        // before any page loads.
        if (mWebView.isX5Core()) {
            NBSWebChromeX5Client.addWebViewBridge((WebView) mWebView.getWebView());
        }

        mWebView.setOnScrollChangedCallback(this);
        setWebViewSetting();
        mLoadFailLayout = findViewById(R.id.load_fail_layout);
        mLoadFailImgTV = (TextView) findViewById(R.id.load_fail_img);
        mLoadFaillTV = (TextView) findViewById(R.id.load_fail_tv);
        mLoadFailImgTV.setOnClickListener(mLoadFailListener);
        mLoadFaillTV.setOnClickListener(mLoadFailListener);
        //重新获取
        String userAgent = mWebView.getSettings().getUserAgentString();

        // Appends the app token to the default agent with a space between them; if the default is
        // empty, the app token alone becomes the agent.
        if (!StringUtils2.isEmpty(userAgent)) {
            mWebView.getSettings().setUserAgentString(userAgent + " " + AppInfo.userAgent);
            LzLogger.tag("WebView").i("JSWebViewActivity WebView load config getUserAgentString : "
                    + userAgent + " " + AppInfo.userAgent);
        } else {
            mWebView.getSettings().setUserAgentString(AppInfo.userAgent);
            LzLogger.tag("WebView").i("JSWebViewActivity WebView load config getUserAgentString : "
                    + AppInfo.userAgent);
        }

        // A logged-in session gets its session-key cookie before the first loadUrl, so the first
        // request already carries it.
        SessionDBHelper helper = SessionDbHolder.getSessionDb();
        if (helper.isLoggedIn()) {
            setCookie(".webhost.example", "sessionKey=" + helper.getValueOrDefault(14, ""));
            LzLogger.tag("WebView").i("JSWebViewActivity WebView load config setCookie : url > .webhost.example");
        }

        mWebView.setProgressBar((ProgressBar) findViewById(R.id.loading_progress));

        removeJsObject();
        mWebView.setWebChromeClient(new LWebChromeClient() {

            @Override
            public void onReceivedTitle( LWebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged( LWebView view, int newProgress) {
                // Hides the failure layout once progress passes 50, but only while the current
                // load has not failed; onPageStarted resets isLoadingFail for the next page.
                if (!isLoadingFail) {
                    if (newProgress > 50 && mLoadFailLayout.getVisibility() == View.VISIBLE) {
                        mLoadFailLayout.setVisibility(View.GONE);
                    }
                }

                // Below KitKat the trigger is also fired here when progress reaches 100 after
                // injection, in addition to the onPageFinished path.
                if (newProgress == 100 && mIsInjectJs && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && mWebView != null) {
                    mWebView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
                }

                if (newProgress >= 100) {
                    isReloadFinish = true;
                    LzLogger.tag("WebView").i("%s is load finish", mUrl);
                }

                // The progress value goes to the monitoring hook that matches the running core
                // type.
                if (mWebView.isX5Core()) {
                    NBSWebChromeX5Client.initJSMonitorX5((WebView)view.getWebView(), newProgress);
                } else {
                    NBSWebChromeClient.initJSMonitor((android.webkit.WebView) view.getWebView(), newProgress);
                }
            }

            @Override
            public boolean onConsoleMessage( LWebConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsPrompt(LWebView view, String url, String message, String defaultValue, JsPromptResult result) {
               return super.onJsPrompt(view,url,message,defaultValue,result);
            }
        });

        mWebView.setWebViewClient(new LWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading( LWebView view, String url) {
                LzLogger.tag("WebView").i("JSWebViewActivity shouldOverrideUrlLoading url = %s, mIsInjectJs = %b", url, mIsInjectJs);

                // The hit test result is only logged and does not affect routing.
                HitTestResult hitTestResult = view.getHitTestResult();
                if (hitTestResult != null) {
                    LzLogger.tag("WebView").i("JSWebViewActivity JSBridge shouldOverrideUrlLoading hitTestResult:", hitTestResult.getType() + ", " + hitTestResult.getExtra());
                }

                try {
                    // Every URL with this prefix is consumed: result 2 reloads it as http, 3 goes
                    // to handleUnsupportedType, and anything else counts as handled. If no host
                    // module is registered, result stays 0 and nothing loads.
                    if (url.startsWith(SPECIAL_URL)) {
                        IHostModuleService webModuleService = ServiceLocator.HostServices.hostModule;
                        int result = 0;
                        if (webModuleService != null) {
                            result = webModuleService.handleWebUrlClick(JSWebViewActivity.this,url);
                        }
                        if (result == 2) {
                            loadSpecialUrl(url);
                            LzLogger.tag("WebView").i("JSWebViewActivity yks handleSpecialParamError: url = %s", url);
                            return true;
                        } else if (result == 3) {
                            handleUnsupportedType(url);
                            LzLogger.tag("WebView").i("JSWebViewActivity yks handleSpecialUnSupportTypeError : url = %s", url);
                            return true;
                        } else {
                            // 成功不做特殊处理
                            LzLogger.tag("WebView").i("JSWebViewActivity yks handleSuccess result = %s", result);
                            return true;
                        }
                    }

                    // Matching URLs open in another app through ACTION_VIEW; NEW_TASK is needed
                    // because the application context starts it. The method returns true even when
                    // the start fails, so the view never loads them.
                    if (UrlUtils.matchesConfiguredPattern(url)) {
                        LzLogger.tag("WebView").i("JSWebViewActivity scheme to third app url=%s", url);
                        try {
                            Intent faIntent = new Intent(Intent.ACTION_VIEW);
                            faIntent.setData(Uri.parse(url));
                            faIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            AppContext.getContext().startActivity(faIntent);
                            return true;
                        } catch (Exception e) {
                            LzLogger.tag("WebView").e("JSWebViewActivity occur exception >> %s", e);
                        }
                        return true;
                    }

                    // URI.create throws on a malformed URL; the catch below logs it and control
                    // goes on to the file and domain checks.
                    if ("lizhi".equals(URI.create(url).getScheme())) {
                        JSBridgeDispatcher.dispatch(JSWebViewActivity.this, mWebView, mWebView, url);
                        LzLogger.tag("WebView").i("JSWebViewActivity LizhiJSBridge.handleJsRequest url = %s", url);
                        return true;
                    }
                } catch (Exception e) {
                    LzLogger.tag("WebView").e("JSWebViewActivity occur exception >> %s", e);
                }

                try {
                    // Local file URLs are left for the view to load itself by returning false.
                    if (URLUtil.isFileUrl(url)) {
                        //本地手机资源url
                        LzLogger.tag("WebView").i("JSWebViewActivity url isFileUrl >  url=%s", url);
                        return false;
                    }

                    // A valid URL on another domain than mFinalUrl is not loaded by the view
                    // directly. It is loaded 50 ms later and recorded as mFinalUrl, so
                    // finalUrlCheck can then match it. Same-domain URLs fall through to false and
                    // navigate normally.
                    if (URLUtil.isValidUrl(url) && !UrlUtils.isSameDomain(url, mFinalUrl)) {
                        mHandler.postDelayed(() -> {
                            if (mWebView != null) {
                                mWebView.loadUrl(url);
                                mFinalUrl = url;

                                LzLogger.tag("WebView").i("JSWebViewActivity url isValidUrl >  url=%s", url);
                            }
                        }, 50);

                        return true;
                    }
                } catch (Exception e) {
                    LzLogger.tag("WebView").e("JSWebViewActivity occur exception >> %s", e);
                }

                return false;
            }

            @Override
            public boolean shouldOverrideRequest(LWebView view, LWebResourceRequest request) {
                // Request-based navigation goes through the same routing as plain URLs.
                return shouldOverrideUrlLoading(view, request.getUrl());
            }

            @Override
            public void onPageStarted( LWebView view, String url, Bitmap favicon) {
                try {
                    // Recorded at the start of each page so that the finish of the same page
                    // passes finalUrlCheck.
                    mFinalUrl = url;
                    isLoadingFail = false;

                    //如果不是本地js调用，可以认为不是RemoteJS的页面
                    if (!LIZHI_SCHEME.equals(URI.create(url).getScheme())) {
                        mIsInjectJs = false;
                    }
                    LzLogger.tag("WebView").i("JSWebViewActivity JSBridge onPageStarted mIsInjectJs = %s, url = %s"
                            , mIsInjectJs, url);
                } catch (Exception e) {
                    LzLogger.tag("WebView").e("JSWebViewActivity occur exception >> %s", e);
                }
            }

            @Override
            public void onPageFinished(LWebView view, String url) {
                try {
                    if (!mIsInjectJs && finalUrlCheck( url) && !LIZHI_SCHEME.equals(URI.create(url).getScheme()) && !StringUtils2.isEmpty(mLizhiJs)) {
                        LzLogger.tag("WebView").i("onPageFinished, InjectJs. url:%s, final url:%s", url, mFinalUrl);
                        isLoadJavascript = true;
                        mWebView.loadJavaScriptString(mLizhiJs, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                // The result is only logged; handleJsResult uses its arrival to
                                // cancel the fallback and fire the trigger.
                                handleJsResult(value);
                            }

                            protected void handleJsResult(String jsResult) {
                                LzLogger.tag("WebView").i("JSWebViewActivity Webview onPageFinished onReceiveValue %s", jsResult);
                                if (mHandler != null) {
                                    mHandler.removeCallbacks(mRunnable);
                                }

                                if (isLoadJavascript && mWebView != null) {
                                    isLoadJavascript = false;
                                    mWebView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
                                }
                            }
                        });

                        // If the script callback has not come within 500 ms, mRunnable fires the
                        // trigger instead.
                        if (mHandler != null) {
                            mHandler.postDelayed(mRunnable, 500);
                        }

                        // Marked right after injection starts, not in the callback, so a second
                        // finish of the same page does not inject again.
                        mIsInjectJs = true;
                    } else {
                        LzLogger.tag("WebView").e("onPageFinished, URL WARN! Can't InjectJs. mIsInjectJs=%b, finalUrl=%s, loadUrl=%s"
                                , mIsInjectJs, mFinalUrl, url);
                    }

                    isReloadFinish = true;
                } catch (Exception e) {
                    LzLogger.tag("WebView").e("JSWebViewActivity occur exception >> %s", e);
                }

                // Set again outside the try so the retry button works even when injection threw.
                isReloadFinish = true;
            }

            @Override
            public void onReceivedError( LWebView view, int errorCode, String description, String failingUrl) {
                // Shows the failure layout; isLoadingFail stops onProgressChanged from hiding it
                // until the next onPageStarted.
                isLoadingFail = true;
                mLoadFailLayout.setVisibility(View.VISIBLE);
                mLoadFaillTV.setVisibility(View.VISIBLE);
                mLoadFailImgTV.setVisibility(View.VISIBLE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(LWebView view, LWebSslErrorHandler handler, LWebSslError error) {
                // Logs the certificate's validity window before the load is cancelled.
                if (error != null && error.getCertificate() != null) {
                    Date dateBefore = error.getCertificate().getValidNotBeforeDate();
                    Date dateAfter = error.getCertificate().getValidNotAfterDate();
                    if (dateBefore != null && dateAfter != null) {
                        Date now = new Date();
                        LzLogger.tag("WebView").e("JSWebViewActivity WebView onReceivedSslError before = %s,\n after = %s, \n now = %s"
                                , dateBefore, dateAfter, now);
                    }
                }

                // 证书出错时一律不继续加载
                handler.cancel();
            }

            @Override
            public void onReceivedHttpError(LWebView view, LWebResourceRequest request, LWebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });

        // mFinalUrl is seeded with the start URL so the first onPageFinished can pass
        // finalUrlCheck.
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
            mFinalUrl = mUrl;
        }
    }

    public String getUrl() {
        // Returns the view's current URL, or "" once the view is destroyed.
        return mWebView != null ? mWebView.getUrl() : "";
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * web页面隐藏声音条
     */
    @Override
    public void hideBottomPlayerView() {
        super.hideBottomPlayerView();
    }


    public void setTargetId(long targetId) {
        mTargetId = targetId;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * Existing session cookies are removed before the new one is set, so an older session key does
     * not stay; sync flushes the change to storage.
     */
    private void setCookie(String uri, String cookie) {
        CookieSyncManager.createInstance(JSWebViewActivity.this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);//带上
        cookieManager.removeSessionCookie();//删除原有的会话cookie
        cookieManager.setCookie(uri, cookie);
        CookieSyncManager.getInstance().sync();
    }


    /**
     * 删除JS接口
     */
    @SuppressLint("NewApi")
    private void removeJsObject() {
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    private View.OnClickListener mLoadFailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Clicks are ignored until the previous reload finishes; the text and icon hide at
            // once, while the layout stays until progress passes 50.
            if (isReloadFinish) {
                isReloadFinish = false;
                mWebView.reload();
                mLoadFaillTV.setVisibility(View.GONE);
                mLoadFailImgTV.setVisibility(View.GONE);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first and leaves the activity only when there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The view is torn down after super.onDestroy and set to null, so a pending mRunnable or
        // delayed load that checks for null does nothing.
        super.onDestroy();
        if (mWebView != null) {
            try {
                mWebView.removeJavascriptInterface(mLizhiJs);
                mWebView.removeJavascriptInterface("javascript:LizhiJSBridge._triggerEvents()");
                mWebView.removeAllViews();
                mWebView.clearHistory();
                mWebView.destroy();
                mWebView =  null;
            } catch (Exception e) {
                LzLogger.tag("WebView").e("JSWebViewActivity occur exception >> %s", e);
            }
        }

        PayManger.getInstance().clear();

        NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().removeObserver("notifiLogOutOk", this);
    }

    @Override
    public void onScroll(int l, int t) {

    }

    public long getTargetId() {
        return mTargetId;
    }

    @Override
    public void onNotify(String notificationKey, Object boxObject) {
        super.onNotify(notificationKey, boxObject);
        // On login the page first gets the named login event, then loginStateChanged with the user
        // id; the id stays 0 if no session helper exists or nobody is logged in.
        if ("notifiLoginOk".equals(notificationKey) && mWebView != null) {
            LogUtils.debug("WebViewActivity.onNotify key = %s, triggerEvents('user:login').", notificationKey);
            mWebView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEventsByName('user:login')");
            LzLogger.tag("WebView").i("JSWebViewActivity WebViewActivity.onNotify key = %s, triggerEvents('user:login').", notificationKey);

            SessionDBHelper helper = SessionDbHolder.getSessionDb();
            long userId = 0;
            if (helper != null && helper.isLoggedIn()) {
                userId = helper.getUid();
            }
            JSONObject json = new JSONObject();
            try {
                json.put("userId", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.debug("WebViewActivity.onNotify json=%s", NBSJSONObjectInstrumentation.toString(json));
            mWebView.triggerJsEvent("user:loginStateChanged", NBSJSONObjectInstrumentation.toString(json));
        } else if ("notifiLogOutOk".equals(notificationKey) && mWebView != null) {
            // On logout the user id is sent as an empty string instead of a number.
            JSONObject json = new JSONObject();
            try {
                json.put("userId", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtils.debug("WebViewActivity.onNotify json=%s", NBSJSONObjectInstrumentation.toString(json));
            mWebView.triggerJsEvent("user:loginStateChanged", NBSJSONObjectInstrumentation.toString(json));
        }
    }

    @Override
    public Context getObserverContext() {
        return this;
    }


    private boolean finalUrlCheck(String url) {
        boolean result = false;
        if (!StringUtils2.isBlankOrNull(mFinalUrl) && !StringUtils2.isBlankOrNull(url)) {
            int index = url.indexOf("://");
            int index2 = mFinalUrl.indexOf("://");
            String filterUrl = url.substring(index < 1 ? 0 : (index + 3));
            String filterFinalUrl = mFinalUrl.substring(index2 < 1 ? 0 : (index2 + 3));
            result = filterUrl.startsWith(filterFinalUrl);
        }

        return result;
    }

    private void loadSpecialUrl(String mainUrl) {
        try {
            // String.replace swaps every occurrence of the prefix, not only the leading one.
            mainUrl = mainUrl.replace(SPECIAL_URL, "http://");
            mWebView.loadUrl(mainUrl);
            mFinalUrl = mainUrl;
        } catch (Exception e) {
            LzLogger.tag("WebView").e("JSWebViewActivity occur exception >> %s", e);
        }
    }

    private void handleUnsupportedType(String url) {
        try {
            //新版本
            if (SessionDbHolder.getConfigDb().isSetting50()) {
                showPosiNaviDialog(
                        getResources().getString(R.string.dialog_new_version_title),
                        getResources().getString(R.string.dialog_new_version_content),
                        getResources().getString(R.string.dialog_new_version_cancel),
                        getResources().getString(R.string.dialog_new_version_ok),
                        new Runnable() {
                            @Override
                            public void run() {
                                NotificationCenter.getInstance().postNotification("update_version_no_dialog");
                            }
                        });
                LzLogger.tag("WebView").i("JSWebViewActivity client is not the newest version");
            } else {
                //已是最新版本
                loadSpecialUrl(url);
                LzLogger.tag("WebView").i("JSWebViewActivity yks notSupportType error and current client is newest version");
            }
        } catch (Exception e) {
            LzLogger.tag("WebView").e("JSWebViewActivity yks handleSpecialParamError exception", e);
        }
    }

    /**
     * The comment id goes in as a quoted string inside the event argument, e.g. 42 becomes
     * {"commentId":"42"}.
     */
    public void handleDeleteCommentSuccess(long commentId) {
        if (mWebView != null) {
            mWebView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEventsByNameAndArg('comment:success',{\"action\":\"delete\",\"comment\":{\"commentId\":\"" + commentId + "\"}})");
        }
    }

    public String getcurUrl(){
        // Returns the URL the activity started with, not the page now showing; getUrl gives the
        // view's current URL.
        return mUrl;
    }
}
