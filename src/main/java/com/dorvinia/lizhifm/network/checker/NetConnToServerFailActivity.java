/*
 * A screen shown when the app cannot reach its server, offering to start a network diagnosis.
 * ButterKnife binds the header and the start text. Tapping the start text opens
 * PromptDiagnosisActivity and closes this screen, and the header's left button just finishes.
 */
package com.dorvinia.lizhifm.network.checker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

/**
 * 连接服务器失败页面
 */

@NBSInstrumented
public class NetConnToServerFailActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.header)
    Header mHeader;
    @BindView(R.id.tv_start_check)
    TextView tvStartCheck;

    /**
     * Builds the explicit intent callers use to open this screen.
     */
    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, NetConnToServerFailActivity.class).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_conn_to_server_fail);
        // Must come after setContentView, because binding looks up the views in the inflated
        // layout; until then mHeader and tvStartCheck are null.
        ButterKnife.bind(this);
        hideBottomPlayerView();
        initHeader();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Needs the binding done in onCreate; mHeader would be null before it.
     */
    private void initHeader() {
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @OnClick(R.id.tv_start_check)
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Finishing after the start means going back from the diagnosis does not land on this
        // failure screen again.
        startActivity(PromptDiagnosisActivity.intentFor(this));
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * This and the following lifecycle overrides report each callback to the instrumentation agent
     * around calling super.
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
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
