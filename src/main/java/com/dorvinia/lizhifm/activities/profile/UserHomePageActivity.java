/*
 * Hosts one user's home page. The user id comes from saved state or the launch intent, and a
 * UserHomePageFragment for that id is attached under a tag built from the id. The id survives
 * recreation through onSaveInstanceState and is exposed to others through getPageUserId. onResume
 * reports an exposure event each time the screen comes forward, and the remaining lifecycle
 * overrides only add monitoring calls around the superclass.
 */
package com.dorvinia.lizhifm.activities.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.fragment.UserHomePageFragment;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.IUserId;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

/**
 * Registered with the router under this path, so it can be opened by route as well as through
 * intentFor.
 */
@RouteNode(path = "/UserHomePageActivity")
@NBSInstrumented
public class UserHomePageActivity extends NeedLoginOrRegisterActivity implements IUserId {
    public NBSTraceUnit _nbs_trace;
    public float MAX_SCALE_RATIO = 3.5f;
    private int maxItemCount = 20;
    private float minScaleRatio = 0.2f;
    private long userId;

    UserHomePageFragment homePageFragment;

    /**
     * The extra key must match the one initContent and onSaveInstanceState use.
     */
    public static Intent intentFor(Context context, long userId) {
        IntentBuilder builder = new IntentBuilder(context, UserHomePageActivity.class);
        builder.putExtra("home_page_user_id", userId);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.applyStatusBarStyle(this);
        initContent(savedInstanceState);
        NBSTraceEngine.exitMethod();
    }

    private void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_home_page, false);
        // Saved state takes priority over the intent; a missing id falls back to 0.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getLong("home_page_user_id", 0);
        } else {
            userId = getIntent().getLongExtra("home_page_user_id", 0);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looks for a fragment already attached for this id, e.g. tag home_page_user_id_42 for
        // user 42. After recreation the fragment manager restores it, so a new one is created only
        // when none exists, and homePageFragment stays null in that case.
        Fragment fragment = fragmentManager.findFragmentByTag("home_page_user_id_" + userId);
        if (fragment == null) {
            homePageFragment = UserHomePageFragment.newInstance(userId);
            // commitAllowingStateLoss lets the transaction go through even after state has been
            // saved, at the cost of that change not being kept in the saved state.
            fragmentManager.beginTransaction().replace(R.id.user_home_fragment, homePageFragment, "home_page_user_id_" + userId).show(homePageFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Reported on every resume, so returning from another screen counts as a new exposure.
        EventTracker.reportSimpleEvent(this, "EVENT_MY_USERHOME_HOME_EXPOSURE");
    }


    @Override
    public long getPageUserId() {
        return userId;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("home_page_user_id", userId);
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
