/*
 * Shows a UserVoiceListFragment for the user and playlist flag carried in the intent extras. It is
 * reachable through intentFor and also through the router path declared on the class. onCreate
 * reads both extras before initViews, since a new fragment is built from them; a fragment restored
 * into the container is reused unchanged. The header's left button finishes the activity, and the
 * remaining overrides only forward lifecycle events to the NBS monitoring agent.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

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
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.fragments.UserVoiceListFragment;

/**
 * Registers the screen with the router under this path, so it can be opened without intentFor;
 * extras then depend on what the router supplies.
 */
@RouteNode(path = "/UserVoiceListActivity")
@NBSInstrumented
public class UserVoiceListActivity extends NeedLoginOrRegisterActivity {
    public NBSTraceUnit _nbs_trace;

    private Header mHeader;
    private long userId;
    private boolean showPlaylist;

    private UserVoiceListFragment voiceListFragment;

    /**
     * The extra keys are literal strings that onCreate reads again; changing one side only makes
     * the other fall back to its default.
     */
    public static Intent intentFor(Context context, long userId, boolean showPlayList) {
        IntentBuilder builder = new IntentBuilder(context, UserVoiceListActivity.class);
        builder.putExtra("INTENT_USER_ID", userId);
        builder.putExtra("INTENT_IS_SHOW_PLAYLIST", showPlayList);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_voice_list, true);
        // Defaults are used when an extra is absent: user id 0 and playlist hidden (false), as
        // when opened through the route without those extras.
        userId = getIntent().getLongExtra("INTENT_USER_ID", 0);
        showPlaylist = getIntent().getBooleanExtra("INTENT_IS_SHOW_PLAYLIST", false);
        initViews();
        initListeners();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        mHeader = findViewById(R.id.header);

        // Keeps the fragment restored after recreation, so its earlier arguments stay in force.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof UserVoiceListFragment) {
            voiceListFragment = (UserVoiceListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        } else {
            // Built from the extras read in onCreate; the last argument is always true in this
            // activity.
            voiceListFragment = UserVoiceListFragment.newInstance(userId, showPlaylist, true);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, voiceListFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Called after initViews, because it needs the mHeader that initViews looks up.
     */
    private void initListeners() {
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                UserVoiceListActivity.this.finish();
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
