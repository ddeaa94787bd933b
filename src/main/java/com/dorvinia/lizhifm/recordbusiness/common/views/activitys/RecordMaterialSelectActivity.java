/*
 * Lets the user pick songs or materials from two tabs, a local-song fragment and a fans-material
 * fragment, and returns the picks to the caller. Both fragments report each check and uncheck
 * through onSongSelected, which edits the static mCheckItems list. The header's right button is
 * enabled only while that list is non-empty; pressing it returns the list under
 * RECORD_MATERIAL_SELECT_LIST with RESULT_OK. A RESULT_OK answer to REQUEST_CODE_FOR_ADD_MUSIC is
 * passed straight through to this activity's caller. The later lifecycle overrides only wrap the
 * superclass calls with tracing hooks.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.tablayout.FragmentTabAdapter;
import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.views.fragments.BaseSelectSongInfoFragment;
import com.dorvinia.lizhifm.recordbusiness.common.views.fragments.SelectFansMaterialFragment;
import com.dorvinia.lizhifm.recordbusiness.common.views.fragments.SelectedSongFragment;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@RouteNode(path = "/RecordMaterialSelectActivity")
@NBSInstrumented
public class RecordMaterialSelectActivity extends BaseActivity
        implements BaseSelectSongInfoFragment.OnSongSelectedListener {
    public static boolean isAutoScanLastPath = false;
    public static final int REQUEST_CODE_FOR_ADD_MUSIC = 123;
    public NBSTraceUnit _nbs_trace;
    private Header header;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SelectedSongFragment selectedSongFragment;
    private SelectFansMaterialFragment fansMaterialFragment;
    private boolean fromLive = false;

    public static String RECORD_MATERIAL_SELECT_LIST = "RECORD_MATERIAL_SELECT_LIST";
    /**
     * Static, so it outlives the activity instance; initViews clears it on every create,
     * discarding selections left by an earlier instance. It is cast to Serializable for the result
     * intent, which works because ArrayList is Serializable.
     */
    public static List<SongInfo> mCheckItems = new ArrayList<>();
    private int selectedTextColor;
    private int unselectedTextColor;

    /**
     * The caller must start the activity for a result to receive the selection sent back through
     * setResult.
     */
    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, RecordMaterialSelectActivity.class).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_material_select, false);
        if (getIntent() != null) {
            // Defaults to false and is passed to the local-song fragment as its wifi-only flag.
            fromLive = getIntent().getBooleanExtra("FROM_LIVE", false);
        }
        initViews();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only RESULT_OK for REQUEST_CODE_FOR_ADD_MUSIC forwards the data and closes the screen; any
     * other code or result leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FOR_ADD_MUSIC) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    private void initViews() {
        header = (Header) findViewById(R.id.header);
        viewPager = (ViewPager) findViewById(R.id.record_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.record_group_tab_layout);
        mCheckItems.clear();
        // These are color resource IDs, not resolved color values, and they are passed as-is to
        // setRightBtnTextColor.
        selectedTextColor = R.color.color_fe5353;
        unselectedTextColor = R.color.color_7f66615b;
        // Starts disabled because mCheckItems was just cleared.
        header.setRightButtonEnabled(false);
        header.setRightBtnTextColor(unselectedTextColor);
        initPager();
        setupListeners();
    }

    private void initPager() {
        selectedSongFragment = new SelectedSongFragment();
        selectedSongFragment.setWifiOnly(fromLive);
        fansMaterialFragment = new SelectFansMaterialFragment();
        selectedSongFragment.setOnSongSelectedListener(this);
        fansMaterialFragment.setOnSongSelectedListener(this);
        // The array needs at least two titles. The first labels the local-song tab and the second
        // the fans-material tab, matching the adapter order and the tab positions 0 and 1 used for
        // event reporting.
        String[] navItems = getResources().getStringArray(R.array.select_record_materia_nav_items);

        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        fragmentTabAdapter.addFragment(selectedSongFragment, navItems[0]);
        fragmentTabAdapter.addFragment(fansMaterialFragment, navItems[1]);

        // A limit of 2 keeps both pages alive, so neither fragment's view is torn down while the
        // other tab is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(fragmentTabAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupListeners() {

        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                UmsAgent.onEvent(RecordMaterialSelectActivity.this, "EVENT_RECORD_CANCEL");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Enabled only while mCheckItems is non-empty, so the returned list normally holds at
        // least one item.
        header.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent statusData = new Intent();
                statusData.putExtra(RECORD_MATERIAL_SELECT_LIST, (Serializable) mCheckItems);
                setResult(RESULT_OK, statusData);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Applies the same enable rule as onSongSelected, reports which tab was chosen,
                // then moves the pager to that position.
                if (null != tab) {
                    if (mCheckItems.size() > 0) {
                        header.setRightButtonEnabled(true);
                        header.setRightBtnTextColor(selectedTextColor);
                    } else {
                        header.setRightButtonEnabled(false);
                        header.setRightBtnTextColor(unselectedTextColor);
                    }
                    if (tab.getPosition() == 0) {
                        UmsAgent.onEvent(RecordMaterialSelectActivity.this, "EVENT_RECORD_LOCAL_MUSIC");
                    } else if (tab.getPosition() == 1) {
                        UmsAgent.onEvent(RecordMaterialSelectActivity.this, "EVENT_RECORD_SELECT_MATERIAL");
                    }
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Reports the local-music event once at setup for the first tab.
        UmsAgent.onEvent(this, "EVENT_RECORD_LOCAL_MUSIC");
    }

    @Override
    public void onBackPressed() {
        // The cancel event is sent after the superclass has already handled back.
        super.onBackPressed();
        UmsAgent.onEvent(this, "EVENT_RECORD_CANCEL");
    }


    /**
     * A null item is ignored. Adding does not check for duplicates, so selecting the same item
     * twice stores it twice, while remove drops only the first match by equals.
     */
    @Override
    public void onSongSelected(boolean select, SongInfo item) {

        if (null != item) {
            if (select) {
                mCheckItems.add(item);
            } else {
                mCheckItems.remove(item);
            }
            if (mCheckItems.size() > 0) {
                header.setRightButtonEnabled(true);
                header.setRightBtnTextColor(selectedTextColor);
            } else {
                header.setRightButtonEnabled(false);
                header.setRightBtnTextColor(unselectedTextColor);
            }
        }
    }

    /**
     * Each of these overrides only reports the class name to the monitoring agent around the
     * superclass call.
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
