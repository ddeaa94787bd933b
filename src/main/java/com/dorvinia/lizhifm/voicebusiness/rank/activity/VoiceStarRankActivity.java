/*
 * Shows two rank lists, a program list and an anchor list, each a ViewPager of two fragments, and
 * both share one TabLayout. Tapping a title view hides one pager, shows the other and rebinds the
 * tabs to it. For a logged-in user the pagers are filled only when handleCheckJockyResult runs,
 * either at once from a cached per-user flag or after the presenter's jockey check; a logged-out
 * user gets them straight away. The presenter also loads an entry tip, which stays on screen for
 * five seconds and is reloaded after a login notification. The header title color follows how far
 * the app bar has collapsed, and tab clicks and list switches post analytics events.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.activity;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.common.base.views.tablayout.FragmentTabAdapter;
import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.rank.components.IVoiceStarRankComponent;
import com.dorvinia.lizhifm.voicebusiness.rank.delegate.VoiceStarRankHeadViewDelegate;
import com.dorvinia.lizhifm.voicebusiness.rank.fragment.AnchorRankFragment;
import com.dorvinia.lizhifm.voicebusiness.rank.fragment.ProgramRankFragment;
import com.dorvinia.lizhifm.voicebusiness.rank.presenters.VoiceStarRankPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RouteNode(path = "/VoiceStarRankActivity")
@NBSInstrumented
public class VoiceStarRankActivity extends BaseActivity implements NotificationObserver, IVoiceStarRankComponent
        .IView {

    public NBSTraceUnit _nbs_trace;
    /**
     * Which list is showing: 0 is the program list and 1 the anchor list. updateTitle, both tab
     * setups and both title click handlers branch on this value.
     */
    private int currentTab = 0;
    /**
     * Each saved position is written only by its pager's page-change listener while that pager is
     * on screen. It is read back when a title click shows that pager again.
     */
    private int programRankPosition = 0; // program 排行榜默认位置
    private int anchorRankPosition = 0; // anchor 排行榜默认位置
    private Unbinder unbinder;
    /**
     * Whether the user counts as a jockey. It is set from the cached flag or from the check result
     * and passed to the my-rank page.
     */
    private boolean isJockey = false;

    @BindView(R.id.star_rank_header)
    Header mHeader;
    @BindView(R.id.anchor_rank_title)
    View mAnchorRankTitleTv;
    @BindView(R.id.anchor_rank_view_pager)
    ViewPager mAnchorRankViewPager;

    @BindView(R.id.program_rank_title)
    View mProgramRankTitleTv;
    @BindView(R.id.program_rank_view_pager)
    ViewPager mProgramRankViewPager;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    /**
     * Cached in initView for the app bar offset listener, which switches the title between these
     * two colors.
     */
    private int transparentColor;
    private int whiteColor;
    private VoiceStarRankPresenter rankPresenter;

    private VoiceStarRankHeadViewDelegate headViewDelegate;

    /**
     * anchor 排行 adapter
     */
    private FragmentTabAdapter anchorRankAdapter;
    /**
     * anchor 排行 titles
     */
    private List<String> anchorRankTitles;
    /**
     * anchor fragments
     */
    private List<Fragment> anchorRankFragments;

    private FragmentTabAdapter programRankAdapter;
    /**
     * program 排行 titles
     */
    private List<String> programRankTitles;
    private List<Fragment> programRankFragments;
    /**
     * Pending five-second timer that hides the entry tip. It is non-null from subscribe until the
     * timer terminates, and onDestroy disposes it if it is still live.
     */
    private io.reactivex.observers.DisposableObserver tipObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and exitMethod closes it at the end, so the traced
        // span covers all of creation.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        // 延展到顶部，并且状态栏字体变为白色
        StatusBarUtils.applyTransparentStatusBar(this);
        StatusBarUtils.applyLightStatusBar(this);

        setContentView(R.layout.activity_rank_lizhi_star, false);
        // Binding must happen before initView, which reads mHeader and the pagers. The presenter
        // must exist before initView calls it.
        unbinder = ButterKnife.bind(this);
        rankPresenter = new VoiceStarRankPresenter(this);
        initView();
        initListeners();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Styles the header and creates the head view delegate, then chooses how the tabs get built. A
     * logged-out user gets them now, on the program list. A logged-in user waits for the jockey
     * result and also triggers a tip request.
     */
    private void initView() {
        transparentColor = getResources().getColor(R.color.color_00000000);
        whiteColor = getResources().getColor(R.color.color_ffffff);

        mHeader.setRightTextString(getString(R.string.rank_my_rank_text));
        mHeader.setRightTextBackground(null);
        mHeader.setRightTextColor(R.color.color_ffffff);
        mHeader.setRightTextSize(12);
        mHeader.setRightTextVisibility(View.VISIBLE);
        mHeader.setLeftBtnTextColor(R.color.color_ffffff);
        mHeader.setBackgroundColor(transparentColor);

        // The delegate is created before any tab setup because setupAnchorTabs and both title
        // click handlers call it.
        headViewDelegate = new VoiceStarRankHeadViewDelegate(this, findViewById(R.id.app_bar_layout));

        if (SystemUtils.isLoginSession()) {
            long userId = SystemUtils.getSessionUserId();
            // The flag is stored per user id. Only a cached true skips the presenter check; a
            // false or missing value always leads to loadCheckJockey.
            boolean isJockey = VoicePreferences.getBoolean("voice_rank_user_is_jockey_by_userid_" + userId, false);
            if (isJockey) {
                this.isJockey = true;
                handleCheckJockyResult(1);
            } else {
                rankPresenter.loadCheckJockey();
            }

            // The tip timestamp is also stored per user and defaults to 0 when it was never saved.
            long timestamp = VoicePreferences.getLong("voice_rank_tip_timestamp_by_userid_" + userId, 0L);
            rankPresenter.loadEnterRankListTip(timestamp);
        } else {
            // Logged-out users start on the program list.
            currentTab = 0;
            initRankTabs();
        }
    }

    /**
     * Program tabs are set up before anchor tabs. Each setup binds the shared TabLayout only if
     * currentTab names its own list, so only one pager ends up visible and bound.
     */
    private void initRankTabs() {
        setupProgramTabs(ProgramRankFragment.trackLifecycle(0), ProgramRankFragment.trackLifecycle(1));
        setupAnchorTabs(AnchorRankFragment.trackLifecycle(0), AnchorRankFragment.trackLifecycle(1));
    }

    /**
     * Titles and fragments are added in matching order, so index 0 is the star rank and index 1
     * the rising star rank. The adapter pairs them by position.
     */
    private void setupAnchorTabs(BaseLazyFragment anchorRankFirstFragment, BaseLazyFragment
            anchorRankSecondFragment) {

        anchorRankTitles = new ArrayList<>();
        anchorRankTitles.add(getString(R.string.rank_anchor_star_rank));
        anchorRankTitles.add(getString(R.string.rank_anchor_rising_star_rank));

        anchorRankFragments = new ArrayList<>();
        anchorRankFragments.add(anchorRankFirstFragment);
        anchorRankFragments.add(anchorRankSecondFragment);
        anchorRankAdapter = new FragmentTabAdapter(getSupportFragmentManager(), anchorRankFragments, anchorRankTitles);
        mAnchorRankViewPager.setAdapter(anchorRankAdapter);

        // When the anchor list is current, this hides the program pager, binds the tabs to the
        // anchor pager, marks the anchor header and posts its exposure event.
        if (currentTab == 1) {
            mProgramRankViewPager.setVisibility(View.GONE);
            mAnchorRankViewPager.setVisibility(View.VISIBLE);
            mTabLayout.setupWithViewPager(mAnchorRankViewPager);
            if (headViewDelegate != null) {
                headViewDelegate.selectAnchorTab();
            }

            updateTitle(currentTab);
            //打点
            VoiceCobubUtils.postSimpleEvent(this, "EVENT_VOICE_RANKLIST_ANCHORRANK_EXPOSURE");
        }
    }

    /**
     * Index 0 is the hot list and index 1 the soar list. When the program list is current, which
     * is the default value 0, this pager is shown and bound to the tabs.
     */
    private void setupProgramTabs(BaseLazyFragment hotFragment, BaseLazyFragment soarFragment) {
        programRankTitles = new ArrayList<>();
        programRankTitles.add(getString(R.string.rank_program_tab_hot_rank));
        programRankTitles.add(getString(R.string.rank_program_tab_soar_rank));

        programRankFragments = new ArrayList<>();
        programRankFragments.add(hotFragment);
        programRankFragments.add(soarFragment);
        programRankAdapter = new FragmentTabAdapter(getSupportFragmentManager(), programRankFragments,
                programRankTitles);
        mProgramRankViewPager.setAdapter(programRankAdapter);

        if (currentTab == 0) {
            mAnchorRankViewPager.setVisibility(View.GONE);
            mProgramRankViewPager.setVisibility(View.VISIBLE);
            mTabLayout.setupWithViewPager(mProgramRankViewPager);

            updateTitle(currentTab);
            //打点
            VoiceCobubUtils.postSimpleEvent(this, "EVENT_VOICE_RANKLIST_VOICERANK_EXPOSURE");
        }
    }

    private void initListeners() {
        // Registered here and removed in onDestroy. onNotify uses it to reload the tip after
        // login.
        NotificationCenter.getInstance().addObserver("notifiLoginOk", this);

        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                VoiceStarRankActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // A logged-in user opens their own rank page with the jockey flag. Otherwise the host's
        // login entrance is started instead.
        mHeader.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (SystemUtils.isLoginSession()) {
                    //打点 EVENT_VOICE_RANKLIST_MYRANK_CLICK
                    VoiceCobubUtils.postSimpleEvent(VoiceStarRankActivity.this,
                            "EVENT_VOICE_RANKLIST_MYRANK_CLICK");
                    RouteLauncher.openMyRank(VoiceStarRankActivity
                            .this, isJockey);
                } else {
                    ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity
                            (VoiceStarRankActivity.this);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mProgramRankViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Page changes on a hidden pager leave the saved position alone.
                if (mProgramRankViewPager.isShown()) {
                    programRankPosition = position;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mAnchorRankViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Same visibility guard as on the program pager, here protecting
                // anchorRankPosition.
                if (mAnchorRankViewPager.isShown()) {
                    anchorRankPosition = position;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The collapse fraction is the absolute offset divided by 124dp in pixels. If 124dp is
        // 372px, an offset of -186 gives 0.5 and keeps the title transparent; an offset of -372 or
        // beyond gives at least 1 and turns it white.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // 根据滚动距离切换标题颜色
                float percent = Math.abs(i * 1.0f / ScreenUtils.dpToPx(VoiceStarRankActivity.this, 124.0f));
                // unbind in onDestroy sets mHeader to null, so the callback checks it first.
                if (VoiceStarRankActivity.this.mHeader != null) {
                    VoiceStarRankActivity.this.mHeader.setTitlePrimitiveColor(percent >= 1 ?
                            whiteColor : transparentColor);
                }
            }
        });

        // The event is chosen by comparing the tapped tab's text with the four title strings, so
        // this works for whichever pager the tabs are bound to. Text that matches none of them
        // posts nothing.
        mTabLayout.setOnTabItemClickListener(new TabLayout.OnTabItemClickListener() {
            @Override
            public void onTabClick(TabLayout.Tab tab) {
                //热门榜
                final CharSequence tabText = tab.getText();
                if (getString(R.string.rank_program_tab_hot_rank).equals(tabText)) {
                    //click 热门榜 tab
                    VoiceCobubUtils.postSimpleEvent(VoiceStarRankActivity.this,
                            "EVENT_VOICE_RANKLIST_HOT_TAB_CLICK");

                    //飙升榜
                } else if (getString(R.string.rank_program_tab_soar_rank).equals(tabText)) {
                    //click 飙升榜 tab
                    VoiceCobubUtils.postSimpleEvent(VoiceStarRankActivity.this,
                            "EVENT_VOICE_RANKLIST_RISE_TAB_CLICK");

                    //星声榜
                } else if (getString(R.string.rank_anchor_star_rank).equals(tabText)) {
                    //click 星声榜 tab
                    VoiceCobubUtils.postSimpleEvent(VoiceStarRankActivity.this,
                            "EVENT_VOICE_RANKLIST_STAR_TAB_CLICK");

                    //新星榜
                } else if (getString(R.string.rank_anchor_rising_star_rank).equals(tabText)) {
                    //click 新星榜 tab
                    VoiceCobubUtils.postSimpleEvent(VoiceStarRankActivity.this,
                            "EVENT_VOICE_RANKLIST_NEWSTAR_TAB_CLICK");
                }
            }
        });
    }

    /**
     * Uses the anchor title for tab 1 and the program title for any other value.
     */
    private void updateTitle(int currentTab) {
        String titleString = getString(R.string.rank_program_voice_rank);
        if (currentTab == 1) {
            titleString = getString(R.string.rank_anchor_voice_rank);
        }
        if (mHeader != null) {
            mHeader.setTitle(titleString);
        }
    }

    @OnClick(R.id.anchor_rank_title)
    public void onAnchorRankClick() {
        // Acts only when switching away from the program list while the delegate reports no
        // program animation. A repeat tap on the list already shown does nothing.
        if (currentTab != 1 && !headViewDelegate.isProgramAnimating()) {//非可点
            mProgramRankViewPager.setVisibility(View.GONE);
            mAnchorRankViewPager.setVisibility(View.VISIBLE);
            mTabLayout.setupWithViewPager(mAnchorRankViewPager);
            // After 100 ms, moves the newly bound pager to its saved page and selects the matching
            // tab.
            mTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mAnchorRankViewPager.setCurrentItem(anchorRankPosition, true);
                    mTabLayout.selectTab(anchorRankPosition);
                }
            }, 100);

            // currentTab changes only after the views are switched, and updateTitle reads it right
            // away.
            this.currentTab = 1;
            updateTitle(currentTab);
            if (headViewDelegate != null) {
                headViewDelegate.selectAnchorTab();
            }

            //打点
            VoiceCobubUtils.postSimpleEvent(this, "EVENT_VOICE_RANKLIST_ANCHORRANK_EXPOSURE");
        }
    }

    @OnClick(R.id.program_rank_title)
    public void onProgramRankClick() {
        // Mirror of onAnchorRankClick for the program list, guarded instead by the anchor
        // animation flag.
        if (currentTab != 0 && !headViewDelegate.isAnchorAnimating()) {//非可点
            mAnchorRankViewPager.setVisibility(View.GONE);
            mProgramRankViewPager.setVisibility(View.VISIBLE);
            mTabLayout.setupWithViewPager(mProgramRankViewPager);
            mTabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgramRankViewPager.setCurrentItem(programRankPosition, true);
                    mTabLayout.selectTab(programRankPosition);
                }
            }, 100);

            this.currentTab = 0;
            updateTitle(currentTab);
            if (headViewDelegate != null) {
                headViewDelegate.selectProgramTab();
            }

            //打点
            VoiceCobubUtils.postSimpleEvent(this, "EVENT_VOICE_RANKLIST_VOICERANK_EXPOSURE");
        }
    }

    @Override
    public void handleCheckJockyResult(int rcode) {
        // Any code other than 1 means not a jockey. The tabs are built in both cases, so this is
        // the call that fills the pagers for a logged-in user.
        this.isJockey = rcode == 1;
        initRankTabs();
    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void handleEnterRankListTip(String tip) {
        // A blank or null tip leaves the tip view hidden and starts no timer.
        if (!StringUtils2.isBlankOrNull(tip)) {
            final TextView tipView = (TextView) findViewById(R.id.enter_rank_tip_tv);
            tipView.setText(tip);
            tipView.setVisibility(View.VISIBLE);
            // The observer hides the tip on the timer's single emission, which is delivered on the
            // main thread. Errors and completion are ignored.
            tipObserver = new io.reactivex.observers.DisposableObserver() {
                @Override
                public void onNext(Object value) {
                    //延迟后调用，隐藏tipView
                    tipView.setVisibility(View.GONE);
                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onComplete() {

                }
            };
            //5秒后出发
            Observable.timer(5L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Clears the field once the timer ends, so onDestroy finds nothing to
                            // dispose.
                            tipObserver = null;
                        }
                    }).subscribe(tipObserver);
        }
    }

    @Override
    public Context getObserverContext() {
        return this;
    }

    @Override
    public void onNotify(String key, Object o) {
        // After login, reloads the tip using the stored timestamp of the newly logged-in user. The
        // jockey flag and the tabs are left as they were.
        if ("notifiLoginOk".equals(key)) {
            if (rankPresenter != null) {
                long userId = SystemUtils.getSessionUserId();
                long timestamp = VoicePreferences.getLong("voice_rank_tip_timestamp_by_userid_" + userId, 0L);
                rankPresenter.loadEnterRankListTip(timestamp);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop notifications, unbind the views (which sets them to null), release
        // the delegate, then cancel any pending tip timer so it never touches tipView after
        // destroy.
        NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);
        if (unbinder != null) {
            unbinder.unbind();
        }

        if (headViewDelegate != null) {
            headViewDelegate.onDestroy();
        }

        if (tipObserver != null && !tipObserver.isDisposed()) {
            tipObserver.dispose();
        }

        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override below reports to the NBS instrumentation or state monitor before
        // calling super. onRestart also reports after it.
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
