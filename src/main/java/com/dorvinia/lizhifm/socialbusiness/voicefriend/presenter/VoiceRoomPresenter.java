/*
 * Runs a voice chat room with karaoke singing. It joins the room's audio channel as broadcaster or
 * audience through two engine proxies, applies the server's singing stage, plays the local song
 * file with lyrics, and turns room pushes into chat messages or dialogs. setRoomData must run
 * before init, which creates the engines, joins the audio channel and the Rong chat room, and
 * starts the delayed polling of singing process, heartbeat, rank and popularity. Network replies
 * come back through end() keyed by command id; singing replies flow through updateSingingProcess
 * into onStageChanged. Playback, recording and audio focus share fields such as currentSong,
 * currentStage, songPlayStarted and playStartTime, room-wide state lives in the
 * VoiceFriendRoomState singleton, and release() undoes the registrations and timers.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.presenter;

import android.app.Activity;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.zentezo.lizhipai.analytics.VocalAnalytics;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.opensource.svgaplayer.SVGAImageView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.holder.chat.ChatMessageEvent;
import com.dorvinia.lizhifm.common.base.listeners.message.OnConnectCallBack;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkCardMessage;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomAudioAnimation;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomAudioEngineInfo;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomUserIdWithPopularity;
import com.dorvinia.lizhifm.common.base.models.bean.social.GameEmotion;
import com.dorvinia.lizhifm.common.base.models.bean.social.KaraokeRankList;
import com.dorvinia.lizhifm.common.base.models.bean.social.UploadSongData;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadge;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadgesForVoiceChatRoom;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserIdWithSongId;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserWithSong;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomDetail;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomUser;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.common.base.analytics.UploadEventReporter;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveEngineService;
import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordManagerService;
import com.dorvinia.lizhifm.common.base.utils.BitUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.presenter.BaseViewPresenter;
import com.dorvinia.lizhifm.download.DownloadException;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.liveutilities.AudioSpeakerInfo;
import com.dorvinia.lizhifm.lzzego.listener.LiveLinkCallListener;
import com.dorvinia.lizhifm.lzzego.listener.SocialContactVoiceListener;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioMixClient;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ViewResourceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.WakeLockUtils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.base.listeners.ProtoResponseListener;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.ViewUtils;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.VoiceRoomPrefs;
import com.dorvinia.lizhifm.socialbusiness.common.managers.SocialSceneService;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.ConnectInfo;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.DownloadProgressEvent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.VoiceRoomEvent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.GameEmotionBinder;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.OnVoiceFriendSceneListener;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls.SongDownloadHelper;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.component.IVoiceRoomComponent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.RoomPushDispatcher;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.SocialContactProxy;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.SocialEngineProxy;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendManager;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceRoomDownloadManager;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.bean.ButtonsModel;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestSingingProcess;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestKeepGameHeartbeat;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestChatRoomUserPopularity;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestUpdateVoiceChatRoom;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.VoiceFriendMatchScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.KeepGameHeartbeatScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.ReportPlayerScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.UpdateVoiceChatRoomScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database.UploadSongStorage;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.gift.VoiceRoomModel;
import com.dorvinia.lizhifm.socialcontact.SocialContactController;
import com.dorvinia.lizhifm.socialcontact.SocialContactEngine;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance receives callbacks from several sources: the view presenter contract, network scene
 * ends, the VoiceFriendManager scene listener, the Rong connect callback and the engine audio
 * listener. The EventBus, push handler, scene listener and network listener registrations made in
 * the constructor and in init are removed again in release.
 */
public class VoiceRoomPresenter extends BaseViewPresenter<IVoiceRoomComponent.IView> implements OnConnectCallBack, ITNetSceneEnd, OnVoiceFriendSceneListener, IVoiceRoomComponent.IPresenter, SocialContactEngine.SocialContactAudioListener {

    /**
     * Broadcaster-side engine, used when myself.type is 1, 2 or 3; it plays the accompaniment,
     * records the song and sends lyric side info. audienceEngine is the listen-side engine used
     * for every other type. Both are built in initVoiceEngines and also handed to the shared room
     * state.
     */
    private SocialEngineProxy voiceEngine;
    private SocialContactProxy audienceEngine;
    private AudioManager audioManager;
    /**
     * Sends the singing-operate, follow, karaoke-rank and delete-song requests as reactive calls;
     * release calls its onDestroy once, inside the isReleased guard.
     */
    private VoiceRoomModel voiceRoomSceneService = new VoiceRoomModel();
    /**
     * Same singleton that other code reaches through VoiceFriendRoomState.getInstance(); through
     * this field it receives the two engine proxies and answers the pk game state check in
     * onPresideStartOrPermit.
     */
    private VoiceFriendRoomState voiceFriendManager = VoiceFriendRoomState.getInstance();
    private Context context;
    private IVoiceRoomComponent.IView roomView;
    private VoiceChatRoomData roomData;
    /**
     * Audio engine settings, read from the shared state in setRoomData. engine 0 selects Agora and
     * any other value Zego, and the app ids and the Zego signature are passed to every joinRoom
     * and joinChannelSilently call, so most join paths return early when this is null.
     */
    private ChatRoomAudioEngineInfo engineInfo;
    /**
     * Latest stream id reported by the broadcaster engine; it is sent along with singing command 2
     * only when engineInfo.engine is 1.
     */
    private String streamId;
    private VoiceFriendManager voiceRoomScene;
    /**
     * User whose player view was opened last through showPlayer; onSetUserRoleInChatRoom refetches
     * exactly this user after a role change succeeds.
     */
    private long targetUserId;
    /**
     * Timestamp of the last accepted singing-process reply. Because it starts empty, the first
     * reply's timestamp compares as not smaller (any string compareTo "" returns its length, which
     * is zero or more) and is accepted.
     */
    private String lastTimestamp = "";
    private Runnable singingProcessRunnable;
    /**
     * Poll interval in milliseconds for the singing process; it is sent with each request and
     * replaced by the server's delayTime, where a delay of 0 falls back to 60000.
     */
    private long singingProcessDelay = 60000; // 1min
    /**
     * Position in the current song in milliseconds from the last stage reply, or -1 when the reply
     * carried none or stage 0 reset it; it is used both as the seek position and to compute
     * remaining time.
     */
    private long songCurDuration = -1;
    /**
     * Starts at -1 so that the first reply with stage 2 or 3 counts as entering that stage, since
     * onStageChanged tests currentStage < 2 and currentStage < 3.
     */
    private int currentStage = -1;
    /**
     * Set once playLyric2Path has started the local file; it keeps startSongPlayback and the
     * download-finished handler from starting a second playback, and is cleared on stages 0, 1 and
     * 2 and when the own song ends.
     */
    private boolean songPlayStarted = false;
    /**
     * Records whether the lyric file was found or downloaded, so that a repeated stage 3 can tell
     * the view there is no lyric.
     */
    private boolean lyricExists = false;
    private Runnable heartbeatRunnable;
    private UserWithSong currentSong;
    /**
     * isReleased guards the one-time teardown in release. isViewReleased also stops the engine
     * leave callbacks from rejoining after the view is gone, and isLeaving, set by
     * forceLeaveRoomChanel, blocks both rejoining and joinVoiceChannel.
     */
    private boolean isReleased = false;
    private boolean isViewReleased = false;
    private boolean isLeaving;
    private boolean headsetOn;
    /**
     * Player for push animation sounds; it is created lazily and released and nulled when a sound
     * completes, so each later effect builds a fresh one.
     */
    private MediaPlayer effectPlayer = null;

    private boolean isStageReset = false;

    /**
     * Formats the timestamps of the engine events appended to the room's chat log.
     */
    public SimpleDateFormat logDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");

    /**
     * Volatile because the lyric sync observer reads it on an io scheduler thread. A value of 0
     * means no countable playback, and postJudgeMessage resets it to 0 after every call.
     */
    private volatile long playStartTime; // 开始放歌时更新（从中途开始时减去已播放时长）

    /**
     * Set when the host's own song start is attempted in onSongPlayStart; a host only auto-plays
     * after a finished download when this is already true, and stage 1 clears it.
     */
    private boolean hasPlayedOnce = false;  // 是否已经播过
    private AudioFocusRequest audioFocusRequest;
    private AudioAttributes audioAttributes;
    /**
     * Set only on a permanent focus loss; resumeMusicFocus and resumeSongOnFocus act only while it
     * is true, and resumeSongOnFocus clears it again.
     */
    private boolean audioFocusStopped = false;
    /**
     * Armed when the update-room reply (4162) succeeds, so that the next popularity reply (4210)
     * shows the host one toast about the new setting and then clears it.
     */
    private boolean popularityEnabled = false;
    /**
     * saveRecordedSong needs recordSongEnabled to be true and fileSavePath to be non-blank; both
     * are volatile because they are read inside the synchronized save that engine callbacks can
     * trigger.
     */
    private volatile String fileSavePath = "";
    private volatile boolean recordSongEnabled = false;
    /**
     * Side-info delay in milliseconds last reported by either engine; syncLyric subtracts it from
     * the received lyric position.
     */
    private int recvSideInfoDelayTime = 0;

    /**
     * Reacts to system audio focus changes. When the local user is the current singer it pauses or
     * resumes the accompaniment, tells the server (command 4 on loss, 5 on gain) and mutes or
     * unmutes the broadcaster engine; for anyone else it mutes or unmutes the audience engine.
     * Only a permanent loss sets audioFocusStopped, so a transient loss is undone solely by the
     * later AUDIOFOCUS_GAIN callback.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                LogUtils.debug("[rroe audio] focus  pause");
                //需要暂停播放的情况
                if (roomData != null && roomData.myself != null && currentSong.user.userId == roomData.myself.user.userId) {//主播点歌
                    // Passing isPause true only disables the accompaniment; the recording stop and
                    // the judge message in onMusicStatusChanged are skipped because the song is
                    // only paused.
                    onMusicStatusChanged(false, true);
                    // singingCmd is written before the request so that the reply handler in
                    // sendOperateSingingScene sees which command was sent last.
                    singingCmd = 4;
                    sendOperateSingingScene(roomData.room.id, 4, null, null);

                    if (voiceEngine != null) {
                        voiceEngine.setBroadcasterMute(true);
                        voiceEngine.setVoiceMuted(true);
                    }
                } else {
                    if (audienceEngine != null) {
                        audienceEngine.setMuted(true);
                        audienceEngine.setPlaybackMuted(true);
                    }
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                //获得音频焦点
                if (roomData != null && roomData.myself != null && currentSong.user.userId == roomData.myself.user.userId) {//主播点歌
                    // On regaining focus the singer sends command 5 and unmutes voice playback,
                    // but reopens the microphone only if the mic is neither disabled for this seat
                    // nor closed by the user.
                    singingCmd = 5;
                    sendOperateSingingScene(roomData.room.id, 5, null, null);

                    if (voiceEngine != null) {
                        voiceEngine.setVoiceMuted(false);
                    }
                    // 开麦
                    if (!roomData.myself.isMicDisable() && !VoiceFriendRoomState.getInstance().isMicClosed()) {
                        voiceEngine.setBroadcasterMute(false);
                    }
                } else {
                    if (audienceEngine != null) {
                        audienceEngine.setPlaybackMuted(false);
                        // The audience side restores playback unconditionally and applies the same
                        // mic rule as the singer before unmuting its own capture.
                        if (!roomData.myself.isMicDisable() && !VoiceFriendRoomState.getInstance().isMicClosed()) {
                            audienceEngine.setMuted(false);
                        }
                    }
                }
                LogUtils.debug("[rroe audio] focus resume");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // 彻底失去音频焦点
                //需要暂停播放的情况
                if (roomData != null && roomData.myself != null && currentSong.user.userId == roomData.myself.user.userId) {//主播点歌
                    onMusicStatusChanged(false, true);
                    singingCmd = 4;
                    sendOperateSingingScene(roomData.room.id, 4, null, null);

                    if (voiceEngine != null) {
                        voiceEngine.setBroadcasterMute(true);
                        voiceEngine.setVoiceMuted(true);
                    }
                } else {
                    if (audienceEngine != null) {
                        audienceEngine.setMuted(true);
                        audienceEngine.setPlaybackMuted(true);
                    }
                }
                // Marks the permanent loss so resumeMusicFocus can request focus again later,
                // since no AUDIOFOCUS_GAIN callback is relied on after a full loss.
                audioFocusStopped = true;
                LogUtils.debug("[rroe audio] focus stop");
            }
            // Logged for every change, including the three cases handled above.
            LogUtils.debug("[rroe audio] focus other %d", focusChange);
        }
    };

    /**
     * Last singing command sent to the server. The value 1 makes a host's successful reply start
     * playback; 2 is sent on play start, 3 on play end, 4 and 5 on focus loss and gain, and 6 when
     * the song file is not yet local.
     */
    private int singingCmd = 0; // 最近一次发送的歌曲操作指令

