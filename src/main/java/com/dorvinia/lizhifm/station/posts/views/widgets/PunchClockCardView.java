/*
 * Shows a web page as a card and turns it into a bitmap for saving or sharing. Construction
 * inflates the layout, routes the buttons to onClick and configures the web view, adding the app
 * user agent and, for a logged-in session, a session cookie. loadUrl then loads the page, sized to
 * the view's width. A load error shows a retry layout that the next progress callback hides again.
 * Save, share, retry and close are handed to the OnPunchClockSuccCardListener, with save and share
 * receiving a bitmap captured from the web view's drawing cache. releaseWebView destroys the web
 * view and recycles that bitmap, and it also runs on detach.
 */
package com.dorvinia.lizhifm.station.posts.views.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.views.widget.LZWebView;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.pay.utils.HttpRedirectUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebChromeClient;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebSettings;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebViewClient;
import com.dorvinia.lizhifm.station.R;

/**
 * message 打卡成功卡片。用于封装：
 * 1、WebView 的初始化
 * 2、WebView加载网页，自适应屏幕宽
 * 3、保存卡片到本地
 * 4、卡片可直接分享给朋友
 * 5、可重新加载网页
 * <p>
 * 调用此widget的页面在销毁时最好调用：releaseWebView()
 */
@NBSInstrumented
public class PunchClockCardView extends RelativeLayout implements View.OnClickListener {
    /**
     * Set to null by releaseWebView, so loadUrl and the save and share actions must not run after
     * a release.
     */
    protected LZWebView webView;
    protected View saveLocalView;
    protected View shareFriendView;
    protected ImageView closeDialogView;
    protected View loadFailLayout;
    protected TextView loadFailImage;
    protected TextView loadFailText;

    /**
     * The last URL given to the web view, after the size suffix and HttpRedirectUtils.redirectUrl
     * are applied. It is written only inside the runnable posted by loadUrl.
     */
    protected String webUrl;
    /**
     * The bitmap most recently taken from the web view's drawing cache. releaseWebView recycles
     * it.
     */
    protected Bitmap cardBitmap;

    /**
     * May stay null; each callback site checks it and otherwise does nothing.
     */
    protected OnPunchClockSuccCardListener listener;

    /**
     * The constructor's context, used for CookieSyncManager.createInstance when the session cookie
     * is synced.
     */
    private Context context;

    public void setPunchCardViewListener(OnPunchClockSuccCardListener listener) {
        this.listener = listener;
    }

    public PunchClockCardView(Context context) {
        this(context, null);
    }

