/*
 * Runs the station main venue as a two-tab pager: tab 0 shows recommendations from
 * MainvenueFragment and tab 1 shows the user's stations from MineStationFragment, each paired with
 * its presenter at creation. onCreate builds the pager and tabs, wires the header, registers on
 * the default EventBus and, only for a logged-in session, fetches the station home page, which can
 * move the pager to tab 1. Later EventBus events also switch tabs: a SwitchRecommendEvent goes to
 * tab 0, and a ValueHolder with code 6 goes to tab 1. The header's right button either opens
 * station creation or shows a hint dialog, depending on a status read from AppConfig.
 */
package com.dorvinia.lizhifm.station.mainvenue.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.ResponseStationHomePageParams;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.scene.StationScene;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.station.common.holder.ValueHolder;
import com.dorvinia.lizhifm.station.mainvenue.events.SwitchRecommendEvent;
import com.dorvinia.lizhifm.station.mainvenue.presenters.MainvenuePresenter;
import com.dorvinia.lizhifm.station.mainvenue.presenters.MineStationPresenter;
import com.dorvinia.lizhifm.station.mainvenue.views.pager.TabPagerAdapter;
import com.dorvinia.lizhifm.station.stationcreate.views.activities.BaseStationActivity;
import com.dorvinia.lizhifm.station.stationcreate.views.activities.stationcreate.StationPropertyActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Exposes this screen under the router path "/MainVenueActivity", so it can be opened by path as
 * well as through intentFor.
 */
@RouteNode(path = "/MainVenueActivity")
@NBSInstrumented
public class MainVenueActivity extends BaseStationActivity {

    /**
     * These four views are filled in by MainVenueActivity_ViewBinding when ButterKnife.bind runs
     * in onCreate, and they are null before that.
     */
    @BindView(R.id.header)
    Header                    mHeader;
    @BindView(R.id.tab_layout)
    TabLayout                 mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager                 mViewPager;
    @BindView(R.id.empty_view)
    LzEmptyViewLayout         mEmptyView;
    /**
     * titles and fragments are parallel lists in recommend-then-mine order; selectTab(1),
     * setCurrentItem(1) and fragments.get(1) elsewhere in this class all rely on that order.
     */
    private List<String>      titles;
    private List<Fragment>    fragments;
    private TabPagerAdapter   pagerAdapter;

