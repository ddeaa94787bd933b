package com.dorvinia.lizhifm.livebusiness.live.views.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.EventHandler;
import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveAnimEffectRes;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LiveAnimWebView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserRelationsScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.common.netwoker.responses.NetSceneSyncScene;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.comment.LiveCommentPresenter;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.LiveFragmentListener;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.LivePopupListener;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatContainerView;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatListItem;
import com.dorvinia.lizhifm.livebusiness.common.component.HotLittleRocketComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBubbleEffectsComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveCallListComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveShareInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.SvgaAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveConstants;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveAnimEffectPresenter;
import com.dorvinia.lizhifm.livebusiness.common.report.LiveReportUtil;
import com.dorvinia.lizhifm.livebusiness.common.utils.CountDownTimerHelper;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveGuideSvga;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveDanmuContainer;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveEmojiMsgEditor;
import com.dorvinia.lizhifm.livebusiness.common.views.UserInfoCardView;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.LiveFunJoinCallManager;
import com.dorvinia.lizhifm.livebusiness.live.component.LiveCommonCommentConponent;
import com.dorvinia.lizhifm.livebusiness.live.component.UserTargetInfoComponent;
import com.dorvinia.lizhifm.livebusiness.live.presenters.LiveBanModePresenter;
import com.dorvinia.lizhifm.livebusiness.live.presenters.UserTargetInfoPresenter;
import com.dorvinia.lizhifm.livebusiness.live.views.LiveStudioHeadView;
import com.dorvinia.lizhifm.livebusiness.live.views.dialogs.LiveFinishDialog;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers.AvatarWidgetCallback;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveEngine;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.CallOperator;
import com.dorvinia.lizhifm.livebusiness.livetalk.LiveTalkManager;
import com.dorvinia.lizhifm.livebusiness.livetalk.models.bean.CallListUser;
import com.dorvinia.lizhifm.livebusiness.livetalk.views.TalkingListView;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.presenter.PkPanelPresenter;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ChannelLiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ManageScheduleComponent;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.pay.order.trade.scene.TradeResponseParser;
import com.dorvinia.lizhifm.pay.order.trade.scene.TradeSceneTask;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@NBSInstrumented
public class LiveStudioFragment extends BaseFragment implements EventHandler, WebAnimEffect, NotificationObserver,
        LiveChatListItem.OnUserIconListener, HotLittleRocketComponent.IView, LiveBubbleEffectsComponent.IView,
        LiveCallListComponent.ILiveCallListView, LiveShareInfoComponent.IView, SvgaAnimEffect,
        UserInfoCardView.OnUserInfoCardListener, LiveCommonCommentConponent.IView, UserTargetInfoComponent.IView
        , LiveBanModePresenter.ILiveBanModeView
        , LiveEngine.OnSpeakListener, LivePlayerHelper.OnCancelPlayListener, CallOperator.OnCallStatusListener
        , TalkingListView.OnTalkingListViewListener
        , ChannelLiveDataComponent.IView
        , ManageScheduleComponent.IView
        , ITNetSceneEnd {

    public long lastStartTime = 0L;
    public boolean roomExited = false;
    private final String logTag = "LiveStudioFragment " + this;

    private long lastCallListTimestamp = 0L;//上次刷新列表的时间戳
    private volatile boolean liveReady = false;

    private static final int quarterScreenWidth = ScreenUtils.getScreenHeight(AppContext.getContext()) / 4;

    private LiveEmojiMsgEditor emojiEditor;
    private TextView loginEntryView;
    private LiveCommentPresenter commentComponent;
    private LiveAnimEffectPresenter commentPresenter;
    private PkPanelPresenter pkPresenter;
    private LiveFinishDialog dialogManager;
    private LiveFragmentListener fragmentListener;
    private LivePopupListener popupListener;
    private ImageView backgroundImage;
    private LinearLayout bottomLayout;
    private ViewGroup rootView;
    private LiveChatContainerView chatContainer;
    private LiveDanmuContainer danmuContainer;
    private LiveStudioHeadView headView;

    private long liveId;
    private UserRelationsScene adScene;

    private UserTargetInfoPresenter  followPresenter;

    private Disposable delayDisposable;

    private View overlayView;

    private LiveGuideSvga guideSvga;
    private LiveGuideSvga guideSvga2;

    private String sendGiftSource;


    private LiveCountDownTimer mCountDownTimer;


    private static class AvatarListCallback extends AvatarWidgetCallback<LiveStudioFragment> {
        public AvatarListCallback(LiveStudioFragment liveStudioFragment) {
            super(liveStudioFragment);
        }

        @Override
        public void onResult(@NonNull LiveStudioFragment liveStudioFragment, List<Long> hosts) {
            liveStudioFragment.onHostIdsChanged(hosts);
        }
    }

    /**
     * Holds the fragment weakly, so a pending engine callback does not keep a closed page alive.
     * The state passed to dispatchState picks the handler: 1 checks for a stalled player, 2
     * reports a play state change, 3 refreshes the head counts. The engine's current play state is
     * passed on to that handler.
     */
    private static class PlayerStateCallback implements BaseCallback {

        private WeakReference<LiveStudioFragment> fragmentRef;

        public PlayerStateCallback(LiveStudioFragment liveStudioFragment) {
            fragmentRef = new WeakReference<>(liveStudioFragment);
        }

        public LiveStudioFragment getFragment() {
            return fragmentRef != null ? fragmentRef.get() : null;
        }

        @Override
        public void onResponse(final Object r) {
            dispatchState((Integer) r);
        }

        public void dispatchState(final Integer state) {
            LivePlayerHelper.getInstance().getEngine().getState(new BaseCallback() {
                @Override
                public void onResponse(Object r) {
                    applyState((Integer) r);
                }

                public void applyState(final Integer playState) {
                    LiveStudioFragment fragment = getFragment();
                    // 页面已被回收
                    if (fragment == null) {
                        return;
                    }
                    // state is the dispatch code captured from dispatchState. playState is the
                    // value the engine reported.
                    if (state == 1) {
                        fragment.checkPlayerStateChange(playState);
                    } else if (state == 2) {
                        fragment.onPlayStateChanged(playState);
                    } else if (state == 3) {
                        fragment.updateHeadCounts(1, LivePlayerHelper.getInstance().getElapsedTime(), LivePlayerHelper.getInstance().getBufferTime(), playState);
                    }

                }
            });
        }

    }

    private class LiveCountDownTimer extends CountDownTimerHelper {

        public LiveCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            LogUtils.debug("LZCountDownTimer onTick millisUntilFinished=%s", millisUntilFinished);
            // Converts to whole seconds before formatting. For example, 3725000 ms becomes 3725 s,
            // which shows as 01:02:05.
            millisUntilFinished = millisUntilFinished / 1000;
            String hms = String.format("%02d:%02d:%02d", millisUntilFinished / 3600, millisUntilFinished % 3600 / 60, millisUntilFinished % 60);
            String time = getContext().getResources().getString(R.string.live_is_beginning) + " " + hms;
            headView.setStatusText(time);
        }


        @Override
        public void onFinish2() {
            String time = getContext().getResources().getString(R.string.live_is_beginning) + " 00:00:00";
            headView.setStatusText(time);
        }
    }

    /**
     * Runs later through a weak reference to the fragment. The loading view is hidden only if the
     * fragment still shows the same live id it had when the task was created, so a task left over
     * from an earlier room does nothing.
     */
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


    private void onKeyboardOpen() {
        LogUtils.debug("%s handleSoftKeyboardOpen", logTag);
        if (getActivity() != null) {
            UmsAgent.onEvent(getActivity(), "EVENT_LIVE_INPUT_CLICK");  // 直播间键盘弹出量
        }
        if (chatContainer != null) {
            chatContainer.setListAtBottom(false);
        }
        if (emojiEditor != null) {
            emojiEditor.onKeyboardOpen();
        }
        // Without an overlay there is nothing to insert, but the editor has already been told the
        // keyboard is open.
        if (overlayView == null) {
            return;
        }
        // 将遮罩插入到输入框之前
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
        params.topToTop = rootView.getId();
        params.leftToLeft = rootView.getId();
        params.bottomToBottom = emojiEditor.getId();
        params.rightToRight = rootView.getId();
        // Inserting at the editor's index puts the overlay just before the editor in child order,
        // so the editor is drawn above it and stays usable. The index check keeps the overlay from
        // being added twice. If the root has no editor child, no overlay is added.
        for (int i = 0; i < rootView.getChildCount(); i++) {
            if (rootView.getChildAt(i) instanceof LiveEmojiMsgEditor) {
                if (rootView.indexOfChild(overlayView) < 0) {
                    rootView.addView(overlayView, i, params);
                }
                return;
            }
        }

    }

    private void onKeyboardClose() {
        LogUtils.debug("%s handleSoftKeyboardClose", logTag);
        // The overlay is removed only when the editor reports that it restored its default layout.
        if (null != emojiEditor && emojiEditor.restoreDefaultLayout()) {
            removeOverlay();
        }
        if (chatContainer != null) {
            chatContainer.setListAtBottom(false);
        }
    }


    /**
     * 刷新登录入口与关注状态，返回是否已关注或为当前登录用户
     */
    public boolean refreshStatusView() {
        boolean liveInfoReady = false;
        if (loginEntryView == null) {
            return liveInfoReady;
        }
        // Both branches return true here. When liveReady is set, this refresh also clears it, so
        // the flag is used once.
        if (UserUtils.isFollowed(LivePlayerHelper.getInstance().getPauseTime()) || LiveUser
                .isLoginUser(LivePlayerHelper.getInstance().getPauseTime())) {
            loginEntryView.setVisibility(View.GONE);
            if (liveReady) {
                liveReady = false;
                liveInfoReady = true;
            } else {
                liveInfoReady = true;
            }
        } else {
            // The login entry stays hidden while the first guide animation plays, so the two do
            // not overlap.
            if (guideSvga == null || !guideSvga.isPlaying()) {
                loginEntryView.setVisibility(View.VISIBLE);
            }
        }
        //更新关注等状态信息
        if (dialogManager != null) {
            dialogManager.updateSubscribeButton();
        }
        // The second guide is hidden whenever the user is neither followed nor the logged-in user.
        if (!liveInfoReady && guideSvga2 != null && guideSvga2.isPlaying()) {
            guideSvga2.hide();
        }
        return liveInfoReady;
    }

    /**
     * The player is handled before the UI. Status -1/-2 destroys the player, 1 starts it, and 0
     * leaves it alone while the countdown runs.
     */
    private int renderLiveStatus(boolean isAuto, int status) {
        LogUtils.debug("LiveStudioFragment renderLiveStatus=%s", status);
        handleLiveStatus(status);
        handleLiveStatusChange(isAuto, status);
        return status;
    }

    private void handleLiveStatus(int status) {
        switch (status) {
            case -2:
            case -1:
                ServiceLocator.LiveModule.livePlayer.getLiveEngine().destroyLivePlayer(false);
                break;
            case 1: {
                LivePlayerHelper.getInstance().getEngine().play();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Does nothing unless LiveFunJoinCallManager reports 0. Once the room has been exited, a
     * stalled player or state 3/4 is never restarted.
     */
    public void checkPlayerStateChange(int state) {
        if (LiveFunJoinCallManager.getInstance().whatNow() != 0) {
            return;
        }
        if (LivePlayerHelper.getInstance().getEngine().isStalled()
                || state == 4
                || state == 3) {
            if (!roomExited) {
                LivePlayerHelper.getInstance().getEngine().destroyLivePlayer(false);
                // After the player is torn down, it is only restarted, with auto reconnect, when
                // the cached live is in state 1. Otherwise it stays destroyed.
                Live live = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
                if (live != null && live.state == 1) {
                    LivePlayerHelper.getInstance().getEngine().setAutoReconnect(true);
                    LivePlayerHelper.getInstance().getEngine().play();
                }
            }

        }
    }

    private void handleLiveStatusChange(boolean isAuto, int status) {
        // 重置倒计时
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel2();
            mCountDownTimer = null;
        }
        switch (status) {
            case 0:
                // 显示开播倒计时
                mCountDownTimer = new LiveCountDownTimer(LivePlayerHelper.getInstance().getDelayTime(), 1000L);
                mCountDownTimer.start2();
                break;
            case -2:
            case -1:
                if (popupListener != null) {
                    popupListener.dismissPopup();
                }
                break;
            case 1: {
                if (popupListener != null) {
                    popupListener.dismissAnnouncedPopup();
                }
                // Only an automatic switch to live clears the stored delay. Other calls with
                // status 1 keep it.
                if (isAuto) {
                   LivePlayerHelper.getInstance().setDelayTime(0L);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public LiveAnimWebView addWebView(LiveWebAnimEffect webAnimEffect) {
        return null;
    }

    @Override
    public boolean closeWebView(boolean exitBySystem) {
        LogUtils.debug("will closeWebView===== onKeyBack" + exitBySystem);
        // Dismissing a popup takes priority and consumes the back key. Only when no popup was
        // closed is the animation web view asked to finish.
        if (null == popupListener || !popupListener.dismissPopup()) {
            LogUtils.debug("will closeWebView===== not mLivePopupListener program" + exitBySystem);
            return null != commentPresenter && commentPresenter.liveAnimWebFinish(exitBySystem);
        } else {
            return true;
        }
    }

    @Override
    public LiveAnimEffectRes getLiveAnimEffectRes(String name) {
        return null;
    }

    public void setDanmuBackground(int alpha) {
        if (danmuContainer != null) {
            danmuContainer.setDanmuLayoutBackgroundColor(alpha);
        }
    }

    public void setBackgroundBitmap(Bitmap bgBitmap) {
        // A null bitmap is ignored, and the current background stays as it is.
        if (bgBitmap != null) {
            backgroundImage.setImageBitmap(bgBitmap);
        }
    }

    public View getBackgroundImageView() {
        return backgroundImage;
    }

    public void resetBackgroundImage() {
        if (backgroundImage != null) {
            backgroundImage.setImageResource(R.drawable.live_activity_bg);
        }
    }


    public void recordStartTime() {
        lastStartTime = System.currentTimeMillis();
    }

    public boolean hasStartTime() {
        return lastStartTime > 0L;
    }

    /**
     * A start time of 0 means none was recorded, so the threshold is never reported as exceeded
     * before recordStartTime runs.
     */
    public boolean hasExceededThreshold() {
        return lastStartTime > 0L && System.currentTimeMillis() - lastStartTime >= LiveConstants.sessionTimeoutMillis;
    }

    private void sendLiveComment(LiveComment comment) {
        commentComponent.send(comment);
    }

    private void sendCommentText(String text, int type) {
        commentComponent.send(text, type);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("LiveStudioFragment end errType=%s,errCode=%s,scene=%s", errType, errCode, scene);
        if (scene == null) {
            return;
        }
        switch (scene.getCmdId()) {
            case 128: {
                SyncScene syncScene = (SyncScene) scene;
                // Only error types 0 and 4 with errCode below 246 count as a usable response.
                // Anything else is ignored without logging.
                if (((errType == 0
                        || errType == 4) && errCode < 246)
                        && null != syncScene.syncRequest) {
                    LZUserSyncPtlbuf.ResponseNetSceneSync responseSync = ((NetSceneSyncScene) syncScene.syncRequest
                            .getResponse()).response;
                    if (null != responseSync
                            && responseSync.getSyncDataCount() > 0) {
                        for (int i = 0; i < responseSync.getSyncDataCount(); i++) {
                            LZModelsPtlbuf.syncWrap sync = responseSync.getSyncData(i);

                            int cmd = sync.getCmd();
                            byte[] rawData = null;
                            if ((cmd == 61469 || cmd == 61470) && sync.hasRawData()) {
                                rawData = sync.getRawData().toByteArray();
                            }
                            // 只处理第一条道具或连麦列表推送
                            if (cmd == 61469) {
                                try {
                                    LZUserSyncPtlbuf.pushLiveRoomPropInfo pushLiveRoomPropInfo =
                                           LZUserSyncPtlbuf.pushLiveRoomPropInfo.parseFrom(rawData);
                                    if (pushLiveRoomPropInfo != null && pushLiveRoomPropInfo.hasLiveId() &&
                                            pushLiveRoomPropInfo.hasPropCount() && pushLiveRoomPropInfo
                                            .hasPropType()) {
                                        long liveId = pushLiveRoomPropInfo.getLiveId();
                                        int propCount = pushLiveRoomPropInfo.getPropCount();
                                        int propType = pushLiveRoomPropInfo.getPropType();
                                        // The prop count is applied only when it belongs to the
                                        // room now playing and only for prop type 2.
                                        if (liveId > 0 && liveId == LivePlayerHelper.getInstance().getLiveId()
                                                && propType == 2 && headView != null) {
                                            headView.setPropCount(propCount);
                                        }
                                    }
                                } catch (InvalidProtocolBufferException e) {
                                    LogUtils.logException(e);
                                }
                                break;
                            } else if (cmd == 61470) {
                                try {
                                    LZUserSyncPtlbuf.pushUserCallList pushUserCallList = LZUserSyncPtlbuf.pushUserCallList.parseFrom(rawData);
                                    if (pushUserCallList != null && pushUserCallList.hasLiveId() && pushUserCallList.getLiveId() == LivePlayerHelper.getInstance().getLiveId()) {
                                        onUpdateCallList(pushUserCallList.getUserCallsList(), pushUserCallList.getTimeStamp(), "WRAP_CMD_PUSH_USER_CALL_LIST");
                                    }
                                } catch (InvalidProtocolBufferException e) {
                                    LogUtils.logException(e);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case 264: {
                if ((errType == 0
                        || errType == 4)
                        && errCode < 246) {
                    TradeResponseParser responseParser = (TradeResponseParser) ((TradeSceneTask) scene).request.getResponse();
                    LZPayPtlbuf.ResponseTrade response = responseParser.response;
                    // sendGiftSource is cleared after reporting, so each gift source is counted at
                    // most once even if more trade responses arrive.
                    if (response.hasRcode() && response.getRcode() == 0
                            && !StringUtils2.isBlankOrNull(sendGiftSource) && getActivity() != null) {
                        UmsAgent.onLabelEvent(getActivity(), "EVENT_SEND_GIFT_SUCCESS", sendGiftSource, 1);
                        sendGiftSource = null;
                    }
                }
                break;
            }
            default:
                break;

        }
    }

    @Override
    public void onUpdateCallList(List<LZModelsPtlbuf.userCall> userCalls, long timeStamp, String method) {
        // The timeout check runs before the staleness check, so even an outdated push can ask the
        // page to hide.
        if (lastStartTime > 0
                && System.currentTimeMillis() - lastStartTime >= LiveConstants.sessionTimeoutMillis && fragmentListener != null) {
            fragmentListener.onLiveFragmentShouldHide();
        }
        // 忽略比上次更旧的推送
        if (lastCallListTimestamp > timeStamp) {
            return;
        }
        lastCallListTimestamp = timeStamp;

        // After the assignment above, this block runs for every push that was not dropped. An
        // empty or null user list clears the talking list and turns PK mode off.
        if (null == userCalls || userCalls.isEmpty() || lastCallListTimestamp <= timeStamp) {
            List<CallListUser> list = new LinkedList<>();
            if (!(null == userCalls || userCalls.isEmpty())) {
                for (LZModelsPtlbuf.userCall userCall : userCalls) {
                    // Entries without a user are skipped. Level data is optional and passed as
                    // null when absent.
                    if (userCall.hasUser()) {
                        list.add(new CallListUser(new SimpleUser(userCall.getUser()),
                                userCall.hasUserLevels() ? userCall.getUserLevels() : null));
                    }
                }
                // The list is reversed before display, so the last user in the push is shown
                // first.
                Collections.reverse(list);
            }
            ensureTalkingListView().setCallUsers(list);
            setPkMode(list.size() > 0);
            LogUtils.debug("method:onUpdateCallList from:%s users.size()=%d", method, list.size());
        }

    }


    @Override
    public Context getObserverContext() {
        return getActivity();
    }

    /**
     * 接收直播状态变化的通知
     * @param k
     * @param v
     */
    @Override
    public void onNotify(String k, Object v) {
        LogUtils.debug("LiveStudioFragment onNotify key=%s,obj=%s", k, v);
        if ("live_state".equals(k)) {
            // The value for "live_state" must be a Long. Any other type fails the cast.
            long liveIdTmp = (Long) v;
            // 如果是这个直播间则执行刷新，否则不管了
            if (liveIdTmp == liveId) {
                Live live = LiveCache.getInstance().getLive(liveIdTmp);
                if (live != null) {
                    LogUtils.debug("LiveStudioFragment onNotify state=%s，liveId=%s", live.state, liveIdTmp);
                    // For an ended live, the start time is recorded and the end popup is shown
                    // before the status is rendered. isAuto is true only when the new state is 1.
                    if (live.state == -1 || live.state == -2) {
                        recordStartTime();
                        showLiveEndPopup();
                    }
                    renderLiveStatus(live.state == 1, live.state);
                }
            }
        }
    }

    @Override
    public void fireEvent(int eventType, long id, String message, Bundle extra) {
        LogUtils.debug("LiveStudioFragment fireEvent eventId=%s,liveId=%s,url=%s,params=%s", eventType, id, message, extra);
        if (LivePlayerHelper.getInstance().getLiveId() == id) {
            // Work is moved to the main thread. The activity and cached live are checked again
            // inside, because the page may have been detached before the runnable runs.
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getActivity() == null) {
                            return;
                        }
                        Live mtmpLive = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
                        if (null == mtmpLive) {
                            return;
                        }
                        PlayerStateCallback stateCallback = new PlayerStateCallback(LiveStudioFragment.this);
                        // Code 3 routes to updateHeadCounts with the player's elapsed and buffer
                        // time.
                        stateCallback.dispatchState(3);

                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }

                }
            });
        }
    }

    @Override
    public void onCancelPlay(long mCancelLiveId, String mCancelMsg) {
        // Ignores cancel events for any room other than the one now playing.
        if (LivePlayerHelper.getInstance().getLiveId() == mCancelLiveId) {
            ServiceLocator.LiveModule.livePlayer.getLiveEngine().destroyLivePlayer(false);
            LiveReportUtil.reportCdnConnection("byUser");
        }
    }

    @Override
    public void onCalling() {
        if (emojiEditor != null) {
            emojiEditor.showCallDuration(false, 0L);
            // Call icon status is 0 when idle, 1 while calling and 2 during a call.
            emojiEditor.setCallIconStatus(1);
        }
    }

    @Override
    public void onInCall() {
        // The live player is destroyed while a call is in progress. The call-end, not-answered,
        // line-close and failed callbacks restart it.
        ServiceLocator.LiveModule.livePlayer.getLiveEngine().destroyLivePlayer(false);
        if (emojiEditor != null) {
            emojiEditor.showCallDuration(true, LiveTalkManager.getInstance(getContext()).getLastTimeInCall());
            emojiEditor.setCallIconStatus(2);
        }

    }

    @Override
    public void onCallEnd() {
        // Playback resumes only while the activity is alive and not finishing. The editor is reset
        // to call icon status 0 in every case.
        if (getActivity() != null && !getActivity().isFinishing()) {
            LivePlayerHelper.getInstance().getEngine().play();
        }
        if (emojiEditor != null) {
            emojiEditor.showCallDuration(false, 0L);
            emojiEditor.setCallIconStatus(0);
        }
    }

    @Override
    public void onNotAnswered() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            LivePlayerHelper.getInstance().getEngine().play();
        }
        if (emojiEditor != null) {
            emojiEditor.showCallDuration(false, 0L);
            emojiEditor.setCallIconStatus(0);
        }
    }

    @Override
    public void onLineClose(String type) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            LivePlayerHelper.getInstance().getEngine().play();
        }
        if (emojiEditor != null) {
            emojiEditor.showCallDuration(false, 0L);
            emojiEditor.setCallIconStatus(0);
        }

    }

    @Override
    public void onCallFailed(String msg) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            LivePlayerHelper.getInstance().getEngine().play();
        }
        if (emojiEditor != null) {
            emojiEditor.showCallDuration(false, 0L);
            emojiEditor.setCallIconStatus(0);
        }
    }

    @Override
    public void onHeadsetStatusChanged(boolean isConnected) {

    }


}
