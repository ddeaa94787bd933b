/*
 * Hosts the station settings screen: it titles the header, makes its left button close the
 * activity, and places a StationDetailSettingFragment in the container. When the screen is
 * launched with a Station extra under KEY_STATION, the station is copied into the fragment's
 * arguments, and the fragment reads it back under the same key. The lifecycle overrides only add
 * NBS tracing calls around the superclass calls.
 */
package com.dorvinia.lizhifm.station.detail.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.stationcreate.views.activities.BaseStationActivity;

@RouteNode(path = "/StationDetailSettingActivity")
@NBSInstrumented
public class StationDetailSettingActivity extends BaseStationActivity {
    /**
     * Shared extra and argument key, also read by the fragment; it is a mutable static, so
     * reassigning it would change the key for both sides at once.
     */
    public static String KEY_STATION = "key_station";

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.header)
    Header header;
    private Station station;

    /**
     * Launches with no station; the fragment then gets no arguments and its station stays null,
     * which disables the station-based rows.
     */
    public static Intent intentFor(Context context) {
        IntentBuilder intent = new IntentBuilder(context, StationDetailSettingActivity.class);
        return intent.getIntent();
    }

    /**
     * The station is put in as an extra and later read with getParcelable, so it travels as a
     * Parcelable.
     */
    public static Intent intentFor(Context context, Station station) {
        IntentBuilder intent = new IntentBuilder(context, StationDetailSettingActivity.class);
        intent.putExtra(KEY_STATION, station);
        return intent.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station, false);
        // header is filled in by this bind, so dismissShareDialog must run after it.
        ButterKnife.bind(this);
        dismissShareDialog();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Sets up the header and the fragment, then registers the activity through addActivity.
     */
    protected void dismissShareDialog() {
        header.setTitle(getResources().getString(R.string.statin_setting_title));
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit instrumentation calls bracket the click work, so finish must
                // stay between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        StationDetailSettingFragment detailFragment = StationDetailSettingFragment.newInstance();
        // With no extras the fragment is committed without arguments; if extras exist but lack
        // KEY_STATION, station is null and a bundle holding null is still passed.
        if (getIntent() != null && getIntent().getExtras() != null) {
            station = getIntent().getExtras().getParcelable(KEY_STATION);
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_STATION, station);
            detailFragment.setArguments(bundle);
        }
        // replace removes any fragment already in station_fragment_layout before adding this one.
        getSupportFragmentManager().beginTransaction().replace(R.id.station_fragment_layout, detailFragment).commit();
        addActivity(this);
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
