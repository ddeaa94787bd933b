/*
 * Central singleton for voice-chat-room requests: the send methods build request scenes and hand
 * them to the network core, and the single end() callback receives completions for the command ids
 * registered in the constructor. end() unwraps each protobuf response and rebroadcasts the
 * outcome, through the listener interface this class itself implements, to every registered
 * listener. A caller tag given with a request is kept per scene object and handed back with that
 * request's result. Room data is polled: a successful room-data answer that carried a room, and
 * whose scene reports isSent() false, schedules the next fetch after delayTime on the main
 * handler. The shared fields roomId, timeStamp and roomData decide whether an answer is kept,
 * while seat-user widgets are polled separately on an Rx interval whose period comes from the
 * widget answers.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.engine;

import android.content.Context;
import android.text.TextUtils;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomAudioAnimation;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomUserWidget;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.common.base.utils.LongSparseArray2;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.socialbusiness.common.managers.SocialSceneService;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.VoiceRoomEvent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.OnVoiceFriendSceneListener;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestSetUserRoleInChatRoom;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestUpdateVoiceChatRoom;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RoomTopicScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.UserRoomUsersScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestQuitVoiceChatRoom;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestOperateVoiceChatSeat;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestNotifyFansIntoGame;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestPushScreenMessage;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.OperateVoiceChatSeatScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.PushScreenMessageScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.QuitVoiceChatRoomScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.UpdateVoiceChatRoomScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.UsersWidgetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.VoiceChatRoomDataScene;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音房间管理器，所有语音房间中的请求都会被转发到这里
 */

public class VoiceFriendManager implements ITNetSceneEnd, OnVoiceFriendSceneListener {

    /**
     * 保存所有请求到的语音房间中的数据
     */
    private VoiceChatRoomData roomData;

    /**
     * Subscription of the widget poll started by startPollingUsersWidget; it is disposed there
     * before a new one starts, and in cancelDelayedRequest.
     */
    private io.reactivex.observers.DisposableObserver widgetObserver;

    /**
     * Room the manager is working on: the delayed poll fetches it, room-data answers for any other
     * room id are dropped and this one is fetched again, and successful seat operations refetch
     * it.
     */
    private long roomId;

    /**
     * Copy-on-write, so each broadcast loop iterates a snapshot and a listener that adds or
     * removes listeners during a callback does not break the loop.
     */
    private CopyOnWriteArrayList<OnVoiceFriendSceneListener> listeners = new CopyOnWriteArrayList<>();

    // 记录Reqeust和tag的关系，一个请求对应一个tag，和Request绑定
    private Map<NetScene, String> requestCallbacks = new HashMap<>();

    private static VoiceFriendManager instance;

    /**
     * 记录本次请求的最晚时间
     */
    private String timeStamp = "";

    /**
     * Context obtained once in the constructor and used for every toast this class shows.
     */
    private Context context;

    /**
     * Milliseconds between room-data polls, also sent with every room-data request; starts at
     * 60000 and is replaced by the server's delay from each successful answer, where a zero resets
     * it to 60000.
     */
    private long delayTime = 60000;

    /**
     * Created once, on the first scheduling, and reused, so removeCallbacks in later calls and in
     * cancelDelayedRequest matches the pending post.
     */
    private Runnable delayRunnable;
    /**
     * Widget poll period in milliseconds as last received from a widget answer; 0 means none is
     * known, and the next answer with a non-zero period then starts polling.
     */
    private int getUsersWidgetDelayTime;

    /**
     * Registers for nine command ids, so end() gets the completion of any scene with those ids;
     * this class has no send method for the update, quit or screen-push requests and only handles
     * their completions.
     */
    private VoiceFriendManager() {
        context = AppContext.getContext();
        // 注册语音房间相关协议的回调
        NetworkState.getNetCore().addNetSceneEndListener(4162, this);
        NetworkState.getNetCore().addNetSceneEndListener(4164, this);
        NetworkState.getNetCore().addNetSceneEndListener(4167, this);
        NetworkState.getNetCore().addNetSceneEndListener(4168, this);
        NetworkState.getNetCore().addNetSceneEndListener(4169, this);
        NetworkState.getNetCore().addNetSceneEndListener(4170, this);
        NetworkState.getNetCore().addNetSceneEndListener(4181, this);
        NetworkState.getNetCore().addNetSceneEndListener(4183, this);
        NetworkState.getNetCore().addNetSceneEndListener(4218, this);
    }