    public PunchClockCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so inflation and web view setup happen once per
     * instance, whichever constructor is called.
     */
    public PunchClockCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_punch_clock_succ, this);
        webView = findViewById(R.id.webview_content);
        saveLocalView = findViewById(R.id.save_local);
        shareFriendView = findViewById(R.id.share_friend);
        closeDialogView = findViewById(R.id.close_dialog);
        loadFailLayout = findViewById(R.id.load_fail_layout);
        loadFailImage = findViewById(R.id.load_fail_img);
        loadFailText = findViewById(R.id.load_fail_tv);

        // The retry image, the retry text and the close, save and share views all dispatch through
        // this class's onClick.
        loadFailImage.setOnClickListener(this);
        loadFailText.setOnClickListener(this);
        closeDialogView.setOnClickListener(this);
        saveLocalView.setOnClickListener(this);
        shareFriendView.setOnClickListener(this);
        initWebSettings();
    }

    /**
     * Any exception is logged and the remaining steps are skipped, which can leave the chrome
     * client and the page client unset.
     */
    protected void initWebSettings() {
        try {
            LWebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setTextZoom(100);
            settings.setAllowFileAccess(true);
            settings.setSaveFormData(true);
            settings.setLayoutAlgorithm(LWebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            LzLogger.tag("WebView").i("PunchClockCardView WebView load config >> " + settings.toString());
            if (Build.VERSION.SDK_INT >= 19) {
                settings.setAllowContentAccess(false);
            }

            if (Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(2);
            }

            // Appends AppInfo.userAgent to the default agent, separated by a space. For example, a
            // default "Agent/1" becomes "Agent/1 " followed by the app agent. An empty default is
            // replaced by the app agent alone.
            String userAgentStr = webView.getSettings().getUserAgentString();
            if (!StringUtils2.isEmpty(userAgentStr)) {
                LzLogger.tag("WebView").i("PunchClockCardView WebView load config setUserAgentString %s",
                        userAgentStr + " " + AppInfo.userAgent);
                webView.getSettings().setUserAgentString(userAgentStr + " " + AppInfo.userAgent);
            } else {
                LzLogger.tag("WebView").i("PunchClockCardView WebView load config setUserAgentString %s", AppInfo.userAgent);
                webView.getSettings().setUserAgentString(AppInfo.userAgent);
            }

            // Only a logged-in session gets a cookie; otherwise the cookie store is left
            // untouched, including any earlier session cookies.
            SessionDBHelper dbHelper = SessionDbHolder.getSessionDb();
            if (dbHelper.isLoggedIn()) {
                syncCookie(".app.example", "sessionKey=" + dbHelper.getValueOrDefault(14, ""));
                // the session key itself is kept out of the log
                LzLogger.tag("WebView").i("PunchClockCardView WebView load config setCookie url=%s, cookie=%s",
                        AppInfo.userAgent, "sessionKey=***");
            }
            // Any progress report, such as the one from a reload the listener starts, hides the
            // failure layout again if it is showing.
            webView.setWebChromeClient(new LWebChromeClient() {
                @Override
                public void onProgressChanged(LWebView view, int newProgress) {
                    if (loadFailLayout.getVisibility() == View.VISIBLE) {
                        setFailLayoutVisiable(false);
                    }
                }
            });

            // A load error shows the failure layout, which stays until the next progress callback.
            webView.setWebViewClient(new LWebViewClient() {
                @Override
                public void onReceivedError(LWebView view, int errorCode, String description, String failingUrl) {
                    setFailLayoutVisiable(true);
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(LWebView view, String url) {
                    super.onPageFinished(view, url);
                }
            });
        } catch (Exception e) {
            LzLogger.tag("WebView").e(e);
        }

    }

    /**
     * Changes the failure container, image and text together, so here the three always share one
     * visibility.
     */
    private void setFailLayoutVisiable(boolean isVisiable) {
        if (isVisiable) {
            loadFailLayout.setVisibility(View.VISIBLE);
            loadFailText.setVisibility(View.VISIBLE);
            loadFailImage.setVisibility(View.VISIBLE);
        } else {
            loadFailLayout.setVisibility(View.GONE);
            loadFailText.setVisibility(View.GONE);
            loadFailImage.setVisibility(View.GONE);
        }
    }

    /**
     * CookieSyncManager.createInstance must run before getInstance, which fails when no instance
     * exists. Existing session cookies are cleared before the given cookie is set for the domain
     * and the store is flushed.
     */
    private void syncCookie(String domain, String cookie) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(domain, cookie);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 加载网页链接
     *
     * @param url
     */
    public void loadUrl(final String url) {
        // Runs on the view's message queue after any layout already scheduled, so getWidth
        // reflects that layout rather than the width at call time.
        webView.post(new Runnable() {
            @Override
            public void run() {
                int screenWidth = webView.getWidth();
                // The width is appended as a query parameter, so url must already carry a query
                // string. For example, "card?id=5" on a 1080-pixel-wide view becomes
                // "card?id=5&size=1080".
                String formatUrl = url + "&size=" + String.valueOf(screenWidth);
                webUrl = HttpRedirectUtils.redirectUrl(formatUrl);
                // A blank or null redirect result loads nothing and leaves the current page in
                // place.
                if (!StringUtils2.isBlankOrNull(webUrl)) {
                    webView.loadUrl(webUrl);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Instrumentation enter and exit hooks bracket the dispatch, so every branch must fall
        // through to the exit call rather than return early.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.save_local) {
            saveImageToLocal();
        } else if (id == R.id.share_friend) {
            shareImageToFriend();
        } else if (id == R.id.load_fail_layout || id == R.id.load_fail_img || id == R.id.load_fail_tv) {
            // Retry does not reload here; the listener decides how to reload, and with no listener
            // the click is ignored.
            if (null != listener) {
                listener.onReloadWebPage();
            }
        } else if (id == R.id.close_dialog) {
            if (null != listener) {
                listener.onDismissDialog();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Enables and builds the drawing cache, then passes the cached bitmap to the listener. The
     * same bitmap is kept in cardBitmap, so it is recycled when the web view is released.
     */
    private void saveImageToLocal() {
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        cardBitmap = webView.getDrawingCache();
        if (null != listener) {
            listener.onSaveImageToLocal(cardBitmap);
        }
    }

    /**
     * Same capture as saveImageToLocal, handed to onShareImageToFriend instead.
     */
    private void shareImageToFriend() {
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        cardBitmap = webView.getDrawingCache();
        if (null != listener) {
            listener.onShareImageToFriend(cardBitmap);
        }
    }

    /**
     * Detaching releases the web view, so this card cannot show a page again once it has been
     * removed from the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseWebView();
    }

    /**
     * 释放资源，防止内存泄露
     */
    public void releaseWebView() {
        // The null check turns a second call, such as an explicit release followed by detach, into
        // a no-op.
        if (webView != null) {
            try {
                // Fetched again so that the bitmap recycled below is the current cache. It is null
                // when the cache was never enabled, and the check below then skips it.
                cardBitmap = webView.getDrawingCache();
                webView.removeAllViews();
                webView.stopLoading();
                webView.destroy();
                webView = null;
                if (null != cardBitmap) {
                    cardBitmap.recycle();
                }
            } catch (Exception e) {
                // Only the message is logged; release failures do not propagate to the caller.
                LzLogger.tag("WebView").e("PunchClockCardView occur exception", e.getMessage());
            }
        }
    }

    /**
     * Callbacks run from onClick. The bitmap passed to save and share stays owned by this view and
     * is recycled when the web view is released.
     */
    public interface OnPunchClockSuccCardListener {
        /**
         * 保存卡片到本地
         *
         * @param bitmap card图片
         */
        void onSaveImageToLocal(Bitmap bitmap);

        /**
         * 卡片直接分享给朋友
         *
         * @param bitmap card图片
         */
        void onShareImageToFriend(Bitmap bitmap);

        /**
         * 重新加载页面
         */
        void onReloadWebPage();

        /**
         * 关闭对话框
         */
        void onDismissDialog();
    }
}
