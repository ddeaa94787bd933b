/*
 * Hosts the station detail screen: it reads a station id from the launching intent, creates the
 * detail fragment and its presenter, and swaps the fragment into the activity's container. Results
 * from activities it started come back through onActivityResult. That method either writes the
 * chosen topic mode into the presenter's station and reopens the station page, or asks the
 * fragment to reload its header and theme. The remaining lifecycle overrides only wrap the
 * superclass calls with NBS tracing hooks, so their before and after order around super should be
 * kept.
 */
package com.dorvinia.lizhifm.station.detail.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.router.route.SetStationModeRouter;
import com.dorvinia.lizhifm.common.base.router.route.StationDetailRouter;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.detail.presenters.StationDetailPresenter;
import com.dorvinia.lizhifm.station.stationcreate.views.activities.BaseStationActivity;

@RouteNode(path = "/StationDetailActivity")
@NBSInstrumented
public class StationDetailActivity extends BaseStationActivity {

    /**
     * Public trace field for the NBS instrumentation; nothing in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * Starts at 0, which is also the fallback used when the intent carries no station id extra.
     */
    private long stationId = 0;

    private StationDetailPresenter presenter;
    /**
     * Kept so onActivityResult can refresh the same fragment instance the presenter was built
     * around.
     */
    private StationDetailFragment detailFragment;

    /**
     * The id goes in under StationDetailRouter.STATION_ID_KEY, the same key dismissShareDialog
     * reads back, so both sides must keep using that constant.
     */
    public static Intent intentFor(Context context, long stationId) {
        IntentBuilder intent = new IntentBuilder(context, StationDetailActivity.class);
        intent.putExtra(StationDetailRouter.STATION_ID_KEY, stationId);
        return intent.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.activity_station_detail, false);
        // ButterKnife looks views up in the inflated layout, so binding has to follow
        // setContentView.
        ButterKnife.bind(this);
        dismissShareDialog();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls see the new extras, but the fragment and presenter built in
        // onCreate are not rebuilt here.
        setIntent(intent);
    }

    /**
     * On API 21 and above it clears the translucent flags and lets content lay out behind the
     * status bar, then paints the status bar transparent and the navigation bar black; on older
     * versions the window is left unchanged.
     */
    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // The status and navigation bar colours set next only take effect while this flag is
            // set and the translucent flags are cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.BLACK);
        }
    }

    /**
     * Reads the station id (0 when absent), creates the fragment, hands it to a new presenter,
     * replaces whatever sits in station_fragment_layout, and registers the activity through
     * addActivity. Because commit is asynchronous, the presenter is built before the fragment is
     * attached.
     */
    protected void dismissShareDialog() {
        stationId = getIntent().getLongExtra(StationDetailRouter.STATION_ID_KEY, 0);
        detailFragment = StationDetailFragment.newInstance();
        presenter = new StationDetailPresenter(detailFragment, stationId);
        getSupportFragmentManager().beginTransaction().replace(R.id.station_fragment_layout, detailFragment).commit();
        addActivity(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Topic-mode result, taken only when the result is OK and the request code matches
        // SetStationModeRouter.REQUEST_CODE. The extra topicMode defaults to 0; for example a
        // returned 2 sets the station's topicMode to 2 and the page reopens.
        if (resultCode == RESULT_OK && requestCode == SetStationModeRouter.REQUEST_CODE) {
            if (requestCode == SetStationModeRouter.REQUEST_CODE) {
                int mode = data.getIntExtra("topicMode", 0);
                // The presenter's station can still be null before it has loaded, and in that case
                // the returned mode is dropped.
                if (presenter != null && presenter.getStation() != null) {
                    presenter.getStation().topicMode = mode;
                    detailFragment.openStationPage();
                }
            }
        } else if (isResultOk(resultCode)) {
            switch (requestCode) {
                case 123:
                    if (detailFragment != null) {
                        detailFragment.loadHeaderAndTheme(true);
                    }
                    break;
                case 126:
                    if (detailFragment != null) {
                        detailFragment.loadHeaderAndTheme(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private boolean isResultOk(int resultCode) {
        return resultCode == RESULT_OK;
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
