/*
 * Shows a PK screen with two tabs, a start-PK container fragment and a received-invites fragment
 * for the given liveId, laid over a blurred backdrop. The backdrop comes from the view handed to
 * intentFor. Callers build the Intent with intentFor, which also stores the blur source in a
 * static weak reference that onInitListeners reads later. While the activity is registered on
 * EventBus, it closes on PK start or on a stop event for a cancelled PK, refreshes the
 * received-count badge on info updates, and intercepts prompts to show them itself. The remaining
 * lifecycle overrides only call NBS instrumentation hooks around the super calls.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseWrapperActivity;
import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.common.base.views.tablayout.FragmentTabAdapter;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveBlurPopup;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkStartEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkStopEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkPromptEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkInfoUpdateEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.LivePkManager;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.fragments.PkContainerFragment;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.fragments.PkReceiveFragment;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class LivePkActivity extends BaseWrapperActivity {

    /**
     * Static so the value set by intentFor is still there when the activity builds its views; weak
     * so that this class does not keep the caller's view alive.
     */
    private static WeakReference<LiveBlurPopup.ILiveBlurView> blurViewRef;

    public NBSTraceUnit _nbs_trace;

    public static Intent intentFor(Context context, long liveId, boolean isFromPkMsg,
                                   LiveBlurPopup.ILiveBlurView blurViewRef) {

        // intentFor normally runs before the activity starts; if it has not, onInitListeners
        // passes a null blur origin view.
        LivePkActivity.blurViewRef = new WeakReference<>(blurViewRef);
        // The liveId and isReceivePkMsg extras set here are read back in onInitListeners.
        return new IntentBuilder(context, LivePkActivity.class)
                .putExtra("liveId", liveId)
                .putExtra("isReceivePkMsg", isFromPkMsg)
                .getIntent();
    }

    private PkContainerFragment pkContainerFragment;

    @BindView(R.id.live_tab)
    TabLayout mTabLayout;
    @BindView(R.id.live_vp)
    ViewPager mViewPager;
    private TextView receiveCountText;

    private long liveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // The enter animation is set before super.onCreate, and the overridden finish applies the
        // matching exit animation.
        overridePendingTransition(R.anim.enter_bottomtotop, R.anim.no_anim);
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy, so the subscriber methods below only fire while
        // the activity exists.
        EventBus.getDefault().register(this);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_pk_info;
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {

    }

    @Override
    protected void onInitListeners(Bundle savedInstanceState) {

        // A missing liveId becomes 0 and is passed unchanged to the receive fragment.
        liveId = getIntent().getLongExtra("liveId", 0);
        boolean isFromRedDot = getIntent().getBooleanExtra("isReceivePkMsg", false);
        pkContainerFragment = PkContainerFragment.newInstance();
        PkReceiveFragment pkReceiveFragment = PkReceiveFragment.newInstance(liveId);
        FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // Tab order matters: index 0 is the container fragment that onBackPressed consults, and
        // index 1 is the receive tab that gets the custom count view.
        fragmentTabAdapter.addFragment(pkContainerFragment, getString(R.string.pk_init));
        fragmentTabAdapter.addFragment(pkReceiveFragment, getString(R.string.pk_receive));
        // With only two pages, a limit of 2 keeps both fragments alive when the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(fragmentTabAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        View tabView = LayoutInflater.from(this).inflate(
                R.layout.view_live_pk_receive_tab, mTabLayout, false);
        receiveCountText = tabView.findViewById(R.id.pk_tab_receive_count);
        // receiveCountText must be assigned before this first call; later refreshes come from
        // onPkInfoUpdate.
        updateReceiveCountUi();
        mTabLayout.getTabAt(1).setCustomView(tabView);
        // Opening from a PK message selects the receive tab (index 1); otherwise the start tab
        // (index 0) is selected.
        mTabLayout.getTabAt(isFromRedDot ? 1 : 0).select();
        View rootView = findView(R.id.main_root_layout);
        // The blur origin is null when no reference was stored or the referenced view has been
        // collected.
        new LiveBlurPopup()
                .setBlurOriginView(blurViewRef != null && blurViewRef.get() != null ? blurViewRef.get().getBlurOriginView() : null)
                .setSkipCache(true)
                .attachTo(rootView);

    }

    /**
     * Shows the size of the manager's sorted PK list on the receive tab, and hides the badge when
     * the list is empty or the PK switch preference equals 2. For example, 3 entries with the
     * switch at 0 display "3", while 3 entries with the switch at 2 hide the badge.
     */
    public void updateReceiveCountUi() {
        int receiveCount = LivePkManager.getInstance().getSortedPkList().size();
        if (receiveCount > 0  && LivePreferences.getPkSwitch() != 2) {
            receiveCountText.setVisibility(View.VISIBLE);
            receiveCountText.setText(receiveCount + "");
        } else {
            receiveCountText.setVisibility(View.GONE);
        }
    }

    @OnClick({android.R.id.content, R.id.hummingbirdlive_close})
    @Optional
    void onClose() {
        finish();
    }

    /**
     * Adds the exit animation to every finish, including closes caused by events and the back key.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.exit_toptobottom);
    }

    /**
     * Exposes the start-tab fragment through IPkFlow; it is null until onInitListeners runs.
     */
    public IPkFlow getPkFlow() {
        return pkContainerFragment;
    }

    @Override
    public void onBackPressed() {
        // Only the start tab gets a chance to consume the back press; on the receive tab, or when
        // handleBackPress returns false, the screen closes.
        if (mViewPager.getCurrentItem() == 0) {
            if (pkContainerFragment.handleBackPress()) {
                return;
            }
        }
        finish();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Priority 10 delivers this ahead of default-priority MAIN subscribers of PkStartEvent.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.MAIN)
    public void onPkStart(PkStartEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkStop(PkStopEvent event) {
        // The screen stays open unless the stopped PK is one the user ignored or cancelled.
        if (LivePkManager.getInstance().isPkCancelled(event.value.pkId)) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkInfoUpdate(PkInfoUpdateEvent event) {
        updateReceiveCountUi();
    }

    /**
     * POSTING mode is required for cancelEventDelivery, so this runs on the poster's thread. It
     * stops delivery to lower-priority subscribers, then switches to the main thread before
     * showing the prompt.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.POSTING)
    public void onPromt(final PkPromptEvent event) {
        EventBus.getDefault().cancelEventDelivery(event);
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                PromptUtil.getInstance().showPrompt(event.value, LivePkActivity.this);
            }
        });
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
