/*
 * Shows a header above a container with id fragment that holds a SubscribeUpdateVoiceFragment. It
 * is a NeedLoginOrRegisterActivity and uses that base class's two-argument setContentView.
 * onCreate sets up the views first and then attaches the back listener, because initListeners uses
 * the mHeader that initViews looks up. The remaining overrides only report lifecycle events to the
 * NBS monitoring agent.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.fragments.SubscribeUpdateVoiceFragment;

@NBSInstrumented
public class SubscribeUpdateVoiceActivity extends NeedLoginOrRegisterActivity {
    public NBSTraceUnit _nbs_trace;

    private Header mHeader;

    public static Intent intentFor(Context context) {
        IntentBuilder builder = new IntentBuilder(context, SubscribeUpdateVoiceActivity.class);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts the NBS trace for this onCreate; exitMethod at the end closes it, so any early
        // return added in between would leave the trace open.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The second argument is passed through to the base class's setContentView overload;
        // UserVoiceListActivity passes true here.
        setContentView(R.layout.activity_subscribe_update_voice, false);
        initViews();
        initListeners();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        mHeader = findViewById(R.id.header);

        // Adds the fragment only when the container is empty; on recreation the fragment manager
        // restores the old one, and adding again would put two copies in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) == null) {
            SubscribeUpdateVoiceFragment voiceFragment = SubscribeUpdateVoiceFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, voiceFragment).commitAllowingStateLoss();
        }
    }

    private void initListeners() {
        // The left header button is the back action and closes only this activity.
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                SubscribeUpdateVoiceActivity.this.finish();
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
