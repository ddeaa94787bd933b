/*
 * Shows the playlists of one user, given by the id in the INTENT_KEY_USER_ID extra, in a
 * UserPlayListFragment inside the fragment container. intentFor writes the extra; onCreate reads
 * it before initViews, because the fragment is built from userId. If a UserPlayListFragment
 * survived recreation, it is reused and the stored userId is not applied to it. The header's left
 * button finishes the activity, and the other overrides only notify the NBS monitoring agent.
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
import com.dorvinia.lizhifm.voicebusiness.voice.views.fragments.UserPlayListFragment;

@NBSInstrumented
public class UserPlayListActivity extends NeedLoginOrRegisterActivity {
    /**
     * Extra key shared by intentFor and onCreate; both sides must use this constant, or the id is
     * lost and reads back as 0.
     */
    public final static String INTENT_KEY_USER_ID = "INTENT_KEY_USER_ID";
    public NBSTraceUnit _nbs_trace;
    private Header mHeader;
    private long userId;
    private UserPlayListFragment playListFragment;

    public static Intent intentFor(Context context, long userId) {
        IntentBuilder builder = new IntentBuilder(context, UserPlayListActivity.class);
        builder.putExtra(INTENT_KEY_USER_ID, userId);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Read before initViews because the new fragment is built from userId; a missing extra
        // yields 0L.
        userId = getIntent().getLongExtra(INTENT_KEY_USER_ID, 0L);
        setContentView(R.layout.activity_user_play_list, false);
        initViews();
        initListeners();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        mHeader = findViewById(R.id.header);
        // A restored UserPlayListFragment keeps the arguments it was first created with, so it is
        // reused as is rather than rebuilt from the current intent.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof UserPlayListFragment) {
            playListFragment = (UserPlayListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
            return;
        }
        // Reached only when the container holds no UserPlayListFragment, for example on the first
        // creation.
        playListFragment = UserPlayListFragment.newInstance(userId);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment, playListFragment).commitAllowingStateLoss();
    }

    private void initListeners() {
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                UserPlayListActivity.this.finish();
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
