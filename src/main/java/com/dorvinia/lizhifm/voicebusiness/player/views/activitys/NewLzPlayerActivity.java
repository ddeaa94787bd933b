/*
 * Hosts a two-page full-screen player: page 0 holds the voice info fragment, page 1 the player
 * fragment, and the pager opens on page 1. onCreate reads the launch extra, builds the pages,
 * creates the view delegates and registers them with a dispatcher, then asks the presenter to load
 * the requested voice. The presenter answers through updateVoiceInfo, which drops stale results,
 * stores the current voice, locks or unlocks paging by voice state, passes the voice to both
 * fragments and to every delegate that listens for voice changes, and triggers auto play once.
 * Play list events are routed to the presenter, and an EventBus holder carrying this instance's
 * hash code closes other open instances of this screen.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.listeners.playlist.PlayListManagerListener;
import com.dorvinia.lizhifm.common.base.listeners.voice.IPlayerH5PendantListener;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.delegate.DelegateDispatcher;
import com.dorvinia.lizhifm.common.base.views.delegate.ActivityDelegate;
import com.dorvinia.lizhifm.common.base.views.activitys.LZTradeActivity;
import com.dorvinia.lizhifm.common.base.views.widget.ScrollableViewPager;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.common.views.activity.view.ElasticDragDismissFrameLayout;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.url.VoiceUrlHelper;
import com.dorvinia.lizhifm.voicebusiness.player.base.listeners.OnDownloadClickListener;
import com.dorvinia.lizhifm.voicebusiness.player.base.listeners.OnShareClickListener;
import com.dorvinia.lizhifm.voicebusiness.player.params.LongValueHolder;
import com.dorvinia.lizhifm.voicebusiness.player.stats.ListEventTracker;
import com.dorvinia.lizhifm.voicebusiness.player.stats.PlayerEventTracker;
import com.dorvinia.lizhifm.voicebusiness.player.views.controllers.CoverBackgroundView;
import com.dorvinia.lizhifm.voicebusiness.player.views.controllers.PlayerControlView;
import com.dorvinia.lizhifm.voicebusiness.player.views.controllers.PlayerControlsDelegate;
import com.dorvinia.lizhifm.voicebusiness.player.views.controllers.PlayerHeader;
import com.dorvinia.lizhifm.voicebusiness.player.views.controllers.PlayerProgressController;
import com.dorvinia.lizhifm.voicebusiness.player.views.controllers.VoicePayController;
import com.dorvinia.lizhifm.voicebusiness.player.views.controllers.VoicePlayerPopupController;
import com.dorvinia.lizhifm.voicebusiness.player.views.presenter.VoicePlayerPresenter;
import com.dorvinia.lizhifm.voicebusiness.player.views.base.BasePlayerFragment;
import com.dorvinia.lizhifm.voicebusiness.player.views.base.IVoiceChangeListener;
import com.dorvinia.lizhifm.voicebusiness.player.views.component.IVoiceInfoComponent;
import com.dorvinia.lizhifm.voicebusiness.player.views.component.IVoicePlayerComponent;
import com.dorvinia.lizhifm.voicebusiness.player.views.delegate.DismissDelegate;
import com.dorvinia.lizhifm.voicebusiness.player.views.delegate.PlayerActivitiesDelegate;
import com.dorvinia.lizhifm.voicebusiness.player.views.fragments.NewVoiceInfoFragment;
import com.dorvinia.lizhifm.voicebusiness.player.views.fragments.NewVoicePlayerFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@RouteNode(path = "/LZPlayerActivity")
@NBSInstrumented
public class NewLzPlayerActivity extends LZTradeActivity implements PlayListManagerListener, IPlayerH5PendantListener, OnDownloadClickListener,
        OnShareClickListener, IVoiceInfoComponent.IPageChanger, IVoicePlayerComponent.IView, NewVoicePlayerFragment.IUserFollowHandler {
    public static final int PAGE_TYPE_VOICE_PLAYER = 1;
    /**
     * Minimum content height in dp; shorter screens get the compact layout in
     * adjustLayoutForSmallScreen.
     */
    public static final int FIT_SCREEN_MIN_HEIGHT = 700;
    /**
     * Eight dp in pixels, computed once when the class loads; it is doubled for the play button
     * margins on small screens.
     */
    public static final int DP_8 = ScreenUtils.dpToPx(8);

    public NBSTraceUnit _nbs_trace;

    /**
     * The extra key must match the one loadIntentExtras reads, or the screen opens with voice id 0
     * and group id 0.
     */
    public static Intent intentFor(Context context, LZPlayerActivityExtra extra) {
        Intent intent = new Intent(context, NewLzPlayerActivity.class);
        intent.putExtra("player_activity_extra", extra);
        return intent;
    }

    @BindView(R2.id.view_bg_white_mask)
    View viewBgWhiteMask;
    @BindView(R2.id.fl_voice_function)
    ConstraintLayout flVoiceFunction;
    @BindView(R2.id.m_dismiss_frame_layout)
    ElasticDragDismissFrameLayout mDismissFrameLayout;
    @BindView(R2.id.rl_root_view)
    RelativeLayout rlRootView;
    @BindView(R2.id.page_header)
    View pageHeader;
    @BindView(R2.id.view_pager)
    ScrollableViewPager viewPager;

    // delegate
    private PlayerControlsDelegate controlsDelegate;
    /**
     * Refreshes its play order text whenever the play list reports an order change.
     */
    private PlayerControlView playOrderDelegate;
    private PlayerProgressController pendantDelegate;
    /**
     * Gets first say on the back key and starts on tab 1, matching the pager's start page.
     */
    private PlayerHeader playlistDelegate;
    private PlayerActivitiesDelegate webViewDelegate;
    private CoverBackgroundView infoBarDelegate;
    /**
     * Receives the current voice when the download button is clicked.
     */
    private VoicePayController downloadDelegate;
    /**
     * Handles sharing, gift popups and pay success; its popup is dismissed on every accepted voice
     * update.
     */
    private VoicePlayerPopupController shareGiftDelegate;
    /**
     * Keeps the delegates in the order initDelegates adds them and drives their created, destroyed
     * and activity-result callbacks; voice changes and load failures also go to those of them that
     * implement IVoiceChangeListener.
     */
    private DelegateDispatcher lifecycleCallbacks = new DelegateDispatcher();

    /**
     * page controller
     */
    private NewVoicePlayerFragment voicePlayerFragment;
    private NewVoiceInfoFragment voiceInfoFragment;
    /**
     * Page order is fixed by setupFragments: index 0 is the info fragment and index 1 the player
     * fragment, and every page index used in this class relies on it.
     */
    private List<BasePlayerFragment> pageFragments;

    /**
     * 入口共有数据
     */
    private LZPlayerActivityExtra playerExtra;
    /**
     * 跳转入参数据
     */
    private long requestedVoiceId;
    /**
     * 详情页已加载的声音Id
     */
    private long loadedVoiceId;
    /**
     * Starts as the extra's group id and is replaced by the group id of each accepted voice
     * update.
     */
    private long currentGroupId;
    /**
     * 详情页当前主声音
     */
    private Voice currentVoice;
    /**
     * 声音信息获取M层
     */
    private IVoicePlayerComponent.IPresenter presenter;
    /**
     * 是否加载完成
     */
    private boolean autoPlayHandled;

    ///////////////////生命周期//////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends at the end of this method. Order matters:
        // views are bound before setupFragments touches the header and pager, delegates exist
        // before onActivityCreated is dispatched so each receives it, and listeners are registered
        // before the presenter starts loading so its callbacks land here.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setDarkStatusBarIcons(this);
        overridePendingTransition(R.anim.voice_anim_activity_enter_from_bottom, R.anim.anim_nothing);
        setContentView(R.layout.voice_player_new_player_activity);
        ButterKnife.bind(this);
        loadIntentExtras();

        hideBottomPlayerView();

        // 初始化fragment
        setupFragments();
        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        initDelegates();

        // 初始化回调
        lifecycleCallbacks.onActivityCreated();
        EventBus.getDefault().register(this);
        // Posted after registering, so this instance also receives its own holder but ignores it
        // because the hash codes match, while other instances of this screen finish.
        EventBus.getDefault().post(new LongValueHolder(hashCode()));
        PlayListManager.addListener(this);

        // 数据加载
        presenter = new VoicePlayerPresenter(this);
        // The requested voice is loaded last; its result arrives through updateVoiceInfo or
        // onLoadVoiceFail.
        presenter.doInReady();
        presenter.loadVoiceInfo(requestedVoiceId, currentGroupId, true, 0);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check avoids unregistering an instance that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        PlayListManager.removeListener(this);
        lifecycleCallbacks.onActivityDestroyed();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the enter-from-bottom animation set in onCreate, so the screen leaves toward
        // the top.
        overridePendingTransition(R.anim.anim_nothing, R.anim.voice_anim_activity_exit_from_top);
    }

    /**
     * The header may consume the back key; only when it does not, or when the header was never
     * built, does the activity handle back normally.
     */
    @Override
    public void onBackPressed() {
        // 返回时 如果plAYLIST 显示，优先回复为HEAEDER状态
        if (playlistDelegate == null || !playlistDelegate.shouldInterceptBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every registered delegate sees every result, so each has to check the request code
        // itself.
        for (ActivityDelegate delegate : lifecycleCallbacks.getDelegates()) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    ///////////初始化拆分结构//////////////////

    /**
     * 装载Intent参数
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            playerExtra = intent.getParcelableExtra("player_activity_extra");
            if (playerExtra != null) {
                requestedVoiceId = playerExtra.getVoiceId();
                currentGroupId = playerExtra.getGroupId();
                // When the play list's current source type is 5 and the extra brings a different
                // type, the extra's source info replaces it; with no intent at all a type-5 source
                // is reset to -1 with empty data.
                if (PlayListManager.getPlayVoiceSource().getType() == 5
                        && playerExtra.getVoiceSourceType() != 5) {
                    PlayListManager.setSourceInfo(playerExtra.getVoiceSourceType(), playerExtra.getVoiceSourceData());
                }
            }
        } else if (PlayListManager.getPlayVoiceSource().getType() == 5) {
            PlayListManager.setSourceInfo(-1, "");
        }
    }

    /**
     * 初始化Fragment并装配viewPager，设置各页面的顺序
     */
    private void setupFragments() {
        // Existing fragments are reused, so a repeat call from updateVoiceInfo keeps the same
        // fragment instances.
        if (voicePlayerFragment == null) {
            voicePlayerFragment = NewVoicePlayerFragment.newInstance();
        }
        if (voiceInfoFragment == null) {
            voiceInfoFragment = NewVoiceInfoFragment.newInstance();
        }
        // 装配
        pageFragments = new ArrayList<>(2);
        pageFragments.add(voiceInfoFragment);
        pageFragments.add(voicePlayerFragment);

        //设置viewPager
        setupViewPager();

        ((ViewGroup.MarginLayoutParams) pageHeader.getLayoutParams()).topMargin = StatusBarUtils.getStatusBarHeight(this);
        // The line above pushes the header below the status bar, which onCreate made transparent.
        adjustLayoutForSmallScreen();
    }

    /**
     * 小屏幕下适配UI
     */
    private void adjustLayoutForSmallScreen() {
        // Posted so it runs after layout, when the content view has a real height; the isDestroyed
        // check covers the activity closing before the post runs.
        flVoiceFunction.post(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                View mView = findViewById(android.R.id.content);
                if (mView == null || flVoiceFunction == null) {
                    return;
                }
                // Example: a content view of 1920 px on a density-3 screen converts to 640 dp,
                // below 700, so the function bar shrinks to 40 dp and the play button gets 16 dp
                // above and below; at 2400 px (800 dp) nothing changes.
                if (ScreenUtils.pxToDp(NewLzPlayerActivity.this, mView.getHeight()) < FIT_SCREEN_MIN_HEIGHT) {

                    ViewGroup.LayoutParams flVFParams = flVoiceFunction.getLayoutParams();
                    flVFParams.height = ScreenUtils.dpToPx(40);
                    flVoiceFunction.setLayoutParams(flVFParams);

                    View playBtn = findViewById(R.id.tv_play_or_pause);
                    // The cast holds only while the play button's parent is a LinearLayout.
                    LinearLayout.LayoutParams tvPlayOrPauseParams = (LinearLayout.LayoutParams) playBtn.getLayoutParams();
                    tvPlayOrPauseParams.bottomMargin = DP_8 * 2;
                    tvPlayOrPauseParams.topMargin = DP_8 * 2;
                    playBtn.setLayoutParams(tvPlayOrPauseParams);

                }
            }
        });
    }

    private void setupViewPager() {
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // Guards against a null list by reporting zero pages.
                return pageFragments == null ? 0 : pageFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the kept instances rather than new ones, so the fragments the activity
                // talks to are the ones shown.
                return pageFragments.get(position);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The fade runs only for a loaded voice whose state is 0; for other states the bar
                // and mask keep their current alpha.
                if (currentVoice == null || currentVoice.state != 0) {
                    return;
                }
                // The scroll position is clamped to 0..1 and drives the two views inversely.
                // Example: halfway from page 0 to page 1, position 0 and offset 0.5 give bar alpha
                // 0.5 and mask 0.5; resting on page 1 gives 1 and 0.
                float alpha = Math.min(Math.max(position + positionOffset, 0), 1);
                flVoiceFunction.setAlpha(alpha);
                viewBgWhiteMask.setAlpha(1 - alpha);
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Landing on the info page hides the function bar even when the fade above was
                // skipped.
                if (position == 0 && flVoiceFunction != null) {
                    flVoiceFunction.setAlpha(0f);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // 关闭拉伸
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A limit of 2 keeps both pages attached, so neither fragment is torn down while the other
        // is shown.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public int getCurrentPage() {
        // Returns -1 once destroyed or while the pager is not bound, otherwise 0 for the info page
        // and 1 for the player page.
        if (!isDestroyed() && viewPager != null) {
            return viewPager.getCurrentItem();
        } else {
            return -1;
        }
    }

    /**
     * 初始化各个委托
     */
    private void initDelegates() {
        // Not stored or added to the dispatcher, so it receives none of the dispatched callbacks.
        new DismissDelegate(this, mDismissFrameLayout);
        controlsDelegate = new PlayerControlsDelegate(this, rlRootView);
        controlsDelegate.setDownloadClickListener(this);
        controlsDelegate.setShareClickListener(this);
        playOrderDelegate = new PlayerControlView(this, rlRootView);
        pendantDelegate = new PlayerProgressController(this, rlRootView);
        playlistDelegate = new PlayerHeader(this, rlRootView);
        playlistDelegate.setDownloadClickListener(this);
        playlistDelegate.setShareClickListener(this);
        // The header tab and the pager both start on index 1, the player page.
        playlistDelegate.selectTab(1);
        viewPager.setCurrentItem(1);
        webViewDelegate = new PlayerActivitiesDelegate(this, rlRootView);
        infoBarDelegate = new CoverBackgroundView(this, rlRootView);
        downloadDelegate = new VoicePayController(this);
        shareGiftDelegate = new VoicePlayerPopupController(this);
        // The adding order is the order in which callbacks and voice changes reach the delegates.
        lifecycleCallbacks.addDelegate(controlsDelegate);
        lifecycleCallbacks.addDelegate(playOrderDelegate);
        lifecycleCallbacks.addDelegate(pendantDelegate);
        lifecycleCallbacks.addDelegate(playlistDelegate);
        lifecycleCallbacks.addDelegate(webViewDelegate);
        lifecycleCallbacks.addDelegate(infoBarDelegate);
        lifecycleCallbacks.addDelegate(downloadDelegate);
        lifecycleCallbacks.addDelegate(shareGiftDelegate);
    }

    ////////////////声音数据,歌单,歌曲信息等更新/////////////////

    /**
     * 根据声音的状态进行截流滚动
     *
     * @param voice
     */
    private void updateScrollForState(@NonNull Voice voice) {
        // State 10 snaps back to the player page and locks paging; states 1 and 2 lock paging on
        // whatever page is shown; any other state unlocks it. Because this runs on every accepted
        // update, a lock lifts when the next voice has another state.
        if (voice.state == 10) {
            viewPager.setCurrentItem(1, true);
            viewPager.setCanScroll(false);
        } else if (voice.state == 1 || voice.state == 2) {
            viewPager.setCanScroll(false);
        } else {
            viewPager.setCanScroll(true);
        }
    }

    /**
     * 播放声音,如果播放列表中没有
     *
     * @param currentVoice
     */
    private void handleAutoPlay(Voice currentVoice) {
        // Four outcomes: a playable voice that is not the played one and has a non-empty play url
        // starts through playVoice; a playable voice that is already the played one resumes via
        // playOrPause only while the first-entry flag is still true and the player is idle; an
        // unplayable voice that is the played one and running is paused; anything else does
        // nothing. The first-entry preference defaults to true and is set false whenever this
        // method starts playback.
        LzLogger.log("[player]," + "VoicePlayerFragment#handleAutoPlay" + (currentVoice == null ? -1 : currentVoice.voiceId));
        boolean isCurrentVoicePlaying = this.isCurrentVoicePlaying(currentVoice.voiceId);
        if (PlayListManager.isPlayable(currentVoice)) {
            if (!isCurrentVoicePlaying && !StringUtils2.isEmpty(VoiceUrlHelper.getPlayUrl(currentVoice, false))) {
                LzLogger.log("[player] ,currentVoice not playing and first enter player, startPlayVoice");
                VoicePreferences.setBoolean("is_first_enter_player", false);
                playVoice(currentVoice);
            } else if (isCurrentVoicePlaying && VoicePreferences.getBoolean("is_first_enter_player", true)) {
                LzLogger.log("[player] ,isCurrentVoicePlaying isPlaying and first enter player, startPlayVoice");
                if (!PlayListManager.isPlaying()) {
                    VoicePreferences.setBoolean("is_first_enter_player", false);
                    AudioPlayerManager.getInstance().playOrPause();
                }
            }
        } else {
            LzLogger.log("[player] ,i can't play the voice");
            if (isCurrentVoicePlaying && PlayListManager.isPlaying()) {
                LzLogger.log("[player] ,i can't play the voice,but current voice is playing, pause");
                AudioPlayerManager.getInstance().playOrPause();
            }
        }

    }

    /**
     * True when the play list's played voice has this id, whether or not audio is running at that
     * moment.
     */
    public boolean isCurrentVoicePlaying(long voiceId) {
        Voice voice = PlayListManager.getPlayList().getPlayedVoice();
        if (voice != null && voice.voiceId == voiceId) {
            return true;
        }
        return false;
    }

    /**
     * 播放新选中的声音，这是为了更新播放列表
     *
     * @param voice
     */
    private void playVoice(Voice voice) {
        LzLogger.log("[player]," + "VoicePlayerFragment#playVoice "
                + (voice != null ? voice.voiceId : -1));
        if (voice != null) {
            // Play list selection runs on the IO executor, off the main thread; nothing happens if
            // the activity has no launch extra.
            ThreadExecutor.IO.execute(new Runnable() {
                @Override
                public void run() {
                    LZPlayerActivityExtra extra = getPlayerActivityExtra();
                    if (extra != null) {
                        SelectPlayExtra playExtra = new SelectPlayExtra();
                        // The group falls back to the voice's jockeyId when the extra's group id
                        // is not positive: group 0 with jockeyId 42 selects group 42.
                        playExtra.type(extra.getType())
                                .groupId(extra.getGroupId() > 0 ? extra.getGroupId() : voice.jockeyId)
                                .voiceId(voice.voiceId)
                                .reverse(extra.isReverse())
                                .playSource(extra.getPlaySource())
                                .subPlaySource(extra.getPlaySubSource())
                                .subPlayType(extra.getPlaySubType())
                                .title(extra.getTitle())
                                .playListType(extra.getPlayListType())
                                .voiceSourceType(extra.getVoiceSourceType())
                                .voiceSourceData(extra.getVoiceSourceData());
                        PlayListManager.selectPlayWithExtra(playExtra);
                    }
                }
            });

        }
    }

    ///////////////////////设置各种数据///////////////////

    @Override
    public void updateVoiceInfo(long fromGroupId, Voice voice, UserPlus userPlus, int dataSource) {
        // The short form asks for a full forced refresh: onlyRefreshVideo false, isForceFresh
        // true.
        updateVoiceInfo(fromGroupId, voice, userPlus, false, true, dataSource);
    }

    @Override
    public void updateVoiceInfo(long fromGroupId, Voice voice, UserPlus userPlus, boolean onlyRefreshVideo, boolean isForceFresh, int dataSource) {
        if (voice == null) {
            return;
        }

        // Unforced results are accepted only when no voice was requested or they match the
        // requested id, so a late answer for another request is dropped.
        if (isForceFresh || requestedVoiceId <= 0 || requestedVoiceId == voice.voiceId) {
            boolean theSameVoice = voice.compare(currentVoice);
            // An identical voice is skipped unless only the video part is being refreshed.
            if (theSameVoice && !onlyRefreshVideo) {
                return;
            }

            if (viewPager.getCurrentItem() != 1) {
                viewPager.setCurrentItem(1, true);
            }
            // Same id but different content: the tags are copied onto the previously held object
            // before it is replaced below.
            if (currentVoice != null && currentVoice.voiceId == voice.voiceId && !theSameVoice) {
                currentVoice.tags = voice.tags;
            }

            currentGroupId = fromGroupId;
            currentVoice = voice;

            // Both ids follow the accepted voice, so later unforced loads and failures are
            // measured against it.
            requestedVoiceId = voice.voiceId;
            loadedVoiceId = voice.voiceId;
            // Rebuilds the pages only if the page list is empty.
            if (!isReady()) {
                setupFragments();
            }
            updateScrollForState(currentVoice);
            dispatchVoiceChange(fromGroupId, voice, userPlus, onlyRefreshVideo, isForceFresh, dataSource);
            // Auto play runs for the first accepted voice only; later updates, even of a different
            // voice, never start playback here.
            if (!autoPlayHandled) {
                handleAutoPlay(currentVoice);
            }
            autoPlayHandled = true;
            if (shareGiftDelegate != null) {
                shareGiftDelegate.dismissPopup();
            }
        }
    }

    private void dispatchVoiceChange(long fromGroupId, Voice voice, UserPlus userPlus, boolean onlyRefreshVideo, boolean isForceFresh, int dataSource) {
        // Fragments get the change first, in page order, then each delegate that implements
        // IVoiceChangeListener, in the order it was added; null fragments are skipped.
        for (BasePlayerFragment fragment : pageFragments) {
            if (fragment != null) {
                fragment.onVoiceChange(fromGroupId, voice, userPlus, onlyRefreshVideo, isForceFresh, dataSource);
            }
        }
        for (ActivityDelegate delegate : lifecycleCallbacks.getDelegates()) {
            if (delegate instanceof IVoiceChangeListener) {
                IVoiceChangeListener listener = (IVoiceChangeListener) delegate;
                listener.onVoiceChange(fromGroupId, voice, userPlus, onlyRefreshVideo, isForceFresh, dataSource);
            }
        }
    }

    ///////////////////////设置各种数据///////////////////

    /**
     * 回调 IVoicePlayerComponent.IView
     */

    @Override
    public LZPlayerActivityExtra getPlayerActivityExtra() {
        return playerExtra;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showConnectFailed() {
        ToastUtil.showShortToast(this, getString(R.string.player_connect_fail_please_try_again_later));
    }

    @Override
    public void onLoadVoiceFail(long voiceId) {
        // A failure for the voice already shown is ignored so the loaded content stays; a failure
        // for any other id goes to both fragments and the listening delegates.
        if (loadedVoiceId != voiceId) {
            // 发送加载失败
            for (BasePlayerFragment fragment : pageFragments) {
                if (fragment != null) {
                    fragment.onLoadVoiceFail(voiceId);
                }
            }
            for (ActivityDelegate delegate : lifecycleCallbacks.getDelegates()) {
                if (delegate instanceof IVoiceChangeListener) {
                    IVoiceChangeListener listener = (IVoiceChangeListener) delegate;
                    listener.onLoadVoiceFail(voiceId);
                }
            }

        }
    }

    @Override
    public void dismissAllDialog(Voice voice) {
    }

    @Override
    public boolean isReady() {
        // Ready once setupFragments has filled the page list; updateVoiceInfo uses this to rebuild
        // the pages when needed.
        return !ListUtils.isEmpty(pageFragments);
    }

    /**
     * 回调 PlayListManagerListener
     */

    @Override
    public void onDeleteVoice(long voiceId, long albumId) {
    }

    @Override
    public void onPlayOrderChanged(int order) {
        if (playOrderDelegate != null) {
            playOrderDelegate.refreshPlayOrderText();
        }
    }

    @Override
    public void fireGroupChange(boolean onlyRefreshVideo, long groupId, Voice currentVoice, String userName, int dataSource) {
        LzLogger.log("[player]," + "LZPlayerActivity#fireGroupChange"
                + (currentVoice == null ? -1 : currentVoice.voiceId));
        // Since && binds before ||, this returns when there is no voice, or when a positive
        // requested id equals this voice's id; otherwise the presenter handles the group change.
        if (currentVoice == null || requestedVoiceId > 0 && requestedVoiceId == currentVoice.voiceId) {
            return;
        }
        if (this.presenter != null) {
            this.presenter.fireGroupChange(onlyRefreshVideo, groupId, currentVoice, userName, dataSource);
        }
    }

    @Override
    public void fireVoiceChange(boolean onlyRefreshVideo, Voice currentVoice, int dataSource) {
        if (currentVoice == null) {
            return;
        }
        if (this.presenter != null) {
            // Every non-null voice is passed on, with the last argument fixed to false.
            this.presenter.fireVoiceChange(onlyRefreshVideo, currentVoice, dataSource, false);
        }
    }

    @Override
    public void share() {
        // The report's source label depends on the page: one string for index 0, another for any
        // other page. The reported id is 0 when no voice is loaded, and without network only the
        // failure toast shows.
        String source = viewPager.getCurrentItem() == 0 ? "\u64ad\u653e\u5668\u58f0\u97f3\u76f8\u5173\u8be6\u60c5\u9875" : "\u64ad\u653e\u5668\u9875";
        PlayerEventTracker.reportShareClick(currentVoice == null ? 0 : currentVoice.voiceId, source);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showConnectFailed();
        } else {
            shareGiftDelegate.shareVoice(currentVoice);
        }
    }

    @Override
    public void showSendGiftDialog(Voice voice) {
        // The popup opens before the click is reported with the current page index, which is -1
        // once destroyed.
        shareGiftDelegate.showGiftPopup(voice);
        ListEventTracker.reportGiftsClick(voice, getCurrentPage());
    }

    @Override
    public void onDownloadBtnClicked() {
        // Uses the same page-based source label as share; the current voice, possibly null, goes
        // to downloadDelegate.
        String source = viewPager.getCurrentItem() == 0 ? "\u64ad\u653e\u5668\u58f0\u97f3\u76f8\u5173\u8be6\u60c5\u9875" : "\u64ad\u653e\u5668\u9875";
        PlayerEventTracker.reportDownloadClick(currentVoice == null ? 0 : currentVoice.voiceId, source);
        downloadDelegate.setVoice(currentVoice);
    }

    /**
     * 回调 IPlayerH5PendantListener
     */

    @Override
    public void changeToVoicePlayerPage() {
        // Moves to index 1, the player page, with animation.
        if (viewPager != null) {
            viewPager.setCurrentItem(1, true);
        }
    }

    /**
     * Calls the one-argument closeWebView with false, then lets webViewDelegate close its widget
     * for fromPage; isChangeState is not read and the result is always true.
     */
    @Override
    public boolean closeWebView(boolean isChangeState, String fromPage) {
        // 关闭webview
        closeWebView(false);
        if (webViewDelegate != null) {
            webViewDelegate.closeWidget(fromPage);
        }
        return true;
    }

    // EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPlayerActivityFinish(LongValueHolder mLongValueHolderForBus) {
        // Finishes this instance when the holder carries another instance's hash code, which each
        // new instance posts from onCreate, so opening a new one closes the older ones still
        // registered. super.finish skips this class's finish override, so the top-exit animation
        // is not set here.
        if (mLongValueHolderForBus != null) {
            if (mLongValueHolderForBus.userId != hashCode()) {
                LzLogger.info("handleFinishEvent PlayerActivityFinishEvent");
                super.finish();
            }
        }
    }

    @Override
    public void onPaySuccess(int payInfo, JSONObject voucherCodeInfo) {
        // The popup delegate handles the payment before the base class does.
        if (shareGiftDelegate != null) {
            shareGiftDelegate.handlePaySuccess();
        }
        super.onPaySuccess(payInfo, voucherCodeInfo);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // This and each lifecycle override below report the event to the tracing agent around the
        // matching super call and add no other behavior.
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
