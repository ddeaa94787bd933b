/*
 * Presenter for a voice-room party screen that sends network requests through the shared net core
 * and turns each reply into view or activity calls. Public methods start the requests: room lists
 * by tab, a check for the user's own room, a create check and a join. Replies come back through
 * end(), which picks a handler by command id. addNetListener must run before replies can reach
 * this object, and removeNetListener unregisters the same ids. Fields hold paging state for tab 0,
 * a separate timestamp for tab -1, the user's own room, and a flag that decides whether a join
 * reply is acted on.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.presenter;

import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.SubscribedChatRoomListScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.CheckForCreateVoiceChatRoomScene;
import android.text.TextUtils;

import com.zentezo.lizhipai.analytics.VocalAnalytics;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomAudioEngineInfo;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomTab;
import com.dorvinia.lizhifm.common.base.models.bean.social.SimpleVoiceChatRoom;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoom;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomAgreement;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.component.IPartyFragmentComponent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.JoinVoiceChatRoomScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestSubscribedChatRoomList;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestVoiceChatRoomList;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestUserCreatedChatRoom;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestCheckForCreateVoiceChatRoom;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.JoinVoiceChatRoomResponse;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.UserCreatedChatRoomScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.VoiceChatRoomListScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database.SocialHistoryRoomStore;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomActivity;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomCreateActivity;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items.VoiceChatRoomItem;

import java.util.ArrayList;
import java.util.List;

public class VoiceFriendPresenter implements ITNetSceneEnd, IPartyFragmentComponent.IPresenter {
    /**
     * Receives list contents, password dialogs, the own-room entry state and refresh completion
     * from the reply handlers.
     */
    private IPartyFragmentComponent.IView view;
    /**
     * Set just before a tab-0 list request is sent and cleared when any reply reaches
     * handleVoiceRoomListResponse, so loadVoiceRoomList never sends a second request while one is
     * pending.
     */
    private boolean isLoading;
    /**
     * Copied from the server's flag on a successful tab-0 reply; once true, loadVoiceRoomList
     * sends nothing until refreshVoiceRoom(0) sets it back to false.
     */
    private boolean isLastPage;
    /**
     * Server timestamp sent back with the next tab-0 request; it starts null and becomes empty
     * only through refreshVoiceRoom(0).
     */
    private String timestamp;
    /**
     * Number of tab-0 rooms received since the last reset, used as the start of the next request;
     * 0 also marks the next reply as the first page.
     */
    private int roomOffset;
    private RequestVoiceChatRoomList voiceRoomListScene;
    private RequestSubscribedChatRoomList subscribedRoomListScene;
    /**
     * Starts empty and changes only when a subscribed-list reply carries a timestamp; nothing in
     * this class resets it.
     */
    private String subscribedTimestamp = "";
    /**
     * Kept so the force-join retry in handleJoinVoiceRoomResponse can reuse the room number and
     * password of the latest join request.
     */
    private JoinVoiceChatRoomScene joinRoomScene;
    private RequestUserCreatedChatRoom userCreatedRoomScene;
    private RequestCheckForCreateVoiceChatRoom createRoomScene;
    /**
     * True only between joinRoom sending a request and the first join reply, which clears it.
     */
    private boolean isJoiningRoom = false;
    private String pendingRoomNumber;
    /**
     * First room from the last successful own-room reply, or null; joinMyVoiceRoom uses it to
     * choose between joining and creating.
     */
    private VoiceChatRoom myVoiceRoom;
    /**
     * Used for dialogs, strings and starting screens; end() ignores every reply while this is
     * null.
     */
    private BaseActivity activity;

    public VoiceFriendPresenter(IPartyFragmentComponent.IView view, BaseActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    /**
     * 检查用户是否已创建语聊房
     */
    @Override
    public void checkUserCreatedVoiceRoom(long userId) {
        // The reply comes back under command id 4182 and goes to handleUserCreatedRoomResponse,
        // which updates myVoiceRoom and the entry view.
        userCreatedRoomScene = new RequestUserCreatedChatRoom(userId);
        NetworkState.getNetCore().send(userCreatedRoomScene);
    }

    /**
     * 刷新房间列表，tabId为0时重置分页状态
     */
    @Override
    public void refreshVoiceRoom(int tabId) {
        // Only tab 0 resets the offset, isLastPage and the timestamp. Tab -1 keeps its own
        // subscribedTimestamp.
        if (tabId == 0) {
            roomOffset = 0;
            isLastPage = false;
            timestamp = "";
        }
        requestVoiceRoomByTab(tabId);
    }

    /**
     * 请求Tab下的房间列表
     */
    @Override
    public void requestVoiceRoomByTab(int tabId) {
        // Only tab ids -1 and 0 are handled; any other id sends no request.
        if (tabId == -1) {
            loadSubscribedRoomList();
        } else if (tabId == 0) {
            loadVoiceRoomList();
        }
    }

    /**
     * 加载房间列表
     */
    private void loadVoiceRoomList() {
        // For example, after a first reply with 30 rooms roomOffset is 30, so the next call passes
        // 30 and the timestamp from that reply.
        if (!isLoading && !isLastPage) {
            voiceRoomListScene = new RequestVoiceChatRoomList(roomOffset, 100, timestamp,0);
            // Set before sending, so a second call made before the reply arrives is blocked by the
            // guard above.
            isLoading = true;
            NetworkState.getNetCore().send(voiceRoomListScene);
        }
    }

    /**
     * 创建语聊房
     */
    @Override
    public void createVoiceRoom() {
        //请求检查是否可以创建房间
        requestCreateVoiceRoom();
    }

    /**
     * 进入房间
     */
    @Override
    public void joinVoiceRoom(long roomId, String number, String password, boolean isJoinByForce, String topic) {
        joinRoom(roomId, number, password, isJoinByForce, topic);
    }

    /**
     * 进入自己的房间
     */
    @Override
    public void joinMyVoiceRoom() {
        // With no known own room, the create check is sent only when the auth helper reports the
        // user's level above the configured auth value; otherwise nothing happens.
        if (this.myVoiceRoom == null) {
            if (ServiceLocator.HostServices.authHelper.isUserLevelAboveAuthLevel(activity, AppConfig.getInstance().getAuthValue8())) {
                requestCreateVoiceRoom();
            }
        } else {
            VocalAnalytics.trackMyRoomClick(this.myVoiceRoom.id);
            // Joins with the stored room's id, number and password, not forced and with no topic.
            joinVoiceRoom(this.myVoiceRoom.id, this.myVoiceRoom.number, this.myVoiceRoom.password, false, null);
        }
    }

    /**
     * 监听队列
     */
    @Override
    public void addNetListener() {
        // Each id registered here must also be removed in removeNetListener, or this presenter
        // keeps receiving replies after it is removed.
        NetworkState.getNetCore().addNetSceneEndListener(4160, this);
        NetworkState.getNetCore().addNetSceneEndListener(4185, this);
        NetworkState.getNetCore().addNetSceneEndListener(4182, this);
        NetworkState.getNetCore().addNetSceneEndListener(4174, this);
        NetworkState.getNetCore().addNetSceneEndListener(4163, this);
        NetworkState.getNetCore().addNetSceneEndListener(4203, this);
        NetworkState.getNetCore().addNetSceneEndListener(4201, this);
    }

    /**
     * 移除队列监听
     */
    @Override
    public void removeNetListener() {
        NetworkState.getNetCore().removeNetSceneEndListener(4160, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4185, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4182, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4174, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4163, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4203, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4201, this);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // The handlers below call methods on activity, so nothing is handled while it is null.
        if (activity != null) {
            if (scene.getCmdId() == 4160) {
                handleVoiceRoomListResponse(errType, errCode, errMsg, scene);
            } else if (scene.getCmdId() == 4201) {
                handleSubscribedRoomListResponse(errType, errCode, errMsg, scene);
            } else if (scene.getCmdId() == 4163) {
                handleJoinVoiceRoomResponse(errType, errCode, errMsg, scene);
            } else if (scene.getCmdId() == 4182) {
                handleUserCreatedRoomResponse(errType, errCode, errMsg, scene);
            } else if (scene.getCmdId() == 4185) {
                handleCreateRoomCheckResponse(errType, errCode, errMsg, scene);
            }
        }
    }

    private void handleCreateRoomCheckResponse(int errType, int errCode, String errMsg, NetScene scene) {
        // Dismissed first so the dialog shown by requestCreateVoiceRoom closes on every reply,
        // including failed ones where nothing else happens.
        activity.dismissProgressDialog();

        // For any other errType or errCode, the dismissed dialog is the only visible result and no
        // message is shown.
        if (errType == 0 || errType == 4) {
            if (errCode < 246) {
                LZGamePtlbuf.ResponseCheckForCreateVoiceChatRoom responseCheckForCreateVoiceChatRoom =
                        ((CheckForCreateVoiceChatRoomScene) ((RequestCheckForCreateVoiceChatRoom) scene).protocol
                                .buildResponse()).protoResponse;

                if (responseCheckForCreateVoiceChatRoom.hasRcode()) {
                    switch (responseCheckForCreateVoiceChatRoom.getRcode()) {
                        case 0:
                            // A successful check without an agreement opens nothing.
                            if (responseCheckForCreateVoiceChatRoom.hasAgreement()) {

                                VoiceChatRoomAgreement agreement =
                                        VoiceChatRoomAgreement.copyFrom(responseCheckForCreateVoiceChatRoom
                                                .getAgreement());

                                activity.startActivity(VoiceRoomCreateActivity.intentFor(activity, agreement));
                            }
                            break;
                        default:
                            // A refusal without a reason is silent; with a reason, the user sees
                            // an alert and the view refreshes its own-room state.
                            if (responseCheckForCreateVoiceChatRoom.hasReason()) {

                                activity.showAlertDialog(activity.getString(R.string.warm_tips),
                                        responseCheckForCreateVoiceChatRoom.getReason());

                                view.refreshMySongRoomState();
                            }
                            break;
                    }
                }
            }
        }
    }

    private void handleUserCreatedRoomResponse(int errType, int errCode, String errMsg, NetScene scene) {
        // Unlike the create check, this request shows no progress dialog, so a failed reply leaves
        // the UI unchanged.
        if (errType == 0 || errType == 4) {
            if (errCode < 246) {
                LZGamePtlbuf.ResponseGetUserCreatedChatRoom response =
                        ((UserCreatedChatRoomScene) ((RequestUserCreatedChatRoom) scene).reqResp.buildResponse())
                                .userCreatedChatRoom;

                if (response.hasRcode()) {
                    // Any rcode other than 0 keeps the previous myVoiceRoom and entry view state.
                    switch (response.getRcode()) {
                        case 0:
                            // Without an own room, the entry is hidden and any earlier myVoiceRoom
                            // is cleared.
                            if (response.getVoiceChatRoomsCount() > 0) {
                                view.showEnterMyVoiceRoomView(true);

                                // Only the first room in the reply is kept, even when the server
                                // returns several.
                                this.myVoiceRoom = VoiceChatRoom.copyFrom(response.getVoiceChatRooms(0));
                            } else {
                                view.showEnterMyVoiceRoomView(false);
                                this.myVoiceRoom = null;
                            }
                            break;
                    }
                }
            }
        }
    }

    private void requestCreateVoiceRoom() {

        // Not cancelable; it is closed only in handleCreateRoomCheckResponse, so the reply must
        // reach this presenter through the 4185 listener.
        activity.showProgressDialog("", false, null);
        createRoomScene = new RequestCheckForCreateVoiceChatRoom();
        NetworkState.getNetCore().send(createRoomScene);
    }

    /**
     * @param roomId 房间ID
     * @param number 房间号
     * @param password 密码
     * @param isJoinByForce 是否强制进入
     */
    private void joinRoom(final long roomId,
                          String number,
                          String password,
                          boolean isJoinByForce,
                          String topic) {
        activity.showProgressDialog("", false, null);
        // Stored before sending, so the password dialogs for a locked room can show the number the
        // user asked for.
        this.pendingRoomNumber = number;
        //进入语聊房
        joinRoomScene = new JoinVoiceChatRoomScene(roomId,
                number,
                password,
                isJoinByForce,
                topic);
        NetworkState.getNetCore().send(joinRoomScene);

        // Set after send; handleJoinVoiceRoomResponse does nothing unless this is true and clears
        // it, so only the first join reply after a call is acted on.
        isJoiningRoom = true;
    }

    private void handleJoinVoiceRoomResponse(int errType, int errCode, String errMsg, NetScene scene) {
        VoiceChatRoomData voiceChatRoomData;
        if (isJoiningRoom) {
            isJoiningRoom = false;
            // Closes the dialog from joinRoom before any outcome branch, including network
            // failures.
            activity.dismissProgressDialog();
            if (errType == 0 || errType == 4) {
                if (errCode < 246) {
                    LZGamePtlbuf.ResponseJoinVoiceChatRoom response =
                            ((JoinVoiceChatRoomResponse) ((JoinVoiceChatRoomScene) scene).protocol.getResponse()).response;
                    if (response.hasRcode()) {
                        switch (response.getRcode()) {
                            //进房间成功
                            case 0:
                                //获取音频引擎信息
                                ChatRoomAudioEngineInfo chatRoomAudioEngineInfo =
                                        response.hasAudioEngineInfo() ?
                                                ChatRoomAudioEngineInfo.copyFrom(response.getAudioEngineInfo()) : null;
                                // Stored even when null, so a reply without engine info replaces
                                // any value left from an earlier room.
                                VoiceFriendRoomState.getInstance()
                                        .setAudioEngineInfo(chatRoomAudioEngineInfo);
                                if (response.hasRoomData()) {
                                    //获取语聊房数据信息
                                    voiceChatRoomData = VoiceChatRoomData.copyFrom(response.getRoomData());

                                    // The room is saved to local history before the room screen
                                    // opens; cacheVoiceRoom skips a null room.
                                    cacheVoiceRoom(voiceChatRoomData.room);
                                    activity.startActivity(VoiceRoomActivity.intentFor(activity,voiceChatRoomData, response.getRelationFlag()));
                                }
                                break;
                            case 1:
                                //当前房间被加锁
                                pendingRoomNumber = ((JoinVoiceChatRoomScene) scene).roomNumber;
                                //房间密码为空
                                if (TextUtils.isEmpty(((JoinVoiceChatRoomScene) scene).password)) {
                                    if (response.hasRoomData()) {
                                        voiceChatRoomData = VoiceChatRoomData.copyFrom(response.getRoomData());
                                    } else {
                                        voiceChatRoomData = null;
                                    }
                                    // Falls back to a fixed locked-room text when the reply has no
                                    // room data or the data has no room.
                                    view.showVoiceRoomPasswordDialog(voiceChatRoomData != null && voiceChatRoomData .room != null ? voiceChatRoomData.room.name : "该房间已加锁",pendingRoomNumber);
                                }
                                // 房间密码错误
                                else {
                                    view.showVoiceRoomPasswordFailedDialog("该房间已加锁",pendingRoomNumber);
                                }
                                break;
                            case 2:
                                //提示后可选择强制进入
                                if (!TextUtils.isEmpty(response.getReason())) {
                                    // The second button retries through joinRoom with room id 0,
                                    // empty topic and isJoinByForce true, reusing the latest join
                                    // request's number and password; that new request sets
                                    // isJoiningRoom again.
                                    activity.showPosiNaviDialog(activity.getString(R.string.tips), response.getReason(), activity.getString(R.string.cancel),
                                            activity.getString(R.string.change), new Runnable() {
                                                @Override
                                                public void run() {
                                                    joinRoom(0, joinRoomScene.roomNumber, joinRoomScene.password, true, "");
                                                }
                                            });
                                }
                                break;
                            // Code 9 and every unlisted code behave the same way: a long toast
                            // only when a non-empty reason is present.
                            case 9:
                                if (response.hasReason() && !TextUtils.isEmpty(response.getReason())) {
                                    ToastUtils.showLongToast(activity, response.getReason());
                                }
                                break;
                            default:
                                if (response.hasReason() && !TextUtils.isEmpty(response.getReason())) {
                                    ToastUtils.showLongToast(activity, response.getReason());
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    private void cacheVoiceRoom(VoiceChatRoom voiceChatRoom) {
        if (voiceChatRoom != null) {
            SocialHistoryRoomStore.getInstance().saveRoom(voiceChatRoom);
        }
    }

    /**
     * 加载关注的房间列表
     */
    private void loadSubscribedRoomList() {
        subscribedRoomListScene = new RequestSubscribedChatRoomList(subscribedTimestamp);
        NetworkState.getNetCore().send(subscribedRoomListScene);
    }

    /**
     * 关注的房间列表回调
     */
    private void handleSubscribedRoomListResponse(int errType, int errCode, String errMsg, NetScene scene) {
        // Only the latest subscribed-list request is handled; replies to earlier ones, or repeats
        // after the field is cleared below, are dropped.
        if (scene == subscribedRoomListScene) {
            // list is filled but never passed on; only cardItems reach the view.
            List<SimpleVoiceChatRoom> list = new ArrayList<>();
            List<VoiceChatRoomItem> cardItems = new ArrayList<>();

            if (errType == 0 || errType == 4) {
                if (errCode < 246) {
                    LZGamePtlbuf.ResponseSubscribedChatRoomList response = ((SubscribedChatRoomListScene) subscribedRoomListScene.scene.buildResponse()).protoResponse;

                    if (response.hasRcode()) {
                        if (response.getRcode() == 0) {
                            if (response.hasTimestamp()) {
                                // Sent with the next subscribed-list request; refreshVoiceRoom(-1)
                                // does not reset it, unlike tab 0.
                                subscribedTimestamp = response.getTimestamp();
                            }

                            if (response.getRoomListCount() > 0) {
                                for (LZGamePtlbuf.simpleVoiceChatRoom info : response.getRoomListList()) {
                                    SimpleVoiceChatRoom mVoiceRoom = SimpleVoiceChatRoom.copyFrom(info);

                                    list.add(mVoiceRoom);

                                    cardItems.add(new VoiceChatRoomItem(mVoiceRoom, new ChatRoomTab(-1)));
                                }
                            }

                            // Tab -1 is always replaced as a whole, even by an empty reply,
                            // whereas tab 0 appends after its first page.
                            view.clearVoiceRoomList(-1);
                            view.addVoiceRoomList(-1, cardItems);
                        } else if (response.getRcode() == 1) {
                            // Rcode 1 tells the view to keep what it already shows instead of
                            // clearing it.
                            view.keepVoiceRoomData();
                        }
                    }
                }
            }

            // Cleared so any later reply for this scene fails the identity check above.
            subscribedRoomListScene = null;

            // Called for every handled reply, including failures, so a pull-to-refresh indicator
            // always stops.
            view.refreshComplete();
        }
    }


    /**
     * Unlike the subscribed list, no identity check is made here, so any reply with command id
     * 4160 updates the paging state.
     */
    private void handleVoiceRoomListResponse(int errType, int errCode, String errMsg, NetScene scene) {
        List<SimpleVoiceChatRoom> list = new ArrayList<>();
        List<VoiceChatRoomItem> cardItems = new ArrayList<>();

        if (errType == 0 || errType == 4) {
            if (errCode < 246) {
                LZGamePtlbuf.ResponseVoiceChatRoomList responseVoiceChatRoomList = 
                        ((VoiceChatRoomListScene) ((RequestVoiceChatRoomList) scene).reqResp.buildResponse()).protoResponse;
                if (responseVoiceChatRoomList.hasRcode()) {
                    switch (responseVoiceChatRoomList.getRcode()) {
                        case 0:
                            if (responseVoiceChatRoomList.hasIsLastPage()) {
                                isLastPage = responseVoiceChatRoomList.getIsLastPage();
                            }

                            if (responseVoiceChatRoomList.hasTimestamp()) {
                                timestamp = responseVoiceChatRoomList.getTimestamp();
                            }
                            LogUtils.debug("jdoe end, mVoiceChatRoomListScene, size: %d, mTabId: %d",
                                    responseVoiceChatRoomList.getRoomListCount(),
                                    0);

                            if (responseVoiceChatRoomList.getRoomListCount() > 0) {
                                for (LZGamePtlbuf.simpleVoiceChatRoom info : responseVoiceChatRoomList.getRoomListList()) {
                                    SimpleVoiceChatRoom mVoiceRoom = SimpleVoiceChatRoom.copyFrom(info);
                                    list.add(mVoiceRoom);

                                    cardItems.add(new VoiceChatRoomItem(mVoiceRoom, new ChatRoomTab(0)));
                                }
                            }

                            // Only the first page after a reset clears the list. Example: after
                            // refresh, 20 rooms clear and fill the list and roomOffset becomes 20;
                            // a next reply of 15 rooms is appended and roomOffset becomes 35.
                            if (roomOffset == 0) {
                                view.clearVoiceRoomList(0);
                            }

                            // Advances by the number of rooms actually received, so a short page
                            // still gives the right offset for the next request.
                            roomOffset += list.size();

                            view.addVoiceRoomList(0, cardItems);
                            break;
                        case 1:
                            view.keepVoiceRoomData();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // Reset on every reply, including failures, so the next load can be sent; a failed request
        // never sets isLastPage.
        isLoading = false;

        view.refreshComplete();

        // Released after the reply; the scene is not read again by this class.
        voiceRoomListScene = null;
    }

}
