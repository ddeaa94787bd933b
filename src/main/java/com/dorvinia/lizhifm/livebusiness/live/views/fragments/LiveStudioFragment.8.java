package com.dorvinia.lizhifm.livebusiness.live.views.fragments;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.a_2;
import com.dorvinia.lizhifm.common.base.listeners.EventHandler;
import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.router.Navigation;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.SoftKeyboardUtil;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.comment.LiveCommentPresenter;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveTopContainerEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.AtClickEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.LiveFragmentListener;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatContainerView;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatListItem;
import com.dorvinia.lizhifm.livebusiness.common.component.HotLittleRocketComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBubbleEffectsComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveCallListComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveShareInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.SvgaAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.IntimacyRankIntro;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveHotProgress;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveDanmuPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveMainPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveShareInfoPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.HotLittleRocketPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveDataPresenter;
import com.dorvinia.lizhifm.livebusiness.common.utils.CountDownTimerHelper;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveStatsReporter;
import com.dorvinia.lizhifm.livebusiness.common.views.FireWorkView;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveDanmuContainer;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveEmojiMsgEditor;
import com.dorvinia.lizhifm.livebusiness.common.views.UserInfoCardView;
import com.dorvinia.lizhifm.livebusiness.common.views.redpacket.UserCardDialog;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.HotLittleRocketLayout;
import com.dorvinia.lizhifm.livebusiness.common.report.LiveReportUtil;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveDataManager;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveInfoCache;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.LiveFunJoinCallManager;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSeat;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSpeaker;
import com.dorvinia.lizhifm.livebusiness.funmode.view.activity.LiveDoFunActivity;
import com.dorvinia.lizhifm.livebusiness.live.component.LiveCommonCommentConponent;
import com.dorvinia.lizhifm.livebusiness.live.component.UserTargetInfoComponent;
import com.dorvinia.lizhifm.livebusiness.live.event.LiveGuideTypeEvent;
import com.dorvinia.lizhifm.livebusiness.live.managers.LiveGuideManager;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.SimilarLive;
import com.dorvinia.lizhifm.livebusiness.live.models.response.SimilarLiveCardScene;
import com.dorvinia.lizhifm.livebusiness.live.models.scene.BarrageRequestScene;
import com.dorvinia.lizhifm.livebusiness.live.presenters.LiveBanModePresenter;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.live.views.dialogs.LiveFinishDialog;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers.AvatarWidgetCallback;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveEngine;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.CallOperator;
import com.dorvinia.lizhifm.livebusiness.livetalk.LiveTalkManager;
import com.dorvinia.lizhifm.livebusiness.livetalk.models.bean.CallerInfo;
import com.dorvinia.lizhifm.livebusiness.livetalk.views.TalkingListView;
import com.dorvinia.lizhifm.livebusiness.mylive.component.LiveTopPanelComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.presenter.PkPanelPresenter;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ChannelLiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ManageScheduleComponent;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.common.base.utils.live.SessionStats;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class LiveStudioFragment extends BaseFragment implements EventHandler, WebAnimEffect,
        NotificationObserver, LiveChatListItem.OnUserIconListener,
        HotLittleRocketComponent.IView, LiveBubbleEffectsComponent.IView,
        LiveCallListComponent.ILiveCallListView,
        LiveShareInfoComponent.IView, SvgaAnimEffect, UserInfoCardView.OnUserInfoCardListener,
        LiveCommonCommentConponent.IView, UserTargetInfoComponent.IView, LiveBanModePresenter.ILiveBanModeView,
        LiveEngine.OnSpeakListener, LivePlayerHelper.OnCancelPlayListener, CallOperator.OnCallStatusListener,
        TalkingListView.OnTalkingListViewListener,ChannelLiveDataComponent.IView,ManageScheduleComponent
                .IView,ITNetSceneEnd{

    private static final int quarterScreenWidth = ScreenUtils.getScreenHeight(AppContext.getContext()) / 4;

    private LiveFragmentListener fragmentListener;

    private LiveCommentPresenter commentComponent;
    private LiveChatContainerView chatContainer;
    private LiveDanmuContainer danmuContainer;
    private LiveDanmuPresenter danmuPresenter;
    private LiveShareInfoPresenter livePresenter;
    private LiveDataPresenter commonPresenter;
    private LinearLayout bottomLayout;
    private LiveTopPanelComponent.IPresenter topPanelPresenter;

    private LiveTopPanelComponent.IView topPanelView;
    private PkPanelPresenter pkPresenter;

    private IntimacyRankIntro guardItem;
    private LiveMainPresenter mainPresenter;

    private long liveId;
    private long anchorId;

    private HotLittleRocketLayout hotLittleRocketLayout;
    private HotLittleRocketComponent.IPresenter hotRocketPresenter;
    private ChannelLiveDataComponent.IPresenter channelLiveDataPresenter;

    private ViewGroup rootView;
    private LiveEmojiMsgEditor emojiEditor;
    private CommonDialogBuilder popupDialog;
    private TalkingListView talkingListView;

    private FireWorkView fireWorkView;

    private LiveFinishDialog dialogManager;
    private CommonDialogBuilder liveEndDialogHolder;
    public boolean roomExited = false;


    /**
     * Holds the fragment weakly, so a pending player callback does not keep a closed fragment
     * alive. getFragment() returns null once the fragment has been collected.
     */
    private static class PlayerStateCallback implements BaseCallback{
        private WeakReference<LiveStudioFragment> fragmentRef;

        @Override
        public void onResponse(Object o) {
            // The response object must be an Integer; any other type throws ClassCastException
            // here.
            dispatchState((Integer) o);
        }

        public PlayerStateCallback(LiveStudioFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment) ;
        }

        public LiveStudioFragment getFragment(){
            return  fragmentRef!=null?fragmentRef.get():null;
        }
        /**
         * The value passed here picks the handler: 1 checks for a player state change, 2 reports a
         * changed play state, and 3 refreshes head counts. Any other value is ignored. The play
         * state handed to that handler is always queried fresh from the engine, not taken from the
         * first response.
         */
        public void dispatchState(final Integer state) {

            LivePlayerHelper.getInstance().getEngine().getState(new BaseCallback() {
                @Override
                public void onResponse(Object o) {
                    applyState((Integer) o);
                }

                public void applyState(Integer playState) {
                    LiveStudioFragment fragment = getFragment();
                    if (state == 1) {
                        fragment.checkPlayerStateChange(playState);
                    } else if (state == 2) {
                        fragment.onPlayStateChanged(playState);
                    } else if (state == 3) {
                        fragment.updateHeadCounts(1,LivePlayerHelper.getInstance().getElapsedTime(),LivePlayerHelper.getInstance().getBufferTime(), playState);
                    }
                }
            });
        }
    }

    /**
     * Forwards changes to the avatar id list to onHostIdsChanged.
     */
    private static class AvatarListCallback extends AvatarWidgetCallback<LiveStudioFragment> {
        public AvatarListCallback(LiveStudioFragment fragment) {
            super(fragment);
        }

        @Override
        public void onAvatarIdsChanged(@NonNull LiveStudioFragment fragment, List<Long> args) {
            fragment.onHostIdsChanged(args);
        }
    }



    //倒计时
    private class LiveCountDownTimer extends CountDownTimerHelper {

        public LiveCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish2() {
            headView.setText(getContext().getResources().getString(R.string.live_is_beginning) + " " + "00:00:00");
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            LogUtils.debug("LZCountDownTimer onTick millisUntilFinished=%s", millisUntilFinished);
            // Integer division drops leftover milliseconds, so anything under one second shows as
            // 00:00:00 before onFinish2 runs. For 3,725,400 ms: 3725 s, hours 1, remainder 125,
            // minutes 2, seconds 5, giving "01:02:05".
            long millisSeconds = millisUntilFinished / 1000;
            long hours = millisSeconds / 3600;
            long needHours = millisSeconds % 3600;
            long minutes = needHours / 60;
            long seconds = needHours % 60;
            // Hours are not capped; 100 hours or more prints three digits.
            String strTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            headView.setText(getContext().getResources().getString(R.string.live_is_beginning) + " " + strTime);
        }
    }

    /**
     * Captures the live id at creation time. The loading view is hidden only if the fragment is
     * still on that same room when the task runs; after a room switch it only logs.
     */
    static class LiveIdCheckTask extends WeakRunnable<LiveStudioFragment>{
        private long liveId;
        public LiveIdCheckTask(LiveStudioFragment fragment,long liveId) {
            super(fragment);
            this.liveId = liveId;
        }
        @Override
        public void onTarget(@NonNull LiveStudioFragment fragment) {
            LogUtils.error("LIVE - step - liveStudioFragment.liveId = %s  , liveId = %s ", fragment.liveId, liveId);
            if (fragment.liveId == liveId) {
                LogUtils.info("LIVE - step - liveId 相等！");
                fragment.hideLoadingView();
            } else {
                LogUtils.error("LIVE - step - liveId 不相等！");
            }
        }
    }

    //点击头像
    @Override
    public void onUserIconLongCLick(LiveComment comment) {
        // In ban mode a long press on an avatar does nothing.
        if (!LiveUtils.isBanMode(liveId)) {
            onAtClick(comment.user);
        }
    }

    @Override
    public void onUserIconClick(LiveComment liveSpeakerInfo) {
        SoftKeyboardUtil.hideKeyboard(emojiEditor.getEditText(), true);
        updateUserInfoCard(liveSpeakerInfo.user);
        a_2.b(getContext(), "EVENT_LIVE_AVATAR_CLICK");
    }

    // 点击@时时间监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAtClickEvent(AtClickEvent event) {
        onAtClick(event.user);
    }

    //动态设置弹幕的marign值
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveTopContainerChangEvent(LiveTopContainerEvent event) {
        LogUtils.info("DANMU - 用户端 event.data = %s", event.hidden);
        // Hidden top container means no top margin; otherwise the danmu layer sits below it.
        int marginTop = 0;
        if (event.hidden) {
            marginTop = 0;
        } else {
            try {
                // If the dimension lookup throws (for example with no context), it falls back to
                // 32 dp.
                marginTop = (int) getContext().getResources().getDimension(R.dimen.live_danmu_margin_top);
            } catch (Exception e) {
                marginTop = ScreenUtils.dpToPx(32.0F);
            }
        }
        if (danmuContainer != null) {
            // This cast requires the danmu container's parent to be a ConstraintLayout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) danmuContainer
                    .getLayoutParams();
            layoutParams.setMargins(0, marginTop, 0, 0);
            danmuContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onAtClick(LiveUser user) {
        // The user card is dismissed before anything else, even when ban mode then blocks the
        // mention.
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        if (!LiveUtils.isBanMode(liveId)) {
            if (!(SessionDbHolder.getSessionDb().isLogin()) && getActivity() != null) {
                // Logged-out users go to login with the same request code used by
                // onSendMessageClick. The mention is not inserted.
                ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(getActivity(), 4098);
            } else {
            /*
             * 模拟点击@标签,并且添加文本到对应位置
             */
                emojiEditor.appendMention(user.name);
                emojiEditor.requestEditFocus();
                if (commentComponent != null) {
                    commentComponent.addAtUser(user);
                }
                // The keyboard is shown 128 ms after the focus request rather than immediately.
                emojiEditor.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                SoftKeyboardUtil.showKeyboard(emojiEditor.getEditText());
                            }
                        }, 128);
            }
        }
    }



    //跳转到P信页面
    @Override
    public void onSendMessageClick(long fansID) {
        if (!(SessionDbHolder.getSessionDb().isLogin()) && getActivity() != null) {
            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(getActivity(), 4098);
        } else {
            // The card stays open while the user is sent to login; it is dismissed only when
            // navigating to the chat.
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
            Navigation.RouteLauncher.startPrivateChat(getContext(), fansID);
        }
    }

    //个人主页
    @Override
    public void onGotoHomePageClick(long fansID) {
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        ServiceLocator.HostServices.hostModule.startUserPlusActivity(getContext(), fansID);
    }


    @Override
    public void onDismiss() {
    }

    @Override
    public void onAvatarClick(CallerInfo callerInfo) {
        // The current card is hidden before a new one is loaded for the caller. A caller without a
        // user only closes the card.
        hideUserInfoCard();
        if (callerInfo != null && callerInfo.user != null) {
            updateUserInfoCardById(callerInfo.user.userId);
        }
    }


    // 创建用户信息卡片弹窗
    private CommonDialogBuilder createUserInfoCardDialog() {
        // Returns null when detached from an activity, so callers must check the result.
        if (getActivity() == null) {
            return null;
        }
        UserCardDialog userCardDialog = new UserCardDialog(getActivity());
        userCardDialog.setListener(this);
        // Stored in popupDialog so every dismiss path reaches this card. The cast requires the
        // host activity to be a BaseActivity.
        popupDialog = new CommonDialogBuilder((BaseActivity) getActivity(), userCardDialog);

        return popupDialog;
    }

    // 懒加载，只有弹起小火箭弹幕时才createHotLittleRocketLayout
    @NonNull
    private HotLittleRocketLayout ensureLittleRocketLayout() {
        // A ViewStub can be inflated only once and is gone from the hierarchy afterwards. The
        // cached field is what keeps later calls from looking up the stub again.
        if (hotLittleRocketLayout != null) {
            return hotLittleRocketLayout;
        }

        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.live_littlerocket);
        viewStub.inflate();

        hotLittleRocketLayout = (HotLittleRocketLayout) rootView.findViewById(R.id.littlerocket);
        //添加presenter
        hotRocketPresenter = new HotLittleRocketPresenter(this, liveId);
        return hotLittleRocketLayout;
    }

    @NonNull
    private TalkingListView ensureTalkingListView() {
        // Same one-time ViewStub inflation as the rocket layout.
        if (talkingListView != null) {
            return talkingListView;
        }

        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.live_viewstub_talking_list_view);
        viewStub.inflate();

        talkingListView = (TalkingListView) rootView.findViewById(R.id.talking_list_view);
        talkingListView.setOnTalkingListViewListener(this);

        return talkingListView;
    }
    private FireWorkView ensureFireWorkView() {
        // Same one-time ViewStub inflation as the rocket layout.
        if (fireWorkView != null) {
            return fireWorkView;
        }

        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.live_viewstub_fire_work);
        viewStub.inflate();

        fireWorkView = (FireWorkView) rootView.findViewById(R.id.live_fire_work);
        return fireWorkView;
    }


    /**
     * 展示小火箭
     */
    @Override
    public void openHotLittleRocket() {
        HotLittleRocketLayout rocketLayout = ensureLittleRocketLayout();
        if (rocketLayout != null) {
            rocketLayout.show();
        }
    }

    /**
     * 隐藏小火箭
     */
    @Override
    public void closeHotLittleRocket() {
        // Never inflates; closing a rocket that was never shown does nothing.
        if (hotLittleRocketLayout != null) {
            hotLittleRocketLayout.hide();
        }
    }


    /**
     * 显示气泡弹幕,气泡弹幕进度更新到layout
     */
    @Override
    public void onProgressChange(LiveHotProgress liveHotProgress) {
        HotLittleRocketLayout rocketLayout = ensureLittleRocketLayout();
        if (rocketLayout != null) {
            rocketLayout.setProgress(liveHotProgress);
        }
    }

    @Override
    public void speak(List<FunSpeaker> speakers) {
        if (mainPresenter != null) {
            // Seats are keyed by user id; if two seats share an id, the later one wins.
            Map<Long, FunSeat> seats = new HashMap<>();   //将FunSeat对象 包装成map方便操作
            LiveFunInfo liveFunInfo = FunModeManager.getInstance().getUserInfo(liveId);
            // No speaker update is sent when there is no fun-mode info or the seat list is empty.
            if (liveFunInfo != null && liveFunInfo.seats != null && liveFunInfo.seats.size() > 0) {

                for (FunSeat seat : liveFunInfo.seats) {
                    seats.put(seat.userId, seat);
                }

                // Speakers without a matching seat keep their own index and name.
                for (FunSpeaker speaker : speakers) {
                    if (speaker != null && seats != null && seats.containsKey(speaker.userId)) {
                        FunSeat seat = seats.get(speaker.userId);
                        speaker.index = seat.index;
                        speaker.name = seat.name;
                    }
                }
                mainPresenter.updateSpeakerStatus(speakers);
            }
        }
    }

    /**
     * 引导提示关注或者护航会话消息
     */
    private void addGuideMessage(String name, int guideType) {
        // Skipped for channel lives and ban mode; in that case the guide mode is not reset either.
        if (channelLiveDataPresenter.isChannelLive() || LiveUtils.isBanMode(liveId)){
            return;
        }
        // Listen-duration guides add a follow prompt; every other guide type adds a guard prompt.
        if (guideType == LiveGuideTypeEvent.TYPE_LISTEN_DURATION) {
            if (chatContainer != null){
                chatContainer.addFollowGuideMessage(name, LivePlayerHelper.getInstance().getLiveId(), LivePlayerHelper
                        .getInstance().getPauseTime());
            }
        } else {
            if (chatContainer != null){
                chatContainer.addGuardGuideMessage(LivePlayerHelper.getInstance().getLiveId(), LivePlayerHelper
                        .getInstance().getPauseTime(), name);
            }
        }
        // Reset even when there is no chat container, so the guide does not fire again.
        LiveGuideManager.getInstance().setMode(LiveGuideManager.STATE_NORMAL);
    }


    private void pressSubscribeDefault() {
        notifySubscribeBtnPressed(false, false, false);
    }

    private void notifySubscribeBtnPressed(boolean isSubscribe, boolean isSilence, boolean fromPopup) {
        if (fragmentListener != null) {
            if (emojiEditor != null) {
                SoftKeyboardUtil.hideKeyboard(emojiEditor.getEditText(), true);
            }
            fragmentListener.onLiveFragmentSubscribeBtnDidPress(1, true, isSubscribe, isSilence, fromPopup);
        }
    }




    /**
     * Order matters: the stream report below reads the pause time and live URL before they are
     * cleared. The play state is reset before the player is released.
     */
    public void exitLiveRoom(Activity context, boolean isSubscribe) {
        LogUtils.debug("exitLiveRoom activity=%s,isSubscribe=%s", context, isSubscribe);
        if (context instanceof LiveStudioActivity) {
            ((LiveStudioActivity) context).report(isSubscribe);
        }

        FunModeManager.getInstance().resetState();
        // Must run before setPauseTime(0L) and setLiveId(0L), which clear the values it reports.
        LiveStatsReporter.reportStreamPlay(LivePlayerHelper.getInstance().getLiveUrl(), "EVENT_LIVE_STREAM_PULL_QUIT_ROOM_DATA",
                LivePlayerHelper.getInstance().getPauseTime(), LivePlayerHelper.getInstance().liveTitle);
        SessionStats.getInstance().clearAll();
        // Uses this fragment's liveId, which is not reset here, unlike the helper's live id.
        LiveDataManager.getInstance().onLiveOffline(liveId); // to off line
        LivePlayerHelper.getInstance().setPauseTime(0L);
        LogUtils.debug("LivePlayerHelper.getInstance().setLiveId = 0");
        LivePlayerHelper.getInstance().setLiveId(0L);

        //退出连麦房间
        LiveFunJoinCallManager.getInstance().destroyCall();
        LiveReportUtil.reportCdnConnection("byUser");
        LivePlayerHelper.getInstance().setSpeaking(false);
        LivePlayerHelper.getInstance().setMuted(false);
        LiveTalkManager.getInstance(getContext()).operatorHangup();

        releasePlayer();
        LivePlayerHelper.getInstance().getEngine().destroyLivePlayerService();
        LiveInfoCache.getInstance().clear();
        LiveCache.getInstance().removeLive(liveId);

        FunModeManager.getInstance().reportOpenDuration();
        // With a null activity nothing is finished, but all the cleanup above and below still
        // runs.
        if (context != null) {
            context.finish();
        } //退出房间


        dismissLiveEndDialog();
        LiveGuideManager.getInstance().reset();

        if (fragmentListener != null) {
            fragmentListener.exitRoom();
        }
        // Set back to false once exiting is complete.
        roomExited = false;
    }

    private void showLiveEndPopup() {
        // The open duration is reported even when an overlay then suppresses the popup.
        FunModeManager.getInstance().reportOpenDuration();
        if (hasActiveOverlay()) return;

        FunModeManager.getInstance().setFunModeActive(false);
        //关闭连麦界面
        List<Activity> activityList = ActivityTracker.getInstance().getActivitiesByClass(LiveDoFunActivity.class);
        for (Activity activity : activityList) {
            activity.finish();
        }

        // Registered before doScene so the response cannot arrive unheard.
        NetworkState.getNetCore().addNetSceneEndListener(4608, new ITNetSceneEnd(){

            @Override
            public void end(int errType, int errCode, String errMsg, NetScene scene) {
                // The listener removes itself on the first result for this command id, whatever
                // the outcome.
                NetworkState.getNetCore().removeNetSceneEndListener(4608, this);
                // Checked again because a guide or dialog may have appeared while the request was
                // in flight.
                if (hasActiveOverlay()) return;
                // Only errType 0 or 4 with errCode below 246 counts as a usable response.
                if (scene.getCmdId() == 4608 && (errType == 0 || errType == 4) && errCode < 246) { // 成功调用后端接口
                    // This cast assumes the finished scene is a BarrageRequestScene.
                    LZLiveBusinessPtlbuf.ResponseSimilarLiveCard receivedResponse = ((SimilarLiveCardScene)
                            ((BarrageRequestScene) scene).protocol.getScene()).response;
                    // With no similar lives, no popup is shown.
                    if (receivedResponse.getLivesCount() > 0) { // 弹框
                        List<SimilarLive> datas = new ArrayList<>();
                        for (int index = 0; index < receivedResponse.getLivesList().size(); index++) {
                            SimilarLive liveCard = new SimilarLive(receivedResponse.getLivesList().get(index));
                            datas.add(liveCard);
                        }
                        Live live = LiveCache.getInstance().getLive(liveId);
                        User jockeyUser = live != null ? UserStorage.getInstance().getUser(live.jockey)
                                : null;// 记录主播
                        // 判断是否弹过直播间首次退提示
                        boolean canShowHost = LiveGuideManager.getInstance().canShowLiveEndGuide();

                        // getActivity() may be null by the time the response arrives, so it is
                        // checked again here.
                        if (getActivity() != null && !getActivity().isFinishing() && !hasActiveOverlay()) {
                            // Marked as shown first, so hasActiveOverlay blocks any second popup.
                            LiveGuideManager.getInstance().setGuideShown(true);
                            // The host section is filled only when the first-exit guide is still
                            // allowed; otherwise it gets a null user and anchor id 0.
                            dialogManager = new LiveFinishDialog(getActivity(), canShowHost ? jockeyUser : null,
                                    canShowHost ? anchorId : 0L, datas);
                            liveEndDialogHolder = new CommonDialogBuilder(getBaseActivity(), dialogManager);
                            liveEndDialogHolder.show();
                            // The exposure event is sent only when the live is still in the cache.
                            if (live != null) {
                                LiveEventReporter.reportLiveFlagStates(getActivity(), "EVENT_LIVE_END_POPUP_EXPOSURE", liveId, LiveGuideManager
                                        .getInstance().isInLiveEndGuideTest(), UserUtils.isFollowed(live
                                        .jockey));
                            }
                        }
                    }
                }

            }
        });
        BarrageRequestScene barrageRequestScene = new BarrageRequestScene(liveId, 8);
        NetworkState.getNetCore().send(barrageRequestScene);

    }

    private boolean hasActiveOverlay() {
        // && binds tighter than ||: a showing finish dialog, a shown guide, or a shown exit prompt
        // each count as an overlay on its own.
        return dialogManager != null && dialogManager.isShowing() || LiveGuideManager.getInstance().isGuideShown()
                || LiveGuideManager.getInstance().isExitShown();
    }

    public void dismissLiveEndDialog(){
        // Does nothing if the end popup was never created.
        if (liveEndDialogHolder != null){
            liveEndDialogHolder.dismiss();
        }
    }
}