    /**
     * Callbacks from the broadcaster engine. Most of them either append timestamped lines to the
     * room chat log, forward speaker and mute data to the view on the main thread, track pending
     * remote uids, or handle lyric side info and recording completion; the leave callback decides
     * how to rejoin after a role or engine switch.
     */
    private SocialContactVoiceListener voiceListener = new SocialContactVoiceListener() {
        @Override
        public void onRecordPermissionProhibited() {
        }

        @Override
        public void onConnectionInterrupt() {
            // Only records the interruption in the chat log; no reconnect is attempted here.
            Date date = new Date(System.currentTimeMillis());
            VoiceFriendRoomState.getInstance().appendChatLog(logDateFormat.format(date) + ": 主播连接错误\n");
        }

        @Override
        public void onEngineChannelError(int errorCode) {
        }

        @Override
        public void onUsbRecording() {
        }

        @Override
        public void onJoinChannelSuccess(int uid) {
            Date date = new Date(System.currentTimeMillis());
            VoiceFriendRoomState.getInstance().appendChatLog(logDateFormat.format(date) + ": 主播加入频道成功\n");
            LogUtils.debug("[jdoe voice] 主播加入频道成功");
            // The broadcaster joins and then immediately applies the mic rule: unmuted only when
            // the seat's mic is not disabled and the user has not closed it, muted otherwise.
            if (!roomData.myself.isMicDisable() && !VoiceFriendRoomState.getInstance().isMicClosed()) {
                LogUtils.debug("[jdoe mic] onJoinChannelSuccess 主播");
                voiceEngine.setBroadcasterMute(false);
            } else {
                voiceEngine.setBroadcasterMute(true);
            }
            // The sound console preset is applied after each successful join, so a rejoin with a
            // new engine gets the same preset.
            applySoundConsole();
        }

        @Override
        public void onLeaveChannelSuccess() {
            LogUtils.debug("[jdoe voice] 主播离开频道成功");
            Date date = new Date(System.currentTimeMillis());
            VoiceFriendRoomState.getInstance().appendChatLog(logDateFormat.format(date) + ": 主播离开频道成功\n");
            // After leaving, the engine is stopped and detached; a rejoin only happens while the
            // room is still active (view not released, not leaving, engine info and own seat
            // present). Types other than 1, 2 and 3 rejoin through the audience engine; the
            // broadcaster types restart this engine with the possibly new engine type, which is
            // how an engine switch from onSDKChangeEvent completes.
            if (voiceEngine != null) {
                voiceEngine.stopEngine();
                voiceEngine.setVoiceListener(null);
                if (audienceEngine != null && !isViewReleased && !isLeaving && engineInfo != null && roomData != null
                        && roomData.myself != null) {
                    SocialContactController.ConnectSDKType connectType;
                    // engine 0 maps to Agora and any other value to Zego, the same mapping
                    // joinVoiceChannel uses.
                    if (engineInfo.engine == 0) {
                        connectType = SocialContactController.ConnectSDKType.AGORA;
                    } else {
                        connectType = SocialContactController.ConnectSDKType.ZEGO;
                    }
                    if (roomData.myself.type != 1 && roomData.myself.type != 3 && roomData.myself.type != 2) {
                        LogUtils.debug("[jdoe voice not change sdk] 变换身份观众进频道");
                        audienceEngine.connect(connectType);
                        audienceEngine.joinRoom(engineInfo.agoraAppId, engineInfo.zegoAppId, engineInfo.zegoAppSignature.toByteArray(),
                                roomData.room.channel, roomData.myself.agoraUid, String.valueOf(roomData.myself.user.userId));
                        audienceEngine.setCallListener(audienceListener);
                    } else if (voiceEngine != null) {
                        LogUtils.debug("[jdoe voice changed sdk] 主播进频道");
                        voiceEngine.start(connectType, VoiceRoomPresenter.this, voiceListener);
                        voiceEngine.joinRoom(true, engineInfo.agoraAppId, engineInfo.zegoAppId, engineInfo.zegoAppSignature.toByteArray(),
                                roomData.room.channel, roomData.myself.agoraUid, String.valueOf(roomData.myself.user.userId));
                        // Posted to the main handler so the toast is shown from the main thread
                        // whatever thread delivered the leave callback.
                        ThreadUtils.MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showLongToast(context, "切换成功");
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onAudioVolumeIndication(final AudioSpeakerInfo[] speakers, final int totalVolume) {
            // Volume data is handed to the view on the main thread together with the engine type
            // (0 when no engine info is known).
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    roomView.seatRoomonAudioVolumeIndication(speakers, totalVolume, engineInfo != null ? engineInfo.engine : 0);
                }
            });
        }

        @Override
        public void onOtherJoinChannelSuccess(int uid, String userId) {
            LogUtils.debug("[jdoe voice] 主播：onOtherJoinChannelSuccess，uid : %d", uid);
            // Adds a remote uid to the shared pending set only if it is not already there, so
            // repeated join events leave one entry.
            if (!VoiceFriendRoomState.getInstance().getPendingUserIds().contains(uid)) {
                VoiceFriendRoomState.getInstance().getPendingUserIds().add(Integer.valueOf(uid));
            }
        }

        @Override
        public void onOtherUserOffline(int uid, String userId) {
            LogUtils.debug("[jdoe voice] 主播：onOtherUserOffline，uid : %d", uid);
            if (VoiceFriendRoomState.getInstance().getPendingUserIds().contains(uid)) {
                // The explicit boxing selects remove(Object), so on a list the matching uid is
                // removed rather than the element at index uid.
                VoiceFriendRoomState.getInstance().getPendingUserIds().remove(Integer.valueOf(uid));
            }
        }

        @Override
        public void onUserMuteAudio(final int uid, final String userId, final boolean muted) {
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    roomView.onUserMuteAudio(uid, userId, engineInfo != null ? engineInfo.engine : 0, muted);
                }
            });
        }

        @Override
        public void onNetworkQuality(int uid, String userId, int txQuality, int rxQuality) {
        }

        @Override
        public void onStreamidUpdate(String newStreamId) {
            LogUtils.debug("[jdoe voice] 主播：onStreamidUpdate，streamId : %s", newStreamId);
            // The new stream id is kept both in shared state and in this presenter, where
            // onSongPlayStart sends it with command 2 on Zego.
            VoiceFriendRoomState.getInstance().setStreamId(newStreamId);
            streamId = newStreamId;
        }

        @Override
        public void onError(int errorCode) {
            roomView.seatRoomOnError(errorCode);
        }

        @Override
        public void onAudioEffectFinished() {
        }

        @Override
        public void onRecvSideInfo(byte[] data) {
            // Side info is the JSON that startSyncLyricInfo sends, for example
            // {"songId":"12","lyricProcess":45000}; it is parsed on the main thread and applied
            // only when the song id matches the current song, so info for an older song is
            // ignored.
            final String info = new String(data);
            LogUtils.debug("[jdoe syncLyric] 主播 info = %s", info);
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(info);
                        if (object.has("songId")) {
                            String songId = object.getString("songId");
                            if (currentSong != null && currentSong.song.id.equals(songId) && object.has("lyricProcess")) {
                                long lyricProcess = object.getLong("lyricProcess");
                                syncLyric(lyricProcess);
                            }
                        }
                    } catch (JSONException e) {
                        LogUtils.error(e);
                    }
                }
            });
        }

        @Override
        public void onSongSaveError() {
            LogUtils.debug("[jdoe record ] 主播 onSongSaveError");
        }

        @Override
        public void onSongSaveFinish() {
            LogUtils.debug("[jdoe record ] 主播 onSongSaveFinish");
            if (currentSong != null && currentSong.user.isMySelf()) {
                saveRecordedSong(currentSong);
            }
        }

        @Override
        public void onRecvSideInfoDelay(int delay) {
            LogUtils.debug("[jdoe syncLyric] 主播 onRecvSideInfoDelay i = %d", delay);
            // Stored for the next syncLyric call, which subtracts it from the received lyric
            // position.
            recvSideInfoDelayTime = delay;
        }
    };

    /**
     * Callbacks from the audience engine, mirroring the broadcaster listener: chat-log lines, view
     * updates on the main thread, pending uid tracking and lyric side info. Its leave callback
     * releases the audience engine and rejoins through whichever engine the current role needs.
     */
    private LiveLinkCallListener audienceListener = new LiveLinkCallListener() {
        @Override
        public void onEngineKeyError() {
        }

        @Override
        public void onEngineChannelError() {
            Date date = new Date(System.currentTimeMillis());
            VoiceFriendRoomState.getInstance().appendChatLog(logDateFormat.format(date) + ": 观众连接错误\n");
        }

        @Override
        public void onEngineInitError() {
        }

        @Override
        public void onEngineSpeakError() {
        }

        @Override
        public void onConnectionInterrupt() {
        }

        @Override
        public void onRecordPermissionProhibited() {
        }

        @Override
        public void onError(int errorCode) {
            roomView.seatRoomOnError(errorCode);
        }

        @Override
        public void onJoinChannelSuccess(int uid) {
            Date date = new Date(System.currentTimeMillis());
            VoiceFriendRoomState.getInstance().appendChatLog(logDateFormat.format(date) + ": 观众进入频道成功\n");
            LogUtils.debug("[jdoe voice] 观众进入频道成功！！");
            // An audience member always joins with capture muted; unmuting happens elsewhere only
            // under the mic rule.
            audienceEngine.setMuted(true);
        }

        @Override
        public void onLeaveChannelSuccess() {
            Date date = new Date(System.currentTimeMillis());
            VoiceFriendRoomState.getInstance().appendChatLog(logDateFormat.format(date) + ": 观众离开频道成功\n");
            LogUtils.debug("[jdoe voice] 观众离开频道成功");
            // After leaving, the audience engine is released and detached. While the room is still
            // active, the broadcaster types (1, 2, 3) start the broadcaster engine, which is how
            // updateIdentity's switch from audience completes; other types reconnect the audience
            // engine with the current engine type and show a toast.
            if (audienceEngine != null) {
                audienceEngine.release();
                audienceEngine.setCallListener(null);
                if (voiceEngine != null && !isViewReleased && !isLeaving && engineInfo != null && roomData != null
                        && roomData.myself != null) {
                    SocialContactController.ConnectSDKType connectType;
                    if (engineInfo.engine == 0) {
                        connectType = SocialContactController.ConnectSDKType.AGORA;
                    } else {
                        connectType = SocialContactController.ConnectSDKType.ZEGO;
                    }
                    if (roomData.myself.type != 1 && roomData.myself.type != 3 && roomData.myself.type != 2) {
                        if (audienceEngine != null) {
                            LogUtils.debug("[jdoe voice changed sdk] 观众进频道");
                            audienceEngine.connect(connectType);
                            audienceEngine.joinRoom(engineInfo.agoraAppId, engineInfo.zegoAppId, engineInfo.zegoAppSignature.toByteArray(),
                                    roomData.room.channel, roomData.myself.agoraUid, String.valueOf(roomData.myself.user.userId));
                            audienceEngine.setCallListener(audienceListener);
                            ThreadUtils.MainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showLongToast(context, "切换成功");
                                }
                            });
                        }
                    } else {
                        LogUtils.debug("[jdoe voice not change sdk]  变换身份主播进频道");
                        voiceEngine.start(connectType, VoiceRoomPresenter.this, voiceListener);
                        voiceEngine.joinRoom(true, engineInfo.agoraAppId, engineInfo.zegoAppId, engineInfo.zegoAppSignature.toByteArray(),
                                roomData.room.channel, roomData.myself.agoraUid, String.valueOf(roomData.myself.user.userId));
                    }
                }
            }
        }

        @Override
        public void onAudioVolumeIndication(final AudioSpeakerInfo[] speakers, final int totalVolume) {
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    roomView.seatRoomonAudioVolumeIndication(speakers, totalVolume, engineInfo != null ? engineInfo.engine : 0);
                }
            });
        }

        @Override
        public void onOtherJoinChannelSuccess(int uid, String userId) {
            LogUtils.debug("[jdoe voice] 观众：onOtherJoinChannelSuccess，uid : %d", uid);
            if (!VoiceFriendRoomState.getInstance().getPendingUserIds().contains(uid)) {
                VoiceFriendRoomState.getInstance().getPendingUserIds().add(Integer.valueOf(uid));
            }
        }

        @Override
        public void onOtherUserOffline(int uid, String userId) {
            LogUtils.debug("[jdoe voice] 观众：onOtherUserOffline，uid : %d", uid);
            if (VoiceFriendRoomState.getInstance().getPendingUserIds().contains(uid)) {
                VoiceFriendRoomState.getInstance().getPendingUserIds().remove(Integer.valueOf(uid));
            }
        }

        @Override
        public void onUserMuteAudio(final int uid, final String userId, final boolean muted) {
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    roomView.onUserMuteAudio(uid, userId, engineInfo != null ? engineInfo.engine : 0, muted);
                }
            });
        }

        @Override
        public void onNetworkQuality(int uid, String userId, int txQuality, int rxQuality) {
        }

        @Override
        public void onAudioEffectFinished() {
        }

        @Override
        public void onRecvSideInfoDelay(int delay) {
            LogUtils.debug("[jdoe syncLyric] 观众 onRecvSideInfoDelay i = %d", delay);
            recvSideInfoDelayTime = delay;
        }

        @Override
        public void onRecvSideInfo(byte[] data) {
            final String info = new String(data);
            LogUtils.debug("[jdoe syncLyric] 观众 info = %s", info);
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject object = NBSJSONObjectInstrumentation.init(info);
                        if (object.has("songId")) {
                            String songId = object.getString("songId");
                            if (currentSong != null && currentSong.song.id.equals(songId) && object.has("lyricProcess")) {
                                long lyricProcess = object.getLong("lyricProcess");
                                syncLyric(lyricProcess);
                            }
                        }
                    } catch (JSONException e) {
                        LogUtils.error(e);
                    }
                }
            });
        }
    };

    /**
     * Registers for EventBus events (download progress and engine switch) only once, and installs
     * the push handler under key 1000; release undoes both.
     */
    public VoiceRoomPresenter() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        RoomPushDispatcher.getInstance().register(1000, new RoomPushDispatcher.ChatRoomPushHandler());
    }

    /**
     * Download progress for songs; progress 0 is treated as a finished download and 5 as a
     * failure. A finished file starts playback only if it is the current song, chosen by the local
     * user, while the stage is 2 and playback has not started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSongEvent(DownloadProgressEvent event) {
        switch (event.progress) {
            case 0:
                if (event.song != null) {
                    if (currentSong != null && event.song.id.equals(currentSong.song.id)) {
                        if (currentSong.user.userId == roomData.myself.user.userId && currentStage == 2 && !songPlayStarted) {
                            LogUtils.debug("[jdoe flow] 歌曲下载完成，直接播放");

                            // A host (type 1) only starts after a finished download if the start
                            // was already attempted once (hasPlayedOnce), that is, the earlier
                            // attempt found no file; other roles start right away.
                            if (roomData.myself.type == 1) { //主持
                                if (hasPlayedOnce) {
                                    onSongPlayStart();
                                }
                            } else {
                                onSongPlayStart();
                            }
                        }
                    }
                }
                break;
            case 5:
                if (event.song != null && currentSong != null) {
                    if (currentSong.song != null && event.song.id.equals(currentSong.song.id)) {
                        LogUtils.debug("download failed， song name is %s", currentSong.song.name);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Engine switch for this room: engineInfo.engine is updated and stored, then the current
     * connection is left so that the leave callback rejoins with the new engine. Broadcasters
     * first stop and save any recording, re-attach their listener and leave silently; audiences
     * re-attach the audience listener and stop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSDKChangeEvent(ConnectInfo info) {
        if (info != null && roomData != null && roomData.room != null) {
            if (info.connectId == roomData.room.id) {  // 切换的房间跟当前房间一致
                engineInfo.engine = info.connectType == SocialContactController.ConnectSDKType.ZEGO ? 1 : 0; // 1: zego, 0: agora
                VoiceFriendRoomState.getInstance().setAudioEngineInfo(engineInfo);
                // The early return keeps broadcaster types from also stopping the audience engine
                // below.
                if (roomData.myself.type == 1 || roomData.myself.type == 3 || roomData.myself.type == 2) { //主持
                    if (voiceEngine != null) {
                        LogUtils.debug("[jdoe voice to change sdk] 身份是主播，离开频道");
                        if (engineInfo != null) {
                            voiceEngine.setVoiceListener(voiceListener);
                            voiceEngine.stopSongRecording(stopSongRecordingFlag());
                            saveRecordedSong(currentSong);
                            voiceEngine.joinChannelSilently(engineInfo.agoraAppId, engineInfo.zegoAppId, engineInfo.zegoAppSignature.toByteArray(), roomData.room.channel,
                                    roomData.myself.agoraUid, String.valueOf(roomData.myself.user.userId));
                        }
                    }
                    return;
                }
                if (audienceEngine != null) {
                    LogUtils.debug("[jdoe voice to change sdk]  现在身份是观众，离开频道");
                    audienceEngine.setCallListener(audienceListener);
                    audienceEngine.stop();
                }
            }
        }
    }

    /**
     * Must be called before init: it stores the room and reads engineInfo from shared state, and
     * joinVoiceChannel returns without joining when either is missing.
     */
    public void setRoomData(VoiceChatRoomData roomData) {
        this.roomData = roomData;
        engineInfo = VoiceFriendRoomState.getInstance().getAudioEngineInfo();
    }

    /**
     * Applies the room detail to the view and shared state, then starts the first requests. The
     * configFlag bits are only read when the detail's HAS_CONFIG_FLAG bit is set; a 500 ms timer
     * then fires the first singing-process request, the first heartbeat, the rank fetch, the
     * popularity request and the delayed room-data request.
     */
    private void renderRoomDetail() {
        if (roomData != null && roomData.room != null) {
            RoomPushDispatcher.getInstance().setChannel(roomData.room.channel);
            if (roomData.room.voiceChatRoomDetail != null) {
                VoiceChatRoomDetail voiceChatRoomDetail = roomData.room.voiceChatRoomDetail;
                String backgroundImageUrl = voiceChatRoomDetail.backgroundImageUrl;
                if (!StringUtils2.isBlankOrNull(backgroundImageUrl)) {
                    roomView.setRoomBackGround(backgroundImageUrl);
                }
                if (voiceChatRoomDetail.widgets.size() > 0) {
                    roomView.renderWidgets(voiceChatRoomDetail.widgets);
                }
                roomView.msgListBindChatRoom();
                LogUtils.debug("seatpk voiceChatRoomDetail.flag is %d", voiceChatRoomDetail.flag);
                // Bit 1 selects showing other seats, bit 2 pk mode and bit 3 seat mode, read with
                // BitUtils.isBitSet on configFlag.
                if (BitUtils.isBitSet(voiceChatRoomDetail.flag, VoiceChatRoomDetail.HAS_CONFIG_FLAG)) {
                    int configFlag = voiceChatRoomDetail.configFlag;
                    boolean showOtherSeat = BitUtils.isBitSet(configFlag, 1);
                    boolean pkEnabled = BitUtils.isBitSet(configFlag, 2);
                    boolean seatEnabled = BitUtils.isBitSet(configFlag, 3);
                    LogUtils.debug("seatpk configFlag is %d, isShowOtherSeatFlag is %b, pkFlag is %b, seatFlag is %b",
                            configFlag, showOtherSeat, pkEnabled, seatEnabled);
                    VoiceFriendRoomState.getInstance().setSeatEnabled(seatEnabled);
                    VoiceFriendRoomState.getInstance().setPkEnabled(pkEnabled);
                    VoiceFriendRoomState.getInstance().setShowOtherSeat(showOtherSeat);
                    // 0 and 4 are Android's View.VISIBLE and View.INVISIBLE, so the vote layout is
                    // shown only when pk is enabled.
                    roomView.toggleVoteLayoutVisible(pkEnabled ? 0 : 4);
                }
                VoiceFriendRoomState.getInstance().appendChatLog(voiceChatRoomDetail.extraInfo);
                // voiceRoomScene has already been assigned in init before this method runs, so the
                // manager learns the room id before any delayed request uses it.
                voiceRoomScene.setRoomId(roomData.room.id);
                List<Long> userIds = collectUserIds();
                getPlayersInfo(userIds, true);
                if (!userIds.isEmpty()) {
                    getPlayersWidget(userIds);
                }
                io.reactivex.Observable.timer(500, TimeUnit.MILLISECONDS)//定时500毫秒延时发送
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object aLong) throws Exception {
                                sendGetSingingProcessScene();
                                sendKeepHeartBeatScene(0);
                                fetchKaraokeRank();
                                if (roomData != null && roomData.room != null) {
                                    LogUtils.debug("[lunxun jdoe] VoiceRoomPresenter delaySendGetVoiceChatRoomDataScene, roomId is %d",
                                            roomData.room.id);
                                    sendGetChatRoomUserPopularity(roomData.room.id);
                                    voiceRoomScene.delaySendGetVoiceChatRoomData(roomData.room.id);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Builds the id list for player refreshes from every occupied seat in others followed by the
     * local user; ids are not deduplicated. As a side effect it sets host mode in shared state
     * when myself.type is 1.
     */
    private List<Long> collectUserIds() {
        List<Long> userIds = new ArrayList<>();
        for (int i = 0; i < roomData.others.size(); i++) {
            VoiceChatSeat seat = roomData.others.get(i);
            if (seat != null && seat.user != null) {
                userIds.add(seat.user.userId);
            }
        }
        if (roomData.myself != null && roomData.myself.user != null) {
            userIds.add(roomData.myself.user.userId);
            VoiceFriendRoomState.getInstance().setHostMode(roomData.myself.type == 1);
        }
        return userIds;
    }

    @Override
    public void executeUserToMic(long userId) {
        putUserInSeat(userId);
    }

    /**
     * Asks the manager to operate on a seat with the fixed seat value -1 and operation 3; the tag
     * lets onOperatorVoiceChatSeat recognise the reply.
     */
    private void putUserInSeat(long userId) {
        VoiceFriendManager.getInstance().sendOperateVoiceChatSeat("SCENE_TAG_PUT_USER_IN_SEAT", roomData.room.id, -1, userId, 3);
    }

    /**
     * Fetches profiles for the given ids on an io thread and applies them on the main thread,
     * bound to the activity's DESTROY event. Only rcode 0 with at least one user is applied: each
     * user is cached with addTime set to now, the local user is also stored as the self user, and
     * the view refreshes per user; with updateRoomView the guest list is replaced and the whole
     * room view refreshed. An empty or null list sends nothing.
     */
    @Override
    public void getPlayersInfo(List<Long> userIds, final boolean updateRoomView) {
        if (userIds != null && userIds.size() != 0) {
            SocialSceneService.getInstance().getPlayersInVoiceChatRoom(userIds, roomData.room.id)
                    .bindActivity((BaseActivity) roomView, ActivityEvent.DESTROY)
                    .execute()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SceneObserver<SceneResult<LZGamePtlbuf.ResponseGetPlayersInVoiceChatRoom>>() {
                        @Override
                        public void onSucceed(SceneResult<LZGamePtlbuf.ResponseGetPlayersInVoiceChatRoom> sceneResult) {
                            LZGamePtlbuf.ResponseGetPlayersInVoiceChatRoom response = sceneResult.getResponse();
                            if (response != null && response.getRcode() == 0 && response.getUsersCount() > 0) {
                                VoiceFriendRoomState.getInstance().setOnlineUsers(response.getUsersList());
                                for (LZGamePtlbuf.voiceChatRoomUser pbUser : response.getUsersList()) {
                                    VoiceChatRoomUser chatRoomUser = VoiceChatRoomUser.copyFrom(pbUser);
                                    if (roomData != null && roomData.myself != null && roomData.myself.user != null
                                            && chatRoomUser.userId == roomData.myself.user.userId) {
                                        VoiceFriendRoomState.getInstance().setSelfUser(chatRoomUser);
                                    }
                                    // addTime is what onMessageSenderIdsAdded compares against its
                                    // 60-second window to decide whether to refetch.
                                    chatRoomUser.addTime = System.currentTimeMillis();
                                    VoiceFriendRoomState.getInstance().putUser(pbUser.getUserId(), chatRoomUser);
                                    roomView.renderPlayerDialogView(chatRoomUser);
                                    roomView.updateMessageListView();
                                }
                                if (updateRoomView) {
                                    VoiceFriendRoomState.getInstance().setGuestUsers(response.getUsersList());
                                    getView().updateRoomView();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Widget data arrives through the manager's own callbacks, not through this presenter's return
     * value.
     */
    @Override
    public void getPlayersWidget(List<Long> userIds) {
        LogUtils.debug("[jdoe userWidget] getPlayersWidget userIds = %s", userIds);
        VoiceFriendManager.getInstance().sendGetUsersWidget(userIds);
    }

    /**
     * Order matters: the view and audio manager are captured first, the engines are created before
     * joinVoiceChannel uses them, and voiceRoomScene is assigned and listened to before
     * renderRoomDetail calls setRoomId on it. The Rong chat room join is postponed by 300 ms.
     */
    @Override
    public void init(Context context) {
        this.context = context;
        roomView = getView();

        // Each entry starts with the microphone marked open in shared state; the join callbacks
        // then unmute it unless the seat's mic is disabled.
        VoiceFriendRoomState.getInstance().setMicClosed(false);

        audioManager = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));

        initVoiceEngines();

        joinVoiceChannel();

        roomView.executeGetWaitingSongList(roomData);

        voiceRoomScene = VoiceFriendManager.getInstance();
        voiceRoomScene.addListener(this);

        registerSocketListeners();

        io.reactivex.Observable.timer(300, TimeUnit.MILLISECONDS)//定时300毫秒延时发送
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object aLong) throws Exception {
                        joinRongChatRoom();
                    }
                });

        renderRoomDetail();
    }


    /**
     * Reads the stored music module preference and applies the matching console preset to the
     * broadcaster engine; without a broadcaster engine nothing happens.
     */
    private void applySoundConsole() {
        int type = VoiceRoomPrefs.getMusicModule();
        if (voiceEngine != null) {
            voiceEngine.setSoundConsoleType(toSoundConsoleType(type));
        }
    }

    /**
     * Maps 1 to KTV, 2 to Concert and 3 to Minion; any other stored value, for example 0, gives
     * Default.
     */
    private LZSoundConsole.LZSoundConsoleType toSoundConsoleType(int type) {
        LZSoundConsole.LZSoundConsoleType consoleType;
        switch (type) {
            case 1:
                consoleType = LZSoundConsole.LZSoundConsoleType.KTV;
                break;
            case 2:
                consoleType = LZSoundConsole.LZSoundConsoleType.Concert;
                break;
            case 3:
                consoleType = LZSoundConsole.LZSoundConsoleType.Minion;
                break;
            default:
                consoleType = LZSoundConsole.LZSoundConsoleType.Default;
        }

        return consoleType;
    }

    /**
     * Joins the room's Rong chat room, asking for historyMsgCount past messages when the room
     * detail exists and -1 otherwise. On failure it reconnects Rong with this presenter as
     * callback, and onSuccess then calls this method again.
     */
    private void joinRongChatRoom() {
        int messageNumber = -1;
        if (roomData != null && roomData.room != null && roomData.room.voiceChatRoomDetail != null) {
            messageNumber = roomData.room.voiceChatRoomDetail.historyMsgCount;
        }

        RongIMClient.getInstance().joinExistChatRoom(roomData.room.channel, messageNumber, new RongIMClient.OperationCallback() {

            @Override
            public void onSuccess() {
                LogUtils.debug("initRongYunMsg, onSuccess");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.debug("initRongYunMsg, onError");

                if (ServiceLocator.MessageServices.rongYunManager != null) {
                    ServiceLocator.MessageServices.rongYunManager.connectRongCloud(roomData.myself.user.userId, VoiceRoomPresenter.this);
                }
            }
        });
    }

    /**
     * Both engines are always created and registered in shared state, whatever the role, because a
     * role change can switch between them at any time.
     */
    private void initVoiceEngines() {
        voiceEngine = new SocialEngineProxy();
        voiceFriendManager.setEngineWrapper(voiceEngine);
        audienceEngine = new SocialContactProxy();
        voiceFriendManager.setContactProxy(audienceEngine);
    }

    /**
     * 进入语音频道
     */
    private void joinVoiceChannel() {
        if (roomData == null || roomData.room == null || isLeaving || engineInfo == null) { // 房间已经被解散或者用户退出了
            return;
        }
        // engine 0 selects Agora; any other value selects Zego.
        final SocialContactController.ConnectSDKType connectType = engineInfo.engine == 0 ? SocialContactController.ConnectSDKType.AGORA : SocialContactController.ConnectSDKType.ZEGO;

        // Types 1, 2 and 3 join as broadcasters with this presenter as audio listener; every other
        // type joins as audience.
        if (roomData.myself.type == 1 || roomData.myself.type == 3 || roomData.myself.type == 2) {
            voiceEngine.start(connectType, this, voiceListener);
            voiceEngine.joinRoom(true, engineInfo.agoraAppId, engineInfo.zegoAppId, engineInfo.zegoAppSignature.toByteArray(), roomData.room.channel,
                    roomData.myself.agoraUid, String.valueOf(roomData.myself.user.userId));

        } else {

            audienceAudioJoinInChannel(connectType);
        }
    }

    /**
     * Also used from outside to rejoin as audience with a given engine type; it stops early when
     * leaving or when no engine info exists. The call listener is attached before joining so the
     * join callback is not missed.
     */
    @Override
    public void audienceAudioJoinInChannel(SocialContactController.ConnectSDKType connectType) {
        if (isLeaving || engineInfo == null) { // 房间已经被解散或者用户退出了
            return;
        }
        audienceEngine.connect(connectType);
        audienceEngine.setCallListener(audienceListener);
        audienceEngine.joinRoom(engineInfo.agoraAppId, engineInfo.zegoAppId, engineInfo.zegoAppSignature.toByteArray(), roomData.room.channel,
                roomData.myself.agoraUid, String.valueOf(roomData.myself.user.userId));
    }

    /**
     * 延迟调用循环接口
     */
    @Override
    public void delaySendGetSingingProcessScene() {
        // The runnable is created once and reused, so removeCallbacks in release cancels every
        // pending poll posted with it.
        if (singingProcessRunnable == null) {
            singingProcessRunnable = new Runnable() {
                @Override
                public void run() {
                    sendGetSingingProcessScene();
                }
            };
        }
        // Each call posts one more delayed poll after the current interval, for example 60000 ms
        // by default.
        ThreadUtils.MainHandler.postDelayed(singingProcessRunnable, singingProcessDelay);
    }

    /**
     * The five command ids registered here are the ones end() dispatches on: singing process,
     * heartbeat, popularity, room update and player report; unregisterSocketListeners removes the
     * same five.
     */
    private void registerSocketListeners() {
        NetworkState.getNetCore().addNetSceneEndListener(4191, this);
        NetworkState.getNetCore().addNetSceneEndListener(4180, this);
        NetworkState.getNetCore().addNetSceneEndListener(4210, this);
        NetworkState.getNetCore().addNetSceneEndListener(4162, this);
        NetworkState.getNetCore().addNetSceneEndListener(4179, this);
    }

    private void unregisterSocketListeners() {
        NetworkState.getNetCore().removeNetSceneEndListener(4191, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4180, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4210, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4162, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4179, this);
    }

    @Override
    public void acquireScreenLock() {
        WakeLockUtils.acquireScreenWakeLock();
    }

    @Override
    public void releaseScreenLock() {
        WakeLockUtils.releaseScreenWakeLock();
    }

    /**
     * 发送歌曲操作指令
     *
     * @param roomId
     * @param cmd
     */
    @Override
    public void sendOperateSingingScene(long roomId, int cmd, String voiceId, String streamId) {
        LogUtils.debug("[jdoe flow] 歌曲操作，cmd is %d", cmd);
        voiceRoomSceneService.sendOperateSingingScene(roomId, cmd, voiceId, streamId)
                .subscribe(new ProtoResponseListener<LZGamePtlbuf.ResponseOperateSinging>() {

                    @Override
                    public void onSuccess(LZGamePtlbuf.ResponseOperateSinging response) {
                        if (response.getRcode() == 0) {
                            LogUtils.info("[jdoe] 操作歌曲成功");
                            if (roomData != null && roomData.myself != null) {
                                if (roomData.myself.type == 1) { // 主持
                                    if (singingCmd == 1) { // 主持允许播放
                                        onSongPlayStart();
                                    }
                                }
                            }
                            // The server volume is stored scaled by 100, matching the /100 applied
                            // when playLyric2Path sets the accompaniment volume; the flag keeps a
                            // later reply from overwriting it.
                            if (response.hasDefaultMusicVolume() && !VoiceRoomPrefs.isMusicVolSet()) { // 没有提交过，就取返回值，否则就用之前的
                                VoiceRoomPrefs.setMusicVol((int) response.getDefaultMusicVolume() * 100);
                                VoiceRoomPrefs.setMusicVolSet(true);
                            }
                        } else {
                            roomView.showToastMsg(response.getReason());
                        }
                    }

                });
    }

    /**
     * 发送加关注
     *
     * @param userId
     */
    @Override
    public void sendFollowRequest(long userId) {
        // The follow success toast is shown from onComplete, so it appears once the request stream
        // completes rather than per response.
        voiceRoomSceneService.sendFollowScene(userId)
                .subscribe(new ProtoResponseListener() {
                    @Override
                    public void onSuccess(Object response) {
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        getView().showToastMsg(context.getResources().getString(R.string.follow_success));
                    }
                });
    }

    /**
     * Restores audio after a permanent focus loss (audioFocusStopped). The singer requests focus,
     * sends command 5 and unmutes voice playback, reopening the mic only under the mic rule;
     * others request focus and unmute audience playback under the same mic rule. The flag itself
     * is left set here.
     */
    @Override
    public void resumeMusicFocus() {
        if (audioFocusStopped) {
            LogUtils.debug("[rroe audio] resumeMusicFocus, if");


            if (currentSong.user != null && currentSong.user.userId == roomData.myself.user.userId) {

                requestAudioFocus();

                singingCmd = 5;
                sendOperateSingingScene(roomData.room.id, 5, null, null);

                if (voiceEngine != null) {
                    voiceEngine.setVoiceMuted(false);
                }
                // 开麦
                if (!roomData.myself.isMicDisable() && !VoiceFriendRoomState.getInstance().isMicClosed()) {
                    voiceEngine.setBroadcasterMute(false);
                }
            } else {
                requestAudioFocus();

                if (audienceEngine != null) {
                    audienceEngine.setPlaybackMuted(false);
                }
                if (!roomData.myself.isMicDisable() && !VoiceFriendRoomState.getInstance().isMicClosed()) {
                    audienceEngine.setMuted(false);
                }
            }
        }
    }

    /**
     * Adjusts the music stream, showing the system volume UI and playing the feedback sound;
     * direction takes AudioManager's raise, lower or same constants.
     */
    @Override
    public void adjustStreamVolume(int direction) {
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        }
    }

    /**
     * Stops other app audio before the room plays: the voice media player is stopped, and a live
     * player is destroyed only when its engine reports it is playing.
     */
    @Override
    public void stopLiveRecordVol() {
        if (ServiceLocator.VoiceServices.mediaPlayer != null) {
            ServiceLocator.VoiceServices.mediaPlayer.stop(false);
        }
        if (ServiceLocator.LiveServices.livePlayer != null) {
            final ILiveEngineService liveEngine = ServiceLocator.LiveServices.livePlayer.getLiveEngine();
            liveEngine.isPlay(new BaseCallback() {
                @Override
                public void onResponse(Object response) {
                    Boolean isPlay = (Boolean) response;
                    if (isPlay) { // 是否在直播
                        liveEngine.destroyLivePlayer(true);
                    }
                }
            });
        }
    }

    /**
     * 延迟发送心跳
     *
     * @param delayTime
     */
    @Override
    public void sendKeepHeartBeatScene(long delayTime) {
        // The heartbeat runnable is built once and reused, reading the room id when it runs. end()
        // reschedules it after each heartbeat reply, so this one call keeps the loop alive.
        if (heartbeatRunnable == null) {
            heartbeatRunnable = new Runnable() {
                @Override
                public void run() {
                    NetworkState.getNetCore().send(new RequestKeepGameHeartbeat(roomData.room.id));
                }
            };
        }
        LogUtils.info("VoiceRoomActivity delaySendKeepHeartBeatScene delayTime = %d", delayTime);
        // The first heartbeat uses delay 0 from renderRoomDetail; later ones use the server's
        // delay or 60000 ms.
        ThreadUtils.MainHandler.postDelayed(heartbeatRunnable, delayTime);
    }

    /**
     * 获取声声热度
     *
     * @param roomId
     */
    @Override
    public void sendGetChatRoomUserPopularity(long roomId) {
        // The reply is handled in end() under command 4210, which updates the popularity ranking
        // and visibility.
        NetworkState.getNetCore().send(new RequestChatRoomUserPopularity(roomId));
    }

    /**
     * Holds the value sent as hidePopularity in the last update request.
     */
    private boolean micDisabledByOwner;

    /**
     * 提交声声热度开关
     */
    @Override
    public void sendUpdateVoiceChatRoomScene() {
        // Toggles popularity display: the current visibility is sent as the hide flag, so when
        // popularity is visible (true) the request asks to hide it, and when hidden it asks to
        // show it. Failures while building or sending are logged and reported instead of thrown.
        if (roomData != null && roomData.room != null) {
            try {
                RequestUpdateVoiceChatRoom requestUpdateVoiceChatRoom = new RequestUpdateVoiceChatRoom();
                requestUpdateVoiceChatRoom.id = roomData.room.id;
                micDisabledByOwner = VoiceFriendRoomState.getInstance().isPopularityVisible();
                requestUpdateVoiceChatRoom.hidePopularity = micDisabledByOwner;

                NetworkState.getNetCore().send(requestUpdateVoiceChatRoom);
            } catch (Exception e) {
                LogUtils.error(e);
                UploadEventReporter.getInstance().reportErrorEvent("ITUpdateVoiceChatRoomScene", e.getMessage());
            }
        }
    }

    /**
     * 获取KTV的歌曲榜
     */
    private void fetchKaraokeRank() {
        // Fetches rank list type 1 for the room, bound to the activity's DESTROY event. Any reply
        // without rcode 0, and any failure, renders the rank view with null.
        if (roomData != null && roomData.room != null) {
            voiceRoomSceneService.sendGetKaraokeRankList(roomData.room.id, 1)
                    .bindActivity((BaseActivity) roomView, ActivityEvent.DESTROY)
                    .execute()
                    .subscribe(new SceneObserver<SceneResult<LZGamePtlbuf.ResponseKaraokeRankList>>() {
                        @Override
                        public void onSucceed(SceneResult<LZGamePtlbuf.ResponseKaraokeRankList> sceneResult) {
                            if (sceneResult != null && sceneResult.getResponse() != null && sceneResult.getResponse().hasRcode() && sceneResult.getResponse().getRcode() == 0) {
                                KaraokeRankList karaokeRankList = KaraokeRankList.copyFrom(sceneResult.getResponse());
                                getView().renderRoomRankView(karaokeRankList);
                            } else {
                                getView().renderRoomRankView(null);
                            }
                        }

                        @Override
                        public void onFailed(BaseSceneWrapper.SceneException e) {
                            super.onFailed(e);
                            getView().renderRoomRankView(null);
                        }
                    });
        }
    }

    /**
     * 声声当前状态
     */
    @Override
    public void sendGetSingingProcessScene() {
        // Sends the last accepted timestamp and the current interval with each poll; the reply
        // comes back through end() under command 4191.
        NetworkState.getNetCore().send(new RequestSingingProcess(roomData.room.id, lastTimestamp, singingProcessDelay));
    }

    /**
     * Applies a singing-process reply. An rcode other than 0 only shows the reason. A reply older
     * than lastTimestamp is dropped and a fresh request is sent. Otherwise the current singer,
     * song position and stage are applied, the interval is updated and, for polled replies, the
     * next poll is scheduled.
     */
    private void updateSingingProcess(LZGamePtlbuf.ResponseGetSingingProcess response, boolean shouldDelay) {
        if (response.getRcode() == 0) { // 成功
            if (response.hasTimestamp()) {
                String timestamp = response.getTimestamp();
                // Timestamps are compared as strings, for example "0005".compareTo("0010") is
                // negative, so a reply with "0005" after "0010" is treated as stale and
                // re-requested.
                if (timestamp.compareTo(lastTimestamp) < 0) {
                    sendGetSingingProcessScene();
                    return;
                }
                lastTimestamp = timestamp;
            }
            if (response.hasUserWithSong()) {
                //刷新songBoardView
                currentSong = UserWithSong.copyFrom(response.getUserWithSong());
                // The singer is stored in shared state as well as in currentSong; a reply without
                // a singer clears shared state but leaves currentSong as it was.
                VoiceFriendRoomState.getInstance().setCurrentSinger(currentSong);
                roomView.updateViewSongBoardSongData(currentSong);
            } else {
                VoiceFriendRoomState.getInstance().setCurrentSinger(null);
            }
            if (response.hasStage()) {

                // songCurDuration is set before onStageChanged because stage 3 uses it as the seek
                // and remaining-time base.
                songCurDuration = response.hasSongCurDuration() ? response.getSongCurDuration() : -1;
                onStageChanged(response.getStage());
            }
            if (response.hasDelayTime()) {
                // A delay of 0 from the server would poll continuously, so it falls back to 60000
                // ms.
                singingProcessDelay = response.getDelayTime() != 0 ? response.getDelayTime() : 1000 * 60;
            }
            // Only polled replies reschedule; pushed replies pass false so they do not add a
            // second poll loop.
            if (shouldDelay) {
                delaySendGetSingingProcessScene();
            }
        } else {
            getView().showToastMsg(response.getReason());
        }
    }

    /**
     * Applies one server stage. Stages 0 and 1 reset playback, lyrics, song board and seat
     * selection and stop lyric sync; stage 2 prepares tips and may auto-start the singer; stage 3
     * starts or resumes playback and lyrics; stage 4 stops sync and pauses lyrics for listeners.
     * currentStage is updated at the end of stages 0 to 3 so the transition checks compare against
     * the previous stage.
     */
    private void onStageChanged(int stage) {
        VoiceFriendRoomState.getInstance().setStage(stage);

        switch (stage) {
            case 0: // 没有歌
                roomView.renderCover();

                roomView.resetMusicPitch();
                // Calling with both flags false disables the accompaniment and ends any recording,
                // or posts the not-recorded message for a flagged own song.
                onMusicStatusChanged(false, false);
                roomView.cancelNoteMusic();
                roomView.stopLyricView();

                roomView.resetSongBoard();

                songCurDuration = -1;
                songPlayStarted = false;
                isStageReset = false;
                // 重置麦位选中态
                VoiceFriendRoomState.getInstance().setSelectedSeat(-1);
                roomView.notifySeatsView();

                pauseSyncInfo();

                currentStage = stage;
                break;
            case 1: // 等待开始
                // ------- 重置
                roomView.resetMusicPitch();
                onMusicStatusChanged(false, false);
                roomView.cancelNoteMusic();
                roomView.stopLyricView();

                roomView.resetSongBoard();

                // The host, or whoever chose the song, sees the before-permit tips meant for them;
                // everyone else sees the other tips.
                if (roomData.myself.type == 1 ||  // 主持
                        (currentSong != null && currentSong.user != null && currentSong.user.userId == roomData.myself.user.userId)) { // 放歌用户是自己
                    roomView.showBeforePermitPresideTips();
                } else { // 其他用户
                    roomView.showBeforePermitOtherTips();
                }

                currentStage = stage;
                songPlayStarted = false;
                isStageReset = false;
                hasPlayedOnce = false;

                // 重置麦位选中态
                VoiceFriendRoomState.getInstance().setSelectedSeat(-1);
                roomView.notifySeatsView();

                pauseSyncInfo();
                break;
            case 2: // 允许开始
                roomView.resetMusicPitch();

                // The preparation runs only on entering stage 2 from a lower stage, so repeated
                // stage 2 replies do not re-toast or restart playback.
                if (currentStage < 2) {
                    roomView.executeGetWaitingSongList(roomData);

                    roomView.resetSongBoard();
                    roomView.stopLyricView();

                    if (roomData.myself.type == 1 ||  // 主持
                            (currentSong != null && currentSong.user != null && currentSong.user.userId == roomData.myself.user.userId)) { // 放歌用户是自己
                        roomView.showBeforePermitPresideTips();
                    } else { // 其他用户
                        roomView.showBeforePermitOtherTips();
                    }

                    if (currentSong != null && currentSong.user != null && currentSong.user.userId == roomData.myself.user.userId) { // 放歌用户是自己
                        roomView.showToastMsg(context.getString(R.string.turn_to_you_to_sing_tips));
                    }

                    // A singer who is not the host starts at once; a host waits for
                    // onPresideStartOrPermit, whose command 1 reply then calls onSongPlayStart.
                    if (currentSong != null && currentSong.user != null && currentSong.user.userId == roomData.myself.user.userId) { // 放歌用户是自己
                        if (roomData.myself.type != 1) {
                            onSongPlayStart();
                        }
                    }
                }
                currentStage = stage;
                songPlayStarted = false;
                isStageReset = false;
                // 重置麦位选中态
                VoiceFriendRoomState.getInstance().setSelectedSeat(-1);
                pauseSyncInfo();
                break;
            case 3: // 播放中
                // Stage 3 marks the singer's seat as selected when they are seated; a singer
                // without a seat only cancels the note music.
                roomView.executeGetWaitingSongList(roomData); // 获取待播列表
                if (currentSong != null && currentSong.user != null && roomData != null) {
                    VoiceChatSeat seat = roomData.getVoiceChatSeatByUid(currentSong.user.userId);
                    if (seat != null) { // 选中态
                        LogUtils.debug("[jdoe music] seat.seat is %d", seat.seat);
                        VoiceFriendRoomState.getInstance().setSelectedSeat(seat.seat);
                        roomView.notifySeatsView();
                    } else { // 不在麦上
                        roomView.cancelNoteMusic();
                    }
                }

                roomView.setTimeViewVisible(true);
                // The full start runs when entering stage 3 or when the lyric view is not playing;
                // otherwise playback is only resumed after a focus loss.
                if ((currentStage < 3 || !roomView.isLyricPlaying()) && (currentSong != null && currentSong.song != null)) {// 初始化进入页面，或者自己刚点麦播放，sing process 被推送过来之后
                    roomView.renderCover();
                    String lyricUrl = currentSong.song.lyric.url;
                    LogUtils.debug("[jdoe lyric] song name is %s, lyric url is %s.", currentSong.song.name, lyricUrl);

                    // Lyric files live in the voice room directory under a name derived from the
                    // URL; a missing file is downloaded and the seek happens in the download
                    // callback instead.
                    String lyricPath = VoiceRoomDownloadManager.VOICE_ROOM_DIR + SongDownloadHelper.toFileName(lyricUrl);
                    if (!VoiceRoomDownloadManager.isFileExists(lyricPath)) {
                        LogUtils.debug("[jdoe lyric] goto download lyric.");
                        downloadLyric(lyricUrl);
                    } else {
                        LogUtils.debug("[jdoe lyric] lyric exist.");

                        lyricExists = true;
                        roomView.showLyricView(true);

                        if (currentSong != null) {
                            seekLyricToCurrent();
                        }
                    }

                    // startSongPlayback plays the local file from songCurDuration for the singer
                    // and only requests focus for listeners.
                    startSongPlayback();
                    // Remaining time is the song duration minus the reported position, for example
                    // 240000 - 60000 = 180000 ms.
                    roomView.showLyricTime(currentSong.song.duration - songCurDuration);
                } else {
                    LogUtils.debug("[jdoe lyric] mCurrentStage is 3 already.");

                    if (!lyricExists) {
                        roomView.hasNotLyric();
                    }
                    // When stage 3 repeats with lyrics already playing, only a pending permanent
                    // focus loss is recovered.
                    resumeSongOnFocus();
                }
                currentStage = stage;
                isStageReset = false;
                break;
            case 4: // 停止、下麦
                pauseSyncInfo();
                // 重置麦位选中态
                VoiceFriendRoomState.getInstance().setSelectedSeat(-1);
                roomView.notifySeatsView();
                // Listeners other than the singer get a toast and a paused lyric view;
                // lyricPausedByMic records that pause and syncLyric clears it when side info
                // resumes.
                if (roomData != null && currentSong != null && currentSong.user != null && roomData.myself.user.userId != currentSong.user.userId) {
                    roomView.showToastMsg(context.getString(R.string.mic_left_pause));
                    roomView.pauseLyricView();
                    lyricPausedByMic = true;
                }
                roomView.cancelNoteMusic();
                break;
            default:
                break;
        }
    }

    /**
     * Subscription of the 10-second lyric sync stream; pauseSyncInfo disposes it and a new one is
     * made on each playback start.
     */
    private io.reactivex.observers.DisposableObserver lyricSyncObserver;

    /**
     * Waits 100 ms on the main thread before seeking the lyric view to songCurDuration, so the
     * view shown just before has time to appear.
     */
    private void seekLyricToCurrent() { // 当前放到什么位置了
        io.reactivex.Observable.timer(100, TimeUnit.MILLISECONDS)//定时100毫秒延时发送
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object aLong) throws Exception {
                        playLyric2(songCurDuration, currentSong.song.duration);
                    }
                });
    }

    /**
     * While the singer plays, every 10 seconds the elapsed song position is sent as side info
     * through the broadcaster engine. The position is now minus playStartTime, for example 75000
     * ms when playback was back-dated 30000 ms and 45 seconds have passed. Listeners receive it
     * through onRecvSideInfo and call syncLyric.
     */
    private void startSyncLyricInfo() {
        lyricSyncObserver = new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                LogUtils.debug("[jdoe syncLyric ] startSendSyncInfo");
                if (voiceEngine != null && currentSong != null) {
                    long lyricProcess = System.currentTimeMillis() - playStartTime;
                    LogUtils.debug("[jdoe syncLyric] songId = %s, lyricProcess = %d", currentSong.song.id, lyricProcess);
                    Map<String, Object> map = new HashMap<>();
                    map.put("songId", currentSong.song.id);
                    map.put("lyricProcess", lyricProcess);
                    Gson gson = new Gson();
                    String info = gson.toJson(map);
                    voiceEngine.sendAudioData(info.getBytes());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        // doAfterTerminate runs only on completion or error, and an interval never completes, so
        // after dispose the field keeps the disposed observer until the next start replaces it;
        // pauseSyncInfo's isDisposed check skips it.
        io.reactivex.Observable.interval(10, TimeUnit.SECONDS).observeOn(io.reactivex.schedulers.Schedulers.io())
                .doAfterTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        lyricSyncObserver = null;
                    }
                })
                .subscribe(lyricSyncObserver);
    }

    /**
     * Disposing is the only way the sync stream stops; it is called on every stage except 3,
     * before each replay, and in release.
     */
    private void pauseSyncInfo() {
        LogUtils.debug("[jdoe syncLyric] pauseSendSyncInfo");

        if (lyricSyncObserver != null && !lyricSyncObserver.isDisposed()) {
            lyricSyncObserver.dispose();
        }
    }

    private boolean lyricPausedByMic;
    /**
     * Recovers after a permanent focus loss when stage 3 repeats: the singer restarts the local
     * file at songCurDuration, listeners only request focus; the flag is cleared either way.
     */
    private void resumeSongOnFocus() {
        if (audioFocusStopped) {
            if (currentSong != null && currentSong.user != null && currentSong.user.userId == roomData.myself.user.userId) {
                pauseSyncInfo();
                playLyric2Path(VoiceRoomDownloadManager.VOICE_ROOM_DIR + SongDownloadHelper.toFileName(currentSong.song.url), songCurDuration);
            } else {
                requestAudioFocus();
            }
            audioFocusStopped = false;
        }
    }

    /**
     * Listener-side lyric sync from side info: the reported position minus the engine's side-info
     * delay, for example 45000 - 200 = 44800 ms, becomes the lyric position, and the remaining
     * time is duration minus that value.
     */
    private void syncLyric(long lyricProcess) {
        roomView.showLyricView(true);
        long currDuration = lyricProcess - recvSideInfoDelayTime;
        LogUtils.debug("[jdoe syncLyric] sycLyric, currDuration = %d, mRecvSideInfoDelayTime = %d ", currDuration,
                recvSideInfoDelayTime);
        roomView.sycLyric(currDuration, currentSong.song.duration);
        lyricPausedByMic = false;
        roomView.showLyricTime(currentSong.song.duration - currDuration);
    }

    /**
     * Downloads the lyric in the background; on success the view is shown and seeked after 100 ms
     * when a song is current, on failure the view is told there is no lyric. lyricExists follows
     * the outcome.
     */
    private void downloadLyric(String lyricUrl) {
        LogUtils.debug("[jdoe lyric] downloadLyric");
        SongDownloadHelper.downloadLyricAsync(lyricUrl, new SongDownloadHelper.LogDownloadListener() {
            @Override
            public void onCompleted(String url) {
                super.onCompleted(url);
                LogUtils.debug("[jdoe lyric] download lyric onCompleted ");
                roomView.showLyricView(true);
                if (currentSong != null) {
                    seekLyricToCurrent();
                }
                lyricExists = true;
            }

            @Override
            public void onFailed(String url, DownloadException e) {
                super.onFailed(url, e);
                LogUtils.debug("[jdoe lyric] download lyric onFailed error: msg is %s", e.getMessage());
                roomView.hasNotLyric();
                lyricExists = false;
            }
        });
    }

    /**
     * Plays at most once per stage cycle: the singer stops any old lyric sync and plays the local
     * song file from songCurDuration, while a listener only requests audio focus.
     */
    private void startSongPlayback() {
        if (!songPlayStarted && currentSong != null && currentSong.user != null) {
            if (currentSong.user.userId == roomData.myself.user.userId) {
                pauseSyncInfo();
                playLyric2Path(VoiceRoomDownloadManager.VOICE_ROOM_DIR + SongDownloadHelper.toFileName(currentSong.song.url), songCurDuration);
            } else {
                requestAudioFocus();
            }
        }
    }

    /**
     * Requests full media focus, building the API 26+ request once and reusing it so
     * abandonAudioFocus can release the same request; older versions pass the listener and the
     * music stream. Returns true only when the system grants focus, and false when there is no
     * audio manager.
     */
    private boolean requestAudioFocus() {
        boolean granted = false;
        if (audioManager != null) {
            int result;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (audioFocusRequest == null) {
                    if (audioAttributes == null) {
                        audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
                    }
                    audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).setAudioAttributes(audioAttributes)
                            .setWillPauseWhenDucked(true).setOnAudioFocusChangeListener(audioFocusListener).build();
                }
                result = audioManager.requestAudioFocus(audioFocusRequest);
            } else {
                result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
            granted = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
        return granted;
    }

    /**
     * Releases focus with the API matching requestAudioFocus: the stored request on API 26 and
     * above, the listener below.
     */
    public void abandonAudioFocus() {
        if (audioManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (audioFocusRequest != null) {
                    audioManager.abandonAudioFocusRequest(audioFocusRequest);
                }
            } else if (audioFocusListener != null) {
                audioManager.abandonAudioFocus(audioFocusListener);
            }
        }
    }

    /**
     * Opens the local lyric file and hands it to the view with the position and duration; a
     * negative position or duration, such as the -1 of an unknown position, does nothing. A
     * missing or unreadable file hides the lyric view and reports no lyric.
     */
    private void playLyric2(long position, long duration) {
        if (position >= 0 && duration >= 0) {
            LogUtils.debug("[jdoe lyric] url: %s, songCurDuration: %d, duration: %d.", currentSong.song.lyric.url, position, duration);
            try {
                FileInputStream stream = new FileInputStream(VoiceRoomDownloadManager.VOICE_ROOM_DIR
                        + SongDownloadHelper.toFileName(currentSong.song.lyric.url));
                roomView.playLyric(stream, position, duration, String.valueOf(currentSong.song.lyric.type));
            } catch (Exception e) {
                e.printStackTrace();
                roomView.hasNotLyric();
                roomView.showLyricView(false);
            }
        }
    }

    /**
     * Turns the accompaniment on or off. Only a full stop (neither playing nor paused) ends the
     * song: a recordable own song stops recording with true, while an own song with flag 1 posts
     * the not-recorded judge message instead.
     */
    private void onMusicStatusChanged(boolean isPlaying, boolean isPause) {
        if (voiceEngine != null) {
            voiceEngine.setAccompanimentEnabled(isPlaying);
        }
        if (!isPlaying && !isPause) {
            if (stopSongRecordingFlag()) {
                LogUtils.debug("jdoe record musicStatusChanged -->stopSongSave");
                voiceEngine.stopSongRecording(true);
            } else {
                LogUtils.debug("jdoe record musicStatusChanged -->not record");
                if (currentSong != null && currentSong.song != null && currentSong.song.flag == 1 && currentSong.user.isMySelf()) {
                    String songName = !StringUtils2.isBlankOrNull(currentSong.song.recordName) ? currentSong.song.recordName : currentSong.song.name;
                    postJudgeMessage(String.format(context.getResources().getString(R.string.not_record_song_message_tips), songName));
                }
            }
        }
    }

    /**
     * True only for the local user's own song whose flag is not 1 and whose playback started
     * (playStartTime > 0); callers use it to decide whether stopping should keep the recording.
     */
    private boolean stopSongRecordingFlag() {
        LogUtils.debug("jdoe record isCanStopRecord -->mPlayStartTime = %d", playStartTime);
        return currentSong != null && currentSong.song != null && currentSong.song.flag != 1 && currentSong.user.isMySelf() && playStartTime > 0;
    }

    /**
     * Starts the singer's playback only after audio focus is granted. Volumes come from
     * preferences scaled by 1/100, for example 80 becomes 0.8f.
     */
    private void playLyric2Path(String path, long position) {
        if (requestAudioFocus() && voiceEngine != null) {
            voiceEngine.setAccompanimentVolume(VoiceRoomPrefs.getMusicVol() / 100.0F);
            voiceEngine.setMicVolume(VoiceRoomPrefs.getMenVol() / 100.0F);
            voiceEngine.playAudioFile(path, null);
            // A position of 0 or less, such as -1 from onSongPlayStart, plays from the start
            // without seeking.
            if (position > 0) {
                voiceEngine.seekMusic(position);
            }
            onMusicStatusChanged(true, false);
            // Back-dating keeps elapsed time equal to the song position: starting at 30000 ms sets
            // playStartTime 30 seconds in the past.
            playStartTime = position > 0 ? System.currentTimeMillis() - position : System.currentTimeMillis();
            songPlayStarted = true;
            // Lyric side info starts only after playback actually began, so listeners are never
            // sent a position for a song that is not playing.
            startSyncLyricInfo();
        }
    }

    /**
     * Registers a finished recording for upload. It requires recording to be enabled, a song, and
     * a save path; then the elapsed play time must be at least one minute and at most the song
     * duration plus one minute, the song must be the local user's, and its flag must not be 1.
     * Synchronized because engine callbacks and leave paths can reach it together.
     */
    private synchronized void saveRecordedSong(UserWithSong userWithSong) {
        if (!recordSongEnabled) {
            LogUtils.debug("[jdoe record] record song closed.");
        } else if (userWithSong == null) {
            LogUtils.debug("[jdoe record] userWithSong == null");
        } else if (StringUtils2.isBlankOrNull(fileSavePath)) {
            LogUtils.warn("[jdoe record] mFileSavePath is null or empty");
        } else {
            LogUtils.debug("[jdoe record] saveRecordFileWithFileName, user name = %s, song name = %s.", userWithSong.user.name,
                    userWithSong.song.name);
            // With playStartTime 0 the difference equals the current epoch time, far beyond any
            // song length, so a reset start time falls into the too-long branch when the song is
            // present.
            long durationTime = System.currentTimeMillis() - playStartTime;
            // Example: 45000 ms of play is under a minute, so nothing is uploaded and the start
            // time is reset so later checks also ignore it.
            if (playStartTime > 0 && durationTime < 60000) {
                LogUtils.warn("[jdoe record] durationTime < 1 min");
                playStartTime = 0;
            } else if (userWithSong.song != null && durationTime > userWithSong.song.duration + 60000) {
                LogUtils.warn("[jdoe record] durationTime too large");
            } else if (userWithSong.user != null && userWithSong.user.isMySelf()) {
                if (userWithSong.song != null && userWithSong.song.flag != 1) {
                    // Creation time is sent in seconds and the duration is converted from
                    // milliseconds to seconds, for example 185000 ms becomes 185.
                    int createTime = (int) (System.currentTimeMillis() / 1000);
                    IRecordManagerService recordManager = ServiceLocator.RecordServices.recordManager;
                    String recordName;
                    if (!StringUtils2.isBlankOrNull(userWithSong.song.recordName)) {
                        recordName = userWithSong.song.recordName;
                    } else {
                        recordName = userWithSong.song.name;
                    }
                    long uploadId = ServiceLocator.RecordServices.recordModule.createUploadFile(AudioMixClient.recordStatusPath, fileSavePath, 0L, 0L,
                            recordName, createTime, (int) (durationTime / 1000), recordManager.getRecordSoundType());
                    // The save path is cleared right after use so the same file is never
                    // registered twice.
                    fileSavePath = "";
                    LogUtils.debug("[jdoe record upload] local uploadId = %d", uploadId);
                    // Only a positive upload id is announced in chat and stored for upload
                    // tracking; the judge message is posted before playStartTime is reset by
                    // postJudgeMessage.
                    if (uploadId > 0) {
                        postJudgeMessage(String.format(context.getResources().getString(R.string.record_song_message_tips), recordName));
                        UploadSongData data = new UploadSongData();
                        data.uploadingId = String.valueOf(uploadId);
                        data.roomId = String.valueOf(roomData != null && roomData.room != null ? roomData.room.id : 0L);
                        data.userId = String.valueOf(userWithSong.user.userId);
                        data.songId = String.valueOf(userWithSong.song.id);
                        data.songName = userWithSong.song.name;
                        data.songDuration = String.valueOf(durationTime);
                        addUploadSong(data);
                    }
                } else {
                    LogUtils.warn("[jdoe record] userWithSong.song is 0x01, no copyright.");
                }
            } else {
                LogUtils.warn("[jdoe record] userWithSong.user is not myself");
            }
        }
    }

    /**
     * Posts a system chat message from the judge user, only when the current play has lasted at
     * least one minute; playStartTime is then always reset to 0, so a second call for the same
     * play posts nothing.
     */
    private synchronized void postJudgeMessage(String content) {
        long duration = System.currentTimeMillis() - playStartTime;
        if (playStartTime > 0 && duration >= 60000 && roomData != null && roomData.room != null) {
            EventBus.getDefault().post(new ChatMessageEvent(ServiceLocator.MessageServices.rYMessageUtil.obtainMessage(Conversation.ConversationType.CHATROOM, roomData.room.channel, (int) System.currentTimeMillis(), InformationNotificationMessage.obtain(content), new UserInfo("1", AppContext.getContext().getString(R.string.judge), ViewResourceUtils.parseResourceUri(R.drawable.ic_social_user_empty_seat))), 0, LZMessage.LZMessageType.LZ_RY_MESSAGE));
        }
        playStartTime = 0;
    }

    private void addUploadSong(UploadSongData data) {
        UploadSongStorage.getInstance().saveUploadSong(data);
    }

    /**
     * True when a current song exists and was chosen by the local user.
     */
    @Override
    public boolean isMyselfSing() {
        return currentSong != null && currentSong.song != null && currentSong.user.userId == roomData.myself.user.userId;
    }

    /**
     * 开始点歌（需要下载完成）
     */
    @Override
    public void onSongPlayStart() {
        // Starts the current song. If the user's mic is closed though not disabled and the song is
        // theirs, a dialog offers to reopen it. With the song file present, the server is told
        // command 2 and the own song plays from the start; without it, command 6 is sent once
        // unless a start was already attempted, and the download-finished handler retries.
        LogUtils.debug("[jdoe flow] onSongPlayStart, song name is %s, mCurrentStage is %d", currentSong.song.name, currentStage);
        if (!roomData.myself.isMicDisable() && VoiceFriendRoomState.getInstance().isMicClosed() && currentSong.user.userId == roomData.myself.user.userId) {
            ((BaseActivity) context).showAlertDialog(context.getString(R.string.warm_tips),
                    context.getString(R.string.str_not_open_mic_hint), context.getString(R.string.str_open_mic), new Runnable() {
                        @Override
                        public void run() {
                            VoiceFriendRoomState.getInstance().setMicClosed(false);
                            LogUtils.debug("[jdoe mic] onSongPlayStart ---> micEnable : %b", true);
                            roomView.executeEnableMic(false, true);
                            getView().notifySeatsView();
                        }
                    });
        }
        if (currentSong != null && currentSong.song != null) {
            roomView.updateViewSongBoardSongData(currentSong);
            // 获取本地路径
            String localPath = VoiceRoomDownloadManager.VOICE_ROOM_DIR + SongDownloadHelper.toFileName(currentSong.song.url);
            if (VoiceRoomDownloadManager.isFileExists(localPath)) { // 歌曲存在

                // Marks the host's own start attempt, which onSongEvent requires before it replays
                // for a host after a download.
                if (roomData.myself.type == 1 && currentSong.user.userId == roomData.myself.user.userId) { //主持
                    hasPlayedOnce = true;
                }

                // Types 2 and 3 send command 2 for any song; a host sends it only for their own
                // song.
                if (roomData.myself.type == 3 || roomData.myself.type == 2 ||
                        (currentSong.user.userId == roomData.myself.user.userId && roomData.myself.type == 1)) {
                    singingCmd = 2;

                    // Zego (engine 1) sends the current stream id with the command; Agora sends
                    // none.
                    if (this.engineInfo != null && this.engineInfo.engine == 1) {
                        sendOperateSingingScene(roomData.room.id, 2, null, streamId);
                    } else {
                        sendOperateSingingScene(roomData.room.id, 2, null, null);
                    }
                }
                // 放歌
                if (currentSong != null && currentSong.user != null && currentSong.user.userId == roomData.myself.user.userId) { // 用户自己点的歌
                    playLyric2Path(localPath, -1);
                }
            } else { // 歌曲不存在
                if (currentSong.user.userId == roomData.myself.user.userId) { // 用户自己点的歌
                    if (!hasPlayedOnce) {
                        singingCmd = 6;
                        sendOperateSingingScene(roomData.room.id, 6, null, null);
                    }
                }
                if (roomData.myself.type == 1 && currentSong.user.userId == roomData.myself.user.userId) { // 主持
                    hasPlayedOnce = true;
                }
            }
        }
    }

    @Override
    public void onPresideStartOrPermit() {
        if (roomData.myself.type == 1) { // 主持
            if (currentSong != null && VoiceFriendRoomState.getInstance().getWaitingSingers().size() > 0) {
                if (currentSong.user.userId == roomData.myself.user.userId) { // 允许点了自己点的歌
                    LogUtils.debug("[jdoe flow] 主持自己点的歌，允许放歌");
                    onSongPermitPlay();
                } else {
                    if (VoiceFriendRoomState.getInstance().isPkMode()) {                                   // pk 模式
                        if (voiceFriendManager.getState() == 0 || voiceFriendManager.getState() == 3) { // 比赛未开始
                            ((BaseActivity) context).showAlertDialog(context.getString(R.string.tips), context.getString(R.string.pls_start_game_before_play_song));
                            LogUtils.debug("[jdoe flow] pk模式 不是主持自己点的歌，比赛未开始，弹窗提醒");
                        } else {
                            LogUtils.debug("[jdoe flow] pk模式 不是主持自己点的歌，比赛已开始，允许播放");
                            onSongPermitPlay();
                        }
                    } else {
                        LogUtils.debug("[jdoe flow] 不是pk模式 不是主持自己点的歌，允许播放");
                        onSongPermitPlay();
                    }
                }
            } else {
                roomView.showToastMsg(context.getString(R.string.no_queen_song_to_play));
            }
        }
    }

    @Override
    public void onSongPlayEnd(UserWithSong song) {
        // Command 3 is reported only for the local user's own song matching the current song id;
        // focus is abandoned and note music cancelled in every case, and exceptions such as a
        // missing song are only printed.
        singingCmd = 3; // 播放结束
        try {
            if (song.user.userId == roomData.myself.user.userId && song.song.id.equals(currentSong.song.id)) {

                songPlayStarted = false;
                sendOperateSingingScene(roomData.room.id, 3, null, null);
            }
            abandonAudioFocus();
            roomView.cancelNoteMusic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSongPermitPlay() {
        LogUtils.debug("[jdoe flow] 主持允许播放");
        // Only a host sends command 1; the reply handler then calls onSongPlayStart because
        // singingCmd is 1.
        if (roomData.myself.type == 1) { // 主持
            singingCmd = 1;
            roomView.updateViewSongBoardSongData(currentSong);
            sendOperateSingingScene(roomData.room.id, 1, null, null);
        }
    }

    /**
     * Tears the room down. View release, EventBus and network listeners are handled on every call
     * (guarded where needed), and Rong is disconnected when the user is not logged in. The rest
     * runs once under isReleased: pending polls and heartbeats are removed, the chat room is quit,
     * the scene listener and delayed request are dropped, shared state is reset, the push handler
     * removed, focus abandoned and lyric sync stopped.
     */
    @Override
    public void release() {
        if (!isViewReleased) {
            isViewReleased = true;
            roomView.viewRelease();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (!ViewUtils.isLoggedIn()) {
            if (ServiceLocator.MessageServices.rongYunManager != null) {
                ServiceLocator.MessageServices.rongYunManager.disConnectRongCloud();
            }
        }

        unregisterSocketListeners();

        roomView.stopLyricView();
        // Releasing twice is harmless for this block because isReleased is set inside it.
        if (!isReleased) {
            if (voiceRoomSceneService != null) {
                voiceRoomSceneService.onDestroy();
            }
            ThreadUtils.MainHandler.removeCallbacks(singingProcessRunnable);
            ThreadUtils.MainHandler.removeCallbacks(heartbeatRunnable);

            RongIMClient.getInstance().quitChatRoom(roomData.room.channel, new RongIMClient.OperationCallback() {

                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });

            voiceRoomScene.removeListener(this);
            voiceRoomScene.cancelDelayedRequest();
            // Resetting the shared state here clears everything the view and other components read
            // for this room.
            VoiceFriendRoomState.getInstance().reset();
            RoomPushDispatcher.getInstance().unregister(1000);
            abandonAudioFocus();
            isReleased = true;
            // The voice listener is dropped so later engine callbacks no longer reach this
            // presenter.
            voiceListener = null;

            pauseSyncInfo();
        }
    }

    /**
     * Leaves the audio channel for good: isLeaving is set first so the leave callbacks do not
     * rejoin. Broadcasters stop the engine, stop and save a recording, leave silently and detach
     * the listener; audiences stop, release and detach.
     */
    @Override
    public void forceLeaveRoomChanel() {
        if (roomData == null || roomData.myself == null) {
            return;
        }
        isLeaving = true;
        if (roomData.myself.type == 1 || roomData.myself.type == 3 || roomData.myself.type == 2) {
            voiceEngine.stopEngine();
            if (engineInfo != null && engineInfo.zegoAppSignature != null && roomData.room != null) {
                voiceEngine.stopSongRecording(stopSongRecordingFlag());
                saveRecordedSong(currentSong);
                voiceEngine.joinChannelSilently(engineInfo.agoraAppId, engineInfo.zegoAppId, engineInfo.zegoAppSignature.toByteArray(), roomData.room.channel,
                        roomData.myself.agoraUid, String.valueOf(roomData.myself.user.userId));
            }
            voiceEngine.setVoiceListener(null);
        } else {
            audienceEngine.stop();
            audienceEngine.release();
            audienceEngine.setCallListener(null);
        }
    }

    @Override
    public void onUpdateVoiceChatRoom(String tag, boolean isSuccess, LZGamePtlbuf.voiceChatRoom room) {
        LogUtils.debug("[jdoe render] OP_UPDATE_VOICE_CHAT_ROOM onUpdateVoiceChatRoom() goto renderAll");
        // success
        if (!isSuccess || (roomData != null && roomData.room.id != room.getId())) {
            return;
        }

        roomData.updateRoom(room);
        if (roomData != null && roomData.myself != null) {
            roomView.executeGetWaitingSongList(roomData);
            VoiceFriendRoomState.getInstance().setHostMode(roomData.myself.type == 1);
        }

        roomView.onRoomInfoUpdate(false);
    }

    /**
     * Applies a new room snapshot for the same room. A switch into or out of host role re-requests
     * the singing process, and getting a seat reopens the mic and shows the fans view for rooms
     * without a password. The singer's seat is reselected during stage 3, and all players are
     * refetched.
     */
    @Override
    public void onRoomInfoUpdate(String tag, boolean isSuccess, LZGamePtlbuf.voiceChatRoomData newRoomData, int fromSeat, int toSeat, SimpleUser targetUser) {
        LogUtils.debug("[jdoe render] OP_GET_VOICE_CHAT_ROOM_DATA onUpdateVoiceChatRoom() goto renderAll");
        // success
        if (!isSuccess || (roomData != null && roomData.room.id != newRoomData.getRoom().getId())) {
            return;
        }

        // Compares the old and new type before roomData.update overwrites them, for example 0 to 1
        // or 1 to 2 both trigger a fresh singing-process request.
        if ((roomData.myself.type != 1 && newRoomData.getMyself().getType() == 1) ||
                (roomData.myself.type == 1 && newRoomData.getMyself().getType() != 1)) {
            sendGetSingingProcessScene();
        }

        if (roomData.myself.seat < 0 && newRoomData.getMyself().getSeat() >= 0) { // 上麦
            VoiceFriendRoomState.getInstance().setMicClosed(false);
            if (roomData.room != null && StringUtils2.isBlankOrNull(roomData.room.password)) {
                getView().showInfoFansView();
            }
        }

        // Computed before the update for the same reason: old seat -1 and new seat 2, or old 2 and
        // new -1, mean the seat layout must be refreshed.
        boolean needUpdateSeat = false;
        if (roomData.myself.seat < 0 && newRoomData.getMyself().getSeat() >= 0 ||
                roomData.myself.seat >= 0 && newRoomData.getMyself().getSeat() < 0) {
            needUpdateSeat = true;
        }
        roomData.update(newRoomData);
        UserWithSong songUser = VoiceFriendRoomState.getInstance().getCurrentSinger();
        // Uses the shared current singer as the check but looks up the seat with currentSong's
        // user id, selecting it only when stage 3 is active.
        if (songUser != null && songUser.user != null && roomData != null &&
                VoiceFriendRoomState.getInstance().getStage() == 3) {
            VoiceChatSeat seat = roomData.getVoiceChatSeatByUid(currentSong.user.userId);
            if (seat != null) {
                LogUtils.debug("[jdoe music ] onRoomInfoUpdate seat.seat is %d", seat.seat);
                VoiceFriendRoomState.getInstance().setSelectedSeat(seat.seat);
            }
        }

        if (roomData != null && roomData.myself != null) {
            roomView.executeGetWaitingSongList(roomData);
            VoiceFriendRoomState.getInstance().setHostMode(roomData.myself.type == 1);
        }

        List<Long> userIds = collectUserIds();

        getPlayersInfo(userIds, true);

        if (!userIds.isEmpty()) {
            getPlayersWidget(userIds);
        }

        roomView.onRoomInfoUpdate(needUpdateSeat);
    }

    /**
     * A successful quit releases the presenter, lets the view act, then finishes the activity; the
     * heartbeat's kick-out code reaches here too.
     */
    @Override
    public void onQuitRoom(String tag, boolean success) {
        if (success) {
            release();
            getView().action();
            ((BaseActivity) context).finish();
        }
    }

    @Override
    public void onEmotionShow(String tag, boolean isSuccess, int animationResId, long senderId, String receiverName) {

    }

    /**
     * Handles server pushes only when bySender is true. Type 1 posts a judge chat line, 2
     * refreshes the local user and shows a toast, 3 shows a dialog or invite buttons, 4 plays an
     * animation, 5 posts a link card, 6 runs the action parsed from popNotice.
     */
    @Override
    public void onPublicScreenPush(String tag, boolean bySender, int pushType, String title, String content,
                                   ChatRoomAudioAnimation animationModel, String linkCardUrl, String recommendGames, String popNotice) {
        if (!bySender) {
            return;
        }
        if (pushType == 1) {
            if (roomData != null && roomData.room != null) {
                // Without a title the content alone is posted; with one the text is title, a
                // full-width colon, then content.
                if (StringUtils2.isBlankOrNull(title)) {
                    EventBus.getDefault().post(new ChatMessageEvent(ServiceLocator.MessageServices.rYMessageUtil.obtainMessage(Conversation.ConversationType.CHATROOM, roomData.room.channel, (int) System.currentTimeMillis(), InformationNotificationMessage.obtain(content), new UserInfo("1", AppContext.getContext().getString(R.string.judge), ViewResourceUtils.parseResourceUri(R.drawable.ic_social_user_empty_seat))), 0, LZMessage.LZMessageType.LZ_RY_MESSAGE));
                    LogUtils.debug("[rroe msg] onPublicScreenPush VoiceRoomPresenter sender is:%s,conetent is:%s", title, content);
                } else {
                    EventBus.getDefault().post(new ChatMessageEvent(ServiceLocator.MessageServices.rYMessageUtil.obtainMessage(Conversation.ConversationType.CHATROOM, roomData.room.channel, (int) System.currentTimeMillis(), InformationNotificationMessage.obtain(title + "：" + content), new UserInfo("1", AppContext.getContext().getString(R.string.judge), ViewResourceUtils.parseResourceUri(R.drawable.ic_social_user_empty_seat))), 0, LZMessage.LZMessageType.LZ_RY_MESSAGE));
                    LogUtils.debug("[rroe msg] onPublicScreenPush VoiceRoomPresenter sender is:%s,conetent is:%s", title, content);
                }

            }

        } else if (pushType == 2) {
            // The local user is dropped from the cache and refetched without a room view refresh;
            // with no known user the id 0 is used.
            VoiceFriendRoomState.getInstance().removeUser(roomData != null && roomData.myself != null && roomData.myself.user != null ? roomData.myself.user.userId : 0L);
            List<Long> longs = new ArrayList<>();
            longs.add(roomData != null && roomData.myself != null && roomData.myself.user != null ? roomData.myself.user.userId : 0L);
            getPlayersInfo(longs, false);
            roomView.showToastMsg(content);
        } else if (pushType == 3) {
            if (StringUtils2.isBlankOrNull(recommendGames)) {
                ((BaseActivity) context).showAlertDialog(context.getString(R.string.warm_tips), content);
            } else {
                // With recommended games the content gets the title prefix with an ASCII colon
                // before the invite buttons are shown.
                content = !StringUtils2.isBlankOrNull(title) ? title + ":" + content : content;
                showInviteButtons(recommendGames, content);
            }
        } else if (pushType == 4) {
            if (animationModel != null) {
                playAnimation(animationModel);
            }
        } else if (pushType == 5) {
            // The link card uses the push title as the sender's display name.
            if (!StringUtils2.isBlankOrNull(linkCardUrl)) {
                EventBus.getDefault().post(new ChatMessageEvent(ServiceLocator.MessageServices.rYMessageUtil.obtainMessage(Conversation.ConversationType.CHATROOM, roomData.room.channel, (int) System.currentTimeMillis(), LinkCardMessage.obtain(linkCardUrl), new UserInfo("1", title, ViewResourceUtils.parseResourceUri(R.drawable.ic_social_user_empty_seat))), 0, LZMessage.LZMessageType.LZ_RY_MESSAGE));
            }
        } else if (pushType == 6) {
            // popNotice holds a JSON action; a JSON error is logged, and an action that fails to
            // parse is ignored.
            if (!StringUtils2.isBlankOrNull(popNotice)) {
                try {
                    JSONObject actionObject = NBSJSONObjectInstrumentation.init(popNotice);
                    com.dorvinia.lizhifm.common.base.models.bean.action.Action action = com.dorvinia.lizhifm.common.base.models.bean.action.Action.parseJson(actionObject, "");
                    if (action != null) {
                        ServiceLocator.HostServices.actionService.action(action, context, "");
                    }
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
            }
        }
    }

    /**
     * 播放动画
     *
     * @param animationModel
     */
    private void playAnimation(final ChatRoomAudioAnimation animationModel) {
        final String effectUrl = animationModel.effectUrl;

        if (!StringUtils2.isBlankOrNull(effectUrl)) {
            String localPath = VoiceRoomDownloadManager.VOICE_ROOM_DIR + SongDownloadHelper.toFileName(effectUrl);
            if (VoiceRoomDownloadManager.isFileExists(localPath)) {
                showEmotion(animationModel.animation);
                playEffectSound(effectUrl);
            } else {
                SongDownloadHelper.downloadAudio(effectUrl, new SongDownloadHelper.LogDownloadListener() {
                    @Override
                    public void onCompleted(String url) {
                        super.onCompleted(effectUrl);
                        showEmotion(animationModel.animation);
                        playEffectSound(effectUrl);
                    }

                    @Override
                    public void onFailed(String url, DownloadException e) {
                        super.onFailed(effectUrl, e);
                        showEmotion(animationModel.animation);
                    }
                });
            }
        } else {
            showEmotion(animationModel.animation);
        }
    }

    /**
     * Overlays a full-screen SVGA view on the activity's decor view and binds the emotion to it;
     * nothing happens when the emotion is null.
     */
    private void showEmotion(GameEmotion gameEmotion) {
        if (gameEmotion != null) {
            FrameLayout decorView = (FrameLayout) ((Activity) context).getWindow().getDecorView();
            SVGAImageView emotionView = new SVGAImageView(context);
            decorView.addView(emotionView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            GameEmotionBinder.bind(emotionView, gameEmotion, null);
        }
    }

    /**
     * Plays a downloaded effect file. The completion listener releases and nulls the player, so
     * the next effect creates a new one; reset runs before setDataSource so a reused player
     * accepts a new source. prepare is synchronous, and any error is logged.
     */
    private void playEffectSound(String effectUrl) {
        try {
            if (effectPlayer == null) {
                effectPlayer = new MediaPlayer();
            }
            String effectPath = VoiceRoomDownloadManager.VOICE_ROOM_DIR + SongDownloadHelper.toFileName(effectUrl);

            effectPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (effectPlayer != null) {
                        effectPlayer.release();
                        effectPlayer = null;
                    }
                }
            });
            effectPlayer.reset();
            effectPlayer.setDataSource(effectPath);
            effectPlayer.prepare();
            effectPlayer.start();
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Parses the "buttons" array of the recommended games JSON into button models; a missing array
     * gives an empty list and the dialog is still shown, while malformed JSON skips the dialog.
     */
    private void showInviteButtons(String recommendGames, String content) {
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(recommendGames);
            List<ButtonsModel> modelList = new ArrayList<>();
            if (json.has("buttons")) {
                JSONArray buttons = json.getJSONArray("buttons");
                int length = buttons.length();
                for (int i = 0; i < length; i++) {
                    JSONObject buttonObj = buttons.getJSONObject(i);
                    ButtonsModel buttonsModel = ButtonsModel.parseJson(buttonObj);
                    modelList.add(buttonsModel);
                }
            }
            roomView.showSenderInviteDialog(modelList, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGift(String tag, boolean isSuccess, VoiceChatSeat seatData, List<VoiceChatSeat> seatList, long giftId) {
        if (isSuccess) {
            LogUtils.debug("send gift success");
        }
    }

    /**
     * The put-in-seat tag is recognised but needs no further action; failures return early.
     */
    @Override
    public void onOperatorVoiceChatSeat(String tag, boolean success) {
        if (!success) {
            return;
        }
        switch (tag) {
            case "SCENE_TAG_PUT_USER_IN_SEAT":
                break;
        }
    }

    @Override
    public void onNotifyFansIntoGame(String tag, boolean success) {
        if (success) {
            roomView.showToastMsg(context.getString(R.string.notify_success));
        }
    }


    /**
     * After a role change, the player whose view was opened last (targetUserId) is dropped from
     * the cache and refetched.
     */
    @Override
    public void onSetUserRoleInChatRoom(String tag, boolean success) {
        if (success) {
            VoiceFriendRoomState.getInstance().removeUser(targetUserId);
            List<Long> longs = new ArrayList<>();
            longs.add(targetUserId);
            getPlayersInfo(longs, false);
        }
    }

    /**
     * Switches engines after a role change. When the role is now a broadcaster type and isHost is
     * true, the audience engine stops with its listener attached, so its leave callback starts the
     * broadcaster engine. When the role is now audience and isHost is true, the broadcaster stops
     * and saves recording and leaves silently with its listener attached, so its leave callback
     * joins as audience.
     */
    @Override
    public void updateIdentity(boolean isHost) {
        if (roomData.myself.type == 1 || roomData.myself.type == 3 || roomData.myself.type == 2) {
            LogUtils.debug("[jdoe voice] 现在身份是 主播");
            if (audienceEngine != null && isHost) { // 如果之前身份是audience
                LogUtils.debug("[jdoe voice] 之前身份是观众，离开频道");
                audienceEngine.setCallListener(audienceListener);
                audienceEngine.stop();
            }
        } else {
            LogUtils.debug("[jdoe voice] 现在身份是 audience");
            if (voiceEngine != null && isHost) {
                LogUtils.debug("[jdoe voice] 之前身份是主播，离开频道");
                if (engineInfo != null) {
                    voiceEngine.setVoiceListener(voiceListener);
                    voiceEngine.stopSongRecording(stopSongRecordingFlag());
                    saveRecordedSong(currentSong);
                    voiceEngine.joinChannelSilently(engineInfo.agoraAppId, engineInfo.zegoAppId, engineInfo.zegoAppSignature.toByteArray(), roomData.room.channel,
                            roomData.myself.agoraUid, String.valueOf(roomData.myself.user.userId));
                }
            }
        }
    }

    /**
     * Leaves the channel without setting isLeaving. Broadcasters stop and save recording, leave
     * silently and detach their listener, so their leave callback no longer reaches this
     * presenter; audiences stop, release and detach.
     */
    @Override
    public void leaveRoomChanel() {
        if (roomData.myself.type == 1 || roomData.myself.type == 3 || roomData.myself.type == 2) {
            if (voiceEngine != null && engineInfo != null) {
                voiceEngine.stopSongRecording(stopSongRecordingFlag());
                saveRecordedSong(currentSong);
                voiceEngine.joinChannelSilently(engineInfo.agoraAppId, engineInfo.zegoAppId, engineInfo.zegoAppSignature.toByteArray(), roomData.room.channel,
                        roomData.myself.agoraUid, String.valueOf(roomData.myself.user.userId));
                voiceEngine.setVoiceListener(null);
            }
        } else {
            if (audienceEngine != null) {
                audienceEngine.stop();
                audienceEngine.release();
                audienceEngine.setCallListener(null);
            }
        }
    }

    /**
     * Records the viewed user for onSetUserRoleInChatRoom, then shows their cached profile with
     * the seat.
     */
    @Override
    public void showPlayer(VoiceChatSeat seat) {
        if (seat != null && seat.user != null) {
            targetUserId = seat.user.userId;
        }
        roomView.showPlayerView(VoiceFriendRoomState.getInstance().getUser(seat.user.userId), seat);
    }

    /**
     * Builds a seatless (-1, type 0) seat from the cached user so an audience member's profile
     * opens like a seated player's.
     */
    @Override
    public void showObserverPlayer(long userId) {
        VoiceChatSeat seat = new VoiceChatSeat();
        seat.user = toSimpleUser(VoiceFriendRoomState.getInstance().getUser(userId));
        seat.seat = -1;
        seat.type = 0;
        showPlayer(seat);
    }

    /**
     * 是否为常驻歌手
     *
     * @return true 是常驻歌手，false 不是常驻歌手
     */
    @Override
    public boolean isRoomResidentSinger(long userId) {
        VoiceChatRoomUser chatRoomUser = VoiceFriendRoomState.getInstance().getUser(userId);
        return chatRoomUser != null && chatRoomUser.relationFlag == 1;
    }

    /**
     * Copies id, gender, name and portrait file into a new SimpleUser, with the portrait placed as
     * the photo's thumb.
     */
    private SimpleUser toSimpleUser(VoiceChatRoomUser user) {
        SimpleUser simpleUser = new SimpleUser();
        simpleUser.userId = user.userId;
        simpleUser.gender = user.gender;
        simpleUser.name = user.name;
        Photo photo = new Photo();
        Photo.Image image = new Photo.Image();
        image.file = user.portrait;
        photo.thumb = image;
        simpleUser.portrait = photo;

        return simpleUser;
    }

    /**
     * Returns the cached user's badges filtered for the voice room with filter 0, or null when the
     * user is not cached.
     */
    @Override
    public List<? extends UserBadge> getUserBadges(long userId) {
        VoiceChatRoomUser chatRoomUser = VoiceFriendRoomState.getInstance().getUser(userId);
        return chatRoomUser != null ? UserBadgesForVoiceChatRoom.filterUserBadgesForVoiceChatRoom(chatRoomUser.userBadges, UserBadgesForVoiceChatRoom.createUserBadgesForVoiceChatRoomFilter(0)) : null;
    }

    /**
     * Refetches chat senders not yet cached or cached more than 60 seconds ago, for example
     * addTime 70 seconds ago triggers a fetch and 30 seconds does not; the room view is not
     * refreshed.
     */
    @Override
    public void onMessageSenderIdsAdded(List<Long> userIds) {
        if (userIds != null && userIds.size() > 0) {
            List<Long> senderIds = new ArrayList<>();
            for (int i = 0; i < userIds.size(); i++) {
                VoiceChatRoomUser chatRoomUser = VoiceFriendRoomState.getInstance().getUser(userIds.get(i));
                long curTime = System.currentTimeMillis();
                if (chatRoomUser == null || curTime - chatRoomUser.addTime > 60 * 1000) {
                    senderIds.add(userIds.get(i));
                }
            }
            getPlayersInfo(senderIds, false);
        }
    }

    /**
     * Dispatches finished network scenes by command id. For singing process, popularity, room
     * update and player report, a reply is used only when errType is 0 or 4 and errCode is below
     * 246; the heartbeat handles errors itself.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        if (netScene.getCmdId() == 4191) {
            if ((errType == 0 || errType == 4) && errCode < 246) {
                RequestSingingProcess getSingingProcessScene = (RequestSingingProcess) netScene;
                LZGamePtlbuf.ResponseGetSingingProcess responseGetSingingProcess = (LZGamePtlbuf.ResponseGetSingingProcess) netScene.getReqResp().buildResponse().response;
                // isSent() selects the branch: when true the reply is applied without
                // rescheduling, when false it is applied and the next poll is scheduled.
                if (getSingingProcessScene.isSent()) {
                    if (responseGetSingingProcess != null) {
                        LogUtils.debug("[push rroe] sing process updateSongBoard stage is %d, songCurDuration is %d", responseGetSingingProcess.getStage(), songCurDuration);
                        updateSingingProcess(responseGetSingingProcess, false);
                    } else {
                        LogUtils.debug("[push rroe] sing process failed resp is null");
                    }
                } else {
                    if (responseGetSingingProcess != null) {
                        LogUtils.debug("[loop rroe] sing process updateSongBoard stage is %d, songCurDuration is %d", responseGetSingingProcess.getStage(), songCurDuration);
                        updateSingingProcess(responseGetSingingProcess, true);
                    } else {
                        LogUtils.debug("[loop rroe] sing process failed resp is null");
                    }
                }
            }
        } else if (netScene.getCmdId() == 4180) {
            // The next heartbeat waits the server's positive delay or 60000 ms; errCode 1 with
            // errType 0 or 4 quits the room, and any other errType retries at once with delay 0.
            long heartBeatDelayTime = 1000 * 60;
            RequestKeepGameHeartbeat keepGameHeartbeatScene = (RequestKeepGameHeartbeat) netScene;
            if (keepGameHeartbeatScene != null) {
                LZGamePtlbuf.ResponseKeepGameHeartbeat response = ((KeepGameHeartbeatScene) keepGameHeartbeatScene.reqResp.getResponse()).protoResponse;
                if (response != null) {
                    if (response.getDelayTime() > 0) {
                        heartBeatDelayTime = response.getDelayTime();
                    }
                }
            }

            if (errType == 0 || errType == 4) {
                if (errCode == 1) { // 被踢出房间
                    onQuitRoom("", true);
                } else {
                    sendKeepHeartBeatScene(heartBeatDelayTime);
                }
            } else {
                sendKeepHeartBeatScene(0);
            }
        } else if (netScene.getCmdId() == 4210) {
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZGamePtlbuf.ResponseGetChatRoomUserPopularity pbResp = (LZGamePtlbuf.ResponseGetChatRoomUserPopularity) netScene.getReqResp().buildResponse().response;
                if (pbResp != null) {
                    List<ChatRoomUserIdWithPopularity> chatRoomUserIdWithPopularities = new ArrayList<>();
                    // rcode 0 makes popularity visible and copies the ranking, rcode 1 hides it
                    // with an empty ranking; a host who just changed the setting gets one toast.
                    // Any other rcode only shows a reason, and in every case the ranking list is
                    // stored and event 5 is posted.
                    if (pbResp.getRcode() == 0) { // 可以查看声声热度
                        VoiceFriendRoomState.getInstance().setPopularityVisible(true); // 可以查看
                        if (roomData.myself.type == 1 && popularityEnabled) {
                            ToastUtils.showLongToast(context, R.string.popularity_value_opened);
                            popularityEnabled = false;
                        }
                        if (pbResp.getUsersList() != null) {
                            for (LZGamePtlbuf.chatRoomUserIdWithPopularity p : pbResp.getUsersList()) {
                                chatRoomUserIdWithPopularities.add(ChatRoomUserIdWithPopularity.copyFrom(p));
                            }
                        } else {
                            chatRoomUserIdWithPopularities.clear();
                        }
                    } else if (pbResp.getRcode() == 1) { // 不能查看声声热度
                        VoiceFriendRoomState.getInstance().setPopularityVisible(false); // 不能查看
                        if (roomData.myself.type == 1 && popularityEnabled) {
                            ToastUtils.showLongToast(context, R.string.popularity_value_hided);
                            popularityEnabled = false;
                        }
                        chatRoomUserIdWithPopularities.clear();
                    } else {
                        if (pbResp.hasReason() && !TextUtils.isEmpty(pbResp.getReason())) {
                            ToastUtils.showLongToast(context, pbResp.getReason());
                        }
                    }
                    VoiceFriendRoomState.getInstance().setPopularityRanking(chatRoomUserIdWithPopularities);
                    LogUtils.debug("jdoe popularity responseOrPush : %s", chatRoomUserIdWithPopularities);
                    EventBus.getDefault().post(VoiceRoomEvent.of(5));
                }
            }
        } else if (netScene.getCmdId() == 4162) {
            if ((errType == 0 || errType == 4) && errCode < 246) {
                UpdateVoiceChatRoomScene updateVoiceChatRoomScene = (UpdateVoiceChatRoomScene) ((RequestUpdateVoiceChatRoom) netScene).reqResp.getResponse();
                LZGamePtlbuf.ResponseUpdateVoiceChatRoom responseUpdateVoiceChatRoom = updateVoiceChatRoomScene.protoResponse;
                if (responseUpdateVoiceChatRoom.hasRcode()) {
                    switch (responseUpdateVoiceChatRoom.getRcode()) {
                        case 0:
                            LogUtils.debug("jdoe, show or hide popularity");
                            // Arms the one-time host toast that the next popularity reply shows.
                            popularityEnabled = true;
                            break;
                        default:
                            ToastUtils.showLongToast(context, responseUpdateVoiceChatRoom.getReason());
                            break;
                    }
                }
            }
        } else if (netScene.getCmdId() == 4179) {
            // The report result goes to analytics: success 1 with reason "0" on rcode 0, otherwise
            // 0 with the rcode or errCode as reason.
            long userId = ((VoiceFriendMatchScene) netScene).seatId;
            long songId = ((VoiceFriendMatchScene) netScene).songId;
            if ((errType == 0 || errType == 4) && errCode < 246) {
                VoiceFriendMatchScene voiceFriendMatchScene = (VoiceFriendMatchScene) netScene;
                ReportPlayerScene reportPlayerScene = (ReportPlayerScene) voiceFriendMatchScene.protocol.getResponse();
                LZGamePtlbuf.ResponseReportPlayer response = reportPlayerScene.protoResponse;
                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        case 0:
                            reportPlayer(userId, songId, 1, "0");
                            break;
                        default:
                            reportPlayer(userId, songId, 0, Integer.toString(response.getRcode()));
                            break;
                    }
                } else {
                    reportPlayer(userId, songId, 0, Integer.toString(errCode));
                }
            } else {
                reportPlayer(userId, songId, 0, Integer.toString(errCode));
            }
        }
    }

    /**
     * A user id of 0 reports the song result, any other id the user report result.
     */
    private void reportPlayer(long userId, long songId, int isSuccess, String reason) {
        if (userId == 0) {
            VocalAnalytics.trackUserInfoReportSuccessResult(songId, isSuccess, reason);
        } else {
            VocalAnalytics.trackMoreReportSuccessResult(userId, isSuccess, reason);
        }
    }

    /**
     * Called once Rong connects after a failed chat room join, and retries the join.
     */
    @Override
    public void onSuccess() {
        LogUtils.debug("initRongYunMsg, connect onSuccess");
        joinRongChatRoom();
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        LogUtils.debug("initRongYunMsg, connect onError");
    }

    /**
     * Asks for confirmation with the current song's name, then asks the server to delete that song
     * for its user; the reply is only logged.
     */
    public void showDeleteSongDialog() {
        ((BaseActivity) context).showPosiNaviDialog(context.getResources().getString(R.string.warm_tips),
                String.format(context.getResources().getString(R.string.are_you_sure_preside_user_delete_song), currentSong.song.name),
                new Runnable() {

                    @Override
                    public void run() {
                        List<UserIdWithSongId> userIdWithSongIds = new ArrayList<>();
                        if (currentSong != null && currentSong.user != null && currentSong.song != null) {
                            UserIdWithSongId userIdWithSong = new UserIdWithSongId();
                            userIdWithSong.songId = currentSong.song.id;
                            userIdWithSong.userId = currentSong.user.userId;
                            userIdWithSongIds.add(userIdWithSong);
                        }
                        if (roomData != null && roomData.room != null) {
                            voiceRoomSceneService.sendDeleteSelectedSongsScene(roomData.room.id, userIdWithSongIds)
                                    .subscribe(new ProtoResponseListener() {
                                        @Override
                                        public void onSuccess(Object response) {
                                            LogUtils.debug("onSuccess");
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * When the accompaniment finishes, a recordable own song stops recording with true; an own
     * song with flag 1 gets the not-recorded judge message instead.
     */
    @Override
    public void onMusicPlayFinished() {
        LogUtils.debug("[jdoe record] 主播 onMusicPlayFinished");
        if (stopSongRecordingFlag()) {
            voiceEngine.stopSongRecording(true);
        } else if (currentSong != null && currentSong.song != null && currentSong.song.flag == 1 && currentSong.user.isMySelf()) {
            String songName = !StringUtils2.isBlankOrNull(currentSong.song.recordName) ? currentSong.song.recordName : currentSong.song.name;
            postJudgeMessage(String.format(context.getResources().getString(R.string.not_record_song_message_tips), songName));
        }
    }

    /**
     * Forwards the effect-finished callback to the main thread as a notification other components
     * can observe.
     */
    @Override
    public void onEffectPlayFinished() {
        LogUtils.debug("[jdoe] 主播 onEffectPlayFinished");
        try {
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    NotificationCenter.getInstance().postNotification("social_room_effect_play_finished");
                }
            });
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public void onAudioVolumeChanged(float volume) {
    }

    @Override
    public void onUpdataMusicPosition(long position) {
    }

    /**
     * Stores headset state and turns the engine's earback on exactly when a headset is reported.
     */
    @Override
    public void isHeadsetOn(boolean isOn) {
        headsetOn = isOn;
        if (voiceEngine != null) {
            voiceEngine.setEarbackEnabled(isOn);
        }
    }
}
