/*
 * Hosts one DealingSlipFragment below a header whose left button closes the screen. onCreate adds
 * the fragment under its class simple name only when the fragment manager holds none with that
 * tag, so when the activity is recreated it reuses the restored fragment instead of adding a
 * second. The lifecycle overrides report each event to NBS instrumentation around the superclass
 * call.
 */
package com.dorvinia.lizhifm.activities.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.wallet.fragment.DealingSlipFragment;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

@NBSInstrumented
public class DealingSlipActivity extends NeedLoginOrRegisterActivity {
    public NBSTraceUnit _nbs_trace;
    private Header header;
    /**
     * Holds either the new fragment or the one found by tag, so it points to the instance that is
     * actually shown.
     */
    private DealingSlipFragment fragment;

    /**
     * Builds an intent that targets this activity, with no extras added here.
     */
    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, DealingSlipActivity.class).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends with exitMethod at the bottom, so the
        // trace covers the whole setup. If a step throws, exitMethod is never reached.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealing_slip, false);
        header = (Header) findViewById(R.id.header);

        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        // The tag used here must match the one passed to ft.add below, or each recreation would
        // add another fragment.
        Fragment dealingSlipFragment = fm.findFragmentByTag(DealingSlipFragment.class.getSimpleName());
        if (dealingSlipFragment == null) {
            fragment = new DealingSlipFragment();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment_layout, fragment, DealingSlipFragment.class.getSimpleName());
            // Commits even if the state has already been saved, without throwing. In that case the
            // add can be lost when the activity is restored.
            ft.commitAllowingStateLoss();
        } else {
            fragment = (DealingSlipFragment) dealingSlipFragment;
        }
        NBSTraceEngine.exitMethod();
    }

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
        // Restart is bracketed by begin and end calls so the instrumentation measures only
        // super.onRestart.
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
// Reported before super.onStart, just as the stop below is reported before super.onStop.
NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
super.onStart();
}
@Override
protected void onStop() {
NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
super.onStop();
}

}
