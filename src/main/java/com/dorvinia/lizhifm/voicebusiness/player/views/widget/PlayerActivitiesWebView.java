/*
 * Hosts activity pages in the player: the view starts hidden and transparent, routes any lizhi:
 * URL to JSBridgeDispatcher, and injects the bridge script from assets after each ordinary page
 * finishes. After injection, the bridge's queued events are triggered once, from either the
 * evaluateJavascript callback or a 500 ms timeout, whichever comes first. Half a second later the
 * page is marked injected and gets a visible event built from the state set by setActivityState.
 * The script text sits in a static SoftReference shared by all instances, and destroyWebView tears
 * the view down before a delayed destroy.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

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
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebSettings;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.HitTestResult;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebChromeClient;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebResourceRequest;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PlayerActivitiesWebView extends LWebView implements LoadJavaScript {
  private final String                     TAG              = PlayerActivitiesWebView.class.getSimpleName();
  /**
   * Shared by all instances; being soft, it can be cleared under memory pressure, and getLizhiJs
   * then reads the asset again.
   */
  private static SoftReference<String>     cachedLizhiJs;
  /**
   * Set true half a second after the events are triggered and reset by onPageStarted for every
   * non-lizhi URL, so each new page gets the script once.
   */
  private              boolean             jsInjected;
  private              String              lizhiJs;
  /**
   * True while the host is paused; sent inverted as the visible flag.
   */
  private              boolean             inBackground;

  public PlayerActivitiesWebView(Context context) {
    super(context);
    initWebView();
  }

  public PlayerActivitiesWebView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initWebView();
  }

  public PlayerActivitiesWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initWebView();
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void initWebView() {
    setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    setHorizontalScrollBarEnabled(false);
    setVerticalScrollBarEnabled(false);
    setVisibility(View.GONE);
    setBackgroundColor(getResources().getColor(android.R.color.transparent));
    try {
      LWebSettings webSetting = getSettings();
      webSetting.setJavaScriptEnabled(true);
      webSetting.setCacheMode(2);
      webSetting.setSupportZoom(false);
      webSetting.setDomStorageEnabled(true);
      webSetting.setUseWideViewPort(true);
      webSetting.setLoadWithOverviewMode(true);
      webSetting.setAllowFileAccess(false);

      LzLogger.tag("WebView").i("LiveActivitiesWebView WebView load config >> " + webSetting.toString());

      String userAgent = getSettings().getUserAgentString();
      if (!StringUtils2.isEmpty(userAgent)) {
        // The app's agent string is appended to the platform one, or used alone when the platform
        // returns none.
        getSettings().setUserAgentString(userAgent + " " + AppInfo.userAgent);
        LzLogger.tag("WebView").i("LiveActivitiesWebView WebView load config setUserAgentString : " + userAgent + " " + AppInfo
            .userAgent);
      } else {
        getSettings().setUserAgentString(AppInfo.userAgent);
        LzLogger.tag("WebView").i("LiveActivitiesWebView WebView load config setUserAgentString : " + AppInfo.userAgent);
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // Remote debugging of page contents is turned on only for debuggable builds on KitKat and
        // later.
        if (0 != (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
          webSetting.setWebContentsDebuggingEnabled(true);
          LzLogger.tag("WebView").i("LiveActivitiesWebView WebView load config setWebContentsDebuggingEnabled(true)");
        }
      }
    } catch (Exception e) {
      LzLogger.tag("WebView").e(e);
    }
    removeJavascriptInterface("searchBoxJavaBridge_");
    lizhiJs = getLizhiJs();
    setWebViewClient(new LWebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(LWebView view, String url) {
        // Read before any branch but used only for ordinary URLs. Only a known hit type together
        // with a valid URL makes this view load the URL itself and consume the navigation.
        HitTestResult hr = view.getHitTestResult();
        try {
          URI uri = URI.create(url);
          if ("lizhi".equals(uri.getScheme())) {
            // Bridge calls are consumed and never navigate. A malformed URL, or a context that is
            // not a BaseActivity, throws; the exception is logged and the URL goes on through the
            // checks below.
            JSBridgeDispatcher.dispatch((BaseActivity) PlayerActivitiesWebView.this.getContext(), PlayerActivitiesWebView.this, PlayerActivitiesWebView
                .this, url);
            return true;
          }
        } catch (Exception e) {
          LzLogger.tag("WebView").e("LiveActivitiesWebView occur exception, e=%s", e.toString());
        }
        // File URLs are left to the view's default handling.
        if (URLUtil.isFileUrl(url)) {
          LzLogger.tag("WebView").i("LiveActivitiesWebView url isFileUrl");
          return false;
        } else {
          if (hr != null && hr.getType() != hr.getUnknownType() && URLUtil.isValidUrl(url)) {
            view.loadUrl(url);
            return true;
          } else {
            return false;
          }
        }
      }

      @Override
      public boolean shouldOverrideRequest(LWebView webview, LWebResourceRequest urlRequest) {
        // Request-based navigation takes the same path as URL-based navigation.
        String url = urlRequest.getUrl();
        return shouldOverrideUrlLoading(webview, url);
      }

      @Override
      public void onPageFinished(LWebView view, String url) {
        try {
          // Runs only while the page is not yet injected, and never for lizhi: URLs.
          // pendingTriggerEvents is raised before evaluation, so whichever of the callback or the
          // timeout comes first triggers the events and the other finds the flag cleared.
          if (!jsInjected) {
            URI uri = URI.create(url);
            if (!"lizhi".equals(uri.getScheme())) {
              if (!StringUtils2.isEmpty(lizhiJs)) {
                pendingTriggerEvents = true;
                loadJavaScriptString(lizhiJs, new ValueCallback<String>() {
                  @Override
                  public void onReceiveValue(String s) {
                    ThreadUtils.MainHandler.removeCallbacks(timeoutRunnable);
                    triggerJsEvents();
                  }

                });
                // fall back to triggering the bridge if the script callback does not arrive
                ThreadUtils.MainHandler.postDelayed(timeoutRunnable, 500);
              }
            }
          }
        } catch (Exception e) {
          LzLogger.tag("WebView").e("LiveActivitiesWebView occur exception, e=%s", e.toString());
        }
      }

      @Override
      public void onPageStarted(LWebView view, String s, Bitmap bitmap) {
        try {
          URI uri = URI.create(s);
          if (!"lizhi".equals(uri.getScheme())) {
            // Only ordinary page loads reset injection, so a lizhi: bridge URL passing through
            // does not cause the script to be injected again.
            jsInjected = false;
          }
          LzLogger.tag("WebView")
              .i("LiveActivitiesWebView JSBridge onPageStarted mIsInjectJs = %s, url = %s", jsInjected, s);
        } catch (Exception e) {
          LzLogger.tag("WebView").e("LiveActivitiesWebView occur exception, e=%s", e.toString());
        }
      }

    });
    setWebChromeClient(new LWebChromeClient() {
      @Override
      public void onReceivedTitle(LWebView lWebView, String s) {
        super.onReceivedTitle(lWebView, s);
      }

      @Override
      public void onProgressChanged(LWebView webview, int newProgress) {
        // Before API 19, a page that reaches 100 percent after injection gets the bridge events
        // triggered again.
        if (newProgress == 100 && jsInjected && Build.VERSION.SDK_INT < 19) {
          loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
        }
      }

    });
  }

  /**
   * pendingTriggerEvents makes this run once per injection, although both the script callback and
   * timeoutRunnable call it. The 500 ms delay is posted on this view's own queue.
   */
  @Override
  protected void triggerJsEvents() {
    if (pendingTriggerEvents) {
      pendingTriggerEvents = false;
      loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
      this.postDelayed(new Runnable() {
        @Override
        public void run() {
          jsInjected = true;
          dispatchVisibleEvent();
        }
      }, 500);
    }
  }

  /**
   * Only stored; the page learns of it when dispatchVisibleEvent runs, so setActivityState(true)
   * followed by dispatchVisibleEvent() sends {"visible":false}.
   */
  public void setActivityState(boolean paused) {
    inBackground = paused;
  }

  public void dispatchVisibleEvent() {
    try {
      JSONObject visibleEvent = new JSONObject();
      visibleEvent.put("visible", !inBackground);
      loadJavaScriptString("javascript:LizhiJSBridge._triggerEventsByNameAndArg('visible'," + visibleEvent.toString
          () + ")");
    } catch (JSONException e) {
      LzLogger.tag("WebView").e("LiveActivitiesWebView occur exception, e=%s", e.toString());
    }
  }

  public void destroyWebView() {
    try {
      // The steps run in order: loading stops and history is cleared before the blank page
      // replaces the content. The view is then hidden and detached from its parent, which is cast
      // to ViewGroup, and only after that is destroy scheduled.
      stopLoading();
      clearHistory();
      loadUrl("about:blank");
      getSettings().setBuiltInZoomControls(true);
      setVisibility(View.GONE);
      ViewParent parent = getParent();
      if (parent != null) {
        ((ViewGroup) parent).removeView(this);
      }
      // destroy only after the zoom controls have timed out
      ThreadUtils.MainHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          destroy();
        }
      }, ViewConfiguration.getZoomControlsTimeout() + 1000);
    } catch (Exception e) {
      LzLogger.tag("WebView").e("LiveActivitiesWebView occur exception, e=%s", e.toString());
    }
  }

  /**
   * Returns the cached script when it is not blank; otherwise it reads js/lizhijs.js from assets
   * and prefixes javascript:. On an IOException or OutOfMemoryError the result stays null, and
   * that null is still wrapped in the cache, so the next call finds it blank and reads the asset
   * again. The stream is closed in every case.
   */
  private String getLizhiJs() {
    InputStream inStream = null;
    String script = null;
    if (cachedLizhiJs != null) {
      script = cachedLizhiJs.get();
      if (!StringUtils2.isBlankOrNull(script)) {
        LzLogger.tag("WebView").e("%s getLizhiJs use cache jsbridge", TAG);
        return script;
      }
    }
    try {
      inStream = this.getContext().getAssets().open("js/lizhijs.js");
      StringBuilder scriptbuider = new StringBuilder().append("javascript:").append(IoUtils.readToString(inStream));
      script = scriptbuider.toString();
    } catch (IOException e) {
      LzLogger.tag("WebView").e(e);
    } catch (OutOfMemoryError e) {
      if (inStream != null) {
        try {
          inStream.reset();
        } catch (Exception exception) {
          LzLogger.tag("WebView").e("LiveActivitiesWebView occur exception, e=%s", exception.toString());
        }
      }
    } finally {
      if (inStream != null) {
        try {
          inStream.close();
        } catch (IOException e) {
          LzLogger.tag("WebView").e("LiveActivitiesWebView occur exception, e=%s", e.toString());
        }
      }
    }
    cachedLizhiJs = new SoftReference<String>(script);
    return script;
  }

  /**
   * Fallback for onPageFinished, posted 500 ms after injection starts and removed by the script
   * callback or when the view is detached.
   */
  protected Runnable timeoutRunnable = new Runnable() {
    @Override
    public void run() {
      triggerJsEvents();
    }
  };

  /**
   * Exceptions from evaluateJavascript are logged and swallowed; the callback is then never
   * called, and only timeoutRunnable can trigger the events.
   */
  @Override public void loadJavaScriptString(String url, ValueCallback<String> callback) {
    try {
      evaluateJavascript(url, callback);
    } catch (Exception e) {
      LzLogger.tag("WebView").e("LiveActivitiesWebView occur exception, e=%s", e.toString());
    }
  }

  @Override public void loadJavaScriptString(String url) {
    loadJavaScriptString(url, null);
  }

  /**
   * Removing the pending timeout keeps triggerJsEvents from running on a view that is no longer in
   * a window.
   */
  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    ThreadUtils.MainHandler.removeCallbacks(timeoutRunnable);
  }
}
