package com.dorvinia.lizhifm.livebusiness.live.views.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.EventHandler;
import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveStateEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.LivePopupListener;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatListItem;
import com.dorvinia.lizhifm.livebusiness.common.component.HotLittleRocketComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBubbleEffectsComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveCallListComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveInputComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveShareInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.SvgaAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveMainPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveEffectPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveCallListPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveInputPresenter;
import com.dorvinia.lizhifm.livebusiness.common.utils.CountDownTimerHelper;
import com.dorvinia.lizhifm.livebusiness.common.views.FireWorkView;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveEmojiMsgEditor;
import com.dorvinia.lizhifm.livebusiness.common.views.UserInfoCardView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveFunModeListener;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunTeamWarEndComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.LiveFunJoinCallManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSpeaker;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunGuestLikeMoment;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunLikeMomentBean;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunSwitch;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.TeamWarUser;
import com.dorvinia.lizhifm.livebusiness.funmode.view.activity.LiveDoFunActivity;
import com.dorvinia.lizhifm.livebusiness.funmode.view.widget.FunTeamWarEndDialog;
import com.dorvinia.lizhifm.livebusiness.gift.presenters.LiveGiftShowPresenter;
import com.dorvinia.lizhifm.livebusiness.live.component.LiveCommonCommentConponent;
import com.dorvinia.lizhifm.livebusiness.live.component.UserTargetInfoComponent;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.RecommendLive;
import com.dorvinia.lizhifm.livebusiness.live.presenters.LiveBanModePresenter;
import com.dorvinia.lizhifm.livebusiness.live.views.LiveStudioHeadView;
import com.dorvinia.lizhifm.livebusiness.live.views.widget.LiveStudioJokeyInfoLayout;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers.AvatarWidgetCallback;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveEngine;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.CallOperator;
import com.dorvinia.lizhifm.livebusiness.livetalk.views.TalkingListView;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ChannelLiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ManageScheduleComponent;
import com.dorvinia.lizhifm.liveutilities.AudioSpeakerInfo;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented public class LiveStudioFragment extends BaseFragment
        implements EventHandler, WebAnimEffect, NotificationObserver, LiveChatListItem.OnUserIconListener,
        HotLittleRocketComponent.IView, LiveBubbleEffectsComponent.IView, LiveCallListComponent.ILiveCallListView,
        LiveShareInfoComponent.IView, SvgaAnimEffect,
        UserInfoCardView.OnUserInfoCardListener, LiveCommonCommentConponent.IView,
        UserTargetInfoComponent.IView, LiveBanModePresenter.ILiveBanModeView, LiveEngine.OnSpeakListener, LivePlayerHelper.OnCancelPlayListener,
        CallOperator.OnCallStatusListener, TalkingListView.OnTalkingListViewListener, ChannelLiveDataComponent.IView,
		ManageScheduleComponent.IView, ITNetSceneEnd {

    private LiveMainPresenter mainPresenter;

    private long liveId;

    private RecommendLive recommendLive;

    private LivePopupListener popupListener;

    private LiveInputComponent.IPresenter inputPresenter;

    private LiveCallListPresenter commentPresenter2;

    private String cachedText;

    private LiveEffectPresenter effectPresenter;

    private LiveGiftShowPresenter giftShowPresenter;

    private ViewGroup rootView;

    private View studioContentView;

    private LiveStudioHeadView.onRankClickListener rankClickListener;

    private LiveStudioHeadView headView;

    /**
     * Computed once when the class loads, from the application context, and never recomputed
     * afterwards.
     */
    private static final int quarterScreenHeight = ScreenUtils.getScreenHeight(AppContext.getContext()) / 4;

    private LiveEmojiMsgEditor emojiEditor;

    private LinearLayout bottomLayout;
    private boolean funModeActive = false;
    private FireWorkView fireWorkView;

    private long timestamp = 0L;

    private static class AvatarListCallback extends AvatarWidgetCallback<LiveStudioFragment> {

        public AvatarListCallback(LiveStudioFragment target) {
            super(target);
        }

        @Override
        public void onAvatarListChanged(@NonNull LiveStudioFragment target, List<Long> userIds) {
            target.onHostIdsChanged(userIds);
        }
    }

    /**
     * Bridges player state queries back to the fragment through a weak reference, so a pending
     * query does not keep the fragment alive. The code passed to dispatchState picks the receiver:
     * 1 goes to checkPlayerStateChange, 2 to onPlayStateChanged, 3 to updateHeadCounts. The
     * player's current state is fetched first and then handed on.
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
        public void onResponse(Object integer) {
            this.dispatchState((Integer) integer);
        }

        public void dispatchState(Integer state) {
            LivePlayerHelper.getInstance().getLivePlayer().getState(new BaseCallback() {
                @Override
                public void onResponse(Object integer) {
                    applyState((Integer) integer);
                }

                public void applyState(Integer state1) {
                    LiveStudioFragment liveStudioFragment = getFragment();
                    if (state == 1) {
                        liveStudioFragment.checkPlayerStateChange(state1.intValue());
                    } else if (state == 2) {
                        liveStudioFragment.onPlayStateChanged(state1);
                    } else if (state == 3) {
                        liveStudioFragment.updateHeadCounts(1,
                                LivePlayerHelper.getInstance().getPlayInfo(),
                                LivePlayerHelper.getInstance().getPlayExtra(), state1.intValue());
                    }
                }
            });
        }
    }

    // 按直播间 id 缓存隐藏加载视图的任务
    private LruCache<Long, LiveIdCheckTask> loadingActionCache = new LruCache<>(5);


    /**
     * The presenter and its listener are created once and reused. The live id is refreshed on
     * every call, so the same presenter follows room switches.
     */
    private void initLiveMainPresenter() {
        if (mainPresenter == null) {
            mainPresenter = new LiveMainPresenter(false);
            LiveFunModeListener funModeListener = new LiveFunModeListener() {
                @Override
                public void onFunModeChanged(View funModeView, LiveFunSwitch funSwitch) {
                    if (funSwitch.isFunMode) {
                        LiveStateEvent liveStateEvent;
                        if(funSwitch.funModeType == 0){
                            liveStateEvent = new LiveStateEvent(liveId, 1);
                        }else{
                            liveStateEvent = new LiveStateEvent(liveId, 2);
                        }
                        EventBus.getDefault().post(liveStateEvent);

                        // The state event above is posted on every fun-mode notification. Once the
                        // mode is already active, this return also skips handleFunState and
                        // effectPresenter.setFunMode below, so those run only on the first switch
                        // into fun mode.
                        if (funModeActive) {
                            return;
                        }
                        if (!funSwitch.isFirstAssistRequest){
                            ToastUtils.showToast(getContext(), R.string.live_fun_mode_enble);
                        }
                        UmsAgent.b(getContext(), "EVENT_LIVE_ENTERTAINMENT");
                        if (emojiEditor!=null){
                            emojiEditor.setLineIconText(R.string.ic_seat_slim);
                        }
                        funModeActive = true;
                        // A View can have only one parent, and adding one that is still attached
                        // elsewhere throws. So it is detached from its current parent first.
                        ViewGroup currentParent = (ViewGroup) funModeView.getParent();
                        if (currentParent != rootView) {
                            if (currentParent != null) {
                                currentParent.removeView(funModeView);
                            }
                            bottomLayout.addView(funModeView);
                        }
                        refreshLiveComment(12);
                    } else {
                        LiveStateEvent liveStateEvent = new LiveStateEvent(liveId, 0);
                        EventBus.getDefault().post(liveStateEvent);
                        if (!funSwitch.isSlideRoomHandleClose){
                            ToastUtils.showToast(getContext(), R.string.live_fun_mode_disenble);
                        }
                        if(emojiEditor!=null){
                            emojiEditor.setLineIconText(R.string.ic_live_talk_chat_icon);
                        }
                        funModeActive = false;
                        FunModeManager.getInstance().removeUserInfo(liveId);
                        FunModeManager.getInstance().setFunModeActive(false);
						FunModeManager.getInstance().setTimestamp(0L);
                        bottomLayout.removeView(funModeView);
                        // Leaving fun mode closes every open interaction screen, and the shared
                        // FunModeManager state for this room is reset just above.
                        for (Activity activity : ActivityTracker.getInstance().getActivitiesByClass(LiveDoFunActivity.class)) {
                            activity.finish();
                        }
                        refreshLiveComment(30);
                    }
                    handleFunState(FunModeManager.getInstance().getUserInfo(liveId));
                    if (effectPresenter != null){
                        effectPresenter.setFunMode(funSwitch.isFunMode);
                    }
                }

                @Override
                public void onShowDoLikeMoment(LiveFunLikeMomentBean likeMomentBean) {
                    if (likeMomentBean != null && likeMomentBean.likeMomentResults != null) {
                        // 如果本用户在被选中的范围之内，跳转至互动界面
                        LiveFunGuestLikeMoment loginUserMoment = findLoginUserMoment(likeMomentBean);
                        // Nothing happens when the login user is not among the results. When the
                        // user is no longer selecting, the active flag is cleared so a later round
                        // can open the screen again.
                        if (loginUserMoment != null) {
                            if (loginUserMoment.isSelecting()) {
                                // The FunModeManager flag keeps a repeated like-moment push from
                                // opening the interaction screen twice.
                                if (!FunModeManager.getInstance().isFunModeActive()) {
                                    UmsAgent.b(getContext(), "EVENT_HEART_GUEST_CHOOSE");
                                    Intent intent = LiveDoFunActivity.intentFor(getActivity(), LivePlayerHelper.getInstance().getLiveId(),
                                            likeMomentBean.likeMomentStartTime, FunModeManager.getInstance().getUserInfo(liveId));
                                    startActivity(intent);
                                    FunModeManager.getInstance().setFunModeActive(true);
                                }
                            } else {
                                FunModeManager.getInstance().setFunModeActive(false);
                            }
                        }
                    }
                }

                @Override
                public void onUpdateFunData(LiveFunInfo funInfo) {
                    handleFunState(FunModeManager.getInstance().getUserInfo(liveId));
                }

                @Override
                public void onTeamWarChanged(View teamWarView, boolean isTeamWarLiving) {
                    if (teamWarView != null) {
                        if (isTeamWarLiving) {
                            ViewGroup currentParent = (ViewGroup) teamWarView.getParent();
                            // Re-added only when not already under bottomLayout, so repeated
                            // notifications do not attach the view twice.
                            if (currentParent != bottomLayout) {
                                if (currentParent != null) {
                                    currentParent.removeView(teamWarView);
                                }
                                bottomLayout.addView(teamWarView);
                            }
                        } else {
                            bottomLayout.removeView(teamWarView);
                        }
                        // The team-war status is pushed to the presenter whether the view was
                        // added or removed.
                        mainPresenter.setTeamWarStatus(isTeamWarLiving, false);
						LiveStateEvent liveStateEvent = new LiveStateEvent(LivePlayerHelper.getInstance().getLiveId(), 1);
						EventBus.getDefault().post(liveStateEvent);
					}
                }

                @Override
                public void onTeamWarBonusChanged(View teamWarView, boolean isTeamWarLiving, boolean bonus) {
                    if (teamWarView != null) {
						// The view stays attached only while the team war is live and the bonus is
						// on. Any other combination removes it.
						if (isTeamWarLiving && bonus) {
							ViewGroup currentParent = (ViewGroup) teamWarView.getParent();
							if (currentParent != bottomLayout) {
								if (currentParent != null) {
									currentParent.removeView(teamWarView);
								}
								bottomLayout.addView(teamWarView);
							}
						} else {
							bottomLayout.removeView(teamWarView);
						}
						LiveStateEvent liveStateEvent = new LiveStateEvent(LivePlayerHelper.getInstance().getLiveId(), 2);
						EventBus.getDefault().post(liveStateEvent);
					}
                }
            };
            mainPresenter.setView(funModeListener);
            mainPresenter.init(getContext());
        }
        mainPresenter.setLiveId(liveId);
        // Tells the presenter about the room switch only when a recommended room is set.
        if (recommendLive != null) {
            mainPresenter.onLiveRoomSwitched(recommendLive.liveId);
        }
    }

    private void initFunTeamWarEnd() {
        mainPresenter.setFunTeamWarEndView(new FunTeamWarEndComponent.IView() {
            @Override
            public void onUpdateWinInfo(int teamId, List<TeamWarUser> members) {
                CommonDialogBuilder commonDialogBuilder = showFunModeDialog(members, teamId);
				// The dialog is shown only when the builder exists and its dialog is a
				// FunTeamWarEndDialog. Any other result is ignored silently.
				if (commonDialogBuilder != null) {
					Dialog dialog = commonDialogBuilder.getDialog();
					if (dialog != null && (dialog instanceof FunTeamWarEndDialog)) {
						dialog.show();
					}
				}
            }
        });
    }

    /**
     * Returns 0 when bottomLayout is null, or before it has been laid out.
     */
    public int getOverlayHeight() {
        int height = 0;
        if (bottomLayout != null) {
            height = bottomLayout.getHeight();
            LogUtils.debug("wangwu getHeight = %d", height);
        }
        return height;
    }

    private LiveFunGuestLikeMoment findLoginUserMoment(LiveFunLikeMomentBean likeMomentBean) {
        LiveFunGuestLikeMoment loginUserMoment = null;
        // The whole list is scanned and the last entry for the login user wins. Returns null when
        // there is none.
        for (LiveFunGuestLikeMoment moment : likeMomentBean.likeMomentResults) {
            if (LiveUser.isLoginUser(moment.userId)) {
                loginUserMoment = moment;
            }
        }
        return loginUserMoment;
    }

    /**
     * 根据娱乐模式的状态加入或退出连麦频道
     *
     * @param funInfo 娱乐模式的状态
     */
    public void handleFunState(LiveFunInfo funInfo) {
        if (funInfo != null && funInfo.funSwitch != null && funInfo.funSwitch.callChannel != null && funInfo.funSwitch.isFunMode) {
            final int selfScore = FunModeManager.getInstance().getSelfScore(liveId);
            // Evaluated before isOnSeat, so consumeOwnTurn is called on every fun-mode update that
            // has a call channel, even when the user is not on a seat.
            boolean consumeOwnTurn = FunModeManager.getInstance().consumeOwnTurn(liveId);
            // The channel is joined only when all of these hold: the turn is consumed, the user is
            // on a seat, whatNow() is not 1 and selfScore is positive. If only the last two fail,
            // nothing happens. If either of the first two fails, the channel is left.
            if (consumeOwnTurn && funInfo.isOnSeat()) {
                if (LiveFunJoinCallManager.getInstance().whatNow() != 1 && selfScore > 0) {
                    LiveFunJoinCallManager.getInstance().joinLiveChannel(funInfo.funSwitch.callChannel, selfScore);
                    LiveFunJoinCallManager.getInstance().setLinkerTalking(new LiveFunJoinCallManager.OnLinkerTalking() {
                        @Override
                        public void onAudioVolumeIndication(AudioSpeakerInfo[] infos, int totalVolume) {
                            if (infos != null) {
                                List<FunSpeaker> users = new ArrayList<>();
                                for (int i = 0; i < infos.length; i++) {
                                    // The raw volume is scaled by 255 and compared with 0.18. For
                                    // example, 46 / 255 ≈ 0.1804 counts as speaking, while 45 /
                                    // 255 ≈ 0.1765 does not. So any volume of 46 or above marks
                                    // the speaker as talking.
                                    double volume = infos[i].volume * 1.0 / 255;
                                    FunSpeaker fUserInfo = FunModeManager.getInstance().getRankByTime(liveId, infos[i].uid);
                                    // An entry with uid 0 is resolved with selfScore instead of
                                    // its uid, replacing the lookup done just above.
                                    if (infos[i].uid == 0) {
                                        fUserInfo = FunModeManager.getInstance().getRankByTime(liveId, selfScore);
                                    }
                                    if (volume > 0.18) {
                                        fUserInfo.speakState = 1;
                                    } else {
                                        fUserInfo.speakState = 0;
                                    }
                                    fUserInfo.callState = 1;
                                    users.add(fUserInfo);
                                }
                                if (mainPresenter != null) {
                                    mainPresenter.updateSpeakerStatus(users);
                                }
                            }
                        }

                        @Override
                        public void onJoinChannelSuccess() {
                            if (rootView != null) {
                                // The live player is destroyed before the posted runnable runs, so
                                // the head counts and play type are applied after the channel join
                                // has replaced playback.
                                LivePlayerHelper.getInstance().getLivePlayer().destroyLivePlayer(false);
                                rootView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        PlayerStateCallback callback = new PlayerStateCallback(LiveStudioFragment.this);
                                        callback.dispatchState(3);
                                        LivePlayerHelper.getInstance().getLivePlayer().setPlayType(1);
                                    }
                                });
                            }
                        }
                    });
                }
            } else {
                LiveFunJoinCallManager.getInstance().leaveChannel();
            }
        } else {
            LiveFunJoinCallManager.getInstance().leaveChannel();
        }
    }

    /**
     * The presenter is built once, and its live id is updated on every call.
     */
    private void initCommentPresenter() {
        if (commentPresenter2 == null) {
            commentPresenter2 = new LiveCallListPresenter(2, this);
            commentPresenter2.init(getContext());
        }
        commentPresenter2.updateLiveId(liveId);
    }

    /**
     * The effect view is created once. It is sized to the full screen and anchored below headView
     * and to the right edge of rootView.
     */
    private void initEffectPresenter() {
        if (effectPresenter == null) {
            effectPresenter = new LiveEffectPresenter();
            effectPresenter.init(getContext());
            effectPresenter.initEffectView(rootView, new BaseCallback() {
                @Override
                public void onResponse(Object view) {
                    addLiveView((View) view);
                }

                public void addLiveView(View view) {
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext())
                            , ScreenUtils.getScreenHeight(getContext()));
                    layoutParams.topToBottom = headView.getId();
                    layoutParams.rightToRight = rootView.getId();
                    rootView.addView(view, layoutParams);
                }
            });
        }
        effectPresenter.updateLiveId(liveId);
    }

    private void initInputPresenter() {
        if (inputPresenter == null) {
            inputPresenter = new LiveInputPresenter();
            inputPresenter.init(getContext());
        }
        inputPresenter.setLiveId(liveId);
    }

    /**
     * The listener is created and attached only once. Later calls leave the existing one in place.
     */
    private void initRankClick() {
        if (rankClickListener == null) {
            rankClickListener = new LiveStudioHeadView.onRankClickListener() {
                @Override
                public void onClick(View view) {
                    UmsAgent.b(getContext(), "EVENT_LIVE_RANK_CLICK");
                    if (popupListener != null) {
                        // The rank popup is shown only when a popup listener has been set.
                        popupListener.showLizhiRankPopup(LivePlayerHelper.getInstance().getRadioId(), view);
                    }
                }
            };
            headView.setOnRankClickListener(rankClickListener);
        }
    }

    public LiveCallListComponent.ILiveCallListPresenter getCallListPresenter() {
        return null;
    }

    public void setCallListPresenter(LiveCallListComponent.ILiveCallListPresenter callListPresenter) {

    }

    public void onUserPlusUpdated(UserPlus userPlus) {
        if (headView != null && userPlus != null) {
            LogUtils.debug("SLIDE - onUpdateUserPlus call LiveId = %s", liveId);
            // The task is cached before setUserPlus is called, so the header callback can find it
            // by id when it fires.
            LiveIdCheckTask task = new LiveIdCheckTask(this, liveId);
            if (loadingActionCache == null) {
                loadingActionCache = new LruCache<>(5);
            }
            loadingActionCache.put(liveId, task);
            LiveStudioJokeyInfoLayout.HeaderCallback headCallback = new LiveStudioJokeyInfoLayout.HeaderCallback(liveId) {
                @Override
                public void onSuccess() {
                    // A zero delay still defers the lookup to a later pass of the headView's
                    // message queue rather than running it inside onSuccess.
                    headView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingActionCache != null) {
                                LogUtils.info(
                                        "SLIDE - step - 主协议回来，回调 LoadingView   liveId = %d  ， onHeaderDisPlayAdapter = %d ",
                                        getSourceId(), this.hashCode());
                                // Looked up by the callback's source id, not the current liveId
                                // field. The id check inside the task then decides whether the
                                // loading view is hidden.
                                LiveIdCheckTask hideLoadingAction = loadingActionCache.get(getSourceId());
                                if (hideLoadingAction != null) {
                                    LogUtils.info("SLIDE - step - hideLoadingAction.run();");
                                    hideLoadingAction.run();
                                } else {
                                    LogUtils.error("SLIDE - step - hideLoadingAction is null");
                                }
                            }
                        }
                    }, 0L);
                }
            };
            LogUtils.info("SLIDE -  step - 主协议回来，创建Action -> HideLoadingAction  liveId = %d  , onHeaderDisPlayAdapter = %d",
                    liveId, headCallback.hashCode());
            headView.setUserPlus(userPlus, headCallback);
            onJockeyIdUpdated(userPlus.user.userId);
        }
        // Falls back to the generic jockey string when the user or name is missing or blank. The
        // gift presenter always gets a non-null label.
        if (userPlus != null && userPlus.user != null && !StringUtils2.isBlankOrNull(userPlus.user.name)) {
            cachedText = userPlus.user.name;
        } else {
            cachedText = getResources().getString(R.string.head_pop_radio_jockey);
        }
        if (giftShowPresenter!=null){
            giftShowPresenter.setLiveSource(cachedText);
        }
    }

    /**
     * Runnable that hides the loading view only if the fragment still shows the live room it was
     * created for. After a slide to another room, a late header callback for the old room hits the
     * liveId mismatch and leaves the new room's loading view alone. The target is held through
     * WeakRunnable, so a cached task does not keep the fragment alive.
     */
    static class LiveIdCheckTask extends WeakRunnable<LiveStudioFragment> {

        private long liveId;

        public LiveIdCheckTask(LiveStudioFragment target, long liveId) {
            super(target);
            this.liveId = liveId;
        }

        @Override
        public void onTarget(@NonNull LiveStudioFragment target) {
            LogUtils.error("LIVE - step - liveStudioFragment.liveId = %s  , liveId = %s ", target.liveId, liveId);
            if (target.liveId == liveId) {
                LogUtils.info("LIVE - step - liveId 相等！");
                target.hideLoadingView();
            } else {
                LogUtils.error("LIVE - step - liveId 不相等！");
            }
        }
    }

    private class LiveCountDownTimer extends CountDownTimerHelper {

        public LiveCountDownTimer(long totalTime, long perTime) {
            super(totalTime, perTime);
        }

        @Override
        public void onFinish2() {
            headView.setStateText(
                    getContext().getResources().getString(R.string.live_is_beginning) + " " + "00:00:00");
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            LogUtils.debug("LZCountDownTimer onTick millisUntilFinished=%s", millisUntilFinished);
            // Splits the remaining time into hours, minutes and seconds. For example, 3725000 ms
            // gives 3725 s, shown as 01:02:05. Hours are not capped, so 100 hours shows as
            // 100:00:00.
            long allSeconds = millisUntilFinished / 1000;
            long hour = allSeconds / 3600;
            long minute = allSeconds % 3600 / 60;
            long second = allSeconds % 3600 % 60;
            String timeString = String.format("%02d:%02d:%02d", hour, minute, second);
            headView.setStateText(
                    getContext().getResources().getString(R.string.live_is_beginning) + " " + timeString);
        }
    }
}
