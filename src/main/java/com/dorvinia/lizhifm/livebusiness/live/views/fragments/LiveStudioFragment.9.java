package com.dorvinia.lizhifm.livebusiness.live.views.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.events.live.LiveSubscribeSuccessEvent;
import com.dorvinia.lizhifm.common.base.listeners.EventHandler;
import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.UserRole;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.SoftKeyboardUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveSubscribeChangedEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.OpenUserCardEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatContainerView;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatListItem;
import com.dorvinia.lizhifm.livebusiness.common.component.HotLittleRocketComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBubbleEffectsComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveCallListComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveShareInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.SvgaAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveDataPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveShareInfoPresenter;
import com.dorvinia.lizhifm.livebusiness.common.utils.CountDownTimerHelper;
import com.dorvinia.lizhifm.livebusiness.common.utils.EnergyOptimization;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveGuideSvga;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveEmojiMsgEditor;
import com.dorvinia.lizhifm.livebusiness.common.views.UserInfoCardView;
import com.dorvinia.lizhifm.livebusiness.common.views.redpacket.UserCardDialog;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.EnterLiveRoomNoticeView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveHitLayout;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LuckBagMsgNoticeView;
import com.dorvinia.lizhifm.livebusiness.funmode.events.CurrentSeatEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunModeEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.gift.presenters.LiveGiftShowPresenter;
import com.dorvinia.lizhifm.livebusiness.live.base.events.LiveFinishRecommendEvent;
import com.dorvinia.lizhifm.livebusiness.live.event.LiveGuideTypeEvent;
import com.dorvinia.lizhifm.livebusiness.live.base.events.LiveMessageSubscribeEvent;
import com.dorvinia.lizhifm.livebusiness.live.base.events.LiveMySubscribeChangeEvent;
import com.dorvinia.lizhifm.livebusiness.live.event.LiveRefreshEvent;
import com.dorvinia.lizhifm.livebusiness.live.component.LiveCommonCommentConponent;
import com.dorvinia.lizhifm.livebusiness.live.component.UserTargetInfoComponent;
import com.dorvinia.lizhifm.livebusiness.live.managers.LiveGuideManager;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.RecommendLive;
import com.dorvinia.lizhifm.livebusiness.live.presenters.LiveBanModePresenter;
import com.dorvinia.lizhifm.livebusiness.live.presenters.UserTargetInfoPresenter;
import com.dorvinia.lizhifm.livebusiness.live.views.widget.LiveGeneralCommentView;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers.AvatarWidgetCallback;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveEngine;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.CallOperator;
import com.dorvinia.lizhifm.livebusiness.livetalk.views.TalkingListView;
import com.dorvinia.lizhifm.livebusiness.mylive.component.LiveTopPanelComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ChannelLiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ManageScheduleComponent;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间fragment
 */
