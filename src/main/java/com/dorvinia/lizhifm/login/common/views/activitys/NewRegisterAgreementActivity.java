/*
 * Shows the service and privacy agreement in the inherited web view and returns the user's answer
 * to the caller as the activity result: RESULT_OK for agree, RESULT_CANCELED for disagree or the
 * header's back button. intentFor stores a network type in the "network" extra, loadArguments
 * reads it back in onCreate, and getAgreementType turns it into the type reported with each
 * agreement stats event. The agree and disagree buttons are made visible by the page-finished
 * callback set in initListeners.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.JSWebViewActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebViewClient;

@NBSInstrumented
public class NewRegisterAgreementActivity extends JSWebViewActivity {
    /**
     * The network type only affects which agreement type the stats events carry; the page shown is
     * the same for every value.
     */
    public static Intent intentFor(Context context, int networkType) {
        IntentBuilder intentBuilder = new IntentBuilder(context, NewRegisterAgreementActivity.class);
        intentBuilder.putExtra("network", networkType);
        return intentBuilder.getIntent();
    }

    public NBSTraceUnit _nbs_trace;
    /**
     * Read from the intent in loadArguments; it is 0 when the extra is missing.
     */
    private int networkType;
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_disagree)
    TextView tvDisagree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // The status bar colour and layout are set before super.onCreate, and binding comes after
        // it; keep that order when adding steps.
        StatusBarUtils.setStatusBarColor(this, R.color.color_ffffff);
        setLayout(R.layout.activity_new_register_service_agreement);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // loadArguments must run before the exposure event below, since getAgreementType reads
        // networkType.
        loadArguments();
        loadAgreementPage();
        initListeners();
        StatsReporter.reportEventWithParam("EVENT_LOGIN_AGREEMENT_DETAILS_EXPOSURE", StatsReporter
                .buildTypeJson(
                        getAgreementType()));
        NBSTraceEngine.exitMethod();
    }

    private void loadArguments() {
        networkType = getIntent().getIntExtra("network", 0);
    }

    private void loadAgreementPage() {
        // Loads the same fixed agreement page whatever networkType is.
        mWebView.loadUrl("https://short.example/rule/service_privacy_info.html");

    }

    private void initListeners() {
        // Replaces the web view's client; every finished page load makes both answer buttons
        // visible.
        mWebView.setWebViewClient(new LWebViewClient() {
            @Override
            public void onPageFinished(LWebView view, String url) {
                super.onPageFinished(view, url);
                tvAgree.setVisibility(View.VISIBLE);
                tvDisagree.setVisibility(View.VISIBLE);
            }
        });

        // Header back counts as a refusal: it reports the return event with tab 9 and closes with
        // RESULT_CANCELED.
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                StatsReporter.reportEventWithTab("EVENT_LOGIN_RETURN_CLICK", 9);
                setResult(RESULT_CANCELED);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Reports the event before super.onBackPressed closes the screen; no result is set on this
        // path.
        StatsReporter.reportEventWithTab("EVENT_LOGIN_RETURN_CLICK", 9);
        super.onBackPressed();
    }

    @Keep
    @OnClick(R.id.tv_disagree)
    void onDisagreeClick() {
        StatsReporter.reportEventWithParam("EVENT_LOGIN_DISAGREE_CLICK", StatsReporter.buildTypeJson
                (getAgreementType()));
        setResult(RESULT_CANCELED);
        finish();
    }

    @Keep
    @OnClick(R.id.tv_agree)
    void onAgreeClick() {
        StatsReporter.reportEventWithParam("EVENT_LOGIN_AGREE_CLICK", StatsReporter.buildTypeJson
                (getAgreementType()));
        // The only path in this class that returns RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Maps the login network type to the agreement type used in stats events.
     */
    private int getAgreementType() {
        // Starts at 1 so that 33 and 34 keep type 1. Otherwise 22 gives 2, 24 gives 3, 1 gives 4
        // and 19 gives 5, and any other value, including 0 from a missing extra, gives 0.
        int type = 1;
        switch (networkType) {
            case 22:
                type = 2;
                break;
            case 24:
                type = 3;
                break;
            case 1:
                type = 4;
                break;
            case 19:
                type = 5;
                break;
            case 33:
            case 34:
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    /**
     * These lifecycle overrides only notify the tracing agent around each super call; the super
     * calls must stay in place.
     */
    @Override
    protected void onPostCreate(Bundle bundle) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
