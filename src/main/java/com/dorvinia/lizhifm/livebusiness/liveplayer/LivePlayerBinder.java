/*
 * Exposes a live-broadcast audio engine to remote callers through the IMyLivePlayer binder
 * interface, and passes the engine's callbacks back to listeners that those callers register. The
 * constructor creates one LiveBroadcastEngine and registers this object as its stream-push
 * listener at once. The audio, file-save and voice-connect listeners are attached to the engine
 * only inside init, so those three kinds of engine event reach this class only after init has run.
 * Most incoming calls check the engine for null and otherwise delegate to it, returning 0, false
 * or an empty string when it is null. Each relayed callback goes to whichever remote listener is
 * stored at that moment, and a RemoteException from that listener is printed and swallowed so it
 * never travels back into the engine.
 */
package com.dorvinia.lizhifm.livebusiness.liveplayer;

import android.app.Service;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastAudioData;
import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastController;
import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastEngine;
import com.dorvinia.lizhifm.livebroadcast.LiveBroadcastStreamPushModule;
import com.dorvinia.lizhifm.livebusiness.liveplayer.notification.LiveNotifications;
import com.dorvinia.lizhifm.liveplayer.ILiveBroadcastAudioListener;
import com.dorvinia.lizhifm.liveplayer.ILiveBroadcastFileSaveListener;
import com.dorvinia.lizhifm.liveplayer.ILiveBroadcastStreamPushListener;
import com.dorvinia.lizhifm.liveplayer.ILiveVoiceConnectListener;
import com.dorvinia.lizhifm.liveplayer.IMyLivePlayer;
import com.dorvinia.lizhifm.liveutilities.AudioSpeakerInfo;
import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;

/**
 * Serves both as the remote-facing stub and as the engine's listener for four callback kinds. The
 * engine holds this object, not the remote listeners, so replacing a remote listener through a
 * setter changes where the next event goes without touching the engine.
 */
