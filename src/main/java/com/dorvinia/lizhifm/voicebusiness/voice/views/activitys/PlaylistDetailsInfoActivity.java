/*
 * Shows the details of one playlist. The caller builds the launch Intent with intentFor, which
 * stores the playlist as JSON, and onCreate parses it back and sets a translucent, light status
 * bar. It then inflates the layout and places a PlaylistDetailsInfoFragment built from that
 * playlist into R.id.fragment. The close button, wired through ButterKnife, finishes the activity,
 * and each resume reloads the held playlist from PlayListStorage by id. The remaining lifecycle
 * overrides only report to the tracing hooks before calling super.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.storage.PlayListStorage;
import com.dorvinia.lizhifm.common.base.utils.NotchUtil;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.fragments.PlaylistDetailsInfoFragment;

@NBSInstrumented
public class PlaylistDetailsInfoActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
	@BindView(R.id.btn_close)
    IconFontTextView      btnClose;
    @BindView(R.id.rl_title_container)
    View                  mTitleLayout;
    private PlayList      playList;
    private PlayListStorage playListManager;

    /**
     * The playlist travels as a JSON string under "INTENT_PLAYLIST", the key onCreate reads, so
     * the two must change together. playList must be non-null because toJson is called on it.
     */
    public static Intent intentFor(Context context, @NonNull PlayList playList) {
        IntentBuilder intentBuilder = new IntentBuilder(context, PlaylistDetailsInfoActivity.class);
        intentBuilder.putExtra("INTENT_PLAYLIST", playList.toJson());
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // startTracing here and exitMethod at the end bracket the whole of onCreate for the
        // tracing hooks, so new steps belong between them.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTranslucent(this);
        StatusBarUtils.setStatusBarLightMode(this);
        // The playlist has to be parsed before initViews, because the fragment is created from it
        // there.
        playList = PlayList.fromJson(getIntent().getStringExtra("INTENT_PLAYLIST"));
        playListManager = PlayListStorage.getInstance();
        initViews();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        setContentView(R.layout.activity_playlist_details_info, false);
        // Binding must follow setContentView, since it looks up btn_close and rl_title_container
        // in the layout just set. mTitleLayout is used on the next line and would be null without
        // it.
        ButterKnife.bind(this);

        // Top padding equal to the notch height pushes the title below the screen cutout. This is
        // needed because the translucent status bar set in onCreate lets content draw under it.
        mTitleLayout.setPadding(0, NotchUtil.getNotchHeight(this),
                                0, 0);

        PlaylistDetailsInfoFragment fragment = PlaylistDetailsInfoFragment.newInstance(playList);
        getSupportFragmentManager().beginTransaction()
                    				.add(R.id.fragment, fragment)
                    				.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Storage is searched by the id of the playlist held now. A null result keeps the current
        // object, and a stored copy that differs replaces it, so only this activity's field is
        // refreshed.
        PlayList list = playListManager.getPlayList(playList.id);
        if (list != null && !playList.equals(list)) {
            playList = list;
        }
    }

    @OnClick(R.id.btn_close)
    public void onBtnCloseClicked() {
        finish();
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
        // Restart reporting is split: the begin call goes before super and the end call after it,
        // so the hooks see both sides of super.onRestart.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
