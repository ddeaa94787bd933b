/*
 * Tracks the karaoke competition in a joined voice chat room and passes its state to the view.
 * After setRoomData and init, a competition-process request is sent. Its reply reaches end(),
 * which hands it to handleKaraokeProcess, and that method queues the next request on the main
 * handler after pollDelay, so requestKaraokeProcess, end and
 * delaySendGetKaraokeCompetitionProcessScene form a polling loop. The stage, timestamp and vote
 * fields are shared by this loop, the vote calls and the join call. end() also applies room
 * property results and game emotion results to roomData and the view, and release() removes the
 * queued poll and the listeners added in init.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.presenter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.holder.chat.ChatMessageEvent;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.GameEmotionMsg;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.models.bean.social.GameEmotion;
import com.dorvinia.lizhifm.common.base.models.bean.social.GameLogicalEmotion;
import com.dorvinia.lizhifm.common.base.models.bean.social.KaraokeExtraInfoModel;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoom;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomDetail;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomKaraokeData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomLevel;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomUser;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomWidget;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.BitUtils;
import com.dorvinia.lizhifm.common.presenter.BaseViewPresenter;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.base.listeners.ProtoResponseListener;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.VoiceRoomEvent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.component.IVoiceKaraokeComponent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database.SocialHistoryRoomStore;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.gift.VoiceKaraokeModel;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.PushVoiceChatRoomPropertiesScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestKaraokeCompetitionProcess;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestPushVoiceChatRoomProperties;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.VoiceFriendSeatScene;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives network results as an ITNetSceneEnd listener for the three command ids registered in
 * init, and sends subscribe, vote, join and operate requests through VoiceKaraokeModel, whose
 * replies arrive in ProtoResponseListener callbacks. Every UI change goes through getView(); stage
 * starts at -1, meaning no stage has been applied yet, and pollDelay is in milliseconds as passed
 * to postDelayed.
 */
@NBSInstrumented
public class KaraokePresenter extends BaseViewPresenter<IVoiceKaraokeComponent.IView> implements ITNetSceneEnd, IVoiceKaraokeComponent.IPresenter {

    /**
     * K歌对抗 当前状态,-1 初始值
     */
    private int stage = -1;
    /**
     * K歌对抗 挑战过程轮询协议的轮询时间
     */
    private long pollDelay = 60 * 1000;
    /**
     * Newest timestamp accepted by handleKaraokeProcess; it is sent with every process request,
     * and responses whose timestamp compares lower as a string are dropped.
     */
    private String lastTimestamp = "";
    /**
     * K歌对抗 是否允许投票
     */
    private boolean voteEnabled = true;

    /**
     * K歌对抗 前端请求轮询协议的标志位, 首次默认位1,投票之后置为0
     */
    private int voteFlag = 1;

    /**
     * Last karaoke data copied from a process response; group1 and group2 give the group ids for
     * left and right votes, and while this is null, voting sends nothing.
     */
    private VoiceChatRoomKaraokeData karaokeData;

    /**
     * Set in init and used only to load the toast strings in subscribeChatRoom.
     */
    private Context context;

    /**
     * Set by a successful join and cleared again by the stage-1 handling in handleKaraokeProcess.
     */
    private boolean roomJoined;
    /**
     * Must be set through setRoomData before init, which reads room.id at once; the join reply and
     * property results update it in place.
     */
    private VoiceChatRoomData roomData;

    /**
     * Carries the subscribe, vote, join and operate requests; release calls onDestroy on it.
     */
    private VoiceKaraokeModel karaokeScene = new VoiceKaraokeModel();

    /**
     * Created by the first delayed poll and reused afterwards, so removeCallbacks always targets
     * the same instance that was posted.
     */
    private Runnable progressRunnable;


    /**
     * Listeners are registered before the first request is sent so that its reply reaches end();
     * the first request carries voteFlag 1 and the initial timestamp and delay.
     */
    @Override
    public void init(Context context) {
        this.context = context;
        registerNetSceneListeners();
        requestKaraokeProcess(roomData.room.id, voteFlag, lastTimestamp, pollDelay);

    }

