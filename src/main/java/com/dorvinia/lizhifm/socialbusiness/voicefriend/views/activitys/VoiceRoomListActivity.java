/*
 * Shows the voice-room list inside a fragment and turns the header's right-hand action into either
 * "create a room" or "enter my room". Each resume asks the server for rooms the logged-in user
 * created, and that answer sets currentRoom and which header control is visible. Tapping the
 * header action sends the user to login, sends a join request for currentRoom, or, when the
 * auth-level check passes, sends a create-permission check. Replies to all three requests arrive
 * in end(), which tells them apart by comparing the finished scene with the last scene sent of
 * each kind. The listeners are added for three op codes in onCreate and removed in onDestroy; a
 * successful join opens VoiceRoomActivity, and a passed create check opens
 * VoiceRoomCreateActivity, whose result returns under request code 10.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.CheckForCreateVoiceChatRoomScene;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomAudioEngineInfo;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoom;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomAgreement;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.ViewUtils;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database.SocialHistoryRoomStore;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.JoinVoiceChatRoomScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestUserCreatedChatRoom;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestCheckForCreateVoiceChatRoom;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.JoinVoiceChatRoomResponse;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.UserCreatedChatRoomScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.fragments.VoiceRoomListFragment;

/**
 * The route path lets the router open this activity by path, not by class reference.
 */
