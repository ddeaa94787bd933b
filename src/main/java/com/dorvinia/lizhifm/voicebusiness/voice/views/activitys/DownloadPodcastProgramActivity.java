/*
 * Shows the downloaded programs of one podcast: intentFor packs the podcast and DJ ids as extras,
 * and onCreate reads them back. onCreate then inflates the layout, wires the header's back button
 * and attaches a DownloadedListFragment that receives only the podcast id. Last, it titles the
 * header with the DJ's name, which is the only use of the DJ id. The remaining lifecycle overrides
 * report start, resume, restart and stop events to the NBS agent around the superclass call.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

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
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.fragments.DownloadedListFragment;

/**
 * 下载列表Activity
 * 已下载的podcast节目列表界面
 */
@NBSInstrumented
public class DownloadPodcastProgramActivity extends BaseActivity {
    /**
     * Public trace unit field for the NBS instrumentation; this class never reads or writes it
     * itself.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * podcast的ID
     */
    private long radioId;
    /**
     * podcast  DJ 的ID
     */
    private long jockeyId;

    private Header header;

    /**
     * Builds the launch intent. The extra keys must match the ones onCreate reads, and a missing
     * extra is read back as 0.
     */
    public static Intent intentFor(Context context, long radioId, long jockeyId) {
        IntentBuilder builder = new IntentBuilder(context, DownloadPodcastProgramActivity.class);
        builder.putExtra("radio_id", radioId);
        builder.putExtra("jockey_id", jockeyId);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and exitMethod closes it at the end, so the whole
        // creation is measured.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        //初始化变量
        radioId = getIntent().getLongExtra("radio_id", 0);
        jockeyId = getIntent().getLongExtra("jockey_id", 0);
        // The layout must be set before initViews looks up the header, and initViews must run
        // before setupTitle, which writes into that header.
        setContentView(R.layout.activity_download_podcast_program);
        //初始化view
        initViews();
        //设置fragment
        setupFragment();
        //设置title
        setupTitle();
        NBSTraceEngine.exitMethod();
    }


    /**
     * Activity销毁的方法
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        header = (Header) findViewById(R.id.header);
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
     * 设置fragment
     */
    private void setupFragment() {
        //创建fragment  加入Activity中
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager may already hold the list fragment under its
        // class-name tag, so it is reused instead of adding a second copy.
        Fragment fragment = fragmentManager.findFragmentByTag(DownloadedListFragment.class.getSimpleName());
        DownloadedListFragment downloadListFragment;
        if (fragment != null && fragment instanceof DownloadedListFragment) {
            downloadListFragment = (DownloadedListFragment) fragment;
            LogUtils.debug("abc DownloadPodcastProgramActivity " + " downloadListFragment not null");
        } else {
            // A fresh fragment gets the podcast id through its arguments, which Android keeps
            // across recreation; a reused fragment keeps the arguments it was created with.
            downloadListFragment = new DownloadedListFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("radio_id", radioId);
            downloadListFragment.setArguments(bundle);
        }
        // The add uses the same class-name tag that the lookup above searches, which is what lets
        // the next creation find and reuse it.
        if (!downloadListFragment.isAdded()) {
            fragmentManager.beginTransaction().add(R.id.download_list_fragment_layout, downloadListFragment, DownloadedListFragment.class.getSimpleName()).commit();
        }
    }

    /**
     * 设置title的方法
     */
    private void setupTitle() {
        // If the storage has no user for the DJ id, the title is left as it is.
        User user = UserStorage.getInstance().getUser(jockeyId);
        if (user != null) {
            header.setTitle(user.name);
        }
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