    /**
     * Stores the given object itself, so the in-place updates made here through update,
     * updateDetail and field writes are seen by any other holder of it.
     */
    public void setRoomData(VoiceChatRoomData roomData) {
        this.roomData = roomData;
    }

    @Override
    public void release() {
        // The queued poll is removed first so no further request goes out after teardown, then the
        // model is destroyed and the three listeners are removed.
        ThreadUtils.MainHandler.removeCallbacks(progressRunnable);
        if (karaokeScene != null) {
            karaokeScene.onDestroy();
        }
        unregisterNetSceneListeners();
    }


    /**
     * storeFlag 1 stores the room and any other value cancels the store; on rcode 0 the toast text
     * and the header relation state follow that flag, and a non-zero rcode shows nothing.
     */
    @Override
    public void subscribeChatRoom(final int storeFlag) {
        if (roomData == null || roomData.room == null) return;
        karaokeScene.sendSubscribeChatRoomScene(roomData.room.id, storeFlag).subscribe(new ProtoResponseListener<LZGamePtlbuf.ResponseSubscribeChatRoom>() {
            @Override
            public void onSuccess(LZGamePtlbuf.ResponseSubscribeChatRoom responseSubscribeChatRoom) {
                if (responseSubscribeChatRoom.getRcode() == 0) {
                    getView().showToastMsg(storeFlag == 1 ? context.getString(R.string.store_room_success) : context.getString(R.string.cancel_store_room_success));
                    getView().renderRelationViewHeader(storeFlag == 1);
                }
            }
        });
    }


