/*
 * Hosts the fragment that edits a playlist's details, passing the playlist in as JSON. intentFor
 * serialises the playlist under INTENT_PLAYLIST, onCreate parses it back, and initFragment builds
 * the layout. initFragment attaches a new fragment only when the fragment manager holds none, so a
 * recreated activity reuses the restored one. The header's back button and all activity results
 * are forwarded to that fragment.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.fragments.EditPlaylistDetailsInfoFragment;

@NBSInstrumented
public class EditPlaylistDetailsInfoActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * Parsed from the INTENT_PLAYLIST extra in onCreate and used only when a new fragment has to
     * be created.
     */
    private PlayList playList;

    /**
     * Assigned in initFragment, so onActivityResult and the back button both depend on onCreate
     * having run first.
     */
    EditPlaylistDetailsInfoFragment fragment;

    /**
     * playlist must be non-null, because its toJson output is stored as the INTENT_PLAYLIST extra
     * that onCreate reads back.
     */
    public static Intent intentFor(Context context, @NonNull PlayList playlist) {
        IntentBuilder builder = new IntentBuilder(context, EditPlaylistDetailsInfoActivity.class);
        builder.putExtra("INTENT_PLAYLIST", playlist.toJson());
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        playList = PlayList.fromJson(getIntent().getStringExtra("INTENT_PLAYLIST"));
        this.initFragment();
        NBSTraceEngine.exitMethod();
    }

    private void initFragment() {
        // The layout goes in first so that R.id.header and the R.id.fragment container exist for
        // the lookups that follow.
        setContentView(R.layout.activity_edit_playlist_details_info, false);
        ((Header) findViewById(R.id.header)).setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The back button delegates to the fragment's finishActivity instead of finishing
                // the activity here.
                fragment.finishActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // After recreation the fragment manager already holds the restored fragment, and adding
        // another would place a second copy in the container.
        fragment = (EditPlaylistDetailsInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (fragment == null) {
            fragment = EditPlaylistDetailsInfoFragment.newInstance(playList);
            // commitAllowingStateLoss does not throw if the state was already saved, though the
            // add may then be lost when the state is restored.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the fragment after the base handling, whatever the request
        // code.
        fragment.onActivityResult(requestCode, resultCode, data);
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
