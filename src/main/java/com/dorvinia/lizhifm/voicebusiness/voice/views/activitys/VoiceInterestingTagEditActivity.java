/*
 * Hosts a VoiceInterestingTagEditFragment under a titled Header. onCreate binds the views, sets
 * the title, swaps a new fragment into the content FrameLayout, and makes the back button close
 * the screen and post a close-click event. The remaining lifecycle overrides only report to the
 * NBS hooks and then delegate to BaseActivity.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.CobubEventInterestedCloseClick;
import com.dorvinia.lizhifm.voicebusiness.voice.views.fragments.VoiceInterestingTagEditFragment;

@NBSInstrumented
public class VoiceInterestingTagEditActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;
    /**
     * A new instance is created in every onCreate, including after recreation.
     */
    VoiceInterestingTagEditFragment fragment;
    @BindView(R.id.voice_interestingtag_header)
    Header header;

    @BindView(R.id.voice_interestingtag_content)
    FrameLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_interestingtag_edit, false);
        // Binding fills header and layout, which the following lines use, so it must come first.
        ButterKnife.bind(this);
        fragment = new VoiceInterestingTagEditFragment();
        header.setTitle(getString(R.string.podcast_tag_reset_all));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace rather than add: after recreation the container may already hold a restored
        // fragment, and replace removes it so only the new one remains.
        transaction.replace(layout.getId(), fragment);
        transaction.commit();

        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The close-click event is still posted after finish(), because finish() only
                // schedules the activity to close.
                finish();
                new CobubEventInterestedCloseClick().post();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSTraceEngine.exitMethod();

    }

    /**
     * Reports post-create to the NBS hooks before delegating; the overrides below follow the same
     * pattern, and onRestart also brackets super with begin and end calls.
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
