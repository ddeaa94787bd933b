/*
 * Shows a web page as a sized and positioned dialog over the screen, and lets only one such dialog
 * be requested at a time through the static dialogOpen flag. The static intentFor builders set
 * that flag and return null while it is set; finish and onDestroy clear it. onCreate reads the
 * extras, then runs applyAlignment, applyStyleFlags and applySize in that order, with applySize
 * reusing the layout params that applyAlignment installed. setWebViewSetting tunes the inherited
 * web view, and triggerPayFinishJs pushes a payment result into the page as a JavaScript event.
 */
package com.dorvinia.lizhifm.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.holder.timed.EnabledFlag;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.JSWebViewActivity;
import com.dorvinia.lizhifm.common.base.views.widget.RoundLayout;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.StateTextView;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebSettings;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class H5DialogWebViewActivity extends JSWebViewActivity {

    /**
     * Shared by all instances and both builders. It is true from the moment an Intent is built
     * until finish or onDestroy runs, so callers get null instead of a second dialog Intent.
     */
    private static boolean dialogOpen = false;

    public NBSTraceUnit _nbs_trace;

    /**
     * These are only defaults: onCreate overwrites all three from the Intent with the same
     * fallback values. The first builder puts no width, aspect or align extras, so it yields a
     * dialog 0.9 of the screen wide, with a 0.75 width-to-height ratio, at the center.
     */
    private double widthRatio = 0.9;
    private double aspectRatio = 0.75;
    private int align = 0;

    private RelativeLayout aspectLayout;
    private StateTextView closeView;
    private RoundLayout webViewContainer;
    /**
     * Bit set read by applyStyleFlags: 0x01 hides the close button, 0x02 closes on a tap outside
     * the dialog, and 0x04 makes the web view transparent.
     */
    private int styleFlag = 0;

    /**
     * Returns null while an earlier dialog Intent has not yet been closed, so callers must check
     * before starting it.
     */
    public static Intent intentFor(Context context, String url, int styleFlag){
        if (dialogOpen){
            return null;
        } else {
            dialogOpen = true;
            IntentBuilder intentBuilder = new IntentBuilder(context, H5DialogWebViewActivity.class);
            intentBuilder.putExtra("url", url);
            intentBuilder.putExtra("styleFlag", styleFlag);
            return intentBuilder.getIntent();
        }
    }


    /**
     * @param widthRatio 弹窗宽作为屏幕的比例
     * @param aspectRatio 弹窗的宽高比
     * @param align 弹窗出现的位置；0=中心，1=底部，2顶部
     */
    public static Intent intentFor(Context context, String url, double widthRatio, double aspectRatio, int styleFlag, int align){
        // Follows the same null-while-open rule as the shorter builder. The ratios and alignment
        // travel as the "width", "aspect" and "align" extras that onCreate reads back.
        if (dialogOpen){
            return null;
        } else {
            dialogOpen = true;
            IntentBuilder intentBuilder = new IntentBuilder(context, H5DialogWebViewActivity.class);
            intentBuilder.putExtra("url", url);
            intentBuilder.putExtra("width", Double.valueOf(widthRatio));
            intentBuilder.putExtra("align", align);
            intentBuilder.putExtra("aspect", Double.valueOf(aspectRatio));
            intentBuilder.putExtra("styleFlag", styleFlag);
            return intentBuilder.getIntent();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Zero animation ids turn off the window transition so the dialog appears without
        // animation; finish does the same on exit.
        overridePendingTransition(0, 0);
        setLayout(R.layout.activity_live_red_packet_webview);
        super.onCreate(savedInstanceState);
        StatusBarUtils.applyStatusBarStyle(this);

        aspectLayout = findViewById(R.id.rl_packet_aspect);
        closeView = findViewById(R.id.close_tv);

        webViewContainer = findViewById(R.id.webview_container);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //宽高比 init
        widthRatio = getIntent().getDoubleExtra("width", 0.9);
        aspectRatio = getIntent().getDoubleExtra("aspect", 0.75);
        styleFlag = getIntent().getIntExtra("styleFlag", 0);
        align = getIntent().getIntExtra("align", 0);

        // Order matters. applyAlignment installs full-screen FrameLayout params carrying the
        // gravity, and applySize then changes only width and height on those same params, so the
        // gravity survives. Reversing the calls would reset the dialog to full screen.
        applyAlignment();
        applyStyleFlags();

        applySize(widthRatio, aspectRatio);

        NBSTraceEngine.exitMethod();
    }

    private void applyAlignment() {
        // The aspect layout first spans the whole screen; applySize shrinks it later when both
        // ratios are positive.
        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        parentParams.width = ScreenUtils.getScreenWidth(this);
        parentParams.height = ScreenUtils.getScreenHeight(this);

        // align 1 pins the dialog to the bottom, 2 to the top and 0 to the center; any other value
        // leaves gravity at the LayoutParams default.
        if (align == 1) {
            parentParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else if (align == 2) {
            parentParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else if (align == 0) {
            parentParams.gravity = Gravity.CENTER;
        }

        aspectLayout.setLayoutParams(parentParams);
    }

    private void applyStyleFlags() {
        // Each option is an independent bit tested with its own mask, so options combine. For
        // example, styleFlag 5 (0x01 | 0x04) hides the close button and makes the page
        // transparent, but does not close on outside taps.
        if (styleFlag > 0) {
            // no close button
            int noCloseButton = 0x01;
            if ((styleFlag & noCloseButton) == noCloseButton) {
                LogUtils.debug("setStyleFlag NoCloseButton ");
                closeView.setVisibility(View.GONE);
            }

            // touch out side to close
            int touchOutSideToCLose = 0x02;
            if ((styleFlag & touchOutSideToCLose) == touchOutSideToCLose) {
                LogUtils.debug("setStyleFlag TouchOutSideToClose ");
                // The listener sits on the container around the dialog, so a tap that reaches that
                // container finishes the activity just as the close button does.
                if (aspectLayout != null && aspectLayout.getParent() != null) {
                    ((ViewGroup) aspectLayout.getParent()).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            finish();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }

            // webview transparent
            int webviewTransparent = 0x04;
            if ((styleFlag & webviewTransparent) == webviewTransparent) {
                LogUtils.debug("setStyleFlag WebViewTransParent ");
                mWebView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                webViewContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                // Radius 0 drops the rounded clipping, and the drawable alpha below clears any
                // background the web view still carries.
                webViewContainer.setRoundLayoutRadius(0.0f);
                Drawable background = mWebView.getBackground();
                if (background != null) {
                    LogUtils.debug("setStyleFlag WebViewTransParent background.setAlpha(0);");
                    background.setAlpha(0);
                } else {
                    LzLogger.tag("WebView").e("setStyleFlag WebViewTransParent background is null");
                }
            }
        }
    }

    private void applySize(double widthRatio, double aspectRatio) {
        // Non-positive ratios skip sizing and keep the full-screen params from applyAlignment. The
        // aspectRatio check also prevents a division by zero below.
        if (aspectLayout != null && widthRatio > 0 && aspectRatio > 0) {
            //动态设置宽高
            int screenWidth = DensityUtils2.getScreenWidth(this);
            //关闭栏高度
            float heightDp = 50.0f;
            // Width is a share of the screen width. Height is the page height for that width plus
            // 50dp for the close bar. On a 1080px screen with 0.9 and 0.75, width is 972 and the
            // page part is 972 / 0.75 = 1296; at a 3x density the bar adds 150, giving 1446.
            int width = (int) (screenWidth * widthRatio);
            int height = DensityUtils2.dpToPx(heightDp) + (int) (width / aspectRatio);

            // In the onCreate path these are the params set by applyAlignment, so the cast holds
            // and their gravity is kept.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) aspectLayout.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(width, height);
            }
            layoutParams.width = width;
            layoutParams.height = height;

            int screenHeight = ScreenUtils.getScreenHeight(this);
            int closeHeight = closeView.getHeight();

            // Caps the height so that the dialog plus the close view's current height never
            // exceeds the screen. For example, a 2000px result on a 1920px screen with a 0px close
            // view becomes 1920.
            if (height + closeHeight > screenHeight) {
                layoutParams.height = screenHeight - closeHeight;
            }

            aspectLayout.setLayoutParams(layoutParams);

        }
    }

    @Override
    protected void setWebViewSetting() {
        // Runs the parent's configuration first, then overrides single settings. Any exception is
        // logged, not rethrown, so settings applied before it stay in effect.
        super.setWebViewSetting();
        try {
            LWebSettings settings = mWebView.getSettings();

            // 允许使用javaScript
            settings.setJavaScriptEnabled(true);
            // 默认使用缓存
            settings.setCacheEnabled(true);
            // 是否允许脚本在没有用户手势的情况下打开窗口
            settings.setJavaScriptCanOpenWindowsAutomatically(false);
            // 设置网页是否适应屏幕显示
            settings.setLayoutAlgorithm(LWebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // 设置是否允许使用screen屏幕
            settings.setUseWideViewPort(true);
            // 是否启用自动加载图片
            settings.setLoadsImagesAutomatically(false);

            if (mWebView != null) {
                mWebView.setHorizontalScrollBarEnabled(false);
                mWebView.setVerticalScrollBarEnabled(false);
            }
            // 是否支持多Windows窗口
            settings.setSupportMultipleWindows(true);
            // 设置webview是否可以通过文件域访问文件
            settings.setAllowFileAccess(true);
            // 是否使用概述视图（Overview Mode）加载页面
            settings.setLoadWithOverviewMode(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                settings.setKitKatOptionEnabled(false);
            }
            LzLogger.tag("WebView").i("H5DialogWebViewActivity WebView load config >> " + settings.toString());
        } catch (Exception e) {
            LzLogger.tag("WebView").e("H5DialogWebViewActivity WebView load config occur exception, e=%s", e.toString());
        }
    }

    @Override
    public void finish() {
        // Every finish posts EnabledFlag(true) on the default EventBus, whether it comes from the
        // close button, an outside tap or elsewhere. dialogOpen is cleared here so that an
        // intentFor call right after finishing succeeds.
        EventBus.getDefault().post(new EnabledFlag(true));
        super.finish();
        dialogOpen = false;
        overridePendingTransition(0,0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag again for a destruction that does not pass through finish, so the
        // builders are not left returning null.
        dialogOpen = false;
    }

    /**
     * Does nothing unless orderId is non-zero and udid is non-blank. Otherwise it sends a
     * "payFinish" event whose orderId is a string: (true, 42, "u1") gives
     * {"status":"success","orderId":"42","udid":"u1"}, and a false result gives status "failed".
     * JSON errors are logged, not thrown.
     */
    public void triggerPayFinishJs(boolean successful, long orderId, String udid){
        if (orderId != 0L && !StringUtils2.isBlankOrNull(udid)){
            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("status", successful? "success": "failed");
                jsonObject.put("orderId", "" + orderId);
                jsonObject.put("udid", udid);
                if (mWebView != null) {
                    mWebView.triggerJsEvent("payFinish",
                            !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject));
                }
            } catch (JSONException e) {
                LzLogger.tag("WebView").e("H5DialogWebViewActivity occur exception, e=%s", e.toString());
            }
        }

    }

    /**
     * This override and the lifecycle overrides below report each event to the tracing
     * instrumentation around the superclass call.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }


    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
