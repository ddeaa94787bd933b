/*
 * Shows the content for one HomeTagInfo that the launch intent carries under the "HOME_TAG_INFO"
 * extra. onCreate reads the tag back, initHeader adds a VoiceMainTagFragment for it to the
 * voice_main_fragment container, and setupListeners wires the header. The remaining lifecycle
 * overrides report activity state to the networkbench instrumentation.
 */
package com.dorvinia.lizhifm.voicebusiness.main.activity;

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
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.fragment.VoiceMainTagFragment;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;

/**
 * Hosts one VoiceMainTagFragment for a single home tag, under a header whose left button closes the
 * screen.
 */
@Deprecated
@NBSInstrumented
public class VoiceMainSecondActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * The extra key must match the one onCreate reads. A null info produces a screen with only its
     * header, since initHeader then adds no fragment.
     */
    public static Intent intentFor(Context context, HomeTagInfo info) {
        IntentBuilder builder = new IntentBuilder(context, VoiceMainSecondActivity.class);
        builder.putExtra("HOME_TAG_INFO", info);
        return builder.getIntent();
    }

    private Header header;
    private HomeTagInfo tagInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_main_second_activity);
        // Read before initHeader, which needs it to decide whether to create the fragment.
        tagInfo = getIntent().getParcelableExtra("HOME_TAG_INFO");
        // initHeader must run first, because setupListeners uses the header that initHeader looks
        // up.
        initHeader();
        setupListeners();
        NBSTraceEngine.exitMethod();
    }

    private void initHeader() {
       header = findViewById(R.id.header);
        // The findFragmentById check skips the add when the container already holds a fragment, as
        // after the system recreates the activity and restores its fragments. Without the check, a
        // second fragment would stack on the first.
        if(tagInfo != null && getSupportFragmentManager().findFragmentById(R.id.voice_main_fragment) == null){
            VoiceMainTagFragment fragment = VoiceMainTagFragment.newInstance(tagInfo);
            getSupportFragmentManager().beginTransaction().add(R.id.voice_main_fragment, fragment).commit();
        }
    }

    private void setupListeners() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Each override below only calls its instrumentation hook around the framework method.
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
