package com.dorvinia.lizhifm.livebusiness.live.views.fragments;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.listeners.EventHandler;
import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.live.FanMedalConfig;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserRelationsScene;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.LiveFragmentListener;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.LiveHitListener;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.LivePopupListener;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatListItem;
import com.dorvinia.lizhifm.livebusiness.common.component.HotLittleRocketComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBubbleEffectsComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveCallListComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveInputComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveShareInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.role.RoleManager;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.SvgaAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveCallListPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveEffectPresenter;
import com.dorvinia.lizhifm.livebusiness.common.utils.BeginnerGuide;
import com.dorvinia.lizhifm.livebusiness.common.utils.CountDownTimerHelper;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveGuideSvga;
import com.dorvinia.lizhifm.livebusiness.common.utils.FunModeBonusDialog;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveEmojiMsgEditor;
import com.dorvinia.lizhifm.livebusiness.common.views.UserInfoCardView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.EnterLiveRoomNoticeView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveHitLayout;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LuckBagMsgNoticeView;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunSeatIconClickEvent;
import com.dorvinia.lizhifm.livebusiness.gift.presenters.LiveGiftShowPresenter;
import com.dorvinia.lizhifm.livebusiness.live.base.events.GuardImageLoadDoneEvent;
import com.dorvinia.lizhifm.livebusiness.live.component.LiveCommonCommentConponent;
import com.dorvinia.lizhifm.livebusiness.live.component.UserTargetInfoComponent;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.RecommendLive;
import com.dorvinia.lizhifm.livebusiness.live.presenters.LiveBanModePresenter;
import com.dorvinia.lizhifm.livebusiness.live.presenters.UserTargetInfoPresenter;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.MyFanMedalDetailActivity;
import com.dorvinia.lizhifm.livebusiness.live.views.dialogs.LiveExitDialog;
import com.dorvinia.lizhifm.livebusiness.live.views.widget.LiveGeneralCommentView;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers.AvatarWidgetCallback;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveEngine;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.CallOperator;
import com.dorvinia.lizhifm.livebusiness.livetalk.views.TalkingListView;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ChannelLiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ManageScheduleComponent;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.svga.LiveSvgaImageView;

