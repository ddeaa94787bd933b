package com.dorvinia.lizhifm.livebusiness.live.views.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.listeners.EventHandler;
import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserRelationsScene;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.comment.LiveCommentPresenter;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatContainerView;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatListItem;
import com.dorvinia.lizhifm.livebusiness.common.component.HotLittleRocketComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBubbleEffectsComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveCallListComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveMainCommentComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveShareInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.SvgaAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveAnimEffectPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveBubbleEffectsPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveCallListPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveDanmuPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveEffectPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveMainPresenter;
import com.dorvinia.lizhifm.livebusiness.common.utils.CountDownTimerHelper;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveEmojiMsgEditor;
import com.dorvinia.lizhifm.livebusiness.common.views.UserInfoCardView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.EnterLiveRoomNoticeView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.HotLittleRocketLayout;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveHitLayout;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LuckBagMsgNoticeView;
import com.dorvinia.lizhifm.livebusiness.comment.bubble.BubbleEffectCache;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.gift.presenters.LiveGiftShowPresenter;
import com.dorvinia.lizhifm.livebusiness.live.component.LiveCommonCommentConponent;
import com.dorvinia.lizhifm.livebusiness.live.component.UserTargetInfoComponent;
import com.dorvinia.lizhifm.livebusiness.live.event.LiveGuideTypeEvent;
import com.dorvinia.lizhifm.livebusiness.live.managers.LiveGuideManager;
import com.dorvinia.lizhifm.livebusiness.live.presenters.LiveBanModePresenter;
import com.dorvinia.lizhifm.livebusiness.live.views.LiveStudioHeadView;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers.AvatarWidgetCallback;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveEngine;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerEventDispatcher;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.CallOperator;
import com.dorvinia.lizhifm.livebusiness.livetalk.LiveTalkManager;
import com.dorvinia.lizhifm.livebusiness.livetalk.views.TalkingListView;
import com.dorvinia.lizhifm.livebusiness.mylive.component.LiveTopPanelComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.presenter.PkPanelPresenter;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ChannelLiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ManageScheduleComponent;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class LiveStudioFragment extends BaseFragment implements EventHandler, WebAnimEffect, NotificationObserver,
        LiveChatListItem.OnUserIconListener,
        HotLittleRocketComponent.IView, LiveBubbleEffectsComponent.IView, LiveCallListComponent.ILiveCallListView,
        LiveShareInfoComponent.IView, SvgaAnimEffect, UserInfoCardView.OnUserInfoCardListener,
        LiveCommonCommentConponent.IView, UserTargetInfoComponent.IView, LiveBanModePresenter.ILiveBanModeView,
        LiveEngine.OnSpeakListener, LivePlayerHelper.OnCancelPlayListener, CallOperator.OnCallStatusListener,
        TalkingListView.OnTalkingListViewListener, ChannelLiveDataComponent.IView, ManageScheduleComponent.IView,
        ITNetSceneEnd {

    /**
     * Computed once at class load from the application context. Later size changes are not
     * reflected.
     */
    private static final int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
    private static final int quarterScreenWidth = ScreenUtils.getScreenHeight(AppContext.getContext()) / 4;
    private long liveId;
    private ViewGroup rootView;
    private EnterLiveRoomNoticeView enterRoomNotice;
    private LuckBagMsgNoticeView luckBagNoticeView;
    private LiveDanmuPresenter danmuPresenter;
    private LiveTopPanelComponent.IPresenter topPanelPresenter;
    private PkPanelPresenter pkPresenter;
    private HotLittleRocketComponent.IPresenter hotRocketPresenter;
    private HotLittleRocketLayout hotLittleRocketLayout;
    private LiveGiftShowPresenter giftShowPresenter;
    private LiveAnimEffectPresenter commentPresenter;
    private LiveEffectPresenter effectPresenter;
    private LiveMainCommentComponent.IView mainCommentView;
    private LiveMainPresenter mainPresenter;
    private LiveCommentPresenter commentComponent;
    private LiveChatContainerView chatContainer;
    private LiveBubbleEffectsPresenter bubbleEffectPresenter;
    private LiveMainCommentComponent.IPresenter mainCommentPresenter;
    private LiveCallListPresenter callListPresenter;
    private UserRelationsScene userRelationsScene;
    private LiveEmojiMsgEditor emojiEditor;
    private ChannelLiveDataComponent.IPresenter channelLiveDataPresenter;
    private ManageScheduleComponent.IPresenter schedulePresenter;
    private LiveBanModePresenter banModePresenter;
    private View giftContainerView;
    private String sendGiftSource;
    private boolean disableDialog;
    private LiveStudioHeadView headView;
    /**
     * Bound to the main looper whatever thread creates the fragment. stopLogic and destroyViews
     * clear its queue.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private int currentTabIndex = 0;

    private void restoreLiveState(Bundle bundle) {
        // Looked up by the player's current liveId, which may differ from this fragment's liveId
        // field.
        Live live = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
        LiveGuideManager.getInstance().setEnabled(true);

        // A hint is added only when the guide start time equals this liveId and the mode is
        // STATE_LISTEN. If the jockey is not followed, a listen-duration hint is added. Otherwise
        // a guard hint is added, and this branch also covers a null live.
        if (LiveGuideManager.getInstance().getStartTime() == liveId) {
            if (live != null && !UserUtils.isFollowed(live.jockey)) {
                if (LiveGuideManager.getInstance().getMode() == LiveGuideManager.STATE_LISTEN) {
                    addGuideMessage(LiveGuideManager.getInstance().getRandomListenHint(),
                            LiveGuideTypeEvent.TYPE_LISTEN_DURATION);
                }
            } else {
                if (LiveGuideManager.getInstance().getMode() == LiveGuideManager.STATE_LISTEN) {
                    addGuideMessage(LiveGuideManager.getInstance().getRandomGuardHint(),
                            LiveGuideTypeEvent.TYPE_GUARD);
                }
            }
        }

        LiveGuideManager.getInstance().startTimer(liveId);

        // Must come after the hint checks above. Those checks need STATE_LISTEN, so resetting the
        // mode first would stop any hint from being added.
        LiveGuideManager.getInstance().setMode(LiveGuideManager.STATE_NORMAL);

        if (bundle != null) {
            // Only when restoring from saved state with a cached live in state 1. The status is
            // rendered later through the main executor, not inline.
            if (live != null && live.state == 1) {
                ThreadExecutor.MAIN.execute(new Runnable() {
                    @Override
                    public void run() {
                        renderLiveStatus(false, live.state);
                    }
                });
            }
        }
    }

    /**
     * Stores the current wall-clock time in milliseconds as the guide shown time.
     */
    private void updateLastActiveTime() {
        LiveGuideManager.getInstance().setGuideShownTime(System.currentTimeMillis());
    }

    // 直播间过期，上报
    private void checkLiveOverdue() {
        Live live = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
        if (live != null) {
            // Only states -1 and 4 are reported. With no cached live, nothing is reported.
            if (live.state == -1 || live.state == 4) {
                LiveEventReporter.reportEvent(getContext(), "EVENT_LIVE_OVERDUE", 1, liveId);
            }
        }
    }

    private void loadSessionTimeout() {
        SessionDBHelper helper = SessionDbHolder.getSessionDb();
        if (helper.isLoggedIn()) {
            // Key 60 is read with a default of 0, and only for a logged-in session. Otherwise
            // currentTabIndex keeps its current value.
            currentTabIndex = helper.getValueOrDefault(60, Integer.valueOf(0)).intValue();
        }
    }

    private void startPlayIfNeeded(Bundle bundle) {
        if (bundle == null) {
            // Runs only on a fresh creation, where the bundle is null. It asks the engine for its
            // state with code 2, which ends in onPlayStateChanged.
            new PlayerStateCallback(this).dispatchState(Integer.valueOf(2));
        }
    }

    public void onPlayStateChanged(Integer integer) {
        LogUtils.debug("LiveStudioFragment playState= %d", integer);
        // Any state other than 1 or 2 marks the engine as stopped. A null integer throws when it
        // is unboxed.
        if (integer.intValue() != 1 && integer.intValue() != 2) {
            LivePlayerHelper.getInstance().getEngine().setStopped(true);
        }
    }

    /**
     * The loading cover shown here is hidden by LiveIdCheckTask once the live ids match.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        LogUtils.error("LIVE - hashCode = %d onActivityCreated() called with: ", hashCode());
        super.onActivityCreated(bundle);
        showLoadingCover();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.error("LIVE - hashCode = %d onResume() called", hashCode());
        if (luckBagNoticeView != null) {
            luckBagNoticeView.onResume();
        }
        if (enterRoomNotice != null) {
            enterRoomNotice.resumeNotice();
        }
        if (luckBagNoticeView != null) {
            luckBagNoticeView.onResume();
        }

        // Clears the engine's paused flag on every resume.
        LivePlayerHelper.getInstance().getEngine().setPaused(false);

        if (emojiEditor != null) {
            emojiEditor.onReturnToLive();
        }
        if (giftShowPresenter != null) {
            giftShowPresenter.checkNewGiftAlert();
        }
    }

    /**
     * Must stay paired with unregisterListeners, using the same "live_state" key and the same
     * scene codes 128 and 264. A registration left behind would keep this fragment reachable from
     * those global registries.
     */
    private void registerListeners() {
        NotificationCenter.getInstance().addObserver("live_state", this);
        NetworkState.getNetCore().addNetSceneEndListener(128, this);
        NetworkState.getNetCore().addNetSceneEndListener(264, this);
    }

    /**
     * stopLogic runs before the notices are paused.
     */
    @Override
    public void onStop() {
        LogUtils.error("LIVE -  hashCode = %d onStop() called", hashCode());
        super.onStop();
        stopLogic();
        if (enterRoomNotice != null) {
            enterRoomNotice.pauseNotice();
        }
        if (luckBagNoticeView != null) {
            luckBagNoticeView.onStop();
        }
    }

    private void unregisterListeners() {
        NetworkState.getNetCore().removeNetSceneEndListener(128, this);
        NetworkState.getNetCore().removeNetSceneEndListener(264, this);
        NotificationCenter.getInstance().removeObserver("live_state", this);
    }

    /**
     * Public entry point to startLogic for callers outside the fragment.
     */
    public void restartLogic() {
        LogUtils.error("LIVE -  fragment hashCode = %d onRestart() called", hashCode());
        startLogic();
    }

    /**
     * Reloads by re-running mainPresenter's start logic. It is a no-op before the presenter exists
     * or after destroy.
     */
    public void refreshPopularity() {
        if (mainPresenter != null) {
            LogUtils.info("LIVE - 主持人 - 清除了本场魅力值之后，触发刷新魅力值");
            mainPresenter.onStartLogic();
        }
    }

    /**
     * Mirrors stopLogic. disableDialog goes back to false here, and every presenter that stopLogic
     * stops is resumed.
     */
    private void startLogic() {
        LogUtils.error("LIVE - startLogic() called");
        disableDialog = false;
        guardGuideShown = false;
        if (mainPresenter != null) {
            mainPresenter.onResume();
            mainPresenter.onStartLogic();
        }
        if (pkPresenter != null) {
            pkPresenter.onStartLogic();
        }
        if (topPanelPresenter != null) {
            topPanelPresenter.onStartLogic();
        }
        if (danmuPresenter != null) {
            danmuPresenter.startDanmu();
        }
        if (chatContainer != null) {
            chatContainer.resumeChat();
        }
        if (commentPresenter != null) {
            commentPresenter.resume();
        }
        if (mainCommentPresenter != null) {
            mainCommentPresenter.onResume();
            mainCommentPresenter.requestLatestComments();
        }
        if (hotRocketPresenter != null) {
            hotRocketPresenter.onResume();
        }
        if (callListPresenter != null) {
            callListPresenter.onResume();
        }

        if (hotLittleRocketLayout != null) {
            hotLittleRocketLayout.start();
        }

        if (headView != null) {
            headView.resume();
        }
        if (luckBagNoticeView != null) {
            luckBagNoticeView.onResume();
        }
        if (effectPresenter != null) {
            effectPresenter.onStartLogic();
        }

        // Bubble effects are requested only when the cache holds none, so a restart reuses what is
        // already cached.
        if ((bubbleEffectPresenter != null) && (!BubbleEffectCache.getInstance().hasEffects())) {
            bubbleEffectPresenter.getLiveCommentBubbleEffectList();
        }

        if (channelLiveDataPresenter != null) {
            channelLiveDataPresenter.onStartLogic();
        }

        if (schedulePresenter != null) {
            schedulePresenter.onStartLogic();
        }

        // Pause other media playback while the live room is active
        if (ServiceLocator.PlayerModule.playListManager != null &&
                ServiceLocator.PlayerModule.playListManager.isPlaying() &&
                ServiceLocator.PlayerModule.mediaPlayer != null) {
            LogUtils.debug("PlayListManager .mediaPlayerIsPlaying");
            ServiceLocator.PlayerModule.mediaPlayer.playOrPause();
        }

        // Posted to ThreadUtils.mainHandler, not to this fragment's mainHandler. Clearing
        // mainHandler in stopLogic therefore does not remove it, and it still runs 500 ms later
        // even if the fragment has stopped in between.
        ThreadUtils.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new PlayerStateCallback(LiveStudioFragment.this).dispatchState(Integer.valueOf(1));
            }
        }, 500L);
    }

    /**
     * Sets disableDialog to true first, then drops everything queued on mainHandler before
     * stopping presenters. Work posted there earlier will not run after a stop.
     */
    private void stopLogic() {
        LogUtils.error("LIVE -  hashCode = %d stopLogic() called ", hashCode());

        disableDialog = true;
        mainHandler.removeCallbacksAndMessages(null);
        if (mainPresenter != null) {
            mainPresenter.onStop();
            mainPresenter.onStopLogic();
        }
        if (pkPresenter != null) {
            pkPresenter.onStopLogic();
        }
        if (topPanelPresenter != null) {
            topPanelPresenter.onStopLogic();
        }
        if (danmuPresenter != null) {
            danmuPresenter.stopDanmu();
        }
        if (chatContainer != null) {
            chatContainer.pauseChat();
        }
        if (commentPresenter != null) {
            commentPresenter.pause();
        }
        if (mainCommentPresenter != null) {
            mainCommentPresenter.onStop();
        }
        if (hotRocketPresenter != null) {
            hotRocketPresenter.onStop();
        }
        if (callListPresenter != null) {
            callListPresenter.onStop();
        }
        if (hotLittleRocketLayout != null) {
            hotLittleRocketLayout.stop();
            hotLittleRocketLayout.reset();
        }
        if (commentPresenter != null) {
            commentPresenter.clearEffects();
        }
        // Cancelled and nulled, so a later stop does not cancel the same scene again.
        if (userRelationsScene != null) {
            userRelationsScene.cancel();
            userRelationsScene = null;
        }
        if (headView != null) {
            headView.pause();
        }

        if (effectPresenter != null) {
            effectPresenter.onStopLogic();
        }
        if (giftShowPresenter != null) {
            giftShowPresenter.onShow();
        }
        if (channelLiveDataPresenter != null) {
            channelLiveDataPresenter.onStopLogic();
        }

        if (schedulePresenter != null) {
            schedulePresenter.onStopLogic();
        }

        roomExited = false;
    }

    private void setPlayerLiveId() {
        LivePlayerHelper.getInstance().setSpeakerId(Long.valueOf(liveId));
    }

    /**
     * Also restarts the guide timer for this liveId, as restoreLiveState does.
     */
    private void registerPlayerListeners() {
        LivePlayerEventDispatcher.getInstance().addEventHandler(this);
        LivePlayerHelper.getInstance().addCancelPlayListener(this);
        LiveTalkManager.getInstance(getContext()).addOnCallStatusListener(this);
        LiveGuideManager.getInstance().startTimer(liveId);
    }

    /**
     * These helpers are singletons. Leaving a listener added would keep the destroyed fragment
     * reachable and let it receive player and call events.
     */
    private void unregisterPlayerListeners() {
        LivePlayerEventDispatcher.getInstance().removeEventHandler(this);
        LivePlayerHelper.getInstance().removeCancelPlayListener(this);
        LiveTalkManager.getInstance(getContext()).removeOnCallStatusListener(this);
    }

    private void releaseReferences() {
        if (shareManager != null && shareManager.getOnShareCallback() == shareCallback) {
            shareManager.setOnShareCallback(null);
        }
        if (loadingIndicator != null) {
            loadingIndicator.release();
            loadingIndicator = null;
        }
        if (loadingHelper != null) {
            loadingHelper.release();
        }
        if (subscribeDisposable != null) {
            subscribeDisposable.dispose();
            subscribeDisposable = null;
        }
        if (delayDisposable != null) {
            delayDisposable.dispose();
            delayDisposable = null;
        }
        if (shareManager != null) {
            shareManager.setOnShareCallback(null);
        }
        guardItem = null;
        if (fireWorkView != null) {
            fireWorkView.release();
        }
        if (popupListener != null) {
            popupListener.dismissPopup();
            popupListener = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if (countdownDialog != null) {
            countdownDialog.dismiss();
            countdownDialog = null;
        }

        loadingActionCache = null;
        // Resets the FunModeManager timestamp to 0 when the fragment is destroyed.
        FunModeManager.getInstance().setTimestamp(0L);

        if (giftListener != null) {
            giftListener = null;
        }
        if (returnRoomView != null) {
            returnRoomView.release();
        }
        if (luckBagNoticeView != null) {
            luckBagNoticeView.onDestory();
        }

        if (enterRoomNotice != null) {
            enterRoomNotice.resetViewAndCleanAnim();
        }

        if (luckBagNoticeView != null) {
            luckBagNoticeView.release();
        }
        if (svgaLayout != null) {
            svgaLayout.closeView(true);
            svgaLayout = null;
        }
    }

    private void destroyComponents() {
        if (followPresenter != null) {
            followPresenter.onDestroy();
            followPresenter = null;
        }
        if (avatarWidgetPresenter != null) {
            avatarWidgetPresenter.release();
        }
        if (commentComponent != null) {
            commentComponent.onDestroy();
            commentComponent = null;
        }
        if (mainCommentPresenter != null) {
            mainCommentPresenter.onDestroy();
            mainCommentPresenter = null;
        }
        if (inputPresenter != null) {
            inputPresenter.onDestroy();
            inputPresenter = null;
        }
        if (callListPresenter != null) {
            callListPresenter.onDestroy();
            callListPresenter = null;
        }
        if (effectPresenter != null) {
            effectPresenter.onDestroy();
            effectPresenter = null;
        }
        // Polling is stopped before onDestroy, and the field is then nulled.
        if (hotRocketPresenter != null) {
            hotRocketPresenter.stopLiveHotProgressPolling();
            hotRocketPresenter.onDestroy();
            hotRocketPresenter = null;
        }
        if (livePresenter != null) {
            livePresenter.onDestroy();
            livePresenter = null;
        }
        if (mainPresenter != null) {
            mainPresenter.onDestroy();
            mainPresenter = null;
        }
        if (danmuPresenter != null) {
            danmuPresenter.onDestroy();
            danmuPresenter = null;
        }
        // Detaches this fragment as the SVGA and web effect target before release, so the
        // presenter keeps no reference back to it.
        if (commentPresenter != null) {
            commentPresenter.setSvgaAnimEffect((SvgaAnimEffect) null);
            commentPresenter.setWebAnimEffect((WebAnimEffect) null);
            commentPresenter.release();
            commentPresenter = null;
        }
        if (topPanelPresenter != null) {
            topPanelPresenter.onDestroy();
            topPanelPresenter = null;
        }
        if (pkPresenter != null) {
            pkPresenter.onDestroy();
            pkPresenter = null;
        }
        if (giftShowPresenter != null) {
            giftShowPresenter.release();
        }
        if (roomPresenter != null) {
            roomPresenter.onDestroy();
        }
        if (hotLittleRocketLayout != null) {
            hotLittleRocketLayout.release();
        }
        fragmentListener = null;
        dialogManager = null;
    }

    private void destroyViews() {
        LogUtils.info("LIVE - onDestroyComponent() called");
        if (chatContainer != null) {
            chatContainer.setOnHideEmojiViewListner(null);
            chatContainer.setOnUserIconListener(null);
            chatContainer.release();
            chatContainer.onDestroy();
            chatContainer = null;
        }
        if (danmuContainer != null) {
            danmuContainer.setListener(null);
            danmuContainer.setFireWorkListener(null);
        }
        if (headView != null) {
            headView.setOnRankClickListener(null);
        }
        if (emojiEditor != null) {
            emojiEditor.setLivePresenterListener(null);
            emojiEditor.releaseResources();
            emojiEditor = null;
        }
        if (noticePopup != null) {
            noticePopup.dismiss();
        }
        if (schedulePresenter != null) {
            schedulePresenter.onDestroy();
            schedulePresenter.clearDatas();
            schedulePresenter = null;
        }
        if (channelLiveDataPresenter != null) {
            channelLiveDataPresenter.onDestroy();
            channelLiveDataPresenter = null;
        }

        if (generalCommentView != null) {
            generalCommentView.setOnCommentClickListenter(null);
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        if (null != talkingListView) {
            talkingListView.setOnTalkingListViewListener(null);
        }
        if (shareButton != null) {
            shareButton.setOnClickListener(null);
        }
    }

    /**
     * The isRegistered check lets this run whether or not the fragment subscribed to EventBus.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.error("LIVE -  hashCode = %d onDestroyView() called", hashCode());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        removeLayoutListener();
        destroyViews();
    }

    /**
     * Views were already torn down in onDestroyView. This step releases presenters, held
     * references and global registrations, then disables the guide manager.
     */
    @Override
    public void onDestroy() {
        LogUtils.error("LIVE -  hashCode = %d onDestroy() called", hashCode());
        super.onDestroy();
        liveReady = false;

        destroyComponents();

        releaseReferences();

        unregisterListeners();

        unregisterPlayerListeners();

        // Hands this fragment's liveId to the player helper as the speaker id on the way out.
        setPlayerLiveId();

        LiveGuideManager.getInstance().setEnabled(false);
    }

    /**
     * Holds the fragment through a WeakReference, so an engine callback that is still pending does
     * not keep a destroyed fragment reachable. getFragment returns null once the fragment has been
     * collected.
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
        public void onResponse(Object response) {
            dispatchState((Integer) response);
        }

        /**
         * Asks the engine for its current state asynchronously, then acts on the code passed in
         * here: 1 checks for a player state change, 2 goes to onPlayStateChanged, and 3 updates
         * the head counts with the elapsed and buffer times. Any other code reaches the engine but
         * changes nothing in the fragment.
         */
        public void dispatchState(final Integer state) {
            LivePlayerHelper.getInstance().getEngine()
                    .getState(new BaseCallback() {

                        @Override
                        public void onResponse(Object response) {
                            applyState((Integer) response);
                        }

                        public void applyState(Integer integer) {
                            LiveStudioFragment fragment = getFragment();
                            if (state.intValue() == 1) {
                                fragment.checkPlayerStateChange(integer.intValue());
                            } else if (state.intValue() == 2) {
                                fragment.onPlayStateChanged(integer);
                            } else if (state.intValue() == 3) {
                                fragment.updateHeadCounts(1,
                                        LivePlayerHelper.getInstance().getElapsedTime(),
                                        LivePlayerHelper.getInstance().getBufferTime(), integer.intValue());

                            }
                        }
                    });
        }
    }

    /**
     * Captures the liveId at the moment the task is created. The loading view is hidden only if
     * the fragment still shows that same live. On a mismatch the task only logs, and the loading
     * cover stays.
     */
    static class LiveIdCheckTask extends WeakRunnable<LiveStudioFragment> {

        private long liveId;

        public LiveIdCheckTask(LiveStudioFragment target, long liveId) {
            super(target);
            this.liveId = liveId;
        }

        @Override
        public void onTarget(@NonNull LiveStudioFragment liveStudioFragment) {
            LogUtils.error("LIVE - step - liveStudioFragment.liveId = %s  , liveId = %s ", liveStudioFragment.liveId,
                    liveId);
            if (liveStudioFragment.liveId == liveId) {
                LogUtils.info("LIVE - step - liveId 相等！");
                liveStudioFragment.hideLoadingView();
            } else {
                LogUtils.error("LIVE - step - liveId 不相等！");
            }
        }
    }

    /**
     * A static class that forwards host id changes to the fragment passed in by
     * AvatarWidgetCallback.
     */
    private static class AvatarListCallback extends AvatarWidgetCallback<LiveStudioFragment> {

        public AvatarListCallback(LiveStudioFragment target) {
            super(target);
        }

        @Override
        public void onAvatarsChanged(@NonNull LiveStudioFragment liveStudioFragment, List<Long> hostLiveIds) {
            liveStudioFragment.onHostIdsChanged(hostLiveIds);
        }

    }

    /**
     * An inner class. Each tick reads headView and getContext(), so the timer has to be stopped
     * before the fragment detaches. releaseReferences cancels countDownTimer.
     */
    private class LiveCountDownTimer extends CountDownTimerHelper {

        public LiveCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onCountDownFinish() {
            // Shows a zero countdown, 00:00:00, once the timer completes.
            headView.setStatusText(getContext().getResources().getString(R.string.live_is_beginning) + " 00:00:00");
        }

        @Override
        public void onCountDownTick(long millisUntilFinished) {
            LogUtils.debug("LZCountDownTimer onTick millisUntilFinished=%s", millisUntilFinished);
            // Whole seconds, with the millisecond remainder dropped. For example, 3725000 ms gives
            // 3725 s, which prints as 01:02:05. Hours are not wrapped at 24, so 90000 s prints as
            // 25:00:00.
            long second = millisUntilFinished / 1000L;
            String countDown = String.format("%02d:%02d:%02d", second / 3600L, second % 3600L / 60L, second % 60L);
            headView.setStatusText(getContext().getResources().getString(R.string.live_is_beginning) + " " + countDown);
        }
    }

    /**
     * Each call goes through the weak reference. onHomePageClick does nothing, and
     * getLiveHitLayout returns null, once the fragment has been collected.
     */
    private class GiftListener implements LiveGiftShowPresenter.Listener {

        private WeakReference<LiveStudioFragment> fragmentRef;

        public GiftListener(LiveStudioFragment liveStudioFragment) {
            this.fragmentRef = new WeakReference<>(liveStudioFragment);
        }

        @Override
        public void onHomePageClick(long userId) {
            LiveStudioFragment liveStudioFragment = fragmentRef.get();
            if (liveStudioFragment != null) {
                liveStudioFragment.updateUserInfoCardById(userId);
            }
        }


        @Override
        public LiveHitLayout getLiveHitLayout() {
            LiveStudioFragment liveStudioFragment = fragmentRef.get();
            if (liveStudioFragment != null) {
                return liveStudioFragment.getHitLayout();
            }
            return null;
        }
    }
}
