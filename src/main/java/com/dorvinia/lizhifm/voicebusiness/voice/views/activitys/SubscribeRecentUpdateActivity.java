/*
 * Shows a screen with a header and one SubscribeUpdateVoiceFragment placed in the container bound
 * from program_info_fragment_layout. onCreate inflates the layout and lets ButterKnife fill
 * mHeader and mDetailContainer. initViews then makes the header's left button finish the activity,
 * and either adopts a fragment already in the container or creates one and adds it through
 * switchFragment. currentFragment records the fragment switchFragment last made visible, so the
 * next switch can hide it. The other lifecycle overrides only report each callback to the NBS
 * monitoring agent around the superclass call.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.fragments.SubscribeUpdateVoiceFragment;

@NBSInstrumented
public class SubscribeRecentUpdateActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.header)
    Header mHeader;
    @BindView(R.id.program_info_fragment_layout)
    ViewGroup mDetailContainer;
    private SubscribeUpdateVoiceFragment voiceFragment;
    /**
     * Fragment currently shown in mDetailContainer; it is null until initViews sets it, so the
     * first switch has nothing to hide.
     */
    private BaseFragment currentFragment;

    /**
     * Builds an explicit intent for this screen with no extras; callers start it with the returned
     * Intent.
     */
    public static Intent intentFor(Context context) {
        IntentBuilder builder = new IntentBuilder(context, SubscribeRecentUpdateActivity.class);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opens an NBS trace for onCreate, which exitMethod closes only after the views and
        // fragment are set up.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_recent_update);
        // Must run after setContentView, since binding looks up R.id.header and the container in
        // the inflated layout and fails if they are absent.
        ButterKnife.bind(this);
        initViews();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                SubscribeRecentUpdateActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // After a configuration change or process restore, the fragment manager has already
        // re-added the old fragment, so it is reused here instead of stacking a second copy on
        // top.
        Fragment existing = getSupportFragmentManager().findFragmentById(mDetailContainer.getId());
        if (existing instanceof SubscribeUpdateVoiceFragment) {
            voiceFragment = (SubscribeUpdateVoiceFragment) existing;
            currentFragment = voiceFragment;
        } else {
            voiceFragment = SubscribeUpdateVoiceFragment.newInstance();
            switchFragment(voiceFragment, true);
        }
    }


    /**
     * Hides the previous fragment and then either adds the given one to the container (isAdd true)
     * or shows one that was added earlier, in a single transaction.
     */
    private void switchFragment(BaseFragment fragment, boolean isAdd) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (isAdd) {
            transaction.add(mDetailContainer.getId(), fragment);
        } else {
            transaction.show(fragment);
        }
        currentFragment = fragment;
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // change can then be lost on restore.
        transaction.commitAllowingStateLoss();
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
