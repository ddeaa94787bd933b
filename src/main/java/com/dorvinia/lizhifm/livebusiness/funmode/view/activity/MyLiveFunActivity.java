/*
 * Shows the anchor's interactive-play console: a rounded, translucent panel whose tab strip drives
 * a three-page ViewPager (waiting-mic list, like-moment settings, console), built from the live id
 * and team-war extras that intentFor packs. An overlay view can cover the pages to show tip text
 * or a host list. toggleOverlay swaps visibility between that overlay and the pager, tabs and
 * divider, and the back key closes the overlay before it leaves the screen. The console page
 * reports back through ConsoleFragmentEventListener, and a LiveClearFrontEvent posted on the
 * EventBus finishes the screen. The lifecycle overrides also report each step to an
 * instrumentation agent.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedDrawable;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.tablayout.FragmentTabAdapter;
import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveClearFrontEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunTeamWar;
import com.dorvinia.lizhifm.livebusiness.funmode.view.fragment.MyLiveFunLikeMomentFragment;
import com.dorvinia.lizhifm.livebusiness.funmode.view.widget.LiveFunHostListView;
import com.dorvinia.lizhifm.livebusiness.funmode.view.widget.LiveOverlayView;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主播的互动玩法主控制台
 *
 * @see MyLiveFunCallListFragment
 * @see MyLiveFunLikeMomentFragment
 * @see MyLiveFunConsoleFragment
 */
@NBSInstrumented
public class MyLiveFunActivity extends BaseActivity  implements MyLiveFunConsoleFragment.ConsoleFragmentEventListener {

    /**
     * Extra keys read back in onCreate; the call-list fragment also uses KEY_LIVE_ID as its
     * argument key.
     */
    public static final String KEY_LIVE_ID = "key_live_id";
    public static final String KEY_TEAM_WAR = "key_team_war";

