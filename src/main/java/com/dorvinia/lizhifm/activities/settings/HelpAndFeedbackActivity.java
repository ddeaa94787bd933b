/*
 * Settings page offering help, online service, feedback and contact entries. ButterKnife binds the
 * bars and routes their clicks to the annotated methods. Each handler first reports a click event.
 * It then opens a web page after URL redirects are applied, opens the online service after a login
 * check, or opens the feedback category list tagged with the settings source.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.SettingBarView;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.util.HttpRedirectUtils;
import com.dorvinia.lizhifm.util.LoginChecker;

@RouteNode(path = "/HelpAndFeedbackActivity")
@NBSInstrumented
public class HelpAndFeedbackActivity extends BaseActivity {

    /**
     * Contact page address, passed through applyUrlRedirects before it is opened.
     */
    public static final String URL_CONTACT_US = "https://m.podcastapp.example/about/contactUs.html";
    public NBSTraceUnit _nbs_trace;
    /**
     * Assigned by the generated binding during ButterKnife.bind and unset before that.
     */
    @BindView(R.id.bv_online_client_server)
    SettingBarView bvOnlineService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_help_and_feedback_activity);
        // bind must follow setContentView, because the binding looks the views up in the inflated
        // layout and requires them to be present.
        ButterKnife.bind(this);
        // Hidden right after binding, so its click handler runs only if this visibility is changed
        // later.
        bvOnlineService.setVisibility(View.GONE);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Sent on every resume, including returns from pages opened here, so it counts each
        // exposure rather than each creation.
        EventTracker.reportSimpleEvent(this, "EVENT_MY_HELP_HOME_EXPOSURE");
    }

    @OnClick(R.id.bv_using_help)
    public void onBvUsingHelpClicked() {
        EventTracker.reportSimpleEvent(this, "EVENT_MY_HELP_HELPS_CLICK");
        // The help address goes through applyUrlRedirects before the web view opens it, and the
        // help string is used as the title.
        startActivity(WebViewActivity.intentFor(this,
                HttpRedirectUtils.applyUrlRedirects("https://short.podcastapp.example/qa/android/ver_4.html"),
                getString(R.string.settings_help)));
    }

    @OnClick(R.id.bv_online_client_server)
    public void onBvOnlineClientServerClicked() {
        EventTracker.reportSimpleEvent(this, "EVENT_MY_HELP_ONLINE_SERVICES_CLICK");
        // The online service opens only when checkLoginOrRedirect returns true.
        if (LoginChecker.checkLoginOrRedirect(this)) {
            RouteLauncher.openOnlineService(this, 0L);
        }
    }

    @OnClick(R.id.bv_advice_feedback)
    public void onBvAdviceFeedbackClicked() {
        EventTracker.reportSimpleEvent(this, "EVENT_MY_HELP_FEEDBACK_CLICK");
        // Passes SETTING (3), so the category page reports its event with source 3.
        startActivity(FeedBackTypeActivity.intentFor(this, FeedBackTypeActivity.SETTING));
    }

    @OnClick(R.id.bv_contact)
    public void onBvContactClicked() {
        EventTracker.reportSimpleEvent(this, "EVENT_MY_HELP_CONTACT_US_CLICK");
        startActivity(WebViewActivity.intentFor(this, HttpRedirectUtils.applyUrlRedirects(URL_CONTACT_US),
                getString(R.string.settings_contact)));
    }

    /**
     * Remaining overrides only notify the tracing instrumentation around the usual super calls.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
