/*
 * Hosts one of two fragments that list followed users, picked by the boolean "showOffline" intent
 * extra. When the extra is true it shows FollowAllUserDoingFragment, otherwise
 * FollowUserDoingFragment. The header's left button goes back and its right button shows the
 * voice-friend play info view. Each lifecycle override reports the event to NBS instrumentation
 * before or around the superclass call, and onCreate also reports a friend-list exposure.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentezo.lizhipai.analytics.HomeEvents;
import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.views.fragments.BaseFollowUserDoingFragment;
import com.dorvinia.lizhifm.socialbusiness.common.views.fragments.FollowAllUserDoingFragment;
import com.dorvinia.lizhifm.socialbusiness.common.views.fragments.FollowUserDoingFragment;
import com.dorvinia.lizhifm.socialbusiness.common.views.widget.VoiceFriendPlayInfoView;

@RouteNode(path = "/FollowUserDoingActivity")
@NBSInstrumented
public class FollowUserDoingActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.header)
    Header header;

    @BindView(R.id.view_voice_friend_play_info)
    VoiceFriendPlayInfoView viewVoiceFriendPlayInfoView;

    /**
     * Sets no extra, so onCreate reads "showOffline" as false and shows FollowUserDoingFragment.
     */
    public static Intent intentFor(Context context) {
        return new Intent(context, FollowUserDoingActivity.class);
    }

    /**
     * Passing true selects FollowAllUserDoingFragment and its tag; false behaves like the
     * one-argument form.
     */
    public static Intent intentFor(Context context, boolean showOffline) {
        Intent intent = new Intent(context, FollowUserDoingActivity.class);
        intent.putExtra("showOffline", showOffline);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by exitMethod at the end, so the
        // whole method is measured.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_user_doing, false);
        ButterKnife.bind(this);
        // The tag follows the same extra as the fragment choice below, so each fragment class is
        // always added under its own name.
        String tag = "FollowUserDoingFragment";
        if (getIntent().getBooleanExtra("showOffline", false)) {
            tag = "FollowAllUserDoingFragment";
        }
        // Only on a fresh start: after recreation the fragment manager restores the earlier
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            BaseFollowUserDoingFragment followUserDoingFragment = getIntent().getBooleanExtra("showOffline", false) ? new FollowAllUserDoingFragment() : new FollowUserDoingFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, followUserDoingFragment, tag);
            // Allows the commit even if state was already saved, at the cost that this add may not
            // be restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        header.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                viewVoiceFriendPlayInfoView.show();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Runs on every onCreate, including recreation after a configuration change, so one visit
        // can report more than once.
        HomeEvents.reportFriendListExposure();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports its event to NBS before calling super.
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
