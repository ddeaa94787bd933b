/*
 * Shows the about screen: version details, a store-rating button, a guide screen, four agreement
 * and policy links, and two hidden entries. ButterKnife.bind in onCreate uses
 * AboutActivity_ViewBinding to fill the annotated fields and route each view's click to the
 * matching method here. Three quick taps on the logo open the network checker, and a long press on
 * it opens debug settings only when ThreadUtils.isDebug is set. Each link opens WebViewActivity
 * with its URL and a localized title.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.debug.DebugSettingActivity;
import com.dorvinia.lizhifm.activities.guide.SoundGuideActivity;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.network.checker.NetCheckerActivity;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.util.BuildInfo;
import com.dorvinia.lizhifm.util.HttpRedirectUtils;

/**
 * Description: 关于页面Activity
 */
@RouteNode(path = "/AboutActivity")
@NBSInstrumented
public class AboutActivity extends BaseActivity {
    /**
     * Each URL passes through HttpRedirectUtils.applyUrlRedirects once, when the class loads, so
     * the constants keep that result for the life of the process.
     */
    public static final String URL_PROTOCOL = HttpRedirectUtils.applyUrlRedirects("https://agreement.company.example/static/party/service-agreement.html");
    public static final String URL_PRIVACY = HttpRedirectUtils.applyUrlRedirects("https://agreement.company.example/static/party/privacy.html");
    public static final String URL_IMPROVE_PLAN = HttpRedirectUtils.applyUrlRedirects("https://agreement.company.example/static/party/improvement-plan.html");
    public static final String URL_COMPLAINT = HttpRedirectUtils.applyUrlRedirects("https://agreement.company.example/static/party/copyright-complaint.html");
    public NBSTraceUnit _nbs_trace;

    /**
     * AboutActivity_ViewBinding assigns these during ButterKnife.bind, so they must not be
     * private.
     */
    @BindView(R.id.about_header)
    Header mHeader;
    @BindView(R.id.about_tv_version)
    TextView mVersionTextView;

    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, AboutActivity.class).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about, false);
        ButterKnife.bind(this);
        // For version name 5.0 and code 50, this gives the subtitle followed by "5.0 build 50 : "
        // and the revision string.
        String versionText = getString(R.string.about_subtitle_01) +
                DeviceUtils2.getVersionName(this) +
                " build " + DeviceUtils2.getVersionCode(this) +
                " : " + BuildInfo.getRevision();
        mVersionTextView.setText(versionText);
        // The header's left button only closes the screen.
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSTraceEngine.exitMethod();
    }

    /**
     * 立即评分
     */
    @OnClick(R.id.about_mark)
    void onMark() {
        UmsAgent.onEvent(this, "EVENT_SETTING_SCORE");
        // Without a market app a toast is shown; with one, a failure to start it is only logged.
        if (DeviceUtils2.isMarketAvailable()) {
            try {
                Intent goMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppContext.getPackageName()));
                startActivity(goMarket);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        } else {
            ToastUtils.showLongToast(this, getString(R.string.device_has_no_market_app));
        }
    }

    /**
     * 打开引导界面
     */
    @OnClick(R.id.about_guide_btn)
    void onGuide() {
        // Uses request code 10; onActivityResult takes no action for any code.
        startActivityForResult(SoundGuideActivity.intentFor(this), 10);
    }

    /**
     * Counts logo taps toward opening the network checker.
     */
    int clickCount = 0;

    /**
     * 打开网络诊断
     */
    @OnClick(R.id.about_logo)
    void onLogoClick() {
        // Each tap below three schedules a reset 500 ms later, and earlier resets are not
        // cancelled, so all three taps must land within 500 ms of the first. Taps at 0, 200 and
        // 400 ms open the checker; taps at 0, 300 and 600 ms do not, because the reset at 500 ms
        // clears the count and the third tap counts as 1.
        clickCount = clickCount + 1;
        if (clickCount == 3) {
            startActivity(new Intent(this, NetCheckerActivity.class));
            // Resets still pending from the first two taps fire later and only zero the count
            // again.
            clickCount = 0;
        } else {
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickCount = 0;
                }
            }, 500);
        }
    }

    /**
     * 如果是Debug包，长按Icon跳转到Debug设置Activty
     */
    @OnLongClick(R.id.about_logo)
    public boolean onStartDebugActivity() {
        if (ThreadUtils.isDebug) {
            AboutActivity.this.startActivity(DebugSettingActivity.intentFor(AboutActivity.this));
        }
        // Always consumes the long press, even when not in debug, so the logo's click handler does
        // not also fire.
        return true;
    }

    /**
     * 打开用户协议
     */
    @OnClick(R.id.about_protocol)
    void onProtocol() {
        openWebPage(URL_PROTOCOL, getString(R.string.agreement));
    }

    /**
     * 打开隐私协议
     */
    @OnClick(R.id.about_privacy)
    void onPrivacy() {
        openWebPage(URL_PRIVACY, getString(R.string.privacy));
    }

    /**
     * 打开改进计划
     */
    @OnClick(R.id.about_improve_plan)
    void onImprovePlan() {
        openWebPage(URL_IMPROVE_PLAN, getString(R.string.improve_plan));
    }

    /**
     * 打开投诉页面
     */
    @OnClick(R.id.about_complaint)
    void onComplaint() {
        openWebPage(URL_COMPLAINT, getString(R.string.complaint));
    }

    /**
     * Shared by the four link handlers.
     */
    private void openWebPage(String url, String title) {
        startActivity(WebViewActivity.intentFor(this, url, title));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                break;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides only wrap the super calls with tracing and app-state calls.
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
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
