package com.dorvinia.lizhifm.livebusiness.live.views.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.listeners.EventHandler;
import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.comment.SendCommentComponent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveStateEvent;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.sendcomment.task.SendLiveCommentTask;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatListItem;
import com.dorvinia.lizhifm.livebusiness.common.component.HotLittleRocketComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBubbleEffectsComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveCallListComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveShareInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.SvgaAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.MyLiveCache;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveMainPresenter;
import com.dorvinia.lizhifm.livebusiness.common.report.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.utils.CountDownTimerHelper;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.common.utils.ToastThrottle;
import com.dorvinia.lizhifm.livebusiness.common.views.FireWorkView;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveDanmuContainer;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveEmojiMsgEditor;
import com.dorvinia.lizhifm.livebusiness.common.views.UserInfoCardView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveHitLayout;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.TeamWarUser;
import com.dorvinia.lizhifm.livebusiness.funmode.view.widget.FunModeListView;
import com.dorvinia.lizhifm.livebusiness.gift.presenters.LiveGiftShowPresenter;
import com.dorvinia.lizhifm.livebusiness.live.component.LiveCommonCommentConponent;
import com.dorvinia.lizhifm.livebusiness.live.component.UserTargetInfoComponent;
import com.dorvinia.lizhifm.livebusiness.live.models.cache.LiveGeneralCommentCache;
import com.dorvinia.lizhifm.livebusiness.live.models.impl.LiveCommonCommentModel;
import com.dorvinia.lizhifm.livebusiness.live.presenters.LiveBanModePresenter;
import com.dorvinia.lizhifm.livebusiness.live.presenters.LiveCommonCommentPresenter;
import com.dorvinia.lizhifm.livebusiness.live.views.LiveStudioHeadView;
import com.dorvinia.lizhifm.livebusiness.live.views.widget.LiveGeneralCommentView;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers.AvatarWidgetCallback;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers.AvatarWidgetPresenter;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveEngine;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.CallOperator;
import com.dorvinia.lizhifm.livebusiness.livetalk.views.TalkingListView;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkVisibilityEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.presenter.PkPanelPresenter;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.MyLiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ChannelLiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ManageScheduleComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.managers.OfficialChannelNotifyManager;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLiveData;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.OfficialChannelEvent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.views.ChannelLiveHeaderView;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ApplicationContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Live room screen. It implements many component view interfaces; the channel host and schedule
 * callbacks below show dialogs and toasts and send status requests for the current live id.
 */
