/*
 * Hosts the tarot fragment and closes itself when the user logs out. intentFor stores an int
 * source in the intent. onCreate reads the source back, adds the fragment under the tag
 * "mTarotFragment" to the container, hides the bottom player and resizes the container. The logout
 * observer added in onCreate is removed in onDestroy, so both calls must stay paired.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.LZPayActivity;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.views.fragments.TarotFragment;

/**
 * 塔罗Fragment的载体Activity
 */
@NBSInstrumented
@RouteNode(path = "/TarotActivity")
public class TarotActivity extends LZPayActivity {

    public static final String TAROT_SOURCE_KEY = "TAROT_SOURCE_KEY";
    public NBSTraceUnit _nbs_trace;

    public static Intent intentFor(Context context, int source) {
        Intent intent = new Intent(context, TarotActivity.class);
        intent.putExtra(TAROT_SOURCE_KEY, source);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarot);
        // Registers this activity for the logout key; onNotify then finishes it, and onDestroy
        // removes the registration.
        NotificationCenter.getInstance().addObserver("notifiLogOutOk", this);
        // Intents built without intentFor fall back to source 1.
        int source = getIntent().getIntExtra(TAROT_SOURCE_KEY, 1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment comes from TarotFragment.trackLifecycle with the source. commit schedules
        // the add asynchronously, so the fragment is not yet attached when the next lines run.
        Fragment fragment = TarotFragment.trackLifecycle(source);
        transaction.add(R.id.fragment_container_tarot, fragment, "mTarotFragment");
        transaction.commit();
        hideBottomPlayerView();
        // Runs after setContentView so that the container view exists for findViewById.
        adjustFragmentContainer();
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void onNotify(String notifyKey, Object data) {
        // Any other notification key is ignored.
        if ("notifiLogOutOk".equals(notifyKey)) {
            finish();
        }
    }

    /**
     * 调整Fragment容器的布局
     */
    private void adjustFragmentContainer() {
        FrameLayout fragmentContainerTarot = (FrameLayout) findViewById(R.id.fragment_container_tarot);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Replaces the container's layout params with full-size ones offset from the top by the 11
        // dp value from ScreenUtils.dpToPx, then sets up the status bar for this activity.
        layoutParams.setMargins(0, ScreenUtils.dpToPx(11), 0, 0);
        fragmentContainerTarot.setLayoutParams(layoutParams);
        StatusBarUtils.setupStatusBar(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the onCreate registration so the notification center no longer holds this
        // activity.
        NotificationCenter.getInstance().removeObserver("notifiLogOutOk", this);
    }

    /**
     * The lifecycle overrides below only notify the NBS instrumentation and state monitor around
     * the superclass calls.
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