    @Override
    public void delaySendGetKaraokeCompetitionProcessScene() {
        LogUtils.debug("[anr] delaySendGetKaraokeCompetitionProcessScene.....");
        // The runnable reads voteFlag, lastTimestamp and pollDelay when it runs, not when it is
        // posted, so a vote made during the wait is reflected in the next poll.
        if (progressRunnable == null) {
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    requestKaraokeProcess(roomData.room.id, voteFlag, lastTimestamp, pollDelay);
                }
            };
        }
        // Any pending run is removed first, so at most one poll is queued at a time.
        ThreadUtils.MainHandler.removeCallbacks(progressRunnable);
        // Example: a response with delayTime 5000 sets pollDelay to 5000, so the next request is
        // sent five seconds after this post.
        ThreadUtils.MainHandler.postDelayed(progressRunnable, pollDelay);
    }


    @Override
    public void sendVoteChatRoomLeftScene() {
        // Left vote uses group1; nothing is sent until karaoke data containing that group has
        // arrived.
        if (karaokeData == null || karaokeData.group1 == null) return;
        voteUserGroup(karaokeData.group1.groupId);
    }

    @Override
    public void sendVoteChatRoomRightScene() {
        // Right vote uses group2, with the same guard as the left vote.
        if (karaokeData == null || karaokeData.group2 == null) return;
        voteUserGroup(karaokeData.group2.groupId);
    }


    private void voteUserGroup(long id) {
        if (roomData == null || roomData.room == null) return;
        karaokeScene.sendVoteChatRoomUserGroupScene(id, roomData.room.id).subscribe(new ProtoResponseListener<LZGamePtlbuf.ResponseVoteChatRoomUserGroup>() {
            @Override
            public void onSuccess(LZGamePtlbuf.ResponseVoteChatRoomUserGroup responseVoteChatRoomUserGroup) {
                // On rcode 0, voteEnabled false stops further voting in the view and voteFlag 0
                // goes out with later polls; stage 3 in handleKaraokeProcess sets both back. A
                // non-zero rcode shows the server's reason instead.
                if (responseVoteChatRoomUserGroup.getRcode() == 0) {
                    voteEnabled = false;
                    voteFlag = 0;
                    LogUtils.debug("[cgpxx OP_VOTE_CHAT_ROOM_USER_GROUP]enableVote is %b,  karaokeCompetitionProcessRFlag value is %d", voteEnabled, voteFlag);
                    getView().showVoteTips();
                } else {
                    getView().showToastMsg(responseVoteChatRoomUserGroup.getReason());
                }
            }
        });
    }

    @Override
    public void sendJoinRoomScene(String name, String passwd, int operatereason, String roomCode) {
        // The progress dialog is dismissed on any successful reply. rcode 0 stores the room,
        // starts polling, renders and joins the RongCloud chat room; rcode 1 shows the locked-room
        // password dialog; other codes, or a missing rcode, only close the dialog.
        getView().showProgressDialogs("", false, null);
        karaokeScene.joinRoom(name, passwd, operatereason, roomCode).subscribe(new ProtoResponseListener<LZGamePtlbuf.ResponseJoinVoiceChatRoom>() {
            @Override
            public void onSuccess(LZGamePtlbuf.ResponseJoinVoiceChatRoom responseJoinVoiceChatRoom) {
                getView().dissmissDialog();
                if (responseJoinVoiceChatRoom.hasRcode()) {
                    if (responseJoinVoiceChatRoom.getRcode() == 0) {
                        VoiceChatRoomData parseResult = VoiceChatRoomData.copyFrom(responseJoinVoiceChatRoom.getRoomData());
                        // roomData is updated in place, while the separate copy made from the same
                        // proto is the one saveRoom records in the history store.
                        roomData.update(responseJoinVoiceChatRoom.getRoomData());
                        saveRoom(parseResult.room);
                        // If this reply takes the polling path in end(),
                        // delaySendGetKaraokeCompetitionProcessScene replaces any queued poll, so
                        // no second loop starts.
                        requestKaraokeProcess(roomData.room.id, voteFlag, lastTimestamp, pollDelay);
                        // Read by the default branch of the stage-1 handling in
                        // handleKaraokeProcess, which clears it.
                        roomJoined = true;
                        getView().renderAll(false);
                        joinRongCloudChatRoom();
                        getView().renderRelationViewHeader(responseJoinVoiceChatRoom.getRelationFlag());
                    } else if (responseJoinVoiceChatRoom.getRcode() == 1) {
                        getView().showVoiceRoomPasswordFailedDialog(name, "该房间已加锁");
                    }
                }
            }
        });
    }

    /**
     * A null room is skipped, so nothing is written to the history store.
     */
    private void saveRoom(VoiceChatRoom room) {
        if (room != null) {
            SocialHistoryRoomStore.getInstance().saveRoom(room);
        }
    }

    /**
     * Joins by the room's channel. On failure it reconnects RongCloud as the current user when the
     * message manager exists, and it does not retry the join itself.
     */
    private void joinRongCloudChatRoom() {
        RongIMClient.getInstance().joinExistChatRoom(roomData.room.channel, -1, new RongIMClient.OperationCallback() {

            @Override
            public void onSuccess() {
                LogUtils.debug("initRongYunMsg, onSuccess");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.debug("initRongYunMsg, onError");
                if (ServiceLocator.MessageServices.rongYunManager != null) {
                    ServiceLocator.MessageServices.rongYunManager.connectRongCloud(roomData.myself.user.userId);
                }
            }
        });
    }

    @Override
    public void sendGameEmotionScene(GameEmotion gameEmotion) {
        // A null emotion sends nothing; the request carries the room id and the emotion id.
        if (gameEmotion != null) {
            NetworkState.getNetCore().send(new VoiceFriendSeatScene(4172,
                    roomData.room.id, gameEmotion.id));
        }
    }

    /**
     * Only sends the request. The reply arrives asynchronously in end() through the listener
     * registered in init, and the isSent check there decides whether it queues another poll.
     */
    @Override
    public void requestKaraokeProcess(long chatRoomId, int mRequestFlag, String lastTimestamp, long poolTimes) {
        NetworkState.getNetCore().send(new RequestKaraokeCompetitionProcess(chatRoomId, mRequestFlag, lastTimestamp, poolTimes));
    }


    private void handleKaraokeProcess(LZGamePtlbuf.ResponseGetKaraokeCompetitionProcess responseGetKaraokeCompetitionProcess, boolean autoLoop) {
        // Only a zero rcode that also has a stage is applied. Anything else shows the reason, and
        // because nothing is queued, the poll loop stops until another request is made.
        if (responseGetKaraokeCompetitionProcess.getRcode() == 0 && responseGetKaraokeCompetitionProcess.hasStage()) {
            if (responseGetKaraokeCompetitionProcess.hasDelayTime()) {
                // A delay of 0 falls back to 60000 ms, and a missing delay keeps the previous
                // value.
                pollDelay = responseGetKaraokeCompetitionProcess.getDelayTime() == 0 ? 60 * 1000 : responseGetKaraokeCompetitionProcess.getDelayTime();
            }
            if (responseGetKaraokeCompetitionProcess.hasTimestamp()) {
                String currentTimestamp = responseGetKaraokeCompetitionProcess.getTimestamp();
                // Timestamps are ordered with String.compareTo, character by character. A response
                // older than the newest one already accepted changes no state and, when polled,
                // only queues the next poll.
                boolean preTimeLarger = currentTimestamp.compareTo(lastTimestamp) < 0;
                if (preTimeLarger) {// an outdated response only keeps the polling going
                    if (autoLoop) {
                        delaySendGetKaraokeCompetitionProcessScene();
                    }
                    return;
                }
                lastTimestamp = currentTimestamp;
            }
            int newStage = responseGetKaraokeCompetitionProcess.getStage();
            // The global room state receives every new stage, including ones the switch below
            // leaves without effect.
            VoiceFriendRoomState.getInstance().setState(newStage);
            // Each case acts only when coming from an earlier stage, so repeated responses do not
            // replay one-off effects. Example: with stage 1, a stage-2 response passes 1 <= 1, so
            // stage becomes 2 and the countdown shows; a second stage-2 response finds 2 > 1 and
            // does nothing.
            switch (newStage) {
                case 0:
                    // Stage 0 reopens voting.
                    stage = newStage;
                    voteEnabled = true;
                    break;
                case 1:
                    // Applied only while voteFlag is 1, meaning no vote since the last settlement.
                    // With server flag 1, 1 & 1 is 1, so voting is disabled; with flag 2, 1 & 2 is
                    // 0, so voting stays enabled.
                    if (responseGetKaraokeCompetitionProcess.hasFlag() && voteFlag == 1) {
                        voteEnabled = (voteFlag & responseGetKaraokeCompetitionProcess.getFlag()) == 0;
                    }
                    // Entering stage 1 from 0 or 3 shows the host tip when the user's type is 1
                    // and animates the poster. The default case clears roomJoined when it was set
                    // or when no stage has been applied yet (stage -1).
                    switch (stage) {
                        case 0:
                        case 3:
                            stage = newStage;
                            if (roomData.myself.type == 1) {
                                getView().showBeforePermitPresideTips();
                            }
                            getView().animKaraokePosterView();
                            break;
                        default:
                            if (roomJoined || stage < 1) {
                                stage = newStage;
                                roomJoined = false;
                            }
                            break;
                    }
                    // Whatever branch ran, stage ends at 1 and the settlement view is hidden.
                    stage = newStage;
                    getView().hideKaraokeSettleAccountView();
                    break;
                case 2:
                    if (stage <= 1) {
                        stage = newStage;
                        getView().showKaraokeCountDownView();
                    }
                    break;
                case 3:
                    // Settlement runs once per round. It resets voteFlag to 1 and voteEnabled so
                    // the next round starts open to votes, shows the results from this response,
                    // hides the VS image and posts VoiceRoomEvent.of(0, null) on EventBus.
                    if (stage <= 2) {
                        stage = newStage;
                        voteFlag = 1;
                        voteEnabled = true;
                        getView().showKaraokeSettleAccountView(responseGetKaraokeCompetitionProcess);
                        getView().toggleVisibleVSImg(false);
                        EventBus.getDefault().post(VoiceRoomEvent.of(0, null));
                    }
                    break;
                default:
                    // An unknown stage only shows the reason; the karaoke data and vote state
                    // below are still applied.
                    getView().showToastMsg(responseGetKaraokeCompetitionProcess.getReason());
                    break;
            }
            // The karaoke data is copied and shared with the global room state before the win
            // count is redrawn.
            if (responseGetKaraokeCompetitionProcess.hasKaraokeData()) {
                karaokeData = VoiceChatRoomKaraokeData.copyFrom(responseGetKaraokeCompetitionProcess.getKaraokeData());
                VoiceFriendRoomState.getInstance().setKaraokeData(karaokeData);
                getView().updateWinCount();
            }
            // The view always gets the resulting stage and vote permission, even when the switch
            // changed nothing.
            getView().handleVote(stage, voteEnabled);
            LogUtils.debug("[anr requestKaraokeProcess..... onSuccess...before delaySendGetKaraokeCompetition");
            // Only polled responses reschedule, so pushes do not move or restart the pending
            // poll.
            if (autoLoop) {
                delaySendGetKaraokeCompetitionProcessScene();
            }
        } else {
            getView().showToastMsg(responseGetKaraokeCompetitionProcess.getReason());
        }
    }

    private void registerNetSceneListeners() {
        // Each id is removed again in release; end() routes each result by its command id.
        NetworkState.getNetCore().addNetSceneEndListener(4176, this);
        NetworkState.getNetCore().addNetSceneEndListener(4195, this);
        NetworkState.getNetCore().addNetSceneEndListener(4166, this);
    }

    private void unregisterNetSceneListeners() {
        NetworkState.getNetCore().removeNetSceneEndListener(4176, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4195, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4166, this);
    }


    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Room property results: each field is applied to roomData and the view only when the
        // response carries it.
        if (scene.getCmdId() == 4176) {
            RequestPushVoiceChatRoomProperties propertiesScene = (RequestPushVoiceChatRoomProperties) scene;
            LogUtils.debug("dev seatpk, OP_PUSH_VOICE_CHAT_ROOM_PROPERTIES,is not null : %b, isPushScene : %b", propertiesScene != null, propertiesScene.isSent());
            if (propertiesScene != null && propertiesScene.isSent()) {
                // The proto response is read from the scene's reqResp, whose response is cast to
                // PushVoiceChatRoomPropertiesScene.
                LZGamePtlbuf.ResponsePushVoiceChatRoomProperties pbResp = ((PushVoiceChatRoomPropertiesScene) propertiesScene.reqResp.getResponse()).protoResponse;

                if (pbResp.hasOnlineCount()) {
                    roomData.room.members = pbResp.getOnlineCount();
                    getView().renderOnLineViewHeader(roomData.room.members);
                }
                if (pbResp.hasTotalLitchiCount()) {
                    roomData.room.litchiCount = pbResp.getTotalLitchiCount();
                    getView().renderLiChiViewHeader(roomData.room.litchiCount);
                }
                if (pbResp.hasLevel()) {
                    roomData.room.voiceChatRoomLevel = VoiceChatRoomLevel.copyFrom(pbResp.getLevel());
                    getView().renderHeadRoomLevel(roomData.room.voiceChatRoomLevel.levelImgUrl);
                }
                // A song queue count only triggers a reload of the waiting list; the count itself
                // is not stored.
                if (pbResp.hasSongQueueCount()) {
                    //song_queue_count
                    getView().executeGetWaitingSongList();
                    LogUtils.debug("[cgp] karaoke_room_queen_song had change ");
                }

                if (pbResp.hasUserEnteringTheRoom()) {
                    VoiceChatRoomUser parseRoomUser = VoiceChatRoomUser.copyFrom(pbResp.getUserEnteringTheRoom());
                    // The global self user is replaced only when the entering user is the current
                    // user.
                    if (roomData != null && roomData.myself != null && roomData.myself.user != null && (parseRoomUser.userId == roomData.myself.user.userId)){
                        VoiceFriendRoomState.getInstance().setSelfUser(parseRoomUser);
                    }
                }


                if (pbResp.hasDetail() && pbResp.getDetail().hasFlag()) {
                    int detailFlag = pbResp.getDetail().getFlag();
                    // The background is set only when both the detail flag bit and the URL are
                    // present; the widgets are copied into a new list each time and rendered as a
                    // whole.
                    if (BitUtils.isBitSet(detailFlag, VoiceChatRoomDetail.HAS_BACKGROUND_IMAGE) && pbResp.getDetail().hasBackgroundImageUrl()) {
                        getView().setRoomBackGround(pbResp.getDetail().getBackgroundImageUrl());
                    }
                    if (BitUtils.isBitSet(detailFlag, VoiceChatRoomDetail.HAS_WIDGETS)) {
                        List<VoiceChatRoomWidget> widgets = new LinkedList<>();
                        for (LZGamePtlbuf.voiceChatRoomWidget widget : pbResp.getDetail().getWidgetsList()) {
                            widgets.add(VoiceChatRoomWidget.copyFrom(widget));
                        }
                        getView().renderWidgets(widgets);
                    }
                }

                if (pbResp.hasDetail() && pbResp.getDetail().hasConfigFlag()) {
                    int configFlag = pbResp.getDetail().getConfigFlag();
                    // Bits 1, 3 and 2 of configFlag give recording, ready and connected. The
                    // connected bit also shows or hides the vote layout, and INVISIBLE keeps the
                    // layout's space.
                    boolean isRecording = BitUtils.isBitSet(configFlag, 1);
                    boolean readyFlag = BitUtils.isBitSet(configFlag, 3);
                    boolean pkFlag = BitUtils.isBitSet(configFlag, 2);
                    LogUtils.debug("dev seatpk configFlag is %d, pkFlag is %b", configFlag, pkFlag);

                    getView().toggleVoteLayoutVisible(pkFlag ? View.VISIBLE : View.INVISIBLE);
                    VoiceFriendRoomState.getInstance().setRecording(isRecording);
                    VoiceFriendRoomState.getInstance().setReady(readyFlag);
                    VoiceFriendRoomState.getInstance().setConnected(pkFlag);
                }

                LogUtils.debug("dev seatpk, karaoke pbResp.hasDetail() : %b, pbResp.getDetail().hasExtraInfo() : %b", pbResp.hasDetail(), pbResp.getDetail() != null && pbResp.getDetail().hasExtraInfo());
                // The extra info is parsed from JSON and stored globally, then the whole detail is
                // merged into roomData and every view part is rendered again.
                if (pbResp.hasDetail() && pbResp.getDetail().hasExtraInfo()) {
                    KaraokeExtraInfoModel extraInfoModel = KaraokeExtraInfoModel.parseJson(pbResp.getDetail().getExtraInfo());
                    VoiceFriendRoomState.getInstance().setKaraokeExtraInfo(extraInfoModel);
                    roomData.updateDetail(pbResp.getDetail());
                    LogUtils.debug("dev seatpk, karaoke mRoomData.others.size : %d, extraInfoModel.seatRowNum : %d", roomData.others.size(), extraInfoModel.seatRowNum);
                    getView().renderAll(false);
                }
            }
        } else if (scene.getCmdId() == 4195) {
            // Results with errType other than 0 or 4, or with errCode 246 or more, are dropped;
            // for a polled request this also means no next poll is queued.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZGamePtlbuf.ResponseGetKaraokeCompetitionProcess response = ((LZGamePtlbuf.ResponseGetKaraokeCompetitionProcess) scene.getReqResp().buildResponse().response);
                // When isSent() is true, the response is handled without rescheduling. When it is
                // false, autoLoop is true, so the reply queues the next poll.
                if (((RequestKaraokeCompetitionProcess) scene).isSent()) {
                    if (response != null) {
                        LogUtils.debug("[push cgp] karaoke process..... onSuccess ,resp rcode is %d,resp current stage is %d", response.getRcode(), response.getStage());
                        handleKaraokeProcess(response, false);
                    } else {
                        LogUtils.debug("[push cgp] karaoke process..... onFailed ,resp is null");
                    }
                } else {
                    if (response != null) {
                        LogUtils.debug("[loop cgp] karaoke process..... onSuccess ,resp rcode is %d,resp current stage is %d", response.getRcode(), response.getStage());
                        handleKaraokeProcess(response, true);
                    } else {
                        LogUtils.debug("[loop cgp] karaoke process..... onFailed ,resp is null");
                    }
                }

            }
        } else if (scene.getCmdId() == 4166) {
            // Same result filter as for the process command.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZGamePtlbuf.ResponseSendGameEmotion response =
                        ((LZGamePtlbuf.ResponseSendGameEmotion) scene.getReqResp().buildResponse().response);
                if (response != null && response.getRcode() == 0) {
                    GameLogicalEmotion gameEmotion = null;
                    if (response.hasEmotion()) {
                        gameEmotion = GameLogicalEmotion.copyFrom(response.getEmotion());
                        if (gameEmotion != null && response.hasSendSeat()) {
                            // The emotion is played unless the sending seat equals the user's own
                            // seat and that seat is negative. Example: own seat -1 with send seat
                            // -1 is skipped, own seat 2 with send seat 2 plays, and send seat 5
                            // plays.
                            if ((response.getSendSeat() == roomData.myself.seat && roomData.myself.seat >= 0)
                                    || response.getSendSeat() != roomData.myself.seat) {
                                getView().playGameEmotionAtSeat(response.getSendSeat(), gameEmotion);
                            }
                        }
                    }
                    // A chat message is posted only when an emotion was parsed. The emotion is
                    // serialized to JSON with Gson, the message id is the current time cast to
                    // int, and the sender's thumbnail file becomes the portrait Uri.
                    if (response.hasSender() && gameEmotion != null) {
                        LZModelsPtlbuf.simpleUser user = response.getSender();
                        if (user != null) {
                            EventBus.getDefault().post(new ChatMessageEvent(
                                    ServiceLocator.MessageServices.rYMessageUtil.obtainMessage(
                                            Conversation.ConversationType.CHATROOM,
                                            roomData.room.channel,
                                            (int) System.currentTimeMillis(),
                                            GameEmotionMsg.obtain(new Gson().toJson(gameEmotion)),
                                            new UserInfo(String.valueOf(user.getUserId()),
                                                    user.getName(),
                                                    Uri.parse(user.getPortrait().getThumb().getFile()))),
                                    0,
                                    LZMessage.LZMessageType.LZ_RY_MESSAGE));
                        }
                    }
                }
            }
        }
    }


    //Ktv主持人点击开始比赛 或者结束比赛按钮
    @Override
    public void sendOperateKaraokeCompetitionScene(final int operateFlag) {
        // Only a user whose type is 1 may operate the competition; anyone else returns without
        // sending.
        if (roomData == null || roomData.myself == null || roomData.myself.type != 1) {
            return;
        }
        karaokeScene.sendOperateKaraokeCompetitionScene(roomData.room.id, operateFlag).subscribe(new ProtoResponseListener<LZGamePtlbuf.ResponseOperateKaraokeCompetition>() {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(LZGamePtlbuf.ResponseOperateKaraokeCompetition responseOperateKaraokeCompetition) {
                if (responseOperateKaraokeCompetition.getRcode() == 0) {
                    // operateFlag 1 requests the process at once instead of waiting for the next
                    // poll; on success, other flags send nothing more.
                    if (operateFlag == 1) {
                        LogUtils.debug("[dev] 主持点击 开始比赛 按钮后, 发送获取K歌对抗进程状态协议");
                        requestKaraokeProcess(roomData.room.id, voteFlag, lastTimestamp, pollDelay);
                    }
                } else {
                    // A non-zero rcode shows the server's reason, and no process request is sent.
                    getView().showToastMsg(responseOperateKaraokeCompetition.getReason());
                }
            }
        });
    }


}