@NBSInstrumented
public class LiveStudioFragment extends BaseFragment implements EventHandler, WebAnimEffect, NotificationObserver,
        LiveChatListItem.OnUserIconListener, HotLittleRocketComponent.IView, LiveBubbleEffectsComponent.IView,
        LiveCallListComponent.ILiveCallListView,LiveShareInfoComponent.IView ,SvgaAnimEffect,
        UserInfoCardView.OnUserInfoCardListener,LiveCommonCommentConponent.IView,UserTargetInfoComponent.IView,
        LiveBanModePresenter.ILiveBanModeView,LiveEngine.OnSpeakListener, LivePlayerHelper.OnCancelPlayListener
        , CallOperator.OnCallStatusListener, TalkingListView.OnTalkingListViewListener, ChannelLiveDataComponent.IView, ManageScheduleComponent.IView,
        ITNetSceneEnd {
    /**
     * Computed once when the class loads from the application context, so later size or
     * orientation changes are not reflected.
     */
    private static final int screenWidth =
            ScreenUtils.getScreenWidth(ApplicationContext.getContext());
    private static final int quarterScreenHeight =
            ScreenUtils.getScreenHeight(ApplicationContext.getContext()) / 4;
    private Bundle savedArgs;
    private long liveId;

    private ViewGroup rootView;
    private FrameLayout frameContainer;
    private ImageView coverImage;

    private LiveGiftShowPresenter giftShowPresenter;
    private LiveMainPresenter mainPresenter;
    private PkPanelPresenter pkPresenter;
    private LiveCommonCommentPresenter commonCommentPresenter;

    private CommentViewListener commentCallback;
    private LiveDanmuContainer.Listener danmuListener;

    private boolean linkMode;

    private boolean hasLoaded = false;
    private AvatarWidgetPresenter avatarWidgetPresenter;
    private AvatarListCallback avatarWidgetCallback;

    private View overlayView;
    private CommonDialogBuilder confirmDialog;

    private LiveGeneralCommentView generalCommentView;

    /**
     * Volatile because callbacks may run on other threads. Once false, the channel report below is
     * skipped.
     */
    private volatile boolean canShowGuide = true;

    private View autoClickView;

    private volatile boolean guardGuideShown = false;

    private View expireGuardAnchor;

    private LiveEmojiMsgEditor emojiEditor;

    private FireWorkView fireWorkView;
    private LiveStudioHeadView headView;
    private ChannelLiveDataComponent.IPresenter channelLiveDataPresenter;
    private CommonDialogBuilder countdownDialog;
    private CountDownTimer hostTipTimer;
    private ManageScheduleComponent.IPresenter schedulePresenter;
    /**
     * True only between confirming in showCancelScheduleConfirm and the next reset.
     * onCancelScheduleSuccess reads it to decide whether to leave the room, so cancels started
     * elsewhere must clear it.
     */
    private boolean cancelScheduleRequested = false;
    private ChannelLiveHeaderView channelHeaderView;

    /**
     * A null value is logged as an empty string but still passed on to the presenter.
     */
    public void onChannelLiveData(ChannelLiveData channelLiveData) {
        LogUtils.debug("onChannelLiveData pull = %s",channelLiveData == null ?"":channelLiveData.toString());
            if (channelLiveDataPresenter != null) {
                channelLiveDataPresenter.setChannelLiveData(channelLiveData);
            }
    }

    @Override
    public void showNextHostTipDialog(long startTime) {
        if (getContext() == null) {
            return;
        }

        // Only one host tip dialog at a time. A second call while it is showing would replace
        // hostTipTimer and leave the first timer running unreferenced.
        if (countdownDialog != null && countdownDialog.isShowing()) {
            return;
        }

        // Skips the tip while a host request is already in flight, so an automatic confirm cannot
        // add a second request.
        if (channelLiveDataPresenter != null && channelLiveDataPresenter.isRequestOntheLine()) {
            return;
        }

        Dialog hostTipDialog = CommonDialog.showConfirmDialogWithOk(getContext(), getResources().getString(R.string.channel_live_open_live_dialog_title)
                , getResources().getString(R.string.channel_live_open_live_dialog_msg),
                getResources().getString(R.string.channel_live_open_live_dialog_btn),
                new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug("showNextHostTipDialog");
                        if (hostTipTimer != null) {
                            hostTipTimer.cancel();
                        }

                        if (channelLiveDataPresenter != null) {
                            channelLiveDataPresenter.requestManageHost(LivePlayerHelper.getInstance().getLiveId(), 1);
                        }
                    }
                });
        TextView btnTextView = (TextView) hostTipDialog.findViewById(R.id.dialog_ok);
        // Auto-confirm after 4 s with 1 s ticks. The label shows whole seconds left by integer
        // division, e.g. 2980 ms left shows "2s". onFinish sends the same host request (status 1)
        // as the OK button, so the button cancels this timer first to avoid sending it twice.
        hostTipTimer = new CountDownTimer(4000L,1000L) {
            @Override
            public void onTick(long l) {
                // getResources() throws on a fragment that is no longer attached, so ticks that
                // arrive after the fragment leaves are dropped.
                if(isAdded()){
                    btnTextView.setText( getResources().getString(R.string.channel_live_open_live_dialog_btn)+l/1000+"s");
                }
            }

            @Override
            public void onFinish() {
                if(isAdded()) {
                    btnTextView.setText( getResources().getString(R.string.channel_live_open_live_dialog_btn));
                    // countdownDialog wraps the dialog built above, so this closes the tip dialog
                    // that the timer belongs to.
                    countdownDialog.dismiss();
                    if (channelLiveDataPresenter != null) {
                        channelLiveDataPresenter.requestManageHost(LivePlayerHelper.getInstance().getLiveId(), 1);
                    }
                }
            }
        };
        countdownDialog = new CommonDialogBuilder((BaseActivity) getActivity(), hostTipDialog);
        countdownDialog.show();
        // The timer starts only after the dialog is shown, so the first tick has a visible button
        // to write into.
        hostTipTimer.start();
    }

    @Override
    public void isChannelLive(boolean isChannelLive) {

        LiveStateEvent.setIsChannel(isChannelLive);
        if(isChannelLive == true){
            // Schedule status 1 is requested only when no schedule is known (0) and a user is
            // logged in.
            if(schedulePresenter != null && schedulePresenter.getCurrentSchedule() == 0
                    && SessionDbHolder.getSessionDb().isLoggedIn()){
                schedulePresenter.requestManageScheduleStatus(LivePlayerHelper.getInstance().getLiveId(), 1,true);
            }

            // 只有第一次才会走到这个分支
            if (canShowGuide) {
                LiveEventReporter.reportLiveEvent(getContext(),
                        "EVENT_LIVE_CHANNEL",LivePlayerHelper.getInstance().getLiveId());
                canShowGuide = false;
            }
        }

        // Gifts are attributed to the current channel jockey while in channel mode, and to source
        // 0 otherwise.
        if (isChannelLive && giftShowPresenter != null) {
           giftShowPresenter.setSourceId(channelLiveDataPresenter.getCurrentJockeyId());
        }else if (giftShowPresenter != null) {
            giftShowPresenter.setSourceId(0L);
        }
    }

    @Override
    public void onCurrentHost(UserPlus userPlus, boolean isCache) {
        // Cached host data triggers one fresh host request, and only for the first request while
        // none is in flight.
        if (isCache) {
            if (channelLiveDataPresenter != null && !channelLiveDataPresenter.isRequestOntheLine() && channelLiveDataPresenter.isFristRequestOnLive()) {
                channelLiveDataPresenter.requestManageHost(LivePlayerHelper.getInstance().getLiveId(),1);
            }
        } else {
            if (channelHeaderView != null) {
                Live mCache = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
                // When the host equals the live's own jockey, the header shows the waiting text
                // instead of a user name.
                if (mCache != null && mCache.jockey == userPlus.user.userId) {
                    String nameStr = getResources().getString(R.string.channel_live_on_living_waiting);
                    channelHeaderView.setHeaderName(nameStr);
                } else {
                    channelHeaderView.setUserName(userPlus);
                }
                // A host different from the current jockey starts from a cleared hit layout.
                if(channelLiveDataPresenter.getCurrentJockeyId() != userPlus.user.userId){
                    resetHitLayout();
                }
            }
        }
    }

    @Override
    public void onOnLineSuccess(MyLive myLive) {

        // The event is posted and this activity is finished before the broadcaster screen starts.
        // myLive is cached first, so the new screen can read it by id.
        EventBus.getDefault().post(new OfficialChannelEvent());
        if (getActivity() != null) {
            getActivity().finish();
        }
        OfficialChannelNotifyManager.getInstance().setStatus(0);
        MyLiveCache.getInstance().saveMyLive(myLive);

        startActivity(MyLiveStudioActivity.intentFor(getContext(), myLive.live.id, true, LivePreferences.isPubLiveSave(), false, true));
    }

    @Override
    public void dissableFuntionType(List<Integer> disableFunctionArraysList) {

    }

    @Override
    public void onOutLineSuccess() {

    }

    @Override
    public void showOnLineProgress() {//显示上麦进度条
        showProgressDialog(getResources().getString(R.string.channel_live_on_living_waiting), true, new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void dissOnLineProgress() { //等待上麦成功的转圈圈 关闭
        dismissProgressDialog();
    }

    @Override
    public void onCurrentlyLive(String title, String desc) {
        Dialog hostTipDialog = CommonDialog.showConfirmDialogWithOk(getContext(), title
                , desc,
                getResources().getString(R.string.channel_live_dialog_sure),
                new Runnable() {
                    @Override
                    public void run() {
                    }
                });
        CommonDialogBuilder toGoOnLiveDialog = new CommonDialogBuilder((BaseActivity) getActivity(), hostTipDialog);
        toGoOnLiveDialog.show();
    }

    @Override
    public void onSchedulingIsNotAllowed() {
    }

    /**
     * The confirm button sends status 2 for the current live; the cancel button does nothing.
     */
    @Override
    public void onSchedulingCanBeApplied(String title, String desc) {
        Dialog hostTipDialog = CommonDialog.showTwoButtonDialog(getContext(), title
                , desc,
                getResources().getString(R.string.channel_live_dialog_cancel),
                new Runnable() {
                    @Override
                    public void run() {
                    }
                },
                getResources().getString(R.string.channel_live_dialog_sure),
                new Runnable() {
                    @Override
                    public void run() {
                        if (schedulePresenter != null) {
                            schedulePresenter.requestManageScheduleStatus(LivePlayerHelper.getInstance().getLiveId(), 2, false);
                        }
                    }
                });
        CommonDialogBuilder toGoOnLiveDialog = new CommonDialogBuilder((BaseActivity) getActivity(), hostTipDialog);
        toGoOnLiveDialog.show();
    }

    /**
     * The cancel button only clears the flag. The confirm button sends status 3, the same cancel
     * request used by onHaveScheduling and cancelManageSchedule.
     */
    public void showCancelScheduleConfirm(String title, String message) {
        // Reset on every open so a previous confirmed cancel cannot make a later unrelated cancel
        // exit the room.
        cancelScheduleRequested = false;
        Dialog confirmDialog = CommonDialog.showTwoButtonDialog(getContext(), title, message, getResources().getString(R.string.channel_live_dialog_cancel), new Runnable() {
            @Override
            public void run() {
                cancelScheduleRequested = false;
            }
        }, getResources().getString(R.string.channel_live_dialog_sure), new Runnable() {
            @Override
            public void run() {
                if (schedulePresenter != null) {
                    // 标记正在请求取消
                    cancelScheduleRequested = true;
                    schedulePresenter.requestManageScheduleStatus(LivePlayerHelper.getInstance().getLiveId(), 3, false);
                }
            }
        });
        new CommonDialogBuilder((BaseActivity) getActivity(), confirmDialog).show();
    }

    @Override
    public void onHaveScheduling(String title, String desc) {
        Dialog hostTipDialog = CommonDialog.showTwoButtonDialog(getContext(), title
                , desc,
                getResources().getString(R.string.channel_live_dialog_cancel),
                new Runnable() {
                    @Override
                    public void run() {
                    }
                },
                getResources().getString(R.string.channel_live_dialog_sure),
                new Runnable() {
                    @Override
                    public void run() {
                        if (schedulePresenter != null) {
                            schedulePresenter.requestManageScheduleStatus(LivePlayerHelper.getInstance().getLiveId(),3,false);
                        }
                    }
                });
        CommonDialogBuilder toGoOnLiveDialog = new CommonDialogBuilder((BaseActivity) getActivity(), hostTipDialog);
        toGoOnLiveDialog.show();
    }

    @Override
    public void onScheduleSuccess() {
        //申请成功
        ToastThrottle.getInstance().showToast(getContext(), getResources().getString(R.string.channel_live_apply_schedule_success));
    }

    @Override
    public void onCancelScheduleSuccess() {
        //取消成功
        ToastThrottle.getInstance().showToast(getContext(), getResources().getString(R.string.channel_live_cancle_schedule_success));
        // 如果是在下麦确认弹窗触发的取消，成功后直接离开房间
        if (cancelScheduleRequested) {
            exitLiveRoom(getActivity(), false);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog(getResources().getString(R.string.channel_live_requesting_status), true, new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void dissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showLineButton(boolean isShow) {


    }

    @Override
    public void showApplyButton(boolean isShow) {

    }
    /**
     * 执行管理请求 status=3 的取消逻辑。
     */
    public void cancelManageSchedule() {
        if (schedulePresenter != null) {
            // Cleared so that a success from this cancel only shows the toast and does not exit
            // the room.
            cancelScheduleRequested = false;
            schedulePresenter.requestManageScheduleStatus(
                    LivePlayerHelper.getInstance().getLiveId(),
                    3,
                    false);
        }
    }

    private class LiveCountDownTimer extends CountDownTimerHelper {
        public LiveCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTimerFinish() {
            headView.setCountDownText(getContext().getResources().getString(R.string.live_is_beginning) + " 00:00:00");
        }

        /**
         * Formats remaining time as hours:minutes:seconds. Hours are not wrapped at 24, e.g.
         * 3725000 ms gives 01:02:05 and 90000 s gives 25:00:00.
         */
        @Override
        public void onTimerTick(long l) {
            LogUtils.debug("LZCountDownTimer onTick millisUntilFinished=%s",l);
            long seconds = l / 1000;
            // 时:分:秒
            final String time = String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
            headView.setCountDownText(getContext().getResources().getString(R.string.live_is_beginning) + " " + time);
        }
    }

    public void resetEmojiEditor() {
        if (emojiEditor != null) {
            emojiEditor.onKeyboardOpen();
            emojiEditor.toggleMedal();
        }
    }

    public ViewGroup getFrameContainer() {
        return frameContainer;
    }

    /**
     * Any previous fun mode dialog is dismissed before being replaced, so only one is held. The
     * new one is returned unshown; the caller shows it.
     */
    private CommonDialogBuilder showFunModeDialog(List<TeamWarUser> members, int type) {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        FunModeListView funModeView = new FunModeListView(getActivity());
        funModeView.setData(members, type);
        confirmDialog = new CommonDialogBuilder((BaseActivity) getActivity(), funModeView);
        return confirmDialog;
    }

    /**
     * Widget type 1001 is set both in the constructor and by the setter. The presenter and
     * callback are created once and reused on later calls.
     */
    private void initAvatarWidget(long questioner) {
        if (avatarWidgetPresenter == null) {
            avatarWidgetPresenter = new AvatarWidgetPresenter(1001);
        }
        if (avatarWidgetCallback == null) {
            avatarWidgetCallback = new AvatarListCallback(this);
        }
        avatarWidgetPresenter.setListener(avatarWidgetCallback);
        avatarWidgetPresenter.setRoomId(LivePlayerHelper.getInstance().getLiveId());
        avatarWidgetPresenter.setWidgetType(1001);
        List<Long> widgetUserIds = new ArrayList<>();
        // getSessionUid returns 0 when logged out, so the own id is added only for a logged-in
        // user. The questioner is always added.
        if (getSessionUid() > 0) {
            widgetUserIds.add(getSessionUid());
        }
        widgetUserIds.add(questioner);
        avatarWidgetPresenter.setPendingUserIds(widgetUserIds);
        avatarWidgetPresenter.requestUsersWidget(widgetUserIds);
        if (headView != null) {
            headView.refreshAvatarWidget(questioner);
        }
    }

    private static class AvatarListCallback extends AvatarWidgetCallback<LiveStudioFragment> {
        public AvatarListCallback(LiveStudioFragment target) {
            super(target);
        }

        @Override
        public void onWidgetsLoaded(@NonNull LiveStudioFragment target, List<Long> idList) {
            target.onHostIdsChanged(idList);
        }
    }

    /**
     * Runs only for a logged-in user and only when canShowComment() is false. Cached comments are
     * used before asking the server.
     */
    private void requestLiveComment() {
        if (isLoggedIn()) {
            if (commonCommentPresenter == null) {
                commonCommentPresenter = new LiveCommonCommentPresenter(new LiveCommonCommentModel(), this);
            }
            if (!LiveGeneralCommentView.canShowComment()){
                if (LiveGeneralCommentCache.getInstance().hasComments()) {//优先读取cache
                    updateLiveComment();
                } else {
                    commonCommentPresenter.requestLiveCommonComment();
                }
            }
        }
    }

    /**
     * Returns 0 when no user is logged in; callers treat values above 0 as a valid uid.
     */
    private long getSessionUid() {
        SessionDBHelper helper = SessionDbHolder.getSessionDb();
        if (helper.isLoggedIn()) {
            return helper.getUid();
        }
        return 0;
    }

    /**
     * PK shown switches comments to mode 11. When PK hides, mode 30 is restored only if neither
     * fun mode nor link mode still applies.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLivePkStateSwitchEvent(PkVisibilityEvent event) {
        if (event.visible) {//开启直播PK后修改评论模式
            refreshLiveComment(11);
        } else if (!(mainPresenter != null && mainPresenter.isFunMode())
                && !linkMode) {
            refreshLiveComment(30);
        }
    }

    /**
     * Link mode uses comment mode 10. Leaving it restores 30 only if neither fun mode nor an
     * active PK applies.
     */
    private void setLinkMode(boolean isLinkMode) {
        linkMode = isLinkMode;
        if (linkMode) {
            refreshLiveComment(10);
        } else if (!(mainPresenter != null && mainPresenter.isFunMode())
                && !(pkPresenter != null && pkPresenter.isPkActive())) {
            refreshLiveComment(30);
        }
    }

    /**
     * Synchronized so concurrent mode changes cannot interleave reset and update. It reloads only
     * for a visible view that has no comments for the requested mode.
     */
    private synchronized void refreshLiveComment(int mode) {
        if (generalCommentView != null && !LiveGeneralCommentView.canShowComment()
                && !generalCommentView.hasCommentsFor(mode)
                && generalCommentView.getVisibility() == View.VISIBLE) {
            resetLiveComment();
            updateLiveComment();
        }
    }

    public void onHostIdsChanged(List<Long> idList) {
        headView.refreshAvatarWidget(LivePlayerHelper.getInstance().getPauseTime());
    }

    /**
     * Only hiding is forwarded. Passing false leaves the panel state unchanged.
     */
    public void hideGiftPanel(boolean hide) {
        if (hide && giftShowPresenter != null) {
            giftShowPresenter.setPanelShowing(false);
        }
    }

    public LiveHitLayout getHitLayout() {
        return getOrCreateHitLayout();
    }

    /**
     * Holds the fragment weakly. The fragment is looked up only when the engine answers, so a
     * fragment collected meanwhile is skipped.
     */
    private static class PlayerStateCallback implements BaseCallback {

        private WeakReference<LiveStudioFragment> fragmentRef;

        public PlayerStateCallback(LiveStudioFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        public LiveStudioFragment getFragment() {
            return fragmentRef != null ? fragmentRef.get() : null;
        }

        @Override
        public void onResponse(Object object) {
            Integer state = (Integer) object;
            dispatchState(state);
        }

        public void dispatchState(final Integer state) {
            LivePlayerHelper.getInstance().getEngine().getState(new BaseCallback() {
                @Override
                public void onResponse(Object object) {
                    Integer playerState = (Integer) object;
                    applyState(playerState);
                }

                public void applyState(Integer playerState) {
                    LiveStudioFragment fragment = getFragment();
                    if (fragment == null) {
                        return;
                    }
                    // State 1 checks for a player change, 2 reports a play state change and 3
                    // refreshes the head counts. Any other value does nothing.
                    if (state == 1) {
                        fragment.checkPlayerStateChange(playerState);
                    } else if (state == 2) {
                        fragment.onPlayStateChanged(playerState);
                    } else if (state == 3) {
                        fragment.updateHeadCounts(1,
                                LivePlayerHelper.getInstance().getElapsedTime(),
                                LivePlayerHelper.getInstance().getBufferTime(),
                                playerState);
                    }
                }
            });
        }
    }

    /**
     * Forwards comment results to the fragment only while it is still reachable. Image updates and
     * failures are ignored.
     */
    private class CommentViewListener implements SendCommentComponent.IView {

        private WeakReference<LiveStudioFragment> fragmentRef;

        public CommentViewListener(LiveStudioFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceiveRedPacket(String desc, LZModelsPtlbuf.imageDialog redEnvelopeDialog) {
            LiveStudioFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.showImageDialog(desc, redEnvelopeDialog);
            }
        }

        @Override
        public void onReceiveEmotion(LiveComment comment) {
            LiveStudioFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.updateComment(comment);
            }
        }

        @Override
        public void updateImage(LiveComment comment) {
        }

        @Override
        public void onCommentSuccess(SendLiveCommentTask task, LZLiveBusinessPtlbuf.ResponseSendLiveComment responseSendLiveComment) {
            LiveStudioFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onSendCommentSuccess(task, responseSendLiveComment);
            }
        }

        @Override
        public void onCommentFail(SendLiveCommentTask task) {
        }
    }

    /**
     * Captures the live id at creation. If the fragment has moved to another live before this
     * runs, the loading view is left alone.
     */
    static class LiveIdCheckTask extends WeakRunnable<LiveStudioFragment> {
        private long liveId;

        public LiveIdCheckTask(LiveStudioFragment target, long liveId) {
            super(target);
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

    private class GiftListener implements LiveGiftShowPresenter.Listener {

        private WeakReference<LiveStudioFragment> fragmentRef;

        public GiftListener(LiveStudioFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onHomePageClick(long id) {
            LiveStudioFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.updateUserInfoCardById(id);
            }
        }

        /**
         * Returns null once the fragment is gone, so callers must handle a missing hit layout.
         */
        @Override
        public LiveHitLayout getLiveHitLayout() {
            LiveStudioFragment fragment = fragmentRef.get();
            if (fragment != null) {
                return fragment.getHitLayout();
            }
            return null;
        }
    }
}
