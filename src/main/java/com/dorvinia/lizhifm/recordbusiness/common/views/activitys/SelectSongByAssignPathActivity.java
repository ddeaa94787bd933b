/*
 * Hosts a song picker fragment and returns the chosen song to its caller. onCreate adds or reuses
 * the fragment and wires the header's left button to close the screen. The fragment reports a pick
 * through onSongSelected, which sends back a list holding that song under
 * RecordMaterialSelectActivity's list key and closes. Back presses go to the fragment first, and
 * leave the activity only when the fragment does not consume them.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.views.fragments.SelectSongAssignPathFragment;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SelectSongByAssignPathActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    /**
     * 标题栏
     */
    private Header header;
    /**
     * 歌曲选择界面
     */
    private SelectSongAssignPathFragment songFragment;

    /**
     * 选择歌曲列表
     */
    private List<SongInfo> selectedSongs = new ArrayList<>();

    /**
     * Builds an explicit intent that opens this activity; no extras are added.
     */
    public static Intent intentFor(Context context) {
        IntentBuilder builder = new IntentBuilder(context, SelectSongByAssignPathActivity.class);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_song_assign_path, false);
        initFragment();
        // Starts from an empty selection on every creation, so the result never carries songs from
        // an earlier instance.
        selectedSongs.clear();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 返回键事件,界面行为
     */
    @Override
    public void onBackPressed() {
        // navigateBack returning true means the fragment consumed the press. Otherwise, or when
        // there is no fragment, the default back handling closes the activity.
        if (songFragment == null || !songFragment.navigateBack()) {
            super.onBackPressed();
        }
    }

    /**
     * 初始化歌曲选择界面
     */
    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager may already hold the fragment under its class-name
        // tag; reusing it avoids adding a second copy on top.
        Fragment currentFragment = fragmentManager.findFragmentByTag(SelectSongAssignPathFragment.class.getSimpleName());
        if (currentFragment != null && currentFragment instanceof SelectSongAssignPathFragment) {
            songFragment = (SelectSongAssignPathFragment) currentFragment;
        } else {
            songFragment = new SelectSongAssignPathFragment();
            fragmentManager.beginTransaction().add(R.id.fragment_layout, songFragment, SelectSongAssignPathFragment.class.getSimpleName()).commit();
        }
        header = (Header) findViewById(R.id.header);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Closes without setResult, so the caller receives RESULT_CANCELED, the platform
                // default.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * A null song is ignored and the screen stays open. Otherwise the song is added and the
     * activity finishes at once, so the returned list holds that one song, e.g. [song] after the
     * first pick.
     */
    public void onSongSelected(SongInfo songInfo, boolean isLast) {
        if (songInfo != null) {
            selectedSongs.add(songInfo);

            //数据返回
            Intent intent = new Intent();
            // The cast works because the field is an ArrayList, which implements Serializable, so
            // the list can travel as an intent extra.
            intent.putExtra(RecordMaterialSelectActivity.RECORD_MATERIAL_SELECT_LIST, (Serializable) selectedSongs);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides only report to the tracing agent around the base call.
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
