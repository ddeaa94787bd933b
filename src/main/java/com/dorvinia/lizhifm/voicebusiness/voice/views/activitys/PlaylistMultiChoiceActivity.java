/*
 * Inflates activity_playlist_multi_choice and adds no behaviour of its own. Every other override
 * only reports the lifecycle step to the tracing hooks and then defers to AppCompatActivity. It
 * extends AppCompatActivity directly, unlike the other activities here, which build on
 * BaseActivity.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.voicebusiness.R;

@NBSInstrumented
public class PlaylistMultiChoiceActivity extends AppCompatActivity{
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // startTracing and exitMethod wrap the super call and setContentView, so the traced span
        // covers the layout inflation.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_multi_choice);
        NBSTraceEngine.exitMethod();
    }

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
        // The begin call goes before super and the end call after it, so the hooks see both sides
        // of super.onRestart.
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
        // Start and stop are reported to the application state monitor rather than the trace
        // engine, in both cases before super.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