    /**
     * Trace unit field kept for the instrumentation agent; nothing in this class reads or writes
     * it.
     */
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.background_view)
    View mBackgroundView;
    @BindView(R.id.divider)
    View mDivider;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.overlay_view)
    LiveOverlayView mOverlayView;

    /**
     * A fresh view replaces this reference each time showHostList runs.
     */
    private LiveFunHostListView hostListView;

    /**
     * Kept as fields so onClose and onDestroy can reach the like-moment page; all three are
     * created in initViews.
     */
    private MyLiveFunCallListFragment callListFragment;
    private MyLiveFunLikeMomentFragment likeMomentFragment;
    private MyLiveFunConsoleFragment consoleFragment;
    private long liveId;
    private LiveFunTeamWar teamWar;

    /**
     * Builds the launch intent; teamWar travels as a Serializable extra, is cast back in onCreate
     * and is handed unchanged to the like-moment page.
     */
    public static Intent intentFor(Context context, long liveId, LiveFunTeamWar teamWar) {
        IntentBuilder builder = new IntentBuilder(context, MyLiveFunActivity.class);
        builder.putExtra(KEY_LIVE_ID, liveId);
        builder.putExtra(KEY_TEAM_WAR, teamWar);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Sets the entry animation before super.onCreate; finish applies the same pair when the
        // screen closes.
        overridePendingTransition(R.anim.enter_bottomtotop, R.anim.exit_toptobottom);
        super.onCreate(savedInstanceState);

        // On API 21+ the window draws its own bar backgrounds and makes them transparent, and the
        // layout extends under the status and navigation bars so the panel background shows behind
        // them.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager
                .LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // A missing live id falls back to 0, and that value is then passed to every page.
        liveId = getIntent().getLongExtra(KEY_LIVE_ID, 0);
        teamWar = (LiveFunTeamWar) getIntent().getSerializableExtra(KEY_TEAM_WAR);
        // The layout must be inflated before ButterKnife binds the @BindView fields, and initViews
        // uses those fields, so this order is fixed.
        setContentView(R.layout.activity_live_entmode, false);
        ButterKnife.bind(this);
        initViews();
        // Registered here and unregistered in onDestroy, so a LiveClearFrontEvent can close the
        // screen at any point in between.
        EventBus.getDefault().register(this);
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        // The background is the blur image drawn nearly opaque (alpha 250 of 255), clamped and
        // center-cropped, with a 12dp radius on the two top corners and square bottom corners.
        Drawable drawable = RoundedDrawable.fromBitmap(
            NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.live_blur_background));
        drawable.setAlpha(250);
        ((RoundedDrawable) drawable).setTileModeX(Shader.TileMode.CLAMP);
        ((RoundedDrawable) drawable).setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((RoundedDrawable) drawable).setCornerRadius(
            ScreenUtils.dpToPx(12), ScreenUtils.dpToPx(12),
            0, 0
        );
        // setBackground exists only from API 16; older devices use setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBackgroundView.setBackground(drawable);
        } else {
            mBackgroundView.setBackgroundDrawable(drawable);
        }

        // The order pages are added fixes the tab positions: 0 waiting-mic list, 1 like-moment
        // settings, 2 console; the tab listener below relies on position 1.
        callListFragment = MyLiveFunCallListFragment.newInstance(liveId);
        likeMomentFragment = MyLiveFunLikeMomentFragment.newInstance(liveId, teamWar);
        consoleFragment = MyLiveFunConsoleFragment.newInstance(liveId);
        // The console page reports its events to this activity through the listener set here.
        consoleFragment.setEventListener(this);
        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(callListFragment, getString(R.string.live_entmode_waiting_mic));
        adapter.addFragment(likeMomentFragment, getString(R.string.live_fun_setting));
        adapter.addFragment(consoleFragment, getString(R.string.live_fun_console));
        // With three pages, a limit of 2 keeps every page alive whichever one is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(adapter);
        // Each tab gets a third of the screen width; for example, a 1080px screen gives 360px
        // tabs.
        int tabWidth = (int) (ScreenUtils.getScreenWidth(this) / 3.0f);
        mTabLayout.setupWithViewPager(mViewPager, tabWidth);
        mTabLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        // Tab selection moves the pager by hand; only position 1, the like-moment page, also
        // triggers the UmsAgent call.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 1){
                    UmsAgent.b(MyLiveFunActivity.this, "EVENT_ANCHOR_ENTERTAINMENT_CONSOLE_HEART");
                }
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The overlay's own close button goes through closeOverlay, which hides the overlay via
        // toggleOverlay.
        mOverlayView.setOnOverlayListener(new LiveOverlayView.OnOverlayListener() {
            @Override
            public void onCloseClick() {
                closeOverlay();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The field is null only if initViews never ran, so the like-moment page is normally told
        // to refresh its team-war setting here.
        if (likeMomentFragment != null) {
            likeMomentFragment.refreshTeamWarSetting();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses an open overlay; only when the overlay is hidden does it leave the
        // screen.
        if (mOverlayView.getVisibility() == View.VISIBLE) {
            toggleOverlay();
        } else {
            super.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveClearFrontEvent(LiveClearFrontEvent event) {
        finish();
    }

    /**
     * Both the back view and the background mask close the screen; the like-moment page refreshes
     * after finish has been requested.
     */
    @OnClick({R.id.back_view, R.id.background_mask_view})
    void onClose() {
        finish();
        if (likeMomentFragment != null) {
            likeMomentFragment.refreshLikeMoment();
        }
    }

    /**
     * Opens the overlay and fills it with a TextView holding the like tip: 16sp text, 16dp side
     * padding and the white_70 color resource.
     */
    public void onTipClick() {
        UmsAgent.b(this, "EVENT_ANCHOR_ENTERTAINMENT_CONSOLE_HEART_INTRODUCTION");
        toggleOverlay();
        mOverlayView.setTitle(R.string.live_like_tip_tittle);
        TextView tipView = new TextView(this);
        tipView.setText(R.string.live_like_tip_msg);
        tipView.setTextSize(16);
        int paddingLR = ScreenUtils.dpToPx(16);
        tipView.setPadding(paddingLR, 0, paddingLR, 0);
        tipView.setTextColor(getResources().getColor(R.color.white_70));
        mOverlayView.setContentView(tipView);
    }

    /**
     * Console page callback that shows the host list in the overlay.
     */
    @Override
    public void onHostListEvent() {
        showHostList();
    }

    /**
     * Shows the overlay, then builds a new host list view that starts loading hosts and becomes
     * the overlay content.
     */
    void showHostList() {
        toggleOverlay();
        hostListView = new LiveFunHostListView(this);
        hostListView.loadHosts();
        mOverlayView.setTitle(R.string.live_fun_host_list_title);
        mOverlayView.setContentView(hostListView);
    }

    private void closeOverlay() {
        toggleOverlay();
    }

    /**
     * Flips between two states: overlay shown with pager, tabs and divider INVISIBLE (they keep
     * their layout space), or overlay GONE with those three visible again. onTipClick and
     * showHostList use it to open the overlay, and onBackPressed and closeOverlay use it to close
     * it.
     */
    private void toggleOverlay() {
        if (mOverlayView.getVisibility() == View.VISIBLE) {
            mViewPager.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            mOverlayView.setVisibility(View.GONE);
        } else {
            mViewPager.setVisibility(View.INVISIBLE);
            mTabLayout.setVisibility(View.INVISIBLE);
            mDivider.setVisibility(View.INVISIBLE);
            mOverlayView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same animation pair after every finish call, including the ones from onClose and
     * the event subscriber.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.enter_bottomtotop, R.anim.exit_toptobottom);
    }
    /**
     * The remaining lifecycle overrides only report each step to the instrumentation agent around
     * the super call.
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