@NBSInstrumented
public class LiveStudioFragment extends BaseFragment implements
        EventHandler,
        WebAnimEffect,
        NotificationObserver,
        LiveChatListItem.OnUserIconListener,
        HotLittleRocketComponent.IView,
        LiveBubbleEffectsComponent.IView,
        LiveCallListComponent.ILiveCallListView,
        LiveShareInfoComponent.IView,
        SvgaAnimEffect,
        UserInfoCardView.OnUserInfoCardListener,
        LiveCommonCommentConponent.IView,
        UserTargetInfoComponent.IView,
        LiveBanModePresenter.ILiveBanModeView,
        LiveEngine.OnSpeakListener,
        LivePlayerHelper.OnCancelPlayListener,
        CallOperator.OnCallStatusListener,
        TalkingListView.OnTalkingListViewListener,
        ChannelLiveDataComponent.IView,
        ManageScheduleComponent.IView,
        ITNetSceneEnd {


    /**
     * Computed once when the class loads, so later changes to the screen width are not reflected.
     */
    private static final int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());

    /**
     * The last value read from session key 60. It starts at 0, so a first reading can never count
     * as a drop.
     */
    private int currentTabIndex = 0;

    //加载过程中的loading
    private AVLoadingIndicatorView loadingIndicator;
    // 礼物飞屏layout
    private LiveHitLayout hitLayout;
    //加载过程中的默认展示布局
    private View loadingView;
    //弹幕
    private LiveChatContainerView chatContainer;
    //入场横幅
    private EnterLiveRoomNoticeView enterRoomNotice;
    // 福袋广播横幅
    private LuckBagMsgNoticeView luckBagNoticeView;

    private ViewGroup rootView;
    private ViewGroup contentLayout;

    private LiveEmojiMsgEditor emojiEditor;
    // 直播公共数据
    private LiveDataPresenter commonPresenter;

    private long liveId;

    //评论回调
    private CommentViewListener commentCallback;
    private LiveShareInfoPresenter livePresenter;
    private LiveTopPanelComponent.IView topPanelView;
    private UserTargetInfoPresenter followPresenter;
    private LiveGuideSvga guideSvga;
    // 广播通知
    private LiveGeneralCommentView generalCommentView;
    // 频道直播数据
    private ChannelLiveDataComponent.IPresenter channelLiveDataPresenter;
    private boolean funModeActive = false;
    /**
     * Set to true once hideLoadingView has begun hiding the loading view, not when the view is
     * shown.
     */
    private volatile boolean isLoadingShown = false;
    private volatile boolean liveReady = false;
    private volatile boolean canShowGuide = true;
    private volatile boolean guardGuideShown = false;
    /**
     * Held from the start of the loading fade until its onAnimationEnd releases it, so the lock
     * stays taken for the whole 300 ms fade. A ReentrantLock has to be released by the thread that
     * took it, so the animation's end callback must run on the same thread that called
     * hideLoadingView.
     */
    private Lock loadingLock = new ReentrantLock();


    /**
     * Holds the fragment weakly so a pending player callback does not keep it alive.
     */
    private static class PlayerStateCallback implements BaseCallback<Integer> {

        private WeakReference<LiveStudioFragment> fragmentRef;

        public PlayerStateCallback(LiveStudioFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        public LiveStudioFragment getFragment() {
            return (fragmentRef != null) ? fragmentRef.get() : null;
        }

        @Override
        public void onResponse(final Integer state) {
            dispatchState(state);
        }

        /**
         * Asks the engine for its current state asynchronously, then routes it by the code this
         * callback was created with. Code 1 goes to checkPlayerStateChange, 2 to
         * onPlayStateChanged and 3 to updateHeadCounts. Any other code is ignored.
         */
        public void dispatchState(final Integer state) {
            LivePlayerHelper.getInstance().getEngine().getState(new BaseCallback<Integer>() {
                @Override
                public void onResponse(Integer stateLive) {
                    applyState(stateLive);
                }

                public void applyState(Integer stateLive) {
                    LiveStudioFragment f = getFragment();
                    if (state == 1) {
                        f.checkPlayerStateChange(stateLive);
                    } else if (state == 2) {
                        f.onPlayStateChanged(stateLive);
                    } else if (state == 3) {
                        f.updateHeadCounts(
                                1,
                                LivePlayerHelper.getInstance().getElapsedTime(),
                                LivePlayerHelper.getInstance().getBufferTime(),
                                stateLive);
                    }
                }
            });
        }
    }

    // ---------------------------------------------------------------------------//
    //                                         消息事件
    // ---------------------------------------------------------------------------//

    /**
     * 引导消息事件
     *
     * @param liveGuideTypeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFollowGuideMessageEvent(LiveGuideTypeEvent liveGuideTypeEvent) {
        // A null event is ignored. Listen-duration events also trigger the login guide before the
        // hint is added. Every other type gets a guard hint.
        if (liveGuideTypeEvent != null) {
            if (liveGuideTypeEvent.type == LiveGuideTypeEvent.TYPE_LISTEN_DURATION) {
                showLoginGuideIfNeeded();
                addGuideMessage(LiveGuideManager.getInstance().getRandomListenHint(), liveGuideTypeEvent.type);
            } else {
                addGuideMessage(LiveGuideManager.getInstance().getRandomGuardHint(), liveGuideTypeEvent.type);
            }
        } else {
            return;
        }
    }

    /**
     * With no threadMode given, EventBus delivers this on the posting thread. The local liveId
     * shadows the field and is read from getPauseTime().
     */
    @Subscribe
    public void handleWalletChangeEvent(LiveRefreshEvent event) {
        int tabIndex = SessionDbHolder.getSessionDb().getValueOrDefault(60, 0);
        long liveId = LivePlayerHelper.getInstance().getPauseTime();
        //值变小且未关注该主播时，添加一次关注引导消息
        if (tabIndex < currentTabIndex) {
            if (!UserUtils.isFollowed(liveId)
                    && !LiveGuideManager.getInstance().isPaid()
                    && !LiveGuideManager.getInstance().isMySelf(liveId)) {
                addGuideMessage(getResources().getString(R.string.live_follow_guide_thank_gift_text),
                        LiveGuideTypeEvent.TYPE_LISTEN_DURATION);
                LiveGuideManager.getInstance().setPaid(true);
            }
        }
        // Always stored, so the next event compares against this reading.
        currentTabIndex = tabIndex;
    }

    /**
     * 点击在聊天面板的跳转关注事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLiveMessageSubscribeEvent(LiveMessageSubscribeEvent event) {
        pressSubscribeDefault();
        LiveEventReporter.reportSubscribeGuideClick(getContext(), liveId, LivePlayerHelper.getInstance().getPauseTime());
    }

    /**
     * 订阅成功事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLiveMessageSubscribeSuccessEvent(LiveSubscribeSuccessEvent event) {
        if (event != null) {
            // Reporting is controlled by the static enabled flag, and the source comes from a
            // static field too, not from the event.
            if (LiveSubscribeSuccessEvent.enabled) {
                LiveEventReporter.reportLiveSource(getContext(),
                        event.subscribed == 1 ? "EVENT_LIVE_SUBSCRIBE_NEW" : "EVENT_LIVE_SUBSCRIBE_CANCEL",
                        LiveSubscribeSuccessEvent.source,
                        LivePlayerHelper.getInstance().getLiveId(),
                        LivePlayerHelper.getInstance().getStartTime(),
                        LivePlayerHelper.getInstance().getPauseTime(),
                        1);
            }
            // The toast is shown only for a new subscription (1), never for a cancel.
            if (event.subscribed == 1) {
                ToastUtils.showLongToast(getContext(), getString(R.string.channel_follow_success));
            }
            // Only reacts when the event's id is nonzero and equals getPauseTime(). The follow-up
            // steps run only when refreshStatusView() reports true.
            if (event.liveId != 0l && event.liveId == LivePlayerHelper.getInstance().getPauseTime()) {
                if (refreshStatusView()) {
                    // Code 0 is handled in onLiveSubscribeChanged as the follow case, which hides
                    // the follow guide animation.
                    EventBus.getDefault().post(new LiveSubscribeChangedEvent(0));
                    requestSubscribeStatus();
                    showRoomGuideIfNeeded();
                }
            }
        }
    }

    /**
     * Creates a new presenter on each call, replacing any earlier one. When logged out the uid is
     * 0 and no request is sent.
     */
    private void requestSubscribeStatus() {
        followPresenter = new UserTargetInfoPresenter(getContext(), this);
        SessionDBHelper sessionDB = SessionDbHolder.getSessionDb();
        long currentUid = sessionDB.isLoggedIn() ? sessionDB.getUid() : 0;
        if (currentUid != 0) {
            followPresenter.requestTargetInfo(currentUid, LivePlayerHelper.getInstance().getStartTime(), 1, 2);
        }
    }


    @Override
    public void onUpdateData(LZUserPtlbuf.ResponseUserTargetInfo info) {
        // Only rcode 0 is acted on. The guard guide is added at most once, and only when the user
        // role is present, the user is not already a guard, and the room is not in ban mode.
        if (info != null && info.hasRcode()) {
            switch (info.getRcode()) {
                case 0:
                    UserRole userRole = null;
                    if (info.hasUserRole()) {
                        userRole = new UserRole(info.getUserRole());
                    }
                    if (userRole != null
                            && !userRole.isGuardPerson()
                            && !LiveUtils.isBanMode(liveId)) {
                        if (!guardGuideShown) {
                            String guardGuideText = "";
                            // The guide text comes from the host's business group entity. Each
                            // level is null-checked, and an empty text means no guide.
                            if (ServiceLocator.hostServices.hostModule.getBusinessGroupEntity() != null &&
                                    ServiceLocator.hostServices.hostModule.getBusinessGroupEntity().live != null &&
                                    !StringUtils2.isEmpty(ServiceLocator.hostServices.hostModule.getBusinessGroupEntity().live.guardGuideText)) {
                                guardGuideText = ServiceLocator.hostServices.hostModule.getBusinessGroupEntity().live.guardGuideText;
                            }
                            if (StringUtils2.isEmpty(guardGuideText) || (channelLiveDataPresenter != null && channelLiveDataPresenter.isChannelLive())) {
                                // Leaving the switch here skips clearing followPresenter below.
                                // That happens when there is no guide text or the room is a
                                // channel live.
                                break;
                            }
                            LogUtils.info("live-addGuardGuideMessage");
                            // The flag is set before the chatContainer check, so if the container
                            // is null the guard guide is marked as shown and is never tried again.
                            guardGuideShown = true;
                            if (chatContainer != null) {
                                chatContainer.addGuardGuideMessage(
                                        LivePlayerHelper.getInstance().getLiveId(),
                                        LivePlayerHelper.getInstance().getPauseTime(),
                                        guardGuideText);
                            }
                        }
                        followPresenter = null;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLiveFinishDialogClickRecommendItemEvent(LiveFinishRecommendEvent liveFinishRecommendEvent) {
        // The room is exited before reporting, and the report still uses this fragment's liveId
        // field.
        this.exitLiveRoom(getActivity(), false);
        LiveEventReporter.reportLiveFlagContent(getContext(),
                "EVENT_LIVE_END_POPUP_RCMD_CLICK",
                liveId,
                liveFinishRecommendEvent.recommendLive.liveId, LiveGuideManager.getInstance().isInLiveEndGuideTest(),
                liveFinishRecommendEvent.recommendLive.badgeText);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMySubscribeChangeEvent(LiveMySubscribeChangeEvent
                                                     liveMySubscribeChangeEvent) {
        // Only a new subscription is reported, but the status view is refreshed for any value.
        if (liveMySubscribeChangeEvent.subscribed == 1) {
            LiveEventReporter.reportLiveUserWithCode(getContext(), "EVENT_LIVE_END_POPUP_SUBSCRIBE", LivePlayerHelper.getInstance().getLiveId(), LivePlayerHelper.getInstance().getPauseTime(), 1);
        }
        if (refreshStatusView()) {
            EventBus.getDefault().post(new LiveSubscribeChangedEvent(0));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleJokeyHeadClickEvent(OpenUserCardEvent event) {

        // Any failure, including a missing editor, is logged and swallowed, and then no card is
        // opened.
        try {
            SoftKeyboardUtil.hideKeyboard(emojiEditor.getEditText(), true);
            updateUserInfoCardById(event.userId);
            UmsAgent.onEvent(getContext(), "EVENT_LIVE_AVATAR_CLICK");
        } catch (Exception e) {
            LogUtils.error(e);
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveSubscribeChanged(LiveSubscribeChangedEvent liveSubscribeChangedEvent) {
        // 1 means guard and only logs. 0 means follow, and hides a playing guide animation and
        // refreshes the status view. Other values are ignored.
        if (liveSubscribeChangedEvent.subscribed == 1) {
            LogUtils.debug("%s", "守护成功，关闭守护引导");
        } else if (liveSubscribeChangedEvent.subscribed == 0) {
            LogUtils.debug("%s", "关注成功，关闭关注引导");
            if (guideSvga != null && guideSvga.isPlaying()) {
                guideSvga.hideWithPlaceholderVisibility(-1);
            }
            refreshStatusView();
        }
    }

    public void updateUserInfoCardById(long userId) {
        CommonDialogBuilder commonDialogBuilder = createUserInfoCardDialog();
        if (commonDialogBuilder != null) {
            Dialog dialog = commonDialogBuilder.getDialog();
            // Nothing is loaded unless the builder's dialog is a UserCardDialog. This path loads
            // the user by id.
            if (dialog != null && dialog instanceof UserCardDialog) {
                ((UserCardDialog) dialog).loadUser(
                        userId, LivePlayerHelper.getInstance().getLiveId(), LivePlayerHelper
                                .getInstance().getStartTime());
            }
        }
    }

    private void updateUserInfoCard(LiveUser user) {
        CommonDialogBuilder commonDialogBuilder = createUserInfoCardDialog();
        if (commonDialogBuilder != null) {
            Dialog dialog = commonDialogBuilder.getDialog();
            // Same as the id path, but passes the given user object directly.
            if (dialog != null && dialog instanceof UserCardDialog) {
                ((UserCardDialog) dialog).setUser(
                        user, LivePlayerHelper.getInstance().getLiveId(), LivePlayerHelper
                                .getInstance().getStartTime(), null);
            }
        }
    }

    @Override
    public void onBanModeUpdate(boolean isBanMode, String msg) {
        // Entering ban mode drops the draft and disables input. Leaving it restores the text
        // passed in msg.
        if (isBanMode) {
            hideKeyboard();
            emojiEditor.getEditText().setText(null);
            emojiEditor.getEditText().setHint(R.string.live_input_hint_ban_mode);
            emojiEditor.getEditText().setEnabled(false);
        } else {
            emojiEditor.getEditText().setText(msg);
            emojiEditor.getEditText().setHint(R.string.live_input_hint_normal);
            emojiEditor.getEditText().setEnabled(true);
        }
    }

    @Override
    public String getUnSendText() {
        return emojiEditor.getEditText().getText().toString();
    }

    /**
     * The return type is inferred from the caller with no check, so a wrong target type fails with
     * ClassCastException at the call site. rootView must already be set.
     */
    private <T extends View> T findViewInRoot(@IdRes int id) {
        return rootView.findViewById(id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMySeatUpdate(CurrentSeatEvent event) {
        // Only handled in fun mode and for this room's id.
        if (funModeActive && (event == null || event.liveId == liveId)) {
            if (FunModeManager.getInstance().isPaused()) {
                // Icons are swapped only while FunModeManager reports paused. Seat state 0 shows
                // chat, 1 and 2 show the seat icon, 3 shows the mic and 4 shows silence. Other
                // states leave the icon unchanged.
                switch (event.seatState) {
                    case 0: {
                        emojiEditor.setLineIconText(R.string.ic_live_talk_chat_icon);
                        break;
                    }
                    case 1: {

                        emojiEditor.setLineIconText(R.string.ic_seat_slim);
                        break;
                    }
                    case 2: {

                        emojiEditor.setLineIconText(R.string.ic_seat_slim);
                        break;
                    }
                    case 3: {

                        emojiEditor.setLineIconText(R.string.ic_mic);
                        break;
                    }

                    case 4:
                        emojiEditor.setLineIconText(R.string.ic_live_control_silence);
                        break;
                    default:
                        break;
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveCallFreshEvent(FunModeEvent event) {
        updateFunData(FunModeManager.getInstance().getUserInfo(liveId));
    }

    /**
     * 初始化礼物飞屏layout
     */
    private LiveHitLayout inflateHitLayout() {
        // A ViewStub can be inflated only once and then leaves the hierarchy, so the cached layout
        // must be returned on later calls. If inflation fails, the error is logged and null is
        // returned.
        if (hitLayout != null) {
            return hitLayout;
        }
        try {
            ViewStub viewStub = findViewInRoot(R.id.live_viewstub_live_hit_layout);
            viewStub.inflate();
            hitLayout = findViewInRoot(R.id.live_hit_layout);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return hitLayout;
    }

    public void setLiveInfoProvider(LiveDataPresenter liveInfoProvider) {
        this.commonPresenter = liveInfoProvider;
        // The notice takes its id from the player helper, not from the provider passed in.
        if (enterRoomNotice != null) {
            enterRoomNotice.setLiveId(LivePlayerHelper.getInstance().getLiveId());
        }
    }

    /**
     * 实例化时传入数据
     *
     * @param recommendLive
     */
    public static LiveStudioFragment newInstance(RecommendLive recommendLive) {
        // recommendLive must be non-null because toString() is called on it. Passing it through
        // arguments lets it survive fragment recreation.
        Bundle args = new Bundle();
        args.putSerializable("key_recommendLive", recommendLive);
        LogUtils.info("LIVE - 实例化 LiveStudioFragment Bundle参数 : %s", recommendLive.toString());
        LiveStudioFragment videoFragment = new LiveStudioFragment();
        videoFragment.setArguments(args);
        return videoFragment;
    }

    /**
     * Runs the fade at most once per instance: isLoadingShown is set before the animation starts,
     * so later calls skip it. requestLiveComment still runs on every call, including repeated
     * ones.
     */
    private synchronized void hideLoadingView() {
        if (!isLoadingShown) {
            loadingLock.lock();
            LogUtils.info("SLIDE - step - 隐藏并移除loadingView");
            isLoadingShown = true;
            Animator loadingAlphaAni;
            LogUtils.info("SLIDE - step - 隐藏 - mLock.lock();");
            AnimatorSet backgroundAnimator = new AnimatorSet();
            loadingAlphaAni = ObjectAnimator.ofFloat(loadingView, "alpha", 1.0f, 0.5f, 0.0f);
            backgroundAnimator.playTogether(loadingAlphaAni);
            if (EnergyOptimization.isBelowAndroidLollipop()) {
            }
            // Alpha goes 1 → 0.5 → 0 over 300 ms.
            backgroundAnimator.setDuration(300).start();
            backgroundAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Removes the view only if it is still a child, so a second end callback does
                    // no harm.
                    if (contentLayout.indexOfChild(loadingView) != -1) {
                        contentLayout.removeView(loadingView);
                        if (loadingIndicator != null) {
                            loadingIndicator.setVisibility(View.GONE);
                        }
                    }
                    LogUtils.info("SLIDE -  step - 隐藏 - mLock.unlock();");
                    // Listeners are removed before unlocking, so this end handler does not run
                    // again.
                    backgroundAnimator.removeAllListeners();
                    loadingLock.unlock();
                }
            });
        }
        requestLiveComment();
    }

    /**
     * Forwards the loaded host ids to the fragment given by the callback, and never passes null to
     * it.
     */
    private static class AvatarListCallback extends AvatarWidgetCallback<LiveStudioFragment> {

        public AvatarListCallback(LiveStudioFragment widgetEvent) {
            super(widgetEvent);
        }

        @Override
        public void onIdsLoaded(@NonNull LiveStudioFragment fragment, List<Long> hostIds) {
            fragment.onHostIdsChanged(hostIds);
        }
    }

    /**
     * The fragment is resolved on each call. Once it is gone, clicks do nothing and the hit layout
     * is null.
     */
    private class GiftListener implements LiveGiftShowPresenter.Listener {

        private WeakReference<LiveStudioFragment> fragmentRef;

        public GiftListener(LiveStudioFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void onHomePageClick(long uid) {
            LiveStudioFragment f = fragmentRef.get();
            if (f != null) {
                f.updateUserInfoCardById(uid);
            }
        }

        @Override
        public LiveHitLayout getLiveHitLayout() {
            LiveStudioFragment f = fragmentRef.get();
            return (f != null) ? f.getHitLayout() : null;
        }
    }

    private class LiveCountDownTimer extends CountDownTimerHelper {

        public LiveCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * At the end the text is fixed to the same prefix with zero time.
         */
        @Override
        public void onFinish2() {
            headView.setLiveStateText(getContext().getResources().getString(R.string.live_is_beginning) + " 00:00:00");
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            LogUtils.debug("LZCountDownTimer onTick millisUntilFinished=%s", millisUntilFinished);
            // Converts the remaining milliseconds to H:M:S. For example, 3725000 ms gives t =
            // 3725, so h = 1, m = 2, s = 5 and the text is "01:02:05". Hours are not wrapped, so
            // 90000 s shows as 25:00:00.
            long t = millisUntilFinished / 1000L;
            long h = t / (60L * 60L);
            long m = (t % (60L * 60L)) / (60L);
            long s = t % 60L;
            String time = String.format("%02d:%02d:%02d", h, m, s);
            headView.setLiveStateText(getContext().getResources().getString(R.string.live_is_beginning) + " " + time);
        }
    }

    //liveId一致时才隐藏loadingView
    static class LiveIdCheckTask extends WeakRunnable<LiveStudioFragment> {

        private long liveId;

        public LiveIdCheckTask(LiveStudioFragment liveStudioFragment, long liveId) {
            super(liveStudioFragment);
            this.liveId = liveId;
        }

        @Override
        public void onTarget(@NonNull LiveStudioFragment liveStudioFragment) {
            LogUtils.error("LIVE - step - liveStudioFragment.liveId = %s  , liveId = %s ", liveStudioFragment.liveId, liveId);
            if (liveStudioFragment.liveId == liveId) {
                LogUtils.info("LIVE - step - liveId 相等！");
                liveStudioFragment.hideLoadingView();
            } else {
                LogUtils.error("LIVE - step - liveId 不相等！");
            }
        }
    }
}