import java.lang.ref.WeakReference;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class LiveStudioFragment extends BaseFragment
        implements EventHandler, WebAnimEffect, NotificationObserver, LiveChatListItem.OnUserIconListener,
        HotLittleRocketComponent.IView, LiveBubbleEffectsComponent.IView,
        LiveCallListComponent.ILiveCallListView, LiveShareInfoComponent.IView, SvgaAnimEffect,
        UserInfoCardView.OnUserInfoCardListener, LiveCommonCommentConponent.IView, UserTargetInfoComponent.IView,
        LiveBanModePresenter.ILiveBanModeView, LiveEngine.OnSpeakListener, LivePlayerHelper.OnCancelPlayListener,
        CallOperator.OnCallStatusListener, TalkingListView.OnTalkingListViewListener, ChannelLiveDataComponent.IView,
        ManageScheduleComponent.IView, ITNetSceneEnd {
    /**
     * Computed once when the class is first loaded and not updated afterwards.
     */
    private static final int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());

    /**
     * One quarter of the screen height, not the width; registerLayoutListener uses it as the jump
     * threshold, e.g. 1920 px tall gives 480 px.
     */
    private static final int quarterScreenWidth = ScreenUtils.getScreenHeight(AppContext.getContext()) / 4;

    private CommonDialogBuilder commonDialog;
    private LiveFragmentListener fragmentListener;
    private LivePopupListener popupListener;
    private LiveHitListener hitListener;
    private FrameLayout frameContainer;

    private EnterLiveRoomNoticeView enterRoomNotice;
    private View giftContainerView;
    private ImageView iconImageView;

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    private WebAnimEffect webAnimEffect;
    private SvgaAnimEffect svgaAnimEffect;
    private LuckBagMsgNoticeView luckBagNoticeView;
    private LiveGeneralCommentView generalCommentView;
    private CommonDialogBuilder confirmDialog;
    private RecommendLive recommendLive;
    private RecommendLive currentLive;
    private LiveInputComponent.IPresenter inputPresenter;
    private LiveCallListPresenter callListPresenter;
    private String cachedText;
    private LiveEffectPresenter effectPresenter;
    private UserRelationsScene userRelationsScene;
    private UserTargetInfoPresenter followPresenter;
    private LiveGiftShowPresenter giftShowPresenter;

    private LiveGuideSvga guideSvga;
    private LiveGuideSvga guideSvga2;
    private int savedState = 0;
    private long savedTime = 0L;

    /**
     * Holds the fragment weakly, so a pending player callback does not keep the fragment alive;
     * results that arrive after it is collected are dropped.
     */
    private static class PlayerStateCallback implements BaseCallback {
        private WeakReference<LiveStudioFragment> fragmentRef;

        public PlayerStateCallback(LiveStudioFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        public LiveStudioFragment getFragment() {
            return fragmentRef != null ? fragmentRef.get() : null;
        }

        @Override
        public void onResponse(final Object o) {
            // Expects an Integer code: 1 checks for a state change, 2 reports a play state change,
            // 3 updates head counts. Any other code is ignored.
            dispatchState((Integer) o);
        }

        public void dispatchState(final Integer state) {
            // The player state is fetched again here, and that fresh value is what gets passed to
            // the fragment.
            LivePlayerHelper.getInstance().getEngine().getState(new BaseCallback() {
                @Override
                public void onResponse(Object o) {
                    applyState((Integer) o);
                }

                public void applyState(final Integer integer) {
                    LiveStudioFragment fragment = getFragment();
                    // The fragment may already be collected by the time the engine answers.
                    if (fragment == null) {
                        return;
                    }
                    if (state == 1) {
                        fragment.checkPlayerStateChange(integer);
                    } else if (state == 2) {
                        fragment.onPlayStateChanged(integer);
                    } else if (state == 3) {
                        fragment.updateHeadCounts(1, LivePlayerHelper.getInstance().getElapsedTime(),
                                LivePlayerHelper.getInstance().getBufferTime(), integer);
                    }
                }
            });
        }
    }

    /**
     * Also holds the fragment weakly, so both callbacks do nothing once it is gone.
     */
    private class GiftListener implements LiveGiftShowPresenter.Listener {
        private WeakReference<LiveStudioFragment> fragmentRef;

        public GiftListener(LiveStudioFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onHomePageClick(long userId) {
            LiveStudioFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.updateUserInfoCardById(userId);
            }
        }

        @Override
        public LiveHitLayout getLiveHitLayout() {
            LiveStudioFragment fragment = fragmentRef.get();
            return fragment != null ? fragment.getHitLayout() : null;
        }
    }

    private static class AvatarListCallback extends AvatarWidgetCallback<LiveStudioFragment> {
        public AvatarListCallback(LiveStudioFragment fragment) {
            super(fragment);
        }

        @Override
        public void onResult(@NonNull LiveStudioFragment fragment, List<Long> list) {
            fragment.onHostIdsChanged(list);
        }
    }

    private class LiveCountDownTimer extends CountDownTimerHelper {
        public LiveCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish2() {
            // 倒计时结束
            headView.setStatusText(getContext().getResources().getString(R.string.live_is_beginning) + " " + "00:00:00");
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            LogUtils.debug("LZCountDownTimer onTick millisUntilFinished=%s", millisUntilFinished);
            // Example: 3,725,000 ms gives 3725 s, shown as 01:02:05. Hours are not wrapped, so
            // 90,000 s shows as 25:00:00.
            long totalSeconds = millisUntilFinished / 1000;
            long hours = totalSeconds / 3600;
            long minutes = (totalSeconds % 3600) / 60;
            long seconds = totalSeconds % 60;
            String timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            // 倒计时时刷新时间
            headView.setStatusText(getContext().getResources().getString(R.string.live_is_beginning) + " " + timeString);
        }

    }

    // Runs only if the fragment is still showing the live it was created for.
    static class LiveIdCheckTask extends WeakRunnable<LiveStudioFragment> {
        private long expectedLiveId;

        public LiveIdCheckTask(LiveStudioFragment fragment, long expectedLiveId) {
            super(fragment);
            this.expectedLiveId = expectedLiveId;
        }

        @Override
        public void onRun(@NonNull LiveStudioFragment fragment) {
            LogUtils.error("LIVE - step - liveStudioFragment.liveId = %s  , liveId = %s ", fragment.liveId, expectedLiveId);
            // Compares the live id held when the task runs with the one captured when it was
            // created.
            if (fragment.liveId == expectedLiveId) {
                LogUtils.info("LIVE - step - liveId \u76f8\u7b49\uff01");
                fragment.handleLiveIdMatched();
            } else {
                LogUtils.error("LIVE - step - liveId \u4e0d\u76f8\u7b49\uff01");
            }
        }
    }

    private void showLiveInfoPopup(View view) {
        com.wbtech.ums.a_2.b(getContext(), "EVENT_LIVE_INFO");
        Live live = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
        if (live != null && popupListener != null) {
            // A state of 0 opens the announcement popup, and every other state opens the topic
            // popup. Nothing is shown if the live is not cached or no popup listener is set.
            if (live.state == 0) {
                popupListener.showAnnouncedPopup(LivePlayerHelper.getInstance().getLiveId(), view, fragmentListener);
            } else {
                popupListener.showTopicPopup(LivePlayerHelper.getInstance().getLiveId(), view);
            }
        }
    }

    private void initH5Container(View root) {
        frameContainer = (FrameLayout) root.findViewById(R.id.h5Container);
        // Assumes the container already has layout params; the width is set to a quarter of the
        // current screen width.
        frameContainer.getLayoutParams().width = ScreenUtils.getScreenWidth(getContext()) / 4;
    }

    /**
     * Both guides are built only after the login state loads. If loading fails they stay null, and
     * the show...IfNeeded methods then do nothing.
     */
    private void checkLoginStateFromDb() {
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {
            @Override
            public Object getData() {
                return loadLoginState();
            }

            @Override
            public void onSucceed(Object o) {
                applyLoginState((Boolean) o);
            }

            public Boolean loadLoginState() {
                return SessionDbHolder.getSessionDb().isLoggedIn();
            }

            public void applyLoginState(Boolean loggedIn) {
                showLoginGuide(loggedIn);
                showRoomGuide(loggedIn);
            }

            @Override
            public void onFail() {

            }
        }, this);
    }

    private void releaseGuides() {
        // Only guides that are currently playing are hidden.
        if (guideSvga2 != null && guideSvga2.isPlaying()) {
            guideSvga2.hide();
        }
        if (guideSvga != null && guideSvga.isPlaying()) {
            guideSvga.hideWithPlaceholderVisibility(-1);
        }
        emojiEditor.dismissGuides();
    }

    private void showLoginGuide(boolean show) {
        guideSvga = BeginnerGuide.createFollowGuide(getContext(),
                loginEntryView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        guideSvga.hide();
                        // A user who is not logged in is sent to the login screen. A logged-in
                        // user's tap is passed on to the login entry view as if it had been tapped
                        // directly.
                        if (!SessionDbHolder.getSessionDb().isLoggedIn() &&
                                getContext() != null) {
                            ServiceLocator.hostServices.hostModule.loginEntranceUtilStartActivity(getContext());
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        loginEntryView.performClick();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, new LiveGuideSvga.LiveGuideSvgaListenter() {
                    @Override
                    public void onReady(LiveSvgaImageView iv, com.opensource.svgaplayer.d videoItem) {
                        refreshStatusView();
                    }

                    @Override
                    public void onError(String msg) {
                        // If the animation fails, the guide is hidden so it does not stay on
                        // screen.
                        if (guideSvga != null) {
                            guideSvga.hide();
                        }
                    }
                }
        );
    }

    private void showRoomGuide(boolean show) {
        guideSvga2 = BeginnerGuide.createGuardGuide(getContext(),
                expireGuardAnchor, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        guideSvga2.hide();
                        expireGuardAnchor.performClick();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, new LiveGuideSvga.LiveGuideSvgaListenter() {
                    @Override
                    public void onReady(LiveSvgaImageView iv, com.opensource.svgaplayer.d videoItem) {
                        // The anchor becomes visible only once the guard guide animation has
                        // loaded.
                        expireGuardAnchor.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(String msg) {
                        if (guideSvga2 != null) {
                            guideSvga2.hide();
                        }
                    }
                }
        );
    }

    private void showRoomGuideIfNeeded() {
        // Runs at most until the guard guide is marked shown, and only after guideSvga2 has been
        // built.
        if (!BeginnerGuide.isGuardGuideShown() && guideSvga2 != null) {
            // When this role check passes, both guides are marked as shown without playing
            // anything.
            if (RoleManager.getInstance().getLiveRoles().hasRole(LivePlayerHelper.getInstance().getStartTime(), 5)) {
                BeginnerGuide.setSubscribeGuideShown(true);
                BeginnerGuide.setGuardGuideShown(true);
            } else {
                // Otherwise the guard guide plays only if it is not already playing and the follow
                // check passes; both flags are set first so it is shown once.
                if (!guideSvga2.isPlaying() && UserUtils.isFollowed(LivePlayerHelper.getInstance().getPauseTime())) {
                    BeginnerGuide.setSubscribeGuideShown(true);
                    BeginnerGuide.setGuardGuideShown(true);
                    guideSvga2.showWithPlaceholderVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void showLoginGuideIfNeeded() {
        // The flag is set before showing, so the login guide appears at most once.
        if (!BeginnerGuide.isSubscribeGuideShown() && guideSvga != null && !guideSvga.isPlaying()) {
            BeginnerGuide.setSubscribeGuideShown(true);
            guideSvga.show();
        }
    }

    // Treats a large vertical jump of the editor as the soft keyboard opening or closing.
    private void registerLayoutListener() {
        // The listener is built and registered only once; later calls do nothing while it is set.
        if (globalLayoutListener == null) {
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                // Starts at -1 so the first layout pass only records the editor position and
                // cannot be treated as a jump.
                private int[] location = new int[]{-1, -1};

                @Override
                public void onGlobalLayout() {
                    // Previous top of the editor, read before location is overwritten with the
                    // current one.
                    int top = location[1];
                    emojiEditor.getLocationOnScreen(location);

                    // Skips the first pass and any pass where the previous top was 0 or off screen
                    // above.
                    if (top > 0) {
                        int diff = location[1] - top;
                        if (Math.abs(diff) >= quarterScreenWidth) {
                            // A negative diff means the editor moved up by at least a quarter of
                            // the screen height, which is read as the keyboard opening; a move
                            // down of that size is read as it closing.
                            if (diff < 0) {
                                handleSoftKeyboardOpen();
                            } else {
                                handleSoftKeyboardClose();
                            }
                        }
                    }
                }
            };
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    private ViewGroup rootView;
    private LiveEmojiMsgEditor emojiEditor;
    private TextView fanMedalTextEntry;
    private ImageView coverImage;

    private TextView loginEntryView;
    private View overlayView;
    private View expireGuardAnchor;

    private void onFanMedalEntranceClick() {
        com.wbtech.ums.a_2.b(getContext(), "EVENT_LIVE_FANSMEDAL_POPUP_ENTRANCE");
        // A user who is not logged in goes to login with request code 4098. Otherwise a configured
        // action takes priority, and the fan medal detail page opens only when the live is cached
        // and both its id and jockey are positive.
        if (!SessionDbHolder.getSessionDb().isLoggedIn() && getActivity() != null) {
            ServiceLocator.hostServices.hostModule.loginEntranceUtilStartActivityForResult(getActivity(), 4098);
        } else if (!handleFanMedalAction()) {
            Live live = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
            if (live != null && LivePlayerHelper.getInstance().getLiveId() > 0 && live.jockey > 0) {
                //粉丝团内容
                startActivity(MyFanMedalDetailActivity.intentFor(getContext(), live.jockey));
            }
        }
    }

    /**
     * Inside the image time window the cover image is shown, and outside it the text entry is
     * shown. When the entrance is disabled, neither view is changed here.
     */
    public void refreshFanMedalEntrance() {
        FanMedalConfig config = ServiceLocator.hostServices.hostModule.getFanMedalConfig();
        if (isFanMedalEntranceEnabled(config)) {
            if (isFanMedalInTimeRange(config)) {
                coverImage.setVisibility(View.VISIBLE);
                int height = ScreenUtils.dpToPx(getContext(), 20.0F);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();

                // If the aspect is 0 or less the width falls back to 50 dp; otherwise width =
                // height / aspect. For example, a 60 px height with aspect 2.5 gives 24 px.
                int width = config.entrance1 != null && config.entrance1.imageAspect <= 0.0 ?
                        ScreenUtils.dpToPx(getContext(), 50.0F) : (int) (height / config.entrance1.imageAspect);
                layoutParams.width = width;
                layoutParams.height = height;
                coverImage.setLayoutParams(layoutParams);
                //Show cover image
                if (config.entrance1 != null && !StringUtils2.isBlankOrNull(config.entrance1.image)) {
                    ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                            .setFallbackResId(R.color.transparent).dontCrossFade()
                            .build();
                    LZImageLoader.getInstance().displayImage(
                            config.entrance1.image, coverImage, options);
                }
            } else {
                fanMedalTextEntry.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Determine whether fan medal entrance is enabled or not
     */
    private boolean isFanMedalEntranceEnabled(FanMedalConfig config) {
        // Returns false when config or entrance1 is null.
        return config != null && config.entrance1 != null ?
                config.entrance1.enable : false;
    }

    /**
     * Determine whether current time is in the entrance image time range
     */
    private boolean isFanMedalInTimeRange(FanMedalConfig config) {
        if (config != null && config.entrance1 != null && config.entrance1.imageTime != null) {
            // Times are compared in seconds and both bounds are exclusive, so a current time equal
            // to begin or end is outside the window.
            long current = System.currentTimeMillis() / 1000;
            return config.entrance1.imageTime.begin < current && current < config.entrance1.imageTime.end;
        }
        return false;
    }

    /**
     * Returns true only if the entrance is enabled, the current second is strictly inside the
     * action window, and an action is set; the caller falls back to its default behaviour
     * otherwise.
     */
    public boolean handleFanMedalAction() {
        FanMedalConfig config = ServiceLocator.hostServices.hostModule.getFanMedalConfig();
        long current = System.currentTimeMillis() / 1000;
        if (isFanMedalEntranceEnabled(config) && config.entrance1 != null &&
                config.entrance1.actionTime != null &&
                config.entrance1.actionTime.begin < current &&
                current < config.entrance1.actionTime.end &&
                config.entrance1.action != null) {
            ServiceLocator.hostServices.actionService.
                    action(config.entrance1.action, getContext(), "");
            return true;
        }
        return false;
    }

    /**
     * Several of these steps read the live id from LivePlayerHelper at call time, so they bind to
     * whichever live is current then.
     */
    private void initViews3() {
        // banMode Presenter
        initBanModePresenter();
        initLiveMainPresenter();
        initFunTeamWarEnd();
        initInputPresenter();
        initLiveComponents();
        initRankClick();
        initCommentPresenter();
        initEffectPresenter();
        initRichCallList();
        initHostCallList();
        initPartyCallList();
        bindLiveId();
        initGiftShowPresenter();
        bindLuckBagLiveId();
        initChannelPresenters();
    }

    private void bindLuckBagLiveId() {
        luckBagNoticeView.setLiveId(LivePlayerHelper.getInstance().getLiveId());
    }

    private void bindLiveId() {
        enterRoomNotice.setLiveId(LivePlayerHelper.getInstance().getLiveId());
    }

    private void initGiftShowPresenter() {
        // The presenter and listener are created once and reused. The listener, hit listener, live
        // id and source id are applied again on every call.
        if (giftShowPresenter == null) {
            giftShowPresenter = new LiveGiftShowPresenter(getActivity(), giftContainerView, R.id.fragment_live_studio_container);
        }
        if (giftListener == null) {
            giftListener = new GiftListener(this);
        }
        giftShowPresenter.setListener(giftListener);
        giftShowPresenter.requestNewUserGift(true);
        giftShowPresenter.setHitListener(hitListener);
        giftShowPresenter.setLiveId(LivePlayerHelper.getInstance().getLiveId());
        giftShowPresenter.setSourceId(0L);
    }

    private LiveExitDialog exitDialog;

    private void initBanModePresenter() {
        // The overlay view is only created when a context is available; otherwise it stays null
        // and is created on a later call.
        if (banModePresenter == null) {
            banModePresenter = new LiveBanModePresenter();
            banModePresenter.setView(this);
        }
        if (overlayView == null && getContext() != null) {
            overlayView = new View(getContext());
            overlayView.setBackgroundResource(R.color.color_000000_50);
            overlayView.setClickable(true);
        }
    }


    private GiftListener giftListener;

    /**
     * Delivered on the main thread; each event opens a new bonus dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunModeBonusRighIconClickEvent(FunSeatIconClickEvent event) {
        new CommonDialogBuilder(getBaseActivity(), FunModeBonusDialog.createBonusDialog(getContext(), null)).show();

        com.wbtech.ums.a_2.a(getBaseActivity(), "EVENT_LIVE_ENTERTAINMENT_MONEY_INFO", "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuardImageLoadDoneEvent(GuardImageLoadDoneEvent event) {
        showRoomGuideIfNeeded();
    }
}
