/*
 * Shows the queue screen for one live room as an activity with two tabs, a notice page and a
 * sequence page, both built for the `liveId` passed through `intentFor`. `onCreate` reads the id,
 * makes the system bars transparent on API 21+, inflates and binds the layout, then builds the
 * rounded background and the tab pager. Finally it registers with EventBus. The screen closes on a
 * click on either close view or on any OfficialChannelEvent. `finish` always plays the slide
 * animation, and the bus registration is undone in `onDestroy`. The remaining lifecycle overrides
 * only report each stage to the tracing agent before or around the super call.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.views.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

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
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.OfficialChannelEvent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.views.fragment.ChannelNoticeFragment;
import com.dorvinia.lizhifm.livebusiness.officialchannel.views.fragment.ChannelSequenceFragment;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 官频直播间队列
 */
@NBSInstrumented
public class ChannelSequenceActivity extends BaseActivity {
    /**
     * Read once in `onCreate`. It is 0 when the intent carries no extra.
     */
    private long liveId;
    /**
     * The same key is used to write the extra in `intentFor` and to read it in `onCreate`.
     */
    public static final String KEY_LIVE_ID = "key_live_id";
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.live_entmode_tablayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.my_entlive_mode_background)
    View mBackgroundView;

    private ChannelSequenceFragment sequenceFragment;
    private ChannelNoticeFragment noticeFragment;

    public static Intent intentFor(Context context, long liveId) {
        IntentBuilder builder = new IntentBuilder(context, ChannelSequenceActivity.class);
        builder.putExtra(KEY_LIVE_ID, liveId);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing started here is closed by `exitMethod` at the end of `onCreate`.
        NBSTraceEngine.startTracing(this.getClass().getName());
        overridePendingTransition(R.anim.enter_bottomtotop, R.anim.exit_toptobottom);
        super.onCreate(savedInstanceState);
        // `getLongExtra` falls back to 0, so a missing id still builds both fragments, with id 0.
        liveId = getIntent().getLongExtra(KEY_LIVE_ID, 0);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // The status bar color set below has no effect while `FLAG_TRANSLUCENT_STATUS` is set,
            // so the translucent flags are cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // These flags let the content lay out behind the status and navigation bars. Combined
            // with the transparent status bar, the background shows through at the top.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.BLACK);
        }

        setContentView(R.layout.activity_channelsequence,false);
        // Must follow `setContentView`, because binding looks up the ids in the inflated layout.
        // `setupViews` in turn needs the bound fields.
        ButterKnife.bind(this);
        setupViews();
        // Registered only after the views exist, so an event that calls `finish` never meets an
        // unbuilt screen.
        EventBus.getDefault().register(this);
        NBSTraceEngine.exitMethod();
    }

    private void setupViews() {
        RoundedDrawable drawable = RoundedDrawable.fromBitmap(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.live_blur_background));
        // 250 out of 255 makes the background almost fully opaque.
        drawable.setAlpha(250);
        drawable.setTileModeX(Shader.TileMode.CLAMP);
        drawable.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only the two top corners get this radius; the bottom ones stay square. For example, 12dp
        // on a density-3 screen gives 36px.
        int radii = ScreenUtils.dpToPx(12);
        drawable.setCornerRadius(radii,radii,0,0);
        // `setBackground` exists from API 16. Older versions need the deprecated
        // `setBackgroundDrawable`.
        if (Build.VERSION.SDK_INT >= 16) {
            mBackgroundView.setBackground(drawable);
        } else {
            mBackgroundView.setBackgroundDrawable(drawable);
        }

        sequenceFragment = ChannelSequenceFragment.newInstance(liveId);
        noticeFragment = ChannelNoticeFragment.newInstance(liveId);
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // Adding order fixes the tab positions: notice is 0 and sequence is 1.
        tabAdapter.addFragment(noticeFragment, getString(R.string.channel_live_notive));
        tabAdapter.addFragment(sequenceFragment, getString(R.string.channel_live_sequence));
        // With two pages, a limit of 2 keeps both fragments alive when switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(tabAdapter);
        // Half the screen width, truncated to int. For example, 1080px gives 540.
        int screenWidth = (int) (ScreenUtils.getScreenWidth(this) / 2f);
        mTabLayout.setupWithViewPager(mViewPager, screenWidth);
        mTabLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.debug("onTabSelected" + tab.getPosition());
                // Position 1 is the sequence tab, given the order in which the fragments were
                // added, so only that tab reports the analytics event.
                if (tab.getPosition() == 1) {
                    UmsAgent.b(ChannelSequenceActivity.this, "EVENT_LIVE_CHANNEL_USERLOGO_QUEUE");
                }
                // Keeps the pager in step with the tab the user picked.
                mViewPager.setCurrentItem(tab.getPosition());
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
     * Both the close area and the `my_entlive_mode` view close the screen.
     */
    @OnClick({R.id.close_layout, R.id.my_entlive_mode})
    void onClose() {
        finish();
    }

    @Override
    public void finish() {
        // The transition override must follow `super.finish()` so that every exit path plays the
        // same animation, including the event-driven one.
        super.finish();
        overridePendingTransition(R.anim.enter_bottomtotop, R.anim.exit_toptobottom);
    }

    /**
     * 处理关闭队列列表 eventbus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseSequenceTagEvent(OfficialChannelEvent event) {
        // Any OfficialChannelEvent closes the screen, whatever it contains. Delivery on the main
        // thread lets `finish` run on the UI thread.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the `register` call in `onCreate`. Without it the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The agent is notified before the super call, as in the other lifecycle overrides below.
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
        // This closes the restart measurement opened just before `super.onRestart()`.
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
