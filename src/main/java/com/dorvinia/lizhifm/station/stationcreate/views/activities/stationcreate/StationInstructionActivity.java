/*
 * Instruction screen of the station flow, reached by route path or by intentFor, which adds no
 * extras. onCreate sets the shared station layout and wires the header's left button to close only
 * this screen. It then places StationIntroductionFragment in the fragment container and registers
 * the screen in the shared activity list. The remaining overrides only wrap each lifecycle
 * callback with instrumentation calls around the super call.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.activities.stationcreate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.stationcreate.views.activities.BaseStationActivity;
import com.dorvinia.lizhifm.station.stationcreate.views.fragments.StationIntroductionFragment;

@RouteNode(path = "/StationInstructionActivity")
@NBSInstrumented
public class StationInstructionActivity extends BaseStationActivity{

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.header)
    Header header;

    public static Intent intentFor(Context cxt) {
        IntentBuilder intent = new IntentBuilder(cxt, StationInstructionActivity.class);
        return intent.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and exits at the end of onCreate, so all of the
        // setup falls inside it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station, false);
        ButterKnife.bind(this);

        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only this activity finishes; other activities in the shared list stay open,
                // unlike with finishAll.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // replace targets station_fragment_layout, which exists only after the setContentView call
        // above.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.station_fragment_layout, StationIntroductionFragment.newInstance())
                .commit();

        // Registered so that a finishAll from a later screen also closes this one.
        addActivity(this);
        NBSTraceEngine.exitMethod();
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
        // Begin and end markers bracket super.onRestart; the other callbacks only record an event
        // before calling super.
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
        // Start and stop are reported to the application state monitor under the class name.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