@RouteNode(path = "/VoiceRoomListActivity")
@NBSInstrumented
public class VoiceRoomListActivity extends BaseActivity implements ITNetSceneEnd {
    /**
     * Extra key for the entry source, written only by the six-argument intentFor and only when
     * source is non-null.
     */
    public final static String INTENT_ROOM_SOURCE = "intent_room_source";

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.activity_header)
    Header header;

    @BindView(R.id.fragment_layout)
    FrameLayout fragmentLayout;

    /**
     * Kept so onNewIntent can pass later extras to the fragment; after recreation it is looked up
     * again by tag rather than rebuilt.
     */
    private Fragment roomListFragment;

    /**
     * Every extra on the launching intent is copied into the fragment's arguments, so these keys
     * reach VoiceRoomListFragment that way.
     */
    public static final String KEY_ROOM_NUMBER = "room_number";
    public static final String KEY_ROOM_PASSWORD = "room_password";
    public static final String INTENT_ROOM_MANDATORYENTRY = "intent_room_mandatoryentry";
    public static final String KEY_TAB_ID = "key_tab_id";


    /**
     * 启动活动
     */
    public static Intent intentFor(Context context, int tabId) {
        // Passes null number and password, so the intent carries only the tab id.
        return intentFor(context, null, null, tabId);
    }

    /**
     * Null or empty room number and password are left out of the intent rather than stored empty;
     * the tab id is always written.
     */
    public static Intent intentFor(Context context, String roomNumber, String roomPassword, int tabId) {
        IntentBuilder intent = new IntentBuilder(context, VoiceRoomListActivity.class);
        if (!StringUtils2.isEmpty(roomNumber)) {
            intent.putExtra(KEY_ROOM_NUMBER, roomNumber);
        }
        if (!StringUtils2.isEmpty(roomPassword)) {
            intent.putExtra(KEY_ROOM_PASSWORD, roomPassword);
        }
        intent.putExtra(KEY_TAB_ID, tabId);
        return intent.getIntent();
    }

    /**
     * The mandatory-entry flag and tab id are always written; source is checked only for null, so
     * an empty source string is still put.
     */
    public static Intent intentFor(Context context, String roomNumber, String roomPassword, boolean isMandatoryentry,String source, int tabId) {
        IntentBuilder intent = new IntentBuilder(context, VoiceRoomListActivity.class);
        if (!StringUtils2.isEmpty(roomNumber)) {
            intent.putExtra(KEY_ROOM_NUMBER, roomNumber);
        }
        if (!StringUtils2.isEmpty(roomPassword)) {
            intent.putExtra(KEY_ROOM_PASSWORD, roomPassword);
        }
        intent.putExtra(INTENT_ROOM_MANDATORYENTRY, isMandatoryentry);
        intent.putExtra(KEY_TAB_ID, tabId);
        if (source != null) {
            intent.putExtra(INTENT_ROOM_SOURCE,source);
        }
        return intent.getIntent();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // New extras are forwarded only while the fragment exists and is attached; otherwise they
        // are ignored. The fragment gets a fresh copy of the bundle and is told to read its
        // arguments again.
        if (this.roomListFragment != null && roomListFragment.isAdded()) {
            if (intent.getExtras() != null) {
                roomListFragment.setArguments(new Bundle(intent.getExtras()));
                ((VoiceRoomListFragment) roomListFragment).readArguments();
                intent.getExtras().clear();
            }

        }
    }

    /**
     * 创建活动
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_room_list, false);
        ButterKnife.bind(this);
        // The tag is the fragment class name plus the container id; after recreation the fragment
        // manager has already restored a fragment under this tag, so finding it stops a second one
        // from being added on top.
        String fragmentTag = VoiceRoomListFragment.class.getSimpleName() + "_" + fragmentLayout.getId();
        this.roomListFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (this.roomListFragment == null) {
            this.roomListFragment = new VoiceRoomListFragment();
            // Arguments are set only when the fragment is first created; a restored fragment keeps
            // its saved arguments.
            if(getIntent().getExtras() != null) {
                roomListFragment.setArguments(new Bundle(getIntent().getExtras()));
                getIntent().getExtras().clear();
            }
            // commitAllowingStateLoss lets the add go through even if the activity's state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().add(fragmentLayout.getId(), this.roomListFragment, fragmentTag).commitAllowingStateLoss();
        }
        // initHeader assigns sessionHelper, and it must run here because onResume calls
        // requestUserRooms right after onCreate and that method does nothing while sessionHelper
        // is null.
        initHeader();
        registerSceneListeners();
        NBSTraceEngine.exitMethod();
    }

    /**
     * The same three op codes are removed in unregisterSceneListeners; without them end() would
     * never receive the replies this activity waits for.
     */
    private void registerSceneListeners() {
        NetworkState.getNetCore().addNetSceneEndListener(4182, this);
        NetworkState.getNetCore().addNetSceneEndListener(4163, this);
        NetworkState.getNetCore().addNetSceneEndListener(4185, this);
    }

    private void unregisterSceneListeners() {
        NetworkState.getNetCore().removeNetSceneEndListener(4182, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4163, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4185, this);
    }

    private SessionDBHelper sessionHelper;

    /**
     * Both the right text and the right button call onCreateRoomClick; end() shows only one of
     * them at a time, depending on whether the user already has a room.
     */
    private void initHeader() {
        sessionHelper = SessionDbHolder.getSessionDb();
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        header.setRightTextVisibility(View.VISIBLE);
        header.setRightTextString(R.string.create_song_room);
        header.setRightTextColor(R.color.black);
        header.setRightTextSize(13);
        header.setRightTextBackground(null);
        header.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                onCreateRoomClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        header.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                onCreateRoomClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * Logged out goes to login; with a known own room it joins that room; otherwise it sends the
     * create check only when the user's level passes the configured auth value. If that check
     * fails, no request is sent from here.
     */
    private void onCreateRoomClick() {
        if (!ViewUtils.isLoggedIn()) {
            ViewUtils.startLoginForResult(VoiceRoomListActivity.this);
        } else {
            if (currentRoom != null) {
                joinRoom(currentRoom.id, currentRoom.number, currentRoom.password);
            } else if (ServiceLocator.HostServices.authHelper.isUserLevelAboveAuthLevel(VoiceRoomListActivity.this, AppConfig.getInstance().getAuthValue8())) {
                requestCreateCheck();
            }
        }
    }

    /**
     * The user's rooms are fetched on every resume so the header follows rooms made or changed
     * while another screen was in front.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        requestUserRooms();

    }

    /**
     * Removing the listeners stops the net core from calling end() on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterSceneListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 10, the code end() uses to open the create screen, is
        // handled; cancelled or other results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    // 显示创建成功提示
                    showAlertDialog(getString(R.string.warm_tips), getString(R.string.create_room_success_tips));
                    // Fetching again lets end() switch the header to the room button and set
                    // currentRoom for the newly created room.
                    requestUserRooms();
                    if (roomListFragment instanceof VoiceRoomListFragment) {
                        ((VoiceRoomListFragment) roomListFragment).refreshRoomList();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each field holds the latest scene sent of its kind. end() matches by reference, so a reply
     * to an older scene that has been replaced matches none of them and is dropped.
     */
    private RequestUserCreatedChatRoom userRoomsScene;
    private JoinVoiceChatRoomScene joinRoomScene;
    private RequestCheckForCreateVoiceChatRoom createCheckScene;
    /**
     * First room in the user's created-rooms reply, or null when there is none; it decides whether
     * the header action joins or creates.
     */
    private VoiceChatRoom currentRoom;

    /**
     * 请求当前用户创建的房间
     */
    private void requestUserRooms() {
        // Skipped when logged out or when sessionHelper is still null.
        if (sessionHelper != null && sessionHelper.isLoggedIn()) {
            userRoomsScene = new RequestUserCreatedChatRoom(sessionHelper.getUid());
            NetworkState.getNetCore().send(userRoomsScene);
        }
    }

    /**
     * 请求加入房间
     */
    private void joinRoom(long roomId, String number, String password) {
        // A normal join with the mandatory-entry flag off; the flag is turned on only by the
        // confirm action in end().
        joinRoom(roomId, number, password,false);
    }

    /**
     * 请求检查是否允许创建房间
     */
    private void requestCreateCheck() {
        // The progress dialog is closed in end() when this scene finishes, whatever the outcome.
        showProgressDialog("", false, null);
        createCheckScene = new RequestCheckForCreateVoiceChatRoom();
        NetworkState.getNetCore().send(createCheckScene);

    }

    private void joinRoom(long roomId, String number, String password,boolean isMandatoryentry) {
        showProgressDialog("", false, null);
        joinRoomScene = new JoinVoiceChatRoomScene(roomId, number, password,isMandatoryentry);
        NetworkState.getNetCore().send(joinRoomScene);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {

        if (scene == userRoomsScene) {

            if ((errType == 0 || errType == 4) && errCode < 246) {

                LZGamePtlbuf.ResponseGetUserCreatedChatRoom userCreatedChatRoom = ((UserCreatedChatRoomScene) ((RequestUserCreatedChatRoom) scene).reqResp.getResponse()).userCreatedChatRoom;
                if (userCreatedChatRoom.hasRcode()) {
                    switch (userCreatedChatRoom.getRcode()) {
                        case 0:
                            // With rcode 0 and at least one room, the text is hidden, the button
                            // shows the home icon and currentRoom becomes room 0; with zero rooms
                            // the text returns and currentRoom is cleared. Other rcodes leave the
                            // header and currentRoom unchanged.
                            if (userCreatedChatRoom.getVoiceChatRoomsCount() > 0) {
                                header.setRightBtnShown();
                                header.setRightBtnText(R.string.ic_home);
                                header.setRightTextVisibility(View.GONE);
                                currentRoom = VoiceChatRoom.copyFrom(userCreatedChatRoom.getVoiceChatRooms(0));
                            } else {
                                header.setRightTextVisibility(View.VISIBLE);
                                header.setRightBtnHide();
                                currentRoom = null;
                            }
                            break;
                        default:
                            break;
                    }

                }

            }
        } else if (scene == joinRoomScene) {
            // Closed before the error check so the dialog also goes away on a failed join.
            dismissProgressDialog();

            if ((errType == 0 || errType == 4) && errCode < 246) {

                LZGamePtlbuf.ResponseJoinVoiceChatRoom joinRoomResp = ((JoinVoiceChatRoomResponse) ((JoinVoiceChatRoomScene) scene).protocol.getResponse()).response;
                if (joinRoomResp.hasRcode()) {
                    switch (joinRoomResp.getRcode()) {
                        case 0:
                            //成功
                            ChatRoomAudioEngineInfo audioEngineInfo = null;
                            if (joinRoomResp.hasAudioEngineInfo()) {
                                audioEngineInfo = ChatRoomAudioEngineInfo.copyFrom(joinRoomResp.getAudioEngineInfo());
                            }
                            // Set even when the reply has no engine info, so a null value replaces
                            // any info stored by an earlier join.
                            VoiceFriendRoomState.getInstance().setAudioEngineInfo(audioEngineInfo);

                            // Without room data nothing is cached and no room screen opens, even
                            // though the join succeeded.
                            if (joinRoomResp.hasRoomData()) {
                                VoiceChatRoomData roomData = VoiceChatRoomData.copyFrom(joinRoomResp.getRoomData());
                                cacheRoom(roomData.room);
                                startActivity(VoiceRoomActivity.intentFor(VoiceRoomListActivity.this, roomData,joinRoomResp.getRelationFlag()));
                            }
                            break;
                        case 1:
                            ToastUtils.showLongToast(VoiceRoomListActivity.this, R.string.password_failed);
                            break;
                        // Shown only when the reason is non-empty; its confirm action sends the
                        // join again for currentRoom with mandatory entry on, and does nothing if
                        // currentRoom has since become null.
                        case 2: {
                            if (!TextUtils.isEmpty(joinRoomResp.getReason())) {
                                showPosiNaviDialog(getString(R.string.tips), joinRoomResp.getReason(), getString(R.string.cancel),
                                        getString(R.string.change), new Runnable() {
                                            @Override
                                            public void run() {
                                                if (currentRoom != null) {
                                                    joinRoom(currentRoom.id, currentRoom.number, currentRoom.password,true);
                                                }
                                            }
                                        });
                            }
                            break;
                        }
                        // Rcode 9 and all unlisted codes act the same: show the reason as a long
                        // toast only when one is present and non-empty.
                        case 9:
                            if (joinRoomResp.hasReason() && !TextUtils.isEmpty(joinRoomResp.getReason())) {
                                ToastUtils.showLongToast(VoiceRoomListActivity.this, joinRoomResp.getReason());
                            }
                            break;
                        default:
                            if (joinRoomResp.hasReason() && !TextUtils.isEmpty(joinRoomResp.getReason())) {
                                ToastUtils.showLongToast(VoiceRoomListActivity.this, joinRoomResp.getReason());
                            }
                            break;
                    }
                }
            }
        } else if (scene == createCheckScene) {

            // As with joins, closed before checking the error so failures also clear the dialog.
            dismissProgressDialog();

            if ((errType == 0 || errType == 4) && errCode < 246) {

                // Unlike the other two replies, this one is read through buildResponse on the
                // scene's protocol.
                LZGamePtlbuf.ResponseCheckForCreateVoiceChatRoom checkForCreateResp = ((CheckForCreateVoiceChatRoomScene) ((RequestCheckForCreateVoiceChatRoom) scene).protocol.buildResponse()).protoResponse;
                if (checkForCreateResp.hasRcode()) {
                    switch (checkForCreateResp.getRcode()) {

                        case 0:
                            //成功
                            if (checkForCreateResp.hasAgreement()) {
                                startActivityForResult(VoiceRoomCreateActivity.intentFor(VoiceRoomListActivity.this,
                                        VoiceChatRoomAgreement.copyFrom(checkForCreateResp.getAgreement())), 10);
                            }
                            break;
                        default:
                            // A refusal is shown as an alert only when the reply carries a reason;
                            // otherwise the tap ends silently.
                            if (checkForCreateResp.hasReason()) {
                                showAlertDialog(getString(R.string.warm_tips), checkForCreateResp.getReason());
                            }
                            break;
                    }
                }
            }
        }
    }


    /**
     * Null rooms are skipped, so only real rooms go into the history store.
     */
    private void cacheRoom(VoiceChatRoom room) {
        if (room != null) {
            SocialHistoryRoomStore.getInstance().saveRoom(room);
        }
    }

    /**
     * This and the following lifecycle overrides only report to the NBS instrumentation and then
     * call super.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
