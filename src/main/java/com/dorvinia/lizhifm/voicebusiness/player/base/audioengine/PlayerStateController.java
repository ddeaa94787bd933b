/*
 * Receives playback callbacks from the LZAudioPlayer singleton, caches the latest tag, url, state,
 * progress and playing data in one shared PlayingState, and forwards each callback to registered
 * listeners. State changes also drive side effects: duration tracking through PlayDurationTracker,
 * saved positions through PlaylistStorage, moving to the next program on completion, and a
 * heartbeat that starts PlayerOptionService every five seconds after state 5. A null PlayingData
 * sets waitingForData, which silences the state, progress, error and buffering callbacks until
 * data arrives or resumePlayback restarts the cached track. Tags are read as "groupId,voiceId".
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine;

import android.content.Intent;
import android.os.Handler;

import com.dorvinia.audio.player.LZAudioPlayer;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.prefs.TimerPrefs;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationKey;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AlertIntentFactory;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.FreeTrialManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayerStateController implements LZAudioPlayer.AudioPlayerPlusPlayingDataChangeListener,
        IPlayerStateControllerService {
    /**
     * Created when the class loads, so the no-argument Handler below binds to the Looper of the
     * thread that first touches the class.
     */
    private static PlayerStateController instance = new PlayerStateController();
    private Handler handler = new Handler();
    /**
     * The synchronized wrapper covers single add and remove calls, and addAudioPlayerListener
     * keeps duplicates out.
     */
    private List<PlayerStateControllerListener> listeners = Collections.synchronizedList(new ArrayList<>());
    private PlayingState playingState = new PlayingState();
    private boolean waitingForData = false;
    /**
     * Reposts itself every five seconds until onStateChange removes it; each run asks
     * PlayerOptionService for op 1, and a failed start is logged without ending the loop.
     */
    private Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Intent serviceIntent = new Intent(AppContext.getContext(), PlayerStateReceiver.PlayerOptionService.class);
                serviceIntent.putExtra("op", 1);
                serviceIntent.setPackage(AppContext.getPackageName());
                AppContext.getContext().getApplicationContext().startService(serviceIntent);
            } catch (Exception e) {
                LogUtils.error(e);
            }
            handler.postDelayed(this, 5 * 1000);
        }
    };

    public static PlayerStateController getInstance() {
        return instance;
    }

    public PlayingState getPlayingState() {
        return playingState;
    }

    @Override
    public long getVoiceId(String tag) {
        String str1 = "";
        if (!StringUtils2.isEmpty(tag)) {
            String[] arrayOfString = tag.split(",");
            if ((arrayOfString != null) && (arrayOfString.length > 1)) {
                str1 = arrayOfString[1];
            }
        }
        return StringUtils2.isBlankOrNull(str1) ? 0L : Long.parseLong(str1);
    }

    public void resumePlayback() {
        // Acts only while callbacks are gated and both data and url are cached; the player is
        // stopped, then the cached url restarts at the saved progress, with the flag true only if
        // the last recorded state was 5.
        if (waitingForData && playingState.playingData != null && !StringUtils2.isBlankOrNull(playingState.url)) {
            waitingForData = false;
            LZAudioPlayer.getInstance().stop();
            LZAudioPlayer.getInstance().playTrack(playingState.url, playingState.tag, playingState.progress,
                    playingState.playingData.duration, playingState.state == 5,
                    playingState.playingData);
        }
    }

    @Override
    public void onPlayingDataChange(String tag, PlayingData playingData) {
        // A null payload only raises the gate, so the cache still holds the previous program for
        // resumePlayback.
        if (playingData == null) {
            waitingForData = true;
        } else {
            waitingForData = false;
            playingState.tag = tag;
            playingState.playingData = playingData;
            // The url is read from the player at this moment, not from playingData.
            playingState.url = LZAudioPlayer.getInstance().getUrl();
            LzLogger.log(
                    "onPlayingDataChange PlayingData voiceId = " + playingData.voiceId + ", voice name = " + playingData.programName);
            for (PlayerStateControllerListener listener : listeners) {
                listener.onPlayingProgramChanged(playingData);
            }
        }
    }

    @Override
    public void onStateChange(String tag, int state) {
        // While waiting for data, or when the network core is missing, the event is dropped
        // completely: the state is not recorded and listeners are not told.
        if (!waitingForData) {
            LogUtils.debug("MediaPlayerServiceHelper PlayerStateController onStateChange tag_%s,state_%d", new Object[]{tag, Integer.valueOf(state)});
            boolean mediaState = true;
            if (NetworkState.getNetCore() != null) {
                // Removing the heartbeat on every accepted event keeps it running only from a
                // state-5 event until the next event.
                handler.removeCallbacks(heartbeatRunnable);
                if ("-1000".equals(tag)) {
                    // the real tag of a "-1000" event comes from the play list
                    tag = PlayListManager.getInstance().getPlayingTag();
                    // mediaState false skips the position save in state 4 below for these events.
                    mediaState = false;
                    if (tag == null || tag.length() <= 0) {
                        return;
                    }
                }

                String groupId = "";
                String voiceIdString = "";
                if (!StringUtils2.isEmpty(tag)) {
                    String[] split = tag.split(",");
                    // A tag without a comma leaves both ids empty, so the steps guarded by them
                    // below are skipped.
                    if (split != null && split.length > 1) {
                        groupId = split[0];
                        voiceIdString = split[1];
                    }
                }

                switch (state) {
                    case -1:
                        // States -1 and 6 run the same steps: mark the network core's process
                        // ready while the app is not activated, then close the duration session
                        // for the voice.
                        if (!ServiceLocator.HostServices.lzAppMgr.isActivated() && NetworkState.getNetCore() != null) {
                            NetworkState.getNetCore().setProcessReady(true);
                        }

                        if (!StringUtils2.isEmpty(voiceIdString)) {
                            //播放暂停统计
                            PlayDurationTracker.onProgramStopped(Long.parseLong(voiceIdString));
                        }
                        break;
                    case 4:
                        // The player's current position is saved only for events that arrived with
                        // a real tag rather than "-1000".
                        if (!StringUtils2.isEmpty(groupId) && !StringUtils2.isEmpty(voiceIdString) && mediaState) {
                            //保存播放位置信息
                            PlaylistStorage.getInstance().updatePosition(voiceIdString, LZAudioPlayer.getInstance().getCurrentPosition());
                        }
                        break;
                    case 5:
                        if (!StringUtils2.isEmpty(voiceIdString)) {
                            //真实播放统计
                            PlayDurationTracker.onProgramPlaying(Long.parseLong(voiceIdString));
                        }
                        // The first heartbeat runs five seconds from now; the earlier removal
                        // means only one chain runs.
                        handler.postDelayed(heartbeatRunnable, 5 * 1000);
                        break;
                    case 6:
                        if (!ServiceLocator.HostServices.lzAppMgr.isActivated() && NetworkState.getNetCore() != null) {
                            NetworkState.getNetCore().setProcessReady(true);
                        }

                        if (!StringUtils2.isEmpty(voiceIdString)) {
                            //播放暂停统计
                            PlayDurationTracker.onProgramStopped(Long.parseLong(voiceIdString));
                        }
                        break;
                    case 7: // 播放完成
                        // Runs only once the host core is initialised; when the saved timer
                        // position is 4 the timer is zeroed instead of advancing to the next
                        // program, and the case then falls through to the empty default with no
                        // effect.
                        if (ServiceLocator.HostServices.hostModule.isInitCore()) {
                            //重置播放位置信息
                            PlaylistStorage.getInstance().updatePosition(voiceIdString, -1);
                            AudioPlayerManager.getInstance().stop(false);
                            if (TimerPrefs.getTimerLastPosition() != 4) {
                                PlayListManager.getInstance().playNextInOrder(true, true);
                            } else {
                                TimerPrefs.saveTimer(0, 0, 0);
                            }
                        }
                    default:
                }

                // Recorded after the side effects, and listeners and the notification get the
                // resolved tag, not "-1000".
                playingState.state = state;

                for (PlayerStateControllerListener listener : listeners) {
                    listener.onStateChange(tag, state);
                }

                if (NotificationCenter.getInstance() != null) {
                    NotificationCenter.getInstance().postNotificationWithObject("updateProgramItemPlayState", new NotificationKey(tag, state)); //修改节目列表状态
                }
            }
        }
    }

    @Override
    public void onProgress(String tag, int percent) {
        // Listeners hear the percent before it is cached, so during their callback getPlayingState
        // still shows the previous progress.
        if (!waitingForData) {
            for (PlayerStateControllerListener listener : listeners) {
                listener.onProgress(tag, percent);
            }
            playingState.progress = percent;
        }
    }

    @Override
    public void onError(String tag, int extra, String proxyUrl) {
        LzLogger.tag("player").i(
                "PlayerStateController#onError tag = %s,error= %d, msg= %s", tag, extra, proxyUrl);
        // The error is logged even while waiting for data, but everything below is skipped then.
        if (!waitingForData) {
            String errorMessage;
            // Codes 2, 5 and 7 share one message, and any code not listed gets a generic message
            // ending in the code.
            switch (extra) {
                case 1: //本地空间不足
                    errorMessage = "\u624b\u673a\u5269\u4f59\u7a7a\u95f4\u4e0d\u8db3\uff0c\u64ad\u653e\u4e0d\u4e86\u5566~\n\u6e05\u7406\u4e00\u4e0b\u624b\u673a\u5b58\u50a8\u7a7a\u95f4\uff0c\u518d\u6765\u8bd5\u8bd5\u5427";
                    break;
                case 2:
                case 5:
                case 7:
                    errorMessage = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u662f\u5426\u5c1d\u8bd5\u91cd\u65b0\u8fde\u63a5";
                    break;
                case 3: //播放器内部错误
                    errorMessage = "\u64ad\u653e\u5668\u5185\u90e8\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u70b9\u51fb\u64ad\u653e";
                    break;
                case 6:// 存储卡不可用
                    errorMessage = "\u5b58\u50a8\u5361\u4e0d\u53ef\u7528\uff0c\u6b63\u5728\u5207\u6362\u7f13\u5b58\u76ee\u5f55\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5";
                    break;
                case -1001: //文件数据错误
                    errorMessage = "filename is not mp3 or m4a. and the file data is not audio data";
                    break;
                case -1002: //文件是mp3，文件数据错误
                    errorMessage = "filename is mp3, but the file data error";
                    break;
                case -1003: //文件是mp3，解码错误
                    errorMessage = "filename is mp3, but decoding error";
                    break;
                case -1004: //文件是m4a，文件数据错误
                    errorMessage = "filename is m4a, but the file data error";
                    break;
                case -1005: //OpenSl内部错误
                    errorMessage = "opensles player error";
                    break;
                default: //未知错误，尝试重连
                    errorMessage = "\u672a\u77e5\u9519\u8bef\uff0c\u662f\u5426\u5c1d\u8bd5\u91cd\u65b0\u8fde\u63a5 " + extra;
                    break;
            }
            if (!StringUtils2.isEmpty(errorMessage)) {
                // With the app activated, an alert activity offering reconnect or try later is
                // started, carrying the played voice's file; otherwise the message is stored
                // through AppPrefs.
                if (ServiceLocator.HostServices.lzAppMgr.isActivated()) {
                    String confirmText = AppContext.getContext().getString(R.string.re_connect);
                    Voice voice = PlayListManager.getPlayList().getPlayedVoice();
                    Intent intent = AlertIntentFactory.create(AppContext
                                    .getContext(), 1,
                            voice != null ? voice.playProperty.track.highBand.file : null,
                            AppContext.getContext().getString(R.string.tips), errorMessage, confirmText, AppContext.getContext()
                                    .getString(R.string.try_again_later));
                    AppContext.getContext().startActivity(intent);
                } else {
                    AppPrefs.setPlayerErrMsg(errorMessage);
                }
            }
            // Listeners receive the mapped message, not the raw proxyUrl.
            for (PlayerStateControllerListener listener : listeners) {
                listener.onError(tag, extra, errorMessage);
            }
        }
    }

    @Override
    public void onBufferingUpdate(String tag, float percent) {
        if (!waitingForData) {
            for (PlayerStateControllerListener listener : listeners) {
                listener.onBufferingUpdate(tag, percent);
            }
            // Apart from onPlayingDataChange, this is the only callback that updates the cached
            // tag.
            playingState.tag = tag;
        }
    }

    @Override
    public void addAudioPlayerListener(PlayerStateControllerListener listener) {
        // Each listener is registered once, so it is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeAudioPlayerListener(PlayerStateControllerListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addVoiceFreeTrialStateChangeListener(VoiceFreeTrialStateChangeListener listener) {
        // Free-trial listeners are held by FreeTrialManager, not by this class.
        FreeTrialManager.getInstance().addListener(listener);
    }

    @Override
    public void removeVoiceFreeTrialStateChangeListener(VoiceFreeTrialStateChangeListener listener) {
        FreeTrialManager.getInstance().removeListener(listener);
    }

    /**
     * True from a null payload until a non-null one arrives or resumePlayback restarts the track.
     */
    public boolean isWaitingForData() {
        return waitingForData;
    }
}