public class LivePlayerBinder extends IMyLivePlayer.Stub
        implements LiveBroadcastEngine.LiveBroadcastAudioListener, LiveBroadcastEngine.LiveBroadcastFileSaveListener,
        LiveBroadcastEngine.LiveBroadcastStreamPushListener, LiveBroadcastEngine.LiveVoiceConnectListener {

    /**
     * Hosting service. It is used for the foreground notification calls and is also handed to the
     * engine when the connect status changes; each foreground method returns early if it is null.
     */
    private Service service;
    /**
     * Created once in the constructor and not reassigned by any method of this class.
     */
    private LiveBroadcastEngine engine;
    // 0 = idle, 1 = inited, 3 = released
    private int state = 0;
    /**
     * Remote listener stored by setAudioListener. While it is null, music, effect, volume and
     * position events from the engine are dropped.
     */
    private ILiveBroadcastAudioListener audioListener;
    /**
     * Remote listener stored by setFileSaveListener; file write events are dropped while it is
     * null.
     */
    private ILiveBroadcastFileSaveListener fileSaveListener;
    /**
     * Remote listener stored by setVoiceDataListener; voice-connect events are dropped while it is
     * null.
     */
    private ILiveVoiceConnectListener voiceConnectListener;
    /**
     * Remote listener stored by setStreamPushListener; init, jitter, interrupt and report events
     * are dropped while it is null.
     */
    private ILiveBroadcastStreamPushListener streamPushListener;
    /**
     * Last request passed to connectStatusChanged, whether connect or disconnect. It is null until
     * the first call and is used to close a still-open channel before a different one is joined.
     */
    private CallChannelInfo lastConnect;

    /**
     * Only the stream-push listener is attached here rather than in init, so it is in place from
     * construction on.
     */
    public LivePlayerBinder(Service service) {
        LogUtils.error("MyLivePlayer  MyLivePlayer");
        this.service = service;
        engine = new LiveBroadcastEngine();
        engine.setStreamPushListener(this);
    }

    /**
     * States 0 and 1 start the foreground notification with the given id, and any other value
     * stops it. For example, updateForegroundState(3, 100) calls stopForeground(true). The state
     * parameter shadows the field and does not change it.
     */
    public void updateForegroundState(int state, int notifyId) {
        if (service == null) {
            return;
        }
        LogUtils.error("MyLivePlayer  state = %d", state);
        if (state == 1 || state == 0) {
            startForegroundNotification(notifyId);
        } else {
            stopForegroundNotification();
        }
    }

    /**
     * A fresh notification is built on every call, so repeated calls post a new one under the same
     * id.
     */
    private void startForegroundNotification(int notifyId) {
        if (service == null) {
            return;
        }
        LogUtils.error("MyLivePlayer  startForegroundService");
        service.startForeground(notifyId, LiveNotifications.buildLiveNotification(service));
    }

    public void stopForegroundNotification() {
        if (service == null) {
            return;
        }
        LogUtils.error("MyLivePlayer  stopForegroundService");
        // Passing true asks Android to remove the notification as well as leave the foreground
        // state.
        service.stopForeground(true);
    }

    /**
     * Returns 0 before init, 1 after any init call while an engine exists (even one whose
     * engine.init returned false), and 3 after release.
     */
    public int getState() {
        return state;
    }

    @Override
    public void startProcess() throws RemoteException {
        if (engine != null) {
            engine.startProcess();
            LogUtils.error("MyLivePlayer  startProcess");
        }
    }

    @Override
    public int getWriteFileSampleRate() throws RemoteException {
        LogUtils.error("MyLivePlayer  getWriteFileSampleRate");
        // Returns 0 when there is no engine, so callers cannot tell that case apart from a real
        // rate of 0.
        return engine != null ? engine.getWriteFileSampleRate() : 0;
    }

    @Override
    public int getWriteFileBitrate() throws RemoteException {
        LogUtils.error("MyLivePlayer  getWriteFileBitrate");
        return engine != null ? engine.getWriteFileBitrate() : 0;
    }

    @Override
    public void setRecordFileSave(String pathFile, long programId) throws RemoteException {
        LogUtils.error("MyLivePlayer  setRecordFileSave");
        if (engine != null) {
            engine.setRecordFileSave(pathFile, programId);
        }
    }

    @Override
    public void effectStatusChanged(boolean isOn) throws RemoteException {
        LogUtils.error("MyLivePlayer  effectStatusChanged");
        if (engine != null) {
            engine.setEffectStatus(isOn);
        }
    }

    @Override
    public void musicStatusChanged(boolean isOn) throws RemoteException {
        if (engine != null) {
            LogUtils.error("MyLivePlayer  isMusicOn");
            engine.setMusicStatus(isOn);
        }
    }

    @Override
    public void connectStatusChanged(boolean isConnected, String key, String channelName, int uid) throws RemoteException {
        if (engine != null) {
            LogUtils.error("MyLivePlayer  connectStatusChanged %b, %s, %s, %d", isConnected, key, channelName, uid);
            CallChannelInfo channelInfo = new CallChannelInfo(isConnected, key, channelName, uid);
            // Closes the previous channel only when it was open, differs from the new request in
            // key, channel or uid, and the new request is a connect. For example, with last =
            // (true, "k", "a", 5) and new = (true, "k", "b", 5), the channels differ, so the
            // engine first gets a disconnect for "a" and then a connect for "b". A repeated
            // connect to the same channel, or any disconnect, skips this step.
            if (lastConnect != null && lastConnect.connected && !CallChannelInfo.isSameConnect(lastConnect, channelInfo) && isConnected) {
                LogUtils.debug("%s connectStatusChanged close previous connect %s", "MyLivePlayer  ",
                        lastConnect);
                engine.setConnectStatus(service, false, lastConnect.key, lastConnect.channel, lastConnect.uid);
            }
            // Runs after any close of the old channel, so the engine never sees two open channels
            // at once from this method.
            engine.setConnectStatus(service, isConnected, key, channelName, uid);
            // The last connection is recorded even when this call is a disconnect. A disconnect
            // record is not an open channel, so a later connect does not close it again.
            lastConnect = channelInfo;
        }
    }

    @Override
    public boolean isMusicOn() throws RemoteException {
        if (engine != null) {
            LogUtils.error("MyLivePlayer  isMusicOn");
            return engine.isMusicPlaying();
        }
        return false;
    }

    @Override
    public boolean isEffectOn() throws RemoteException {
        return engine != null ? engine.isEffectPlaying() : false;
    }

    @Override
    public void onSendURLChanged(String streamPusherUrl) throws RemoteException {
        if (engine != null) {
            LogUtils.error("MyLivePlayer  onSendURLChanged");
            engine.updateStreamUrl(streamPusherUrl);
        }
    }

    @Override
    public String getStreamPusherUrl() throws RemoteException {
        // Returns an empty string when there is no engine. Otherwise getStreamUrl is called twice,
        // once for the log and once for the result.
        if (engine == null) {
            return "";
        } else {
            LogUtils.error("MyLivePlayer  getStreamPusherUrl" + engine.getStreamUrl());
        }
        return engine.getStreamUrl();
    }

    @Override
    public void setMusicPath(String path, JNIFFmpegDecoder.AudioType audioType) throws RemoteException {
        LogUtils.error("MyLivePlayer  setMusicPath + %s + &d", path, audioType);
        if (engine != null) {
            LogUtils.error("MyLivePlayer  setMusicPath" + path);
            engine.setMusicPath(path, audioType);
        }
    }

    @Override
    public void setEffectPath(String path, JNIFFmpegDecoder.AudioType audioType) throws RemoteException {
        if (engine != null) {
            LogUtils.error("MyLivePlayer  musicPath" + path);
            // Ordinary effects use the STARTPOINT player type. setASMREffectPath passes its path
            // with ONECYCLE instead and is otherwise identical.
            engine.setEffectPath(path, audioType, LiveBroadcastAudioData.EffectPlayerType.STARTPOINT);
        }
    }

    @Override
    public void setASMREffectPath(String url, JNIFFmpegDecoder.AudioType audioType) throws RemoteException {
        if (engine != null) {
            LogUtils.error("MyLivePlayer  musicPath" + url);
            engine.setEffectPath(url, audioType, LiveBroadcastAudioData.EffectPlayerType.ONECYCLE);
        }
    }

    @Override
    public boolean init(String configFilePath) throws RemoteException {
        if (engine != null) {
            LogUtils.error("MyLivePlayer  init + %s", configFilePath);
            boolean isSuc = engine.init(configFilePath);
            state = 1;
            engine.setAudioListener((LiveBroadcastEngine.LiveBroadcastAudioListener) this);
            engine.setFileSaveListener((LiveBroadcastEngine.LiveBroadcastFileSaveListener) this);
            engine.setVoiceDataListener((LiveBroadcastEngine.LiveVoiceConnectListener) this);
            return isSuc;
        }
        return false;
    }

    @Override
    public void setMusicVolume(float volume) throws RemoteException {
        if (engine != null) {
            engine.setMusicVolume(volume);
        }
    }

    @Override
    public float getCurrentVolume() throws RemoteException {
        if (engine != null) {
            return engine.getCurrentVolume();
        }
        return 0;
    }

    @Override
    public void recordStatusChanged(boolean isOn) throws RemoteException {
        if (engine != null) {
            engine.setRecordStatus(isOn);
        }
    }

    @Override
    public boolean getRecordStatus() throws RemoteException {
        if (engine != null) {
            // Reports the engine's recording flag, or false when there is no engine.
            return engine.isRecording();
        }
        return false;
    }

    @Override
    public long getMusicPosition() throws RemoteException {
        if (engine != null) {
            // Position and length come straight from the engine in its own units; both methods
            // return 0 without an engine.
            return engine.getMusicPosition();
        }
        return 0;
    }

    @Override
    public long getMusicLength() throws RemoteException {
        if (engine != null) {
            return engine.getMusicDuration();
        }
        return 0;
    }

    @Override
    public void pauseEngine() throws RemoteException {
        if (engine != null) {
            // Pause and resume only delegate; the state field is not changed by either.
            engine.pauseEngine();
        }
    }

    @Override
    public void resumeEngine() throws RemoteException {
        if (engine != null) {
            engine.resumeEngine();
        }
    }

    @Override
    public boolean isPaused() throws RemoteException {
        if (engine != null) {
            return engine.isPaused();
        }
        return false;
    }

    @Override
    public void setMusicPosition(long position) throws RemoteException {
        if (engine != null) {
            engine.setMusicPosition(position);
        }
    }

    @Override
    public int getNetScore() throws RemoteException {
        if (engine != null) {
            // Both network scores fall back to 0 when there is no engine.
            return engine.getNetScore();
        }
        return 0;
    }

    @Override
    public int getNetJitterScore() throws RemoteException {
        if (engine != null) {
            return engine.getNetJitterScore();
        }
        return 0;
    }

    @Override
    public long getSaveFileDuration() throws RemoteException {
        if (engine != null) {
            return engine.getSaveFileDuration();
        }
        return 0;
    }

    @Override
    public long getSaveFileSize() throws RemoteException {
        if (engine != null) {
            return engine.getSaveFileSize();
        }
        return 0;
    }

    @Override
    public void release() throws RemoteException {
        if (engine != null) {
            engine.release();
            state = 3;
        }
    }

    @Override
    public void setAudioListener(ILiveBroadcastAudioListener audioCallback) throws RemoteException {
        LogUtils.error("MyLivePlayer  setAudioListener");
        this.audioListener = audioCallback;
    }

    @Override
    public void setStreamPushListener(ILiveBroadcastStreamPushListener pushListener) throws RemoteException {
        LogUtils.error("MyLivePlayer  setStreamPushListener");
        // Takes effect for the next stream-push event, since the engine was pointed at this object
        // in the constructor.
        this.streamPushListener = pushListener;
    }

    @Override
    public void setFileSaveListener(ILiveBroadcastFileSaveListener fileSaveCallback) throws RemoteException {
        LogUtils.error("MyLivePlayer  setFileSaveListener");
        this.fileSaveListener = fileSaveCallback;
    }

    @Override
    public void setVoiceDataListener(ILiveVoiceConnectListener voiceConnectListener) throws RemoteException {
        this.voiceConnectListener = voiceConnectListener;
        LogUtils.error("MyLivePlayer  setVoiceDataListener");
    }

    @Override
    public LiveBroadcastEngine getLiveLinkClient() throws RemoteException {
        return engine;
    }

    @Override
    public void setMonitor(boolean isOn) throws RemoteException {
        if (engine != null) {
            engine.setMonitor(isOn);
        }
    }

    @Override
    public void setSoundConsole(LZSoundConsole.LZSoundConsoleType console, String path) throws RemoteException {
        if (engine != null) {
            engine.setSoundConsole(console, path);
        }
    }

    @Override
    public void setASMROn(boolean isOn) throws RemoteException {
        if (engine != null) {
            engine.setAsmrOn(isOn);
        }
    }

    @Override
    public void setASMRDiraction(int diraction) throws RemoteException {
        if (engine != null) {
            engine.setDirection(diraction);
        }
    }

    @Override
    public void setASMRRotate(boolean isOn, boolean direction) throws RemoteException {
        if (engine != null) {
            engine.setSpatialDirection(isOn, direction);
        }
    }

    @Override
    public void setASMRDistence(float distence) throws RemoteException {
        // Adds 0.1 before passing the value on, so a distance of 0 reaches the engine as 0.1 and
        // 1.0 reaches it as 1.1.
        if (engine != null) {
            distence += 0.1f;
            engine.setDistance(distence);
        }
    }

    @Override
    public void setStrength(float strength) {
        if (engine != null) {
            engine.setStrength(strength);
        }
    }

    @Override
    public boolean isSpeakerMic() throws RemoteException {
        if (engine != null && engine.getController() != null) {
            return LiveBroadcastController.isInEarMonitor();
        }
        return false;
    }

    @Override
    public void headsetStatusChanged(boolean isIn) throws RemoteException {
        // Headset and USB changes go to the engine's controller and are skipped when either the
        // engine or its controller is null.
        if (engine != null && engine.getController() != null) {
            engine.getController().headsetStatusChanged(isIn);
        }
    }

    @Override
    public void usbStatusChanged(boolean isIn) throws RemoteException {
        if (engine != null && engine.getController() != null) {
            engine.getController().usbStatusChanged(isIn);
        }
    }

    @Override
    public void sendSynchronInfo(byte[] data, int len) throws RemoteException {
        if (engine != null) {
            engine.sendSynchronInfo(data, len);
        }
    }

    @Override
    public void onWriteError(String errMsg, long duration) {
        if (fileSaveListener != null) {
            try {
                fileSaveListener.onWriteError(errMsg, duration);
                LogUtils.error("MyLivePlayer  onWriteError");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWriteFinished(String path, LiveBroadcastStreamPushModule.AudioInfo audioInfo) {
        if (fileSaveListener != null) {
            try {
                fileSaveListener.onWriteFinished(path, audioInfo);
                LogUtils.error("MyLivePlayer  onWriteFinished");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWriteLenMAXComing(String path, LiveBroadcastStreamPushModule.AudioInfo audioInfo) {
        if (fileSaveListener != null) {
            try {
                fileSaveListener.onWriteLenMAXComing(path, audioInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWriteLenMAX(String path, LiveBroadcastStreamPushModule.AudioInfo audioInfo) {
        if (fileSaveListener != null) {
            try {
                fileSaveListener.onWriteLenMAX(path, audioInfo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMusicPlayFinished() {
        LogUtils.error("MyLivePlayer  onMusicPlayFinished");
        // Logs before the null check, so the finish is recorded even when no audio listener is
        // set.
        if (audioListener != null) {
            try {
                audioListener.onMusicPlayFinished();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEffectPlayFinished() {
        LogUtils.error("MyLivePlayer  onEffectPlayFinished");
        if (audioListener != null) {
            try {
                audioListener.onEffectPlayFinished();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Not forwarded to any remote listener. The audio listener hears only music and effect finish,
     * volume and position events.
     */
    @Override
    public void onAudioEffectFinished() {

    }

    @Override
    public void onAudioVolumeChanged(float volume) {
        if (audioListener != null) {
            LogUtils.error("MyLivePlayer  onAudioVolumeChanged");
            try {
                audioListener.onAudioVolumeChanged(volume);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpdataMusicPosition(long position) {
        if (audioListener != null) {
            LogUtils.error("MyLivePlayer  onUpdataMusicPosition");
            try {
                audioListener.onUpdataMusicPosition(position);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onInitSuccess(boolean isInitSuccess) {
        if (streamPushListener != null) {
            try {
                streamPushListener.onInitSuccess(isInitSuccess);
                LogUtils.error("MyLivePlayer  onInitSuccess");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetworkJitter() {
        if (streamPushListener != null) {
            try {
                streamPushListener.onNetworkJitter();
                LogUtils.error("MyLivePlayer  onNetworkJitter");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNetworkInterrupt(String errMsg) {
        if (streamPushListener != null) {
            try {
                streamPushListener.onNetworkInterrupt(errMsg);
                LogUtils.error("MyLivePlayer  onNetworkInterrupt");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void reportData(long programId, long liveId, int playTimes, long duration) {
        if (streamPushListener != null) {
            try {
                streamPushListener.reportData(programId, liveId, playTimes, duration);
                LogUtils.error("MyLivePlayer  reportData");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRecordPermissionProhibited() {
        if (voiceConnectListener != null) {
            try {
                voiceConnectListener.onRecordPermissionProhibited();
                LogUtils.error("MyLivePlayer  onRecordPermissionProhibited");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConnectionInterrupt() {
        if (voiceConnectListener != null) {
            try {
                voiceConnectListener.onConnectionInterrupt();
                LogUtils.error("MyLivePlayer  onConnectionInterrupt");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEngineChannelError(int errorCode) {
        if (voiceConnectListener != null) {
            try {
                voiceConnectListener.onEngineChannelError(errorCode);
                LogUtils.error("MyLivePlayer  onEngineChannelError");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUsbRecording() {
        if (voiceConnectListener != null) {
            try {
                voiceConnectListener.onUsbRecording();
                LogUtils.error("MyLivePlayer  onUsbRecording");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioSpeakerInfo[] audiosVolumeInfo, int totalVolume) {
        if (voiceConnectListener != null) {
            try {
                voiceConnectListener.onAudioVolumeIndication(audiosVolumeInfo, totalVolume);
                LogUtils.error("MyLivePlayer  onAudioVolumeIndication");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLeaveChannelSuccess() {

    }

    @Override
    public void onJoinChannelSuccess(int uid) {
        if (voiceConnectListener != null) {
            try {
                voiceConnectListener.onJoinChannelSuccess(uid);
                LogUtils.error("MyLivePlayer  onJoinChannelSuccess");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onOtherJoinChannelSuccess(int uid) {
        if (voiceConnectListener != null) {
            try {
                voiceConnectListener.onOtherJoinChannelSuccess(uid);
                LogUtils.error("MyLivePlayer  onOtherJoinChannelSuccess");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onOtherUserOffline(int uid) {
        if (voiceConnectListener != null) {
            try {
                voiceConnectListener.onOtherUserOffline(uid);
                LogUtils.error("MyLivePlayer  onOtherUserOffline");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {

    }

    @Override
    public void onRecvSideInfoDelay(int delay) {

    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {

    }

    /**
     * Snapshot of one connectStatusChanged request. Its fields are public and mutable, but this
     * class only reads them after construction.
     */
    private static class CallChannelInfo {
        public boolean connected;
        public String key;
        public String channel;
        public int uid;

        CallChannelInfo(boolean connected, String key, String channel, int uid) {
            this.connected = connected;
            this.key = key;
            this.channel = channel;
            this.uid = uid;
        }

        /**
         * Compares key, channel and uid but not connected, so a disconnect record and a connect
         * record for the same channel count as the same. Two nulls are equal, and one null against
         * a value is not. For example, (false, "k", "a", 5) and (true, "k", "a", 5) return true.
         */
        static boolean isSameConnect(@Nullable CallChannelInfo info1, @Nullable CallChannelInfo info2) {
            if (info1 == null || info2 == null) {
                //are not both not null
                return info1 == null && info2 == null;
            }
            boolean result = stringEquals(info1.key, info2.key) && stringEquals(info1.channel, info2.channel) && info1
                    .uid == info2.uid;
            return result;
        }

        /**
         * Null-safe equality: two nulls match, and a null against a value does not.
         */
        private static boolean stringEquals(String s1, String s2) {
            if (s1 == null) {
                return s2 == null;
            }
            return s1.equals(s2);
        }

        @Override
        public String toString() {
            return "CallChannelInfo{" +
                    "isConnect=" + connected +
                    ", key='" + key + '\'' +
                    ", channel='" + channel + '\'' +
                    ", uid=" + uid +
                    '}';
        }
    }

}