    /**
     * Synchronized lazy creation gives a single instance, and thus a single set of net-core
     * registrations, even when first calls arrive concurrently.
     */
    public static final synchronized VoiceFriendManager getInstance() {
        if (instance == null) {
            instance = new VoiceFriendManager();
        }
        return instance;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * 间隔发送拉取房间操作
     * @param roomId
     */
    public void delaySendGetVoiceChatRoomData(final long roomId) {
        // The shared runnable reads this field when it runs, so it always fetches the latest room.
        // Each call replaces any pending run with a new one.
        this.roomId = roomId;
        LogUtils.debug("[lunxun jdoe] delaySendGetVoiceChatRoomDataScene ,roomId = %d，delayTime = %d", roomId, delayTime);
        if (delayRunnable == null) {
            delayRunnable = new Runnable() {
                @Override
                public void run() {
                    sendGetVoiceChatRoomData("", VoiceFriendManager.this.roomId);
                }
            };
        }
        ThreadUtils.MainHandler.removeCallbacks(delayRunnable);
        ThreadUtils.MainHandler.postDelayed(delayRunnable, delayTime);
    }

    /**
     * 注册监听
     * @param listener
     */
    public void addListener(OnVoiceFriendSceneListener listener) {
        // The contains check keeps repeated registration of the same listener from duplicating its
        // callbacks.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnVoiceFriendSceneListener listener) {
        listeners.remove(listener);
    }

    public void cancelDelayedRequest() {
        // This removes only pending runs of the shared runnable and ends the widget poll, which the
        // next room's first widget answer starts again. A fetch already in flight still completes
        // and, if pulled, schedules the next poll.
        ThreadUtils.MainHandler.removeCallbacks(delayRunnable);
        if (widgetObserver != null) {
            widgetObserver.dispose();
        }
        getUsersWidgetDelayTime = 0;
    }

    /*------------------------------------
	 * 以下是请求方法
	-------------------------------------*/

    /**
     * 发送操作麦克风序位
     * @param tag
     * @param chatRoomId
     * @param seat
     * @param userId
     * @param operation
     */
    public void sendOperateVoiceChatSeat(String tag, long chatRoomId, int seat, long userId, int operation) {
        // Pattern shared by the send methods: the scene object is the map key, so end() finds the
        // tag again when this exact scene completes; an empty or null tag is not stored and the
        // listener then receives an empty tag.
        RequestOperateVoiceChatSeat newScene = new RequestOperateVoiceChatSeat(chatRoomId, seat, userId, operation);
        if (!TextUtils.isEmpty(tag)) {
            requestCallbacks.put(newScene, tag);
        }
        NetworkState.getNetCore().send(newScene);
    }

    /**
     * 发送角色变动
     * @param tag
     * @param chatRoomId
     * @param role
     * @param userId
     */
    public void sendSetUserRoleInChatRoom(String tag, long chatRoomId, int role, long userId) {
        // The result comes back through the set-role case in end() as onSetUserRoleInChatRoom.
        RequestSetUserRoleInChatRoom newScene = new RequestSetUserRoleInChatRoom(chatRoomId, role, userId);
        if (!TextUtils.isEmpty(tag)) {
            requestCallbacks.put(newScene, tag);
        }
        NetworkState.getNetCore().send(newScene);
    }

    /**
     * 通知粉丝进入游戏
     * @param tag
     * @param userId
     */
    public void sendNotifyFansIntoGame(String tag, long userId) {
        // The result comes back through the notify case in end() as onNotifyFansIntoGame.
        RequestNotifyFansIntoGame newScene = new RequestNotifyFansIntoGame(userId);
        if (!TextUtils.isEmpty(tag)) {
            requestCallbacks.put(newScene, tag);
        }
        NetworkState.getNetCore().send(newScene);
    }

    /**
     * 获取麦位上玩家的小组件信息
     * @param userIds 麦位列表中的所有用户ID
     */
    public void sendGetUsersWidget(List<Long> userIds) {
        LogUtils.debug("[jdoe userWidget] mRoomId = %d, userIds = %s", roomId, userIds);
        // Only ids whose cached widget is missing or older than the cache's max duration are
        // requested. Example: addTime 10000, now 40000 and max duration 20000 give an age of
        // 30000, which exceeds 20000, so the id is requested again.
        List<Long> tempUserIds = new ArrayList<>();
        for (int i = 0; i < userIds.size(); i++) {
            LongSparseArray2<ChatRoomUserWidget> queueWidgets = UserWidgetManager.getInstance().getWidgetQueue(1000);
            // If the cache queue is absent, the id is not added, so the request can carry fewer
            // ids than given.
            if (queueWidgets != null) {
                ChatRoomUserWidget widget = queueWidgets.get(userIds.get(i));
                // 本地缓存不存在或已过期时才重新请求
                long currentTimeMillis = System.currentTimeMillis();
                if (widget == null
                        || (currentTimeMillis - widget.addTime) > UserWidgetManager.getInstance().getMaxDuration(1000)) {
                    tempUserIds.add(userIds.get(i));
                }
            }
        }
        LogUtils.debug("[jdoe userWidget] mRoomId = %d, tempUserIds = %s", roomId, tempUserIds);
        // The scene goes out with whatever ids remain, including none; its answer is handled in
        // the widget case of end().
        UserRoomUsersScene newScene = new UserRoomUsersScene(tempUserIds, roomId);
        NetworkState.getNetCore().send(newScene);
    }

    /**
     * 注册正在上传的录音
     * @param uploadId 录制文件Id
     */
    public void uploadRecord(long uploadId) {
        LogUtils.debug("[jdoe record upload] protocol uploadId = %d", uploadId);
        // Goes through the Rx scene service rather than the net-core listener path, so end() never
        // sees this request; success only logs when rcode is 0, and failure shows the error
        // message as a toast.
        SocialSceneService.getInstance()
                .registerUploadingSong(uploadId)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZGamePtlbuf.ResponseRegisterUploadingSong>>() {

                    @Override
                    public void onSucceed(SceneResult<LZGamePtlbuf.ResponseRegisterUploadingSong> result) {
                        LZGamePtlbuf.ResponseRegisterUploadingSong responseRegisterUploadingSong = result.getResponse();
                        if (responseRegisterUploadingSong.hasRcode()) {
                            if (responseRegisterUploadingSong.getRcode() == 0) {
                                LogUtils.debug("[jdoe record] upload id success!!");
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException result) {
                        super.onFailed(result);
                        PayMessageUtils.showShortToast(context, result.errMsg);
                    }
                });
    }

    /**
     * Restarts the widget poll: any live subscription is disposed first so only one interval runs,
     * then a new one ticks every getUsersWidgetDelayTime milliseconds, delivering on the io
     * scheduler.
     */
    private void startPollingUsersWidget() {
        if (widgetObserver != null && !widgetObserver.isDisposed()) {
            widgetObserver.dispose();
        }
        widgetObserver = new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object test) {
                LogUtils.debug("[jdoe avatarWidget ] startPollingGetPlayersWidget");
                // Seat ids are read from roomData at each tick, so the poll follows the latest
                // stored room; with no room data or no seated users nothing is sent.
                List<Long> userIds = getSeatUserIds();
                if (!userIds.isEmpty()) {
                    sendGetUsersWidget(userIds);
                }
            }
            @Override
            public void onError(Throwable e) {
            }
            @Override
            public void onComplete() {
            }
        };
        // interval emits its first tick after one full period and never completes by itself, so
        // the poll runs until disposed; the field is cleared only if the stream terminates.
        io.reactivex.Observable.interval(getUsersWidgetDelayTime, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doAfterTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        widgetObserver = null;
                    }
                }).subscribe(widgetObserver);
    }

    /**
     * Collects the user ids of occupied seats in others, then the local user's seat last; empty
     * seats and a null roomData add nothing.
     */
    private List<Long> getSeatUserIds() {
        List<Long> userIds = new ArrayList<>();
        if (roomData != null) {
            for (int index = 0 ; index < roomData.others.size(); index++) {
                VoiceChatSeat seat = roomData.others.get(index);
                if (seat != null) {
                    if (seat.user != null) {
                        userIds.add(seat.user.userId);
                    }
                }
            }
            if (roomData.myself != null) {
                if (roomData.myself.user != null) {
                    userIds.add(roomData.myself.user.userId);
                    // Side effect on every call, including each widget tick: the karaoke flag is
                    // set from whether the local seat's type equals 1.
                    VoiceFriendRoomState.getInstance().setKaraokeStarted(roomData.myself.type == 1);
                }
            }
        }
        return userIds;
    }

    /**
     * Sends the stored timeStamp and current delayTime with the request; nothing is scheduled
     * here, since the next poll is scheduled only from the answer handled in end().
     */
    public void sendGetVoiceChatRoomData(String tag, long chatRoomId) {
        RoomTopicScene newScene = new RoomTopicScene(chatRoomId, timeStamp, delayTime);
        if (!TextUtils.isEmpty(tag)) {
            requestCallbacks.put(newScene, tag);
        }
        NetworkState.getNetCore().send(newScene);
    }

    @Override
    public void onUpdateVoiceChatRoom(String tag, boolean success, LZGamePtlbuf.voiceChatRoom data) {
        // Each of these overrides only relays its arguments, in order, to every registered
        // listener; end() calls them to broadcast results.
        for (OnVoiceFriendSceneListener listener : listeners) {
            listener.onUpdateVoiceChatRoom(tag, success, data);
        }
    }

    @Override
    public void onRoomInfoUpdate(String tag, boolean success, LZGamePtlbuf.voiceChatRoomData data, int targetSeat, int fromSeat, SimpleUser user) {
        for (OnVoiceFriendSceneListener listener : listeners) {
            listener.onRoomInfoUpdate(tag, success, data, targetSeat, fromSeat, user);
        }
    }

    @Override
    public void onQuitRoom(String tag, boolean success) {
        for (OnVoiceFriendSceneListener listener : listeners) {
            listener.onQuitRoom(tag, success);
        }
    }

    @Override
    public void onEmotionShow(String tag, boolean success, int seat, long recipientId, String emotionId) {
        for (OnVoiceFriendSceneListener listener : listeners) {
            listener.onEmotionShow(tag, success, seat, recipientId, emotionId);
        }
    }

    @Override
    public void onPublicScreenPush(String tag, boolean success, int rCode, String reason, String word, ChatRoomAudioAnimation animation,
                                   String linkCard, String alertExtraInfo, String action) {
        for (OnVoiceFriendSceneListener listener : listeners) {
            listener.onPublicScreenPush(tag, success, rCode, reason, word, animation, linkCard, alertExtraInfo, action);
        }
    }

    @Override
    public void onGift(String tag, boolean success, VoiceChatSeat seat, List<VoiceChatSeat> others, long sender) {
        for (OnVoiceFriendSceneListener listener : listeners) {
            listener.onGift(tag, success, seat, others, sender);
        }
    }

    @Override
    public void onOperatorVoiceChatSeat(String tag, boolean success) {
        for (OnVoiceFriendSceneListener listener : listeners) {
            listener.onOperatorVoiceChatSeat(tag, success);
        }
    }

    @Override
    public void onNotifyFansIntoGame(String tag, boolean success) {
        for (OnVoiceFriendSceneListener listener : listeners) {
            listener.onNotifyFansIntoGame(tag, success);
        }
    }

    @Override
    public void onSetUserRoleInChatRoom(String tag, boolean success) {
        for (OnVoiceFriendSceneListener listener : listeners) {
            listener.onSetUserRoleInChatRoom(tag, success);
        }
    }

    @Override
    public void end(final int errType, final int errCode, String errMsg, NetScene scene) {
        // Each tag is removed when its scene completes, so it is delivered once and the map does
        // not keep finished scenes.
        String tag = "";
        if (requestCallbacks.containsKey(scene)) {
            tag = requestCallbacks.remove(scene);
        }
        // Each case casts the scene to the request type it expects for that command id before
        // reading the response.
        switch (scene.getCmdId()) {
            // 更新语音房间
            case 4162: {
                boolean isUpdateSuccess = false;
                // The same transport test opens every case: the response is read only when errType
                // is 0 or 4 and errCode is below 246.
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    UpdateVoiceChatRoomScene updateScene = (UpdateVoiceChatRoomScene) ((RequestUpdateVoiceChatRoom) scene).reqResp.getResponse();
                    LZGamePtlbuf.ResponseUpdateVoiceChatRoom response = updateScene.protoResponse;
                    if (response.hasRcode()) {
                        switch (response.getRcode()) {
                            case 0:
                                // Success needs rcode 0 and a room in the response; rcode 0
                                // without a room, a missing rcode or a failed transport all end in
                                // one (false, null) callback, while a non-zero rcode also toasts
                                // the reason.
                                if (response.hasRoom()) {
                                    isUpdateSuccess = true;
                                    onUpdateVoiceChatRoom(tag, isUpdateSuccess, response.getRoom());
                                }
                                break;
                            default:
                                PayMessageUtils.showLongToast(context, response.getReason());
                        }
                    }
                }
                if (!isUpdateSuccess) {
                    onUpdateVoiceChatRoom(tag, isUpdateSuccess, null);
                }
                break;
            }
            // 退出语音房间
            case 4164: {
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    QuitVoiceChatRoomScene quitScene = (QuitVoiceChatRoomScene) ((RequestQuitVoiceChatRoom) scene).protocol.getResponse();
                    LZGamePtlbuf.ResponseQuitVoiceChatRoom responseQuit = quitScene.protoResponse;
                    if (responseQuit.hasRcode()) {
                        switch (responseQuit.getRcode()) {
                            case 0:
                                break;
                            default:
                                PayMessageUtils.showLongToast(context, responseQuit.getReason());
                        }
                    }
                }
                // Listeners are told the quit succeeded in every outcome, including a failed
                // transport or a non-zero rcode, which only adds a toast.
                onQuitRoom(tag, true);
                break;
            }
            // 公屏消息推送
            case 4167: {
                boolean isSendPush = false;
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    PushScreenMessageScene pushScreenScene = (PushScreenMessageScene) ((RequestPushScreenMessage) scene).reqResp.getResponse();
                    LZGamePtlbuf.ResponsePushScreenMessage rspPushMsg = pushScreenScene.protoResponse;
                    if (rspPushMsg.hasRcode()) {
                        switch (rspPushMsg.getRcode()) {
                            case 0:
                                isSendPush = true;
                                int type = 0;
                                String sender = "";
                                String content = "";
                                ChatRoomAudioAnimation animation = null;
                                String linkCard = null;
                                String alertExtraInfo = null;
                                String action = null;
                                // Each field defaults when absent: type 0, sender and content
                                // empty, and animation, link card, extra info and action null.
                                if (rspPushMsg.hasType()) {
                                    type = rspPushMsg.getType();
                                }
                                if (rspPushMsg.hasSender()) {
                                    sender = rspPushMsg.getSender();
                                }
                                if (rspPushMsg.hasContent()) {
                                    content = rspPushMsg.getContent();
                                }
                                if (rspPushMsg.hasAnimation()) {
                                    animation = ChatRoomAudioAnimation.copyFrom(rspPushMsg.getAnimation());
                                }
                                if (rspPushMsg.hasLinkCard()) {
                                    linkCard = rspPushMsg.getLinkCard();
                                }
                                if (rspPushMsg.hasAlertExtraInfo()) {
                                    alertExtraInfo = rspPushMsg.getAlertExtraInfo();
                                }
                                if (rspPushMsg.hasAction()) {
                                    action = rspPushMsg.getAction();
                                }
                                onPublicScreenPush(tag, true, type, sender, content, animation, linkCard, alertExtraInfo, action);
                                LogUtils.debug("[asmith msg] onPublicScreenPush sender is:%s,conetent is:%s", sender, content);
                                break;
                            default:
                                // A non-zero rcode shows no toast here; it only leads to the
                                // failure broadcast below.
                                break;
                        }
                    }
                }
                if (!isSendPush) {
                    onPublicScreenPush(tag, false, 0, "", "", null, null, null, null);
                }
                break;
            }
            // 获取语音房间数据
            case 4170: {
                boolean isUpdateRoom = false;
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    VoiceChatRoomDataScene getDataScene = (VoiceChatRoomDataScene) ((RoomTopicScene) scene).reqResp.getResponse();
                    LZGamePtlbuf.ResponseGetVoiceChatRoomData responseData = getDataScene.voiceChatRoomData;
                    if (responseData.hasRcode()) {
                        switch (responseData.getRcode()) {
                            case 0:
                                isUpdateRoom = true;
                                SimpleUser simpleUser = null;
                                int targetSeat = 0;
                                int fromSeat = 0;
                                int flag = 0;
                                // This local shadows the field; the field is replaced only after
                                // the timestamp check.
                                VoiceChatRoomData roomData = null;
                                if (responseData.hasRoomData()) {
                                    roomData = VoiceChatRoomData.copyFrom(responseData.getRoomData());
                                    LogUtils.info("[lunxun jdoe] VoiceFriendManager end mRoomId = %d, roomId = %d, roomNumber = %s",
                                            VoiceFriendManager.this.roomId, roomData.room.id, roomData.room.number);
                                    // 返回的不是当前房间，重新拉取当前房间数据
                                    if (roomData.room.id != VoiceFriendManager.this.roomId) {
                                        // Example: roomId is 42 and the answer is for room 17, so
                                        // room 42 is fetched again with an empty tag. The return
                                        // skips both the success and failure broadcasts, so the
                                        // caller's tag, already removed from the map, is never
                                        // delivered.
                                        sendGetVoiceChatRoomData("", VoiceFriendManager.this.roomId);
                                        return;
                                    }
                                }
                                if (responseData.hasTimestamp()) {
                                    String currentStamp = responseData.getTimestamp();
                                    // Timestamps compare as strings, lexicographically. Example:
                                    // stored "1005" and received "1004" give a negative result, so
                                    // the answer is dropped and the stored room fetched again,
                                    // while an equal timestamp passes; returning here skips every
                                    // broadcast and the poll scheduling.
                                    if (currentStamp.compareTo(timeStamp) < 0) {
                                        if (VoiceFriendManager.this.roomData != null && VoiceFriendManager.this.roomData.room != null) {
                                            sendGetVoiceChatRoomData("", VoiceFriendManager.this.roomData.room.id);
                                        }
                                        return;
                                    }
                                    // Only a timestamped answer updates timeStamp and roomData; an
                                    // answer without a timestamp is still broadcast but leaves the
                                    // stored room unchanged, and one with a timestamp but no room
                                    // data sets roomData to null.
                                    timeStamp = currentStamp;
                                    VoiceFriendManager.this.roomData = roomData;
                                }

                                if (responseData.hasTargetSeat()) {
                                    targetSeat = responseData.getTargetSeat();
                                }

                                if (responseData.hasFromSeat()) {
                                    fromSeat = responseData.getFromSeat();
                                }

                                if (responseData.hasFlag()) {
                                    flag = responseData.getFlag();
                                }

                                if (responseData.hasUser()) {
                                    simpleUser = new SimpleUser(responseData.getUser());
                                }

                                if (responseData.hasDelayTime()) {
                                    // A zero server delay falls back to 60000 ms; without the
                                    // field the previous delay stays.
                                    delayTime = responseData.getDelayTime() != 0 ? responseData.getDelayTime() : 60 * 1000;
                                }

                                // Listeners receive the raw protobuf room data from the response,
                                // not the copied VoiceChatRoomData.
                                onRoomInfoUpdate(tag, true, responseData.getRoomData(), targetSeat, flag, simpleUser);
                                if (roomData != null && roomData.room != null) {
                                    // The next poll is scheduled only when this answer carried a
                                    // room and its scene reports isSent() false, using delayTime
                                    // as just updated; otherwise polling does not continue from
                                    // this answer.
                                    boolean isPush = ((RoomTopicScene) scene).isSent();
                                    if (!isPush) {
                                        delaySendGetVoiceChatRoomData(roomData.room.id);
                                    }
                                }
                                LogUtils.debug("[jdoe render] OP_GET_VOICE_CHAT_ROOM_DATA, timeStamp: %s, delayTime: %d", timeStamp, delayTime);
                                break;
                            case 1:
                                // An rcode of 1 makes listeners quit with an empty tag and shows a
                                // toast; isUpdateRoom stays false, so the failure broadcast and
                                // delayed refetch below still follow.
                                onQuitRoom("", true);
                                PayMessageUtils.showLongToast(context, responseData.getReason());
                                break;
                            default:
                                PayMessageUtils.showLongToast(context, responseData.getReason());
                        }
                    }
                }
                if (!isUpdateRoom) {
                    onRoomInfoUpdate(tag, false, null, 0, 0, null);
                    // This roomData is the field, because the local of the same name is out of
                    // scope here. Any failure schedules a delayed fetch of the stored room.
                    if (roomData != null && roomData.room != null) {
                        delaySendGetVoiceChatRoomData(roomData.room.id);
                    }
                }
                break;
            }
            // 操作麦位
            case 4169: {
                boolean isOperSuccess = false;
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    OperateVoiceChatSeatScene operateScene = (OperateVoiceChatSeatScene) ((RequestOperateVoiceChatSeat) scene).protocol.getResponse();
                    LZGamePtlbuf.ResponseOprateVoiceChatSeat responseOpe = operateScene.protoResponse;
                    if (responseOpe.hasRcode()) {
                        switch (responseOpe.getRcode()) {
                            case 0:
                                isOperSuccess = true;
                                // Even on success, a non-empty reason is shown as a toast.
                                if (!TextUtils.isEmpty(responseOpe.getReason())) {
                                    PayMessageUtils.showLongToast(context, responseOpe.getReason());
                                }
                                onOperatorVoiceChatSeat(tag, true);
                                // After a successful seat operation the stored roomId is fetched
                                // at once without a tag; that answer goes through the room-data
                                // case and may schedule the next poll.
                                sendGetVoiceChatRoomData("", roomId);
                                break;
                            default:
                                PayMessageUtils.showLongToast(context, responseOpe.getReason());
                        }
                    }
                }
                if (!isOperSuccess) {
                    onOperatorVoiceChatSeat(tag, false);
                }
                break;
            }

            // 通知粉丝进入游戏
            case 4181: {
                boolean isNotifySuccess = false;
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    RequestNotifyFansIntoGame notifyScene = (RequestNotifyFansIntoGame) scene;
                    LZGamePtlbuf.ResponseNotifyFansIntoGame responseNotify = notifyScene.protocol.getResponseScene().protoResponse;
                    if (responseNotify.hasRcode()) {
                        switch (responseNotify.getRcode()) {
                            case 0:
                                isNotifySuccess = true;
                                onNotifyFansIntoGame(tag, true);
                                break;
                            default:
                                // The toast appears only when a reason is present; the failure
                                // broadcast follows either way.
                                if (responseNotify.hasReason()) {
                                    PayMessageUtils.showLongToast(context, responseNotify.getReason());
                                }
                        }
                    }
                }
                if (!isNotifySuccess) {
                    onNotifyFansIntoGame(tag, false);
                }
                break;
            }

            // 设置房间内用户角色
            case 4183: {
                boolean isSetSuccess = false;
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    RequestSetUserRoleInChatRoom setScene = (RequestSetUserRoleInChatRoom) scene;
                    LZGamePtlbuf.ResponseSetUserRoleInChatRoom responseSet = setScene.scene.getResponseScene().protoResponse;
                    if (responseSet.hasRcode()) {
                        switch (responseSet.getRcode()) {
                            case 0:
                                isSetSuccess = true;
                                onSetUserRoleInChatRoom(tag, true);
                                break;
                            default:
                                if (responseSet.hasReason()) {
                                    PayMessageUtils.showLongToast(context, responseSet.getReason());
                                }
                        }
                    }
                }
                if (!isSetSuccess) {
                    onSetUserRoleInChatRoom(tag, false);
                }
                break;
            }

            // 获取用户小组件
            case 4218: {
                boolean isWidgetSuccess = false;
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    UserRoomUsersScene getWidgetScene = (UserRoomUsersScene) scene;
                    UsersWidgetScene getUserWidgetScene = (UsersWidgetScene) getWidgetScene.reqResp.getResponse();
                    LZGamePtlbuf.ResponseGetUsersWidget responseGetUsersWidget = getUserWidgetScene.response;
                    List<ChatRoomUserWidget> userWidgetList = new ArrayList<>();
                    if (responseGetUsersWidget.hasRcode()) {
                        // Widgets are copied only for rcode 0 with at least one entry; each copy
                        // is stamped with the current time, which sendGetUsersWidget later
                        // compares with the max duration, and all copies go to the list while only
                        // those with a non-null widget enter the cache.
                        if (responseGetUsersWidget.getRcode() == 0 && responseGetUsersWidget.getUserWidgetsCount() > 0) {
                            for (LZGamePtlbuf.chatRoomUserWidget userWidget: responseGetUsersWidget.getUserWidgetsList()) {
                                ChatRoomUserWidget chatRoomUserWidget = ChatRoomUserWidget.copyFrom(userWidget);
                                userWidgetList.add(chatRoomUserWidget);
                                chatRoomUserWidget.addTime = System.currentTimeMillis();
                                if (chatRoomUserWidget.widget != null) {
                                    UserWidgetManager.getInstance().addWidget(1000, chatRoomUserWidget);
                                }
                            }
                        }
                    }
                    // Set once the transport test passes, whatever the rcode. So the restart below
                    // runs only on a transport failure after an interval was received, and uses it.
                    isWidgetSuccess = true;
                    // This local shadows the delayTime field, so the widget period never changes
                    // the room-data poll interval; an absent field reads as 0.
                    int delayTime = 0;
                    if (responseGetUsersWidget.hasDelayTime()) {
                        delayTime = responseGetUsersWidget.getDelayTime();
                    }
                    // Example: stored 0 and received 5000 start polling every 5000 ms; receiving
                    // 5000 again restarts nothing; 8000 restarts the poll at 8000 ms; receiving 0
                    // stores 0 and starts no new poll.
                    if (getUsersWidgetDelayTime == 0 || getUsersWidgetDelayTime != delayTime) {
                        getUsersWidgetDelayTime = delayTime;
                        //开始轮询
                        if (getUsersWidgetDelayTime != 0) {
                            startPollingUsersWidget();
                        }
                    }
                    LogUtils.debug("jdoe userWidget isPush = %b, userWidgetList = %s, mGetUsersWidgetDelayTime = %d", getWidgetScene.isSent(), userWidgetList, getUsersWidgetDelayTime);
                    if (!userWidgetList.isEmpty()) {
                        // The period and refreshed widgets reach the cache, and the event is
                        // posted, only when this answer carried widgets.
                        UserWidgetManager.getInstance().setDelayTime(1000, getUsersWidgetDelayTime);
                        UserWidgetManager.getInstance().refreshWidgets(1000, userWidgetList);
                        EventBus.getDefault().post(VoiceRoomEvent.of(7));
                    }
                }
                if (!isWidgetSuccess && getUsersWidgetDelayTime != 0) {
                    startPollingUsersWidget();
                }
                break;
            }
        }
    }

    /**
     * 设置麦克风状态
     * @param seat
     */
    public void setMicState(Context context, VoiceChatSeat seat) {
        // Does nothing until a room-data answer has stored a room; the request uses the stored
        // room's id rather than roomId.
        if (roomData == null || roomData.room == null) {
            return;
        }
        // A disabled mic gets the SCENE_TAG_TURN_ON_MIC request, otherwise SCENE_TAG_TURN_OFF_MIC;
        // that tag returns to listeners with the seat operation's result, and userId is passed as
        // 0.
        if (seat.isMicDisable()) {
            sendOperateVoiceChatSeat("SCENE_TAG_TURN_ON_MIC", roomData.room.id, seat.seat, 0, 8);
        } else {
            sendOperateVoiceChatSeat("SCENE_TAG_TURN_OFF_MIC", roomData.room.id, seat.seat, 0, 7);
        }
    }
}
