/*
 * Shows a help screen for when the network is not connected. A tap on the copy text puts a fixed
 * contact name on the clipboard and shows a toast, and the header's left button closes the screen.
 * Every lifecycle override reports its event to the NBS instrumentation agent before or around the
 * superclass call, and onCreate wraps its work in startTracing and exitMethod. The screen is
 * opened through intentFor or through the router path in the annotation.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

@NBSInstrumented
@RouteNode(path = "/NetUnConnectedHelpActivity")
public class NetUnConnectedHelpActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * The copy tap always puts this same constant string on the clipboard.
     */
    private final String contactName = "示例App服务";
    private View copyTextView;
    private Header headerView;

    /**
     * Returns an explicit intent for this screen without starting it, so the caller launches it.
     */
    public static Intent intentFor(Context context) {
        return new IntentBuilder
                (context, NetUnConnectedHelpActivity.class).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the traced span covers the superclass setup and
        // the layout inflation, and exitMethod closes it at the end.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_unconnected_help);
        // initViews must run after setContentView, because findViewById finds nothing until the
        // layout is set.
        initViews();
        NBSTraceEngine.exitMethod();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        copyTextView = findViewById(R.id.txt_click_copy);
        // The cast fails with ClassCastException if the header id refers to anything other than a
        // Header.
        headerView = (Header) findViewById(R.id.header);

        copyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler body so the agent can record the
                // click.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The application context's clipboard service is used, and setText replaces the
                // current clip with the contact name.
                ClipboardManager cmb = (ClipboardManager)AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(contactName);
                ToastUtils.showLongToast(NetUnConnectedHelpActivity.this, getResources().getString(R.string.net_unconnected_contract_copy_toast));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        headerView.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // finish closes only this activity and returns to the one below it.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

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
        // The begin and end calls bracket super.onRestart so the agent measures the restart.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // Only the start of resume is reported here; onPostResume, which runs after onResume,
        // reports the later event.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        // The state monitor is told about the start and the stop before the superclass runs, so it
        // sees each transition first.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