    /**
     * Builds the launch Intent for this activity through IntentBuilder.
     */
    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, MainVenueActivity.class).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opens a tracing span before super.onCreate; the single exitMethod call at the end of
        // onCreate closes it, so any early return added here must also call exitMethod.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_mainvenue, false);
        // Binding must follow setContentView because the binding looks the views up in the
        // inflated layout and throws IllegalStateException if a required view is missing.
        ButterKnife.bind(this);

        // Builds both tab fragments and the pager; this must run after binding because
        // setupViewPager uses mViewPager and mTabLayout.
        dismissShareDialog();

        initHeader(mHeader);

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A logged-out user gets the content at once with no request, and the pager stays on tab
        // 0.
        if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
            mEmptyView.showContent();
        } else {
            loadHomePage();
        }
        NBSTraceEngine.exitMethod();
    }

    private void loadHomePage() {
        // The request is bound to the activity's DESTROY event, so its result is not delivered to
        // this screen after it has been destroyed.
        StationScene.getInstance().getHomePage()
                .bindActivity(this, ActivityEvent.DESTROY)
                .execute().subscribe(new SceneObserver<SceneResult<ResponseStationHomePageParams>>() {
            @Override
            public void onSucceed(SceneResult<ResponseStationHomePageParams> result) {
                // Content is shown on success and on failure alike, so the empty view never stays
                // in its initial state once the request ends.
                mEmptyView.showContent();
                ResponseStationHomePageParams params = result.getResponse();
                // Switches to the "my" tab only when all of these hold: a response exists, rcode
                // is 0, and hadJoinStation is present and equal to 1. For example, rcode 0 with
                // hadJoinStation 1 moves to tab 1, while hadJoinStation 0, an absent field, or a
                // non-zero rcode leaves tab 0. The tab strip and the pager are both moved so that
                // they stay in step.
                if (params != null && params.getRcode() == 0 && params.hasHadJoinStation() && params.getHadJoinStation() == 1) {
                    mTabLayout.selectTab(1);
                    mViewPager.setCurrentItem(1, true);
                }
                // The prompt is shown whenever it is present, even when rcode is non-zero.
                if (params != null && params.hasPrompt()) {
                    PromptUtil.getInstance().showPrompt(params.getPrompt());
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException exception) {
                // Calls the base observer's failure handling before revealing the content.
                super.onFailed(exception);
                mEmptyView.showContent();
            }
        });
    }


    /**
     * Creates both fragments, wraps each one in its presenter, and passes them to setupViewPager
     * in recommend-then-mine order.
     */
    protected void dismissShareDialog() {
        MainvenueFragment mFragment = MainvenueFragment.newInstance();
        MineStationFragment mineStationFragment = MineStationFragment.newInstance();
        addActivity(this);
        new MainvenuePresenter(mFragment);
        new MineStationPresenter(mineStationFragment);
        setupViewPager(mFragment, mineStationFragment);
    }

    protected void initHeader(final Header header) {
        header.setTitle(R.string.modle_name);
        header.setRightBtn1Text(R.string.ic_add_material);
        header.setRightButton1OnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Reads the creation status from AppConfig extra 3012 and treats a missing value
                // as 0. For example, null or 0 shows the hint dialog, 1 opens
                // StationPropertyActivity, and any other value does nothing.
                Integer stationStatusObj = (Integer) AppConfig.getInstance().getExtra(3012);
                int stationStatus = stationStatusObj == null ? 0 : stationStatusObj;
                if (stationStatus == 0) {
                    showHintDialog();// 如果无法创建电台 给弹窗
                } else if (stationStatus == 1) {
                    // 进入创建基本信息页 创建主播圈
                    startActivity(StationPropertyActivity.intentFor(MainVenueActivity.this));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The left header button closes this screen.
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
     * Builds a cancelable confirm dialog from three string resources, then shows it through
     * CommonDialogBuilder rather than showing it directly.
     */
    public void showHintDialog() {
        Dialog dialog = CommonDialog.showCancelableConfirmDialog(MainVenueActivity.this, getString(R.string.station_cannot_create_hint_title), getString(R.string.station_cannot_create_please_contact_customer_service), getString(R.string.station_cannot_create_hint_positive), new Runnable() {

            @Override
            public void run() {

            }
        });

        CommonDialogBuilder builder = new CommonDialogBuilder(MainVenueActivity.this, dialog);
        builder.show();
    }

    /**
     * Fills the parallel title and fragment lists, gives the pager its adapter, and only then
     * attaches the tab layout, so that the tabs are set up against a pager that already has both
     * pages.
     */
    private void setupViewPager(MainvenueFragment mFragment, MineStationFragment mineStationFragment) {
        titles = new ArrayList<>();
        titles.add(getString(R.string.station_main_venue_recommend));
        titles.add(getString(R.string.station_main_venue_my));
        fragments = new ArrayList<>();
        fragments.add(mFragment);
        fragments.add(mineStationFragment);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), titles, fragments);
        mViewPager.setAdapter(pagerAdapter);

        setTabLayout();

    }

    /**
     * A tab click scrolls the pager smoothly to that tab's position. Each selection records an
     * exposure event for its tab, and every selection of tab 1 also asks MineStationFragment to
     * refresh its cards. Reselection and unselection do nothing.
     */
    public void setTabLayout() {
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setOnTabItemClickListener(new TabLayout.OnTabItemClickListener() {
            @Override
            public void onTabClick(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition(), true);
            }
        });
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    StationEvents.trackHomepageRecommendExposure();
                }

                if (tab.getPosition() == 1) {
                    StationEvents.trackHomepageMyExposure();
                    // Index 1 is the MineStationFragment because of the order set in
                    // setupViewPager; the instanceof check already rejects null.
                    Fragment fm = fragments.get(1);
                    if (fm != null && fm instanceof MineStationFragment) {
                        ((MineStationFragment) fm).refreshCards();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * MAIN thread mode is needed because the handler moves views; it switches both the tab strip
     * and the pager to tab 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchRecommendEvent(SwitchRecommendEvent switchRecommendEvent) {
        mTabLayout.selectTab(0);
        mViewPager.setCurrentItem(0, true);
    }

    /**
     * Overloads the name above; EventBus dispatches by parameter type, so every ValueHolder posted
     * on the bus arrives here, and only code 6 moves the screen to tab 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchRecommendEvent(ValueHolder valueHolder) {
        if (valueHolder.code == 6) {
            mTabLayout.selectTab(1);
            mViewPager.setCurrentItem(1, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
          // Undoes the registration made in onCreate, so the bus stops holding this destroyed
          // activity.
          if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    public NBSTraceUnit _nbs_trace;


    /**
     * This and each lifecycle override below report the step to the tracing agent before calling
     * super; onRestart wraps super between a begin call and an end call.
     */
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
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
