/*
 * Shows the call list of a live room as a screen that slides up from the bottom, with a set of
 * tabs that depends on the viewer's role and on whether calling is on. Views and presenters are
 * built in onInitViews, and onInitListeners starts polling and builds the first tab set. Both
 * presenters are destroyed in onDestroy. Presenter callbacks and bus events lead into
 * onCallStatusChanged and updateTabs, which rebuild the adapter only when the four-way tab mode
 * changes, then pass the state on to the mic and call-list fragments, looked up by tab id. After
 * each rebuild, a global layout listener re-selects the current tab until enough layout passes
 * have run.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseWrapperActivity;
import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.R2;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveClearFrontEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.UserRoleChangedEvent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveUserInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveUserInfoPresenter;
import com.dorvinia.lizhifm.livebusiness.common.role.RoleManager;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveViewPager;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunModeStateEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.component.MyLiveFunCallListComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.presenter.MyLiveFunCallListPresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.view.fragment.LiveFunCallListFragment;
import com.dorvinia.lizhifm.livebusiness.funmode.view.fragment.LiveFunMicFragment;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class LiveFunCallListActivity extends BaseWrapperActivity implements LiveUserInfoComponent.IView, MyLiveFunCallListComponent.IView {

    public NBSTraceUnit _nbs_trace;
    /**
     * Created in onInitViews and null until then, which is why onDestroy checks it.
     */
    private MyLiveFunCallListComponent.IPresenter callListPresenter;
    private LiveUserInfoComponent.IPresenter userInfoPresenter;
    /**
     * Read from the "LIVE_ID" extra; it is 0 when the extra is absent.
     */
    private long liveId;

    @BindView(R2.id.live_view_pager)
    LiveViewPager mViewPager;
    @BindView(R2.id.live_tab_layout)
    TabLayout mTabLayout;
    private LiveTabViewPagerAdapter tabAdapter;

    @BindView(R2.id.toolbar)
    View mBackgroundView;


    /**
     * Last value returned by getTabMode; it starts at -1, outside 0..3, so the first updateTabs
     * call always builds tabs.
     */
    private int tabLayoutState = -1;
    /**
     * Recomputed from the live roles on every updateTabs call.
     */
    private boolean funModeEnabled;
    /**
     * Counts the tab selections the layout listener has made since the last rebuild; the listener
     * removes itself when this equals pageLimit.
     */
    private int layoutPassCount = 0;

    /**
     * At most one listener is tracked; updateTabs removes it and drops the reference before
     * attaching a new one.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Fixed at 3 and used both as the pager's off-screen page limit and as the number of counted
     * layout passes before the listener detaches.
     */
    private final int pageLimit;

    public LiveFunCallListActivity() {
        pageLimit = 3;
    }


    /**
     * Builds the launch intent; onInitViews reads the id back under the same "LIVE_ID" key.
     */
    public static Intent intentFor(Context context, long liveId) {
        return new IntentBuilder(context, LiveFunCallListActivity.class)
                .putExtra("LIVE_ID", liveId)
                .getIntent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_fun_call_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // The screen slides in from the bottom; finish plays the matching exit.
        overridePendingTransition(R.anim.enter_bottomtotop, R.anim.no_anim);
        LiveUtils.setTransparentStatusBar(getWindow());
        // Registered here and unregistered in onDestroy, so bus events reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

        // Builds the header background: nearly opaque (alpha 250 of 255), cropped to fill, with
        // only the top two corners rounded by 10dp.
        RoundedDrawable drawable = RoundedDrawable.fromBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.live_blur_background));
        drawable.setAlpha(250);
        drawable.setTileModeX(Shader.TileMode.CLAMP);
        drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int dp10 = ScreenUtils.dpToPx(10.0F);
        drawable.setCornerRadius(dp10, dp10, 0, 0);

        // setBackground exists from API 16; older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBackgroundView.setBackground(drawable);
        } else {
            mBackgroundView.setBackgroundDrawable(drawable);
        }
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide-down exit replaces the default transition.
        overridePendingTransition(R.anim.no_anim, R.anim.exit_toptobottom);
    }

    /**
     * Tapping the toolbar or the dismiss area closes the screen.
     */
    @OnClick({R2.id.toolbar, R2.id.dismiss_area})
    void onClose() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover the case where onInitViews never ran.
        if (callListPresenter != null) {
            callListPresenter.onDestroy();
        }

        if (userInfoPresenter != null) {
            userInfoPresenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveClearFrontEvent(LiveClearFrontEvent event) {
        finish();
    }

    @Override
    protected void onInitViews(Bundle savedInstanceState) {
        super.onInitViews(savedInstanceState);
        liveId = getIntent().getLongExtra("LIVE_ID", 0);

        // Created first because the call-list presenter receives it in its constructor.
        userInfoPresenter = new LiveUserInfoPresenter(this);
        userInfoPresenter.init(this);

        callListPresenter = new MyLiveFunCallListPresenter(liveId, LiveStateManager.getInstance().getAnchorId(), this, userInfoPresenter);
        callListPresenter.setLiveId(liveId);
        callListPresenter.init(this);

        tabAdapter = new LiveTabViewPagerAdapter(getSupportFragmentManager());
        tabAdapter.setLiveId(liveId);
        // The adapter takes the concrete presenter type, so the interface field is cast.
        tabAdapter.setPresenter((MyLiveFunCallListPresenter) callListPresenter);

        mViewPager.setAdapter(tabAdapter);
        // updateTabs adds at most three tabs, so with this limit every tab page stays alive while
        // the user swipes.
        mViewPager.setOffscreenPageLimit(pageLimit);


        mTabLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

    }

    @Override
    protected void onInitListeners(Bundle savedInstanceState) {
        super.onInitListeners(savedInstanceState);
        // Starts polling for waiting users, then builds the first tab set from whether the viewer
        // is already in the room.
        callListPresenter.requestLiveFunModeWaitingUsersPolling();
        updateTabs(FunModeManager.getInstance().isSelfInRoom(liveId));
    }

    /**
     * Id 100 is the key getFunMicFragment uses to find this tab's fragment.
     */
    private LiveTabViewPagerAdapter.TabModel createFunMicTab() {
        LiveTabViewPagerAdapter.TabModel tabMode = new LiveTabViewPagerAdapter.TabModel();
        tabMode.id = 100L;
        tabMode.type = LiveTabViewPagerAdapter.TabModel.FRAGMENT_TYPE.FunMicFragment;
        tabMode.title = getString(R.string.live_fun_operat_mic);
        return tabMode;
    }

    /**
     * Id 101 is the key getCallListFragment uses to find this tab's fragment.
     */
    private LiveTabViewPagerAdapter.TabModel createWaitingListTab() {
        LiveTabViewPagerAdapter.TabModel tabMode = new LiveTabViewPagerAdapter.TabModel();
        tabMode.id = 101L;
        tabMode.type = LiveTabViewPagerAdapter.TabModel.FRAGMENT_TYPE.FunCallListFragment;
        tabMode.title = getString(R.string.live_entmode_waiting_mic);
        return tabMode;
    }

    /**
     * Console tab, id 102; it is added only when the role check in updateTabs passes.
     */
    private LiveTabViewPagerAdapter.TabModel createConsoleTab() {
        LiveTabViewPagerAdapter.TabModel tabMode = new LiveTabViewPagerAdapter.TabModel();
        tabMode.id = 102L;
        tabMode.type = LiveTabViewPagerAdapter.TabModel.FRAGMENT_TYPE.FunConsoleFragment;
        tabMode.title = getString(R.string.live_fun_console);
        return tabMode;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveUserRoleUpdateEvent(UserRoleChangedEvent event) {
        // Events without a role are ignored; otherwise the tabs are recomputed, because
        // funModeEnabled depends on the roles.
        if (event.userRole != null) {
            LogUtils.info("主持人身份变化");
            updateTabs(FunModeManager.getInstance().isSelfInRoom(liveId));
        }
    }

    private void updateTabs(boolean isCallOn) {
        // Checks role 6 against the player's start time; the result decides whether the console
        // tab appears.
        funModeEnabled = RoleManager.getInstance().getLiveRoles().hasRole(LivePlayerHelper.getInstance().getStartTime(), 6);

        int tabMode = getTabMode(funModeEnabled, isCallOn);
        // The same mode as last time means the same tab set, so the adapter and the listener are
        // left untouched.
        if (tabLayoutState == tabMode) {
            return;
        }
        tabLayoutState = tabMode;
        tabAdapter.clear();

        // There are four cases: role and call on give mic, waiting list and console; role only
        // gives waiting list and console; call only gives mic and waiting list; neither gives the
        // waiting list alone, with the tab strip hidden.
        List<LiveTabViewPagerAdapter.TabModel> models = new ArrayList<>();
        if (funModeEnabled) {
            if (isCallOn) {
                models.add(createFunMicTab());
                models.add(createWaitingListTab());
                models.add(createConsoleTab());
                mTabLayout.setVisibility(View.VISIBLE);
            } else {
                models.add(createWaitingListTab());
                models.add(createConsoleTab());
                mTabLayout.setVisibility(View.VISIBLE);
            }

        } else {
            if (isCallOn) {
                models.add(createFunMicTab());
                models.add(createWaitingListTab());
                mTabLayout.setVisibility(View.VISIBLE);
            } else {
                models.add(createWaitingListTab());
                mTabLayout.setVisibility(View.GONE);
            }
        }

        tabAdapter.setTabs(models);
        int currentTab;
        // Guards the division below against zero tabs by treating the count as one.
        if (tabAdapter.getCount() == 0) {
            currentTab = 1;
        } else {
            currentTab = tabAdapter.getCount();
        }

        // Splits the screen width evenly; for example, a 1080px screen with three tabs gives each
        // tab 360px.
        int currentWidth = ScreenUtils.getScreenWidth(this) / currentTab;
        // Old tabs are removed, then the adapter is told its data changed, and only then is the
        // strip rebuilt from the pager.
        mTabLayout.removeAllTabs();
        tabAdapter.notifyDataSetChanged();

        mTabLayout.setupWithViewPager(mViewPager, currentWidth);

        int position;
        // Keeps the current page if it still exists; for example, page 2 after shrinking to two
        // tabs (indices 0 and 1) falls back to 0.
        if (mViewPager.getCurrentItem() >= 0 && mViewPager.getCurrentItem() <= tabAdapter.getCount() - 1) {
            position = mViewPager.getCurrentItem();
        } else {
            position = 0;
        }

        mViewPager.setCurrentItem(position, false);
        // Detaches the previous listener before the reference and pass count are cleared; clearing
        // first would leave the old listener attached with stale arguments. If no listener existed
        // yet, this call creates one and removes it, which has no effect.
        changeTabLayoutListener(currentTab, position, false);
        globalLayoutListener = null;
        layoutPassCount = 0;
        changeTabLayoutListener(currentTab, position, true);
    }

    /**
     * Adds or removes the shared globalLayoutListener on the tab layout's tree observer, creating
     * the listener first if the field is null; nothing happens while the tab layout is unbound.
     */
    public void changeTabLayoutListener(int currentTab, int position, boolean isAdd) {
        if (mTabLayout != null) {
            ViewTreeObserver viewTreeObserver = mTabLayout.getViewTreeObserver();
            // The listener is created when none exists. updateTabs clears it before each add, so it
            // captures the currentTab and position of that rebuild.
            if (globalLayoutListener == null) {
                // Re-selects the current tab on layout and detaches itself once all tabs are laid out
                globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Number of tabs currently in the strip, compared with currentTab below.
                        int prePosition = mTabLayout.getTabCount();
                        int lastPosition = position;
                        int newPosition;
                        // Applies the same clamp as updateTabs to the pager's page at this layout
                        // pass.
                        if (mViewPager.getCurrentItem() >= 0 && mViewPager.getCurrentItem() <= tabAdapter.getCount() - 1) {
                            newPosition = mViewPager.getCurrentItem();
                        } else {
                            newPosition = 0;
                        }
                        if (newPosition == position) {
                            newPosition = lastPosition;
                        }
                        // A selection counts toward layoutPassCount only when the tab exists, so
                        // passes made before the tabs are added don't count.
                        TabLayout.Tab tab = mTabLayout.getTabAt(newPosition);
                        if (tab != null) {
                            tab.select();
                            layoutPassCount++;

                        }
                        // The listener removes itself when the strip holds the expected number of
                        // tabs and exactly pageLimit selections have happened; with three tabs,
                        // for example, the third counted pass detaches it.
                        if (currentTab != 0 && currentTab == prePosition && layoutPassCount == pageLimit) {
                            changeTabLayoutListener(currentTab, newPosition, false);
                        }

                    }
                };
            }

            if (isAdd) {
                viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
            } else {
                // Same API 16 split as in onCreate; removeGlobalOnLayoutListener is the older name
                // of the method.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(globalLayoutListener);
                }
            }
        }
    }


    /**
     * Encodes the two flags as 0 to 3 so updateTabs can detect a change with one comparison.
     */
    private int getTabMode(boolean funModeEnabled, boolean isCallOn) {
        if (funModeEnabled) {
            return isCallOn ? 0 : 1;
        } else {
            return isCallOn ? 2 : 3;
        }
    }

    private LiveFunCallListFragment getCallListFragment() {
        // Looks up the fragment stored under the waiting-list tab id 101; returns null before the
        // adapter exists.
        return tabAdapter != null ? (LiveFunCallListFragment) tabAdapter.getFragments().get(101L) : null;
    }

    private LiveFunMicFragment getFunMicFragment() {
        return tabAdapter != null ? (LiveFunMicFragment) tabAdapter.getFragments().get(100L) : null;
    }

    @Override
    public void onCallStatusChanged(int state) {
        // States 1 and 3 count as call on when building tabs; the fragments then receive the raw
        // state, but only once they are ready.
        updateTabs(state == 1 || state == 3);
        LiveFunCallListFragment callListFragment = getCallListFragment();
        if (callListFragment != null && callListFragment.isReady()) {
            callListFragment.updateCallButton(state);
        }
        LiveFunMicFragment micFragment = getFunMicFragment();
        if (micFragment != null && micFragment.isReady()) {
            micFragment.trackLifecycle(state);
        }
    }

    @Override
    public void setAndUpdateData(List<Long> callUserIds) {
        // This and the forwarders below do nothing while the call-list tab has no fragment.
        if (getCallListFragment() != null) {
            getCallListFragment().setCallUserIds(callUserIds);
        }
    }

    @Override
    public void onUpdateCallList() {
        if (getCallListFragment() != null) {
            getCallListFragment().refresh();
        }
    }


    @Override
    public void onUpdateTotailSize(int totalSize) {
        if (getCallListFragment() != null) {
            getCallListFragment().trackLifecycle(totalSize);
        }
    }

    @Override
    public void onUpdateUserData() {
        // Re-reads the presenter's call state first so the tab set matches it, then rebuilds the
        // list from the new user data.
        onCallStatusChanged(callListPresenter.getCallState());
        if (getCallListFragment() != null) {
            getCallListFragment().rebuildCallList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveFunListChangeEvent(FunModeStateEvent event) {
        // Events without a value are ignored; otherwise the same refresh path as a presenter state
        // change runs.
        if (event.value != null) {
            onCallStatusChanged(callListPresenter.getCallState());
        }
    }

    /**
     * The lifecycle overrides from here down only report to the tracing agent around the super
     * call.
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
