/*
 * Shows two swipeable pages, built from LizhiInComeFragment and WithdrawalsFragment, linked to a
 * TabLayout below a header whose left button closes the screen. onCreate sizes the tab indicator
 * padding from the screen width. It then reuses any fragment found under its tab title as tag,
 * creates the rest, and registers them in order with a FragmentTabAdapter. Finally it attaches the
 * adapter to the ViewPager and links the tabs to it. The lifecycle overrides report each event to
 * NBS instrumentation around the superclass call.
 */
package com.dorvinia.lizhifm.activities.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.wallet.fragment.LizhiInComeFragment;
import com.dorvinia.lizhifm.activities.wallet.fragment.WithdrawalsFragment;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.tablayout.FragmentTabAdapter;
import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

@NBSInstrumented
public class LizhiNotesActivity extends NeedLoginOrRegisterActivity {
    public NBSTraceUnit _nbs_trace;
    private Header header;
    private ViewPager viewPager;
    /**
     * Page order follows the order of the addFragment calls: index 0 is the first title and index
     * 1 the second.
     */
    private FragmentTabAdapter adapter;
    private TabLayout tabLayout;

    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, LizhiNotesActivity.class).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends with exitMethod at the bottom of onCreate.
        // If a step throws, exitMethod is never reached.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lizhi_notes, false);
        header = (Header) findViewById(R.id.header);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        adapter = new FragmentTabAdapter(getSupportFragmentManager());
        // The padding is one twelfth of the screen width on each side. For example, a width of
        // 1080 px gives 1080 / 6 / 2 = 90 px, whatever the density.
        int dp24 = (int) (ScreenUtils.getScreenWidth(this) * 1f / 6 / 2);
        tabLayout.setSelectedIndicatorPaddingLeft(dp24);
        tabLayout.setSelectedIndicatorPaddingRight(dp24);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // These localized titles also serve as the fragment lookup tags below, so the same strings
        // must be used on both sides of a recreation for the lookups to match.
        String[] arrTitles = new String[]{getString(R.string.lizhi_notes_tab_0), getString(R.string.lizhi_notes_tab_1)};
        FragmentManager fm = getSupportFragmentManager();
        // If a fragment with this tag is still held by the manager, it is reused instead of
        // creating a second instance for the same page.
        Fragment fragment0 = fm.findFragmentByTag(arrTitles[0]);
        if (null == fragment0) {
            fragment0 = new LizhiInComeFragment();
        }
        adapter.addFragment(fragment0, arrTitles[0]);
        Fragment fragment1 = fm.findFragmentByTag(arrTitles[1]);
        if (null == fragment1) {
            fragment1 = new WithdrawalsFragment();
        }
        adapter.addFragment(fragment1, arrTitles[1]);
        // With only two pages, a limit of 2 keeps the page that is not shown attached too, so
        // switching tabs does not recreate it.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // The tab layout is linked only after the adapter is set, so it can read the page titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Animates the pager to the tapped tab's index, which equals the page index
                // because both come from the same adapter order.
                viewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Closes the trace opened at the top of onCreate.
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }
    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }
    @Override
    protected void onRestart() {
        // Restart is bracketed by begin and end calls so the instrumentation measures only
        // super.onRestart.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }
@Override
protected void onStart() {
// Reported before super.onStart, just as the stop below is reported before super.onStop.
NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
super.onStart();
}
@Override
protected void onStop() {
NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
super.onStop();
}

}
