/*
 * Public entry point to the live broadcast audio pipeline: it owns a single
 * LiveBroadcastController and forwards nearly every call to it, returning 0, false or null when no
 * controller exists. It also declares the listener interfaces through which callers receive
 * voice-connect, music and effect playback, stream push and file-save events. The constructor
 * creates the controller, release drops it and the next init builds a new one, so init must follow
 * release before the engine works again.
 */
package com.dorvinia.lizhifm.livebroadcast;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvinia.lizhifm.liveutilities.AudioSpeakerInfo;
import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;

public class LiveBroadcastEngine implements Parcelable {
    /**
     * Null after release or after unparceling, until init builds a new controller.
     */
    private LiveBroadcastController controller = null;
    /**
     * Limits startProcess to one call per controller; cleared by release and when init creates a
     * controller.
     */
    private boolean processStarted = false;

    public static final Creator<LiveBroadcastEngine> CREATOR = new Creator<LiveBroadcastEngine>() {
        @Override
        public LiveBroadcastEngine createFromParcel(Parcel source) {
            return new LiveBroadcastEngine(source);
        }

        @Override
        public LiveBroadcastEngine[] newArray(int size) {
            return new LiveBroadcastEngine[size];
        }
    };
    public static int streamPushEventCode = 10000;
    public static int streamPushErrorCode = 10001;

    /**
     * Passed to both the mixer, as its record listener, and the voice-connect module, so events
     * can come from either side of a call.
     */
    public interface LiveVoiceConnectListener {
        void onUsbRecording();
        void onRecordPermissionProhibited();

        void onNetworkQuality(int txQuality, int rxQuality, int otherUid);
        void onEngineChannelError(int errorCode);
        void onError(int errorCode);
        void onJoinChannelSuccess(int channel);
        void onLeaveChannelSuccess();
        void onUserMuteAudio(int otherUid, boolean muted);
        void onAudioEffectFinished();
        void onAudioVolumeIndication(AudioSpeakerInfo[] speakers, int totalVolume);
        void onConnectionInterrupt();
        void onOtherJoinChannelSuccess(int otherUid);
        void onOtherUserOffline(int otherUid);
        void onRecvSideInfoDelay(int otherUid);
    }

    /**
     * Given to the mixer, and in local mode also to the voice-connect module as its music
     * listener.
     */
    public interface LiveBroadcastAudioListener {
        void onAudioVolumeChanged(float volume);
        void onUpdataMusicPosition(long position);
        void onMusicPlayFinished();
        void onEffectPlayFinished();
    }

    /**
     * The controller itself calls only onInitSuccess and onNetworkInterrupt; the same listener is
     * also handed to the push module.
     */
    public interface LiveBroadcastStreamPushListener {
        void onInitSuccess(boolean isSuccess);
        void onNetworkInterrupt(String url);
        void onNetworkJitter();
        void reportData(long time, long bytes, int bitrate, long system_time);
    }

    /**
     * Handed straight to the push module; the controller keeps no reference to it.
     */
    public interface LiveBroadcastFileSaveListener {
        void onWriteFinished(String fileName, LiveBroadcastStreamPushModule.AudioInfo audioInfo);
        void onWriteError(String savePath, long errorCode);
        void onWriteLenMAX(String fileName, LiveBroadcastStreamPushModule.AudioInfo audioInfo);
        void onWriteLenMAXComing(String fileName, LiveBroadcastStreamPushModule.AudioInfo audioInfo);
    }

    public LiveBroadcastEngine() {
        controller = new LiveBroadcastController();
    }

    /**
     * Restores only the process flag; the controller stays null until init creates one.
     */
    protected LiveBroadcastEngine(Parcel in) {
        processStarted = in.readByte() != 0;
    }

    public boolean init(String streamUrl) {
        LogUtils.error("LiveBroadcastEngine init streamUrl = " + streamUrl);
        // After release or unparceling there is no controller, so a new one is built and the
        // process flag is reset so startProcess works again.
        if (controller == null) {
            controller = new LiveBroadcastController();
            processStarted = false;
        }
        if (controller != null) {
            // The controller is kept even when its init fails, so a later init retries on the same
            // controller.
            boolean controllerInited = controller.init(streamUrl);
            if (!controllerInited) {
                LogUtils.error("LiveBroadcastEngine init error ! ");
                return false;
            }

        } else {
            return false;
        }
        return true;
    }

    /**
     * Guarded here as well as in the controller. The engine flag is cleared by release or when init
     * builds a new controller, so a re-init of the same controller will not start the mixer again
     * through this path.
     */
    public void startProcess() {
        if (controller != null && !processStarted) {
            LogUtils.error("LiveBroadcastEngine startProcess !");
            controller.startProcess();
            processStarted = true;
        }
    }

    public void updateStreamUrl(String newUrl) {
        if (controller != null) {
            LogUtils.error("LiveBroadcastEngine onSendURLChanged newURL = " + newUrl);
            controller.updateStreamUrl(newUrl);
        }

    }

    public void setSoundConsole(LZSoundConsole.LZSoundConsoleType soundConsoleType, String vocoderPath) {
        LogUtils.error("LiveBroadcastEngine setSoundConsole type = " + soundConsoleType);
        LogUtils.error("LiveBroadcastEngine setSoundConsole vocoderPath = " + vocoderPath);
        if (controller != null) {
            controller.setSoundConsole(soundConsoleType, vocoderPath);
        }
    }

    public void setMonitor(boolean isMonitor) {
        LogUtils.error("LiveBroadcastEngine setMonitor isMonitor = " + isMonitor);
        if (controller != null) {
            controller.setMonitor(isMonitor);
        }
    }

    /**
     * The controller routes strength to the vocoder during a call and to the mixer voice volume
     * otherwise.
     */
    public void setStrength(float strength) {
        LogUtils.error("LiveBroadcastEngine setStrength strength = " + strength);
        if (controller != null) {
            controller.setStrength(strength);
        }
    }

    public long getSendBytes() {
        return controller != null ? controller.getSendBytes() : 0;
    }

    public long getSendTime() {
        return controller != null ? controller.getSendTime() : 0;
    }


    public String getStreamUrl() {
        return controller != null ? controller.getStreamUrl() : null;
    }

    /**
     * Only the mixer is paused; the push module keeps running.
     */
    public void pauseEngine() {
        if (controller != null) {
            LogUtils.error("LiveBroadcastEngine pauseEngine ! ");
            controller.pauseEngine();
        }
    }

    public void resumeEngine() {
        if (controller != null) {
            LogUtils.error("LiveBroadcastEngine resumeEngine ! ");
            controller.resumeEngine();
        }
    }

    /**
     * Reports false when no controller exists, the same as a running engine.
     */
    public boolean isPaused() {
        return controller != null ? controller.isPaused() : false;
    }


    /**
     * The argument order differs from the controller's method, which takes the connect flag before
     * the context.
     */
    public void setConnectStatus(Context context, boolean isConnect, String token, String channelId, int uid) {
        if (controller != null) {
            LogUtils.error("LiveBroadcastEngine connectStatusChanged isConnect = " + isConnect);
            controller.setCallConnectStatus(isConnect, context, token, channelId, uid);
        }
    }

    /**
     * While a call is connected this also mutes or unmutes the local mic in the voice-connect
     * module.
     */
    public void setRecordStatus(boolean isRecord) {
        if (controller != null) {
            LogUtils.error("LiveBroadcastEngine recordStatusChanged isRecord = " + isRecord);
            controller.setRecordStatus(isRecord);
        }
    }

    public boolean isRecording() {
        return controller != null ? controller.isRecording() : false;
    }

    public void setMusicStatus(boolean isMusicOn) {
        LogUtils.error("LiveBroadcastEngine musicStatusChanged isMusicOn = " + isMusicOn);
        if (controller != null) {
            controller.setMusicStatus(isMusicOn);
        }
    }

    public void setEffectStatus(boolean isEffectOn) {
        LogUtils.error("LiveBroadcastEngine effectStatusChanged isEffectOn = " + isEffectOn);
        if (controller != null) {
            controller.setEffectStatus(isEffectOn);
        }
    }

    /**
     * In local mode the path goes to the voice-connect module as its music source instead of the
     * mixer.
     */
    public void setMusicPath(String musicPath, JNIFFmpegDecoder.AudioType type) {
        LogUtils.error("LiveBroadcastEngine setMusicPath musicPath = " + musicPath);
        if (controller != null) {
            controller.setMusicDecoder(musicPath, type);
        }
    }

    public void setEffectPath(String effectPath, JNIFFmpegDecoder.AudioType type, LiveBroadcastAudioData.EffectPlayerType playerType) {
        LogUtils.error("LiveBroadcastEngine setEffectPath musicPath = " + effectPath);
        if (controller != null) {
            controller.setEffectDecoder(effectPath, type, playerType);
        }
    }

    /**
     * The controller ignores values above 10.
     */
    public void setMusicVolume(float volume) {
        LogUtils.error("LiveBroadcastEngine setMusicVolume volume = " + volume);
        if (controller != null) {
            controller.setMusicVolume(volume);
        }
    }

    public boolean isMusicPlaying() {
        return controller != null ? controller.isMusicPlaying() : false;
    }

    public boolean isEffectPlaying() {
        return controller != null ? controller.isEffectPlaying() : false;
    }

    public void setRecordFileSave(String savePath, long length) {
        LogUtils.error("LiveBroadcastEngine setRecordFileSave liveFilePath = " + savePath);
        if (controller != null) {
            controller.setRecordSave(savePath, length);
        }
    }

    public long getMusicPosition() {
        return controller != null ? controller.getMusicPosition() : 0;
    }

    public long getMusicDuration() {
        return controller != null ? controller.getMusicDuration() : 0;
    }

    public float getMusicVolume() {
        return controller != null ? controller.getMusicVolume() : 0;
    }

    /**
     * Listeners set before init are lost if init has to build a new controller.
     */
    public void setAudioListener(LiveBroadcastAudioListener listener) {
        LogUtils.error("LiveBroadcastEngine setAudioListener listener = " + listener);
        if (controller != null) {
            controller.setAudioListener(listener);
        }
    }

    public void setVoiceDataListener(LiveVoiceConnectListener listener) {
        LogUtils.error("LiveBroadcastEngine setVoiceDataListener listener = " + listener);
        if (controller != null) {
            controller.setVoiceDataListener(listener);
        }
    }

    public void setStreamPushListener(LiveBroadcastStreamPushListener listener) {
        LogUtils.error("LiveBroadcastEngine setStreamPushListener listener = " + listener);
        if (controller != null) {
            controller.setStreamPushListener(listener);
        }
    }

    public void setFileSaveListener(LiveBroadcastFileSaveListener listener) {
        LogUtils.error("LiveBroadcastEngine setFileSaveListener listener = " + listener);
        if (controller != null) {
            controller.setFileSaveListener(listener);
        }
    }

    /**
     * Exposes the controller directly; callers get null after release and must not keep it across
     * init.
     */
    public LiveBroadcastController getController() {
        return controller;
    }

    public int getPushBitrate() {
        return controller != null ? controller.getPushBitrate() : 0;
    }

    public int getPushFrameRate() {
        return controller != null ? controller.getPushFrameRate() : 0;
    }

    public int getPushState() {
        return controller != null ? controller.getPushState() : 0;
    }

    public int getPushError() {
        return controller != null ? controller.getPushError() : 0;
    }

    public void setAsmrOn(boolean isASMROn) {
        LogUtils.info("LiveBroadcastEngine isASMROn = " + isASMROn);
        if (controller != null) {
            controller.setAsmrOn(isASMROn);
        }
    }

    public void setDirection(int diraction) {
        LogUtils.info("LiveBroadcastEngine diraction = " + diraction);
        if (controller != null) {
            controller.setDirection(diraction);
        }
    }

    public void setSpatialDirection(boolean isEnable, boolean isClockWise) {
        LogUtils.info("LiveBroadcastEngine isClockWise = " + isClockWise);
        if (controller != null) {
            controller.setSpatialDirection(isEnable, isClockWise);
        }
    }

    /**
     * The controller clamps the value to 0..1.5 before storing it.
     */
    public void setDistance(float distance) {
        LogUtils.info("LiveBroadcastEngine distance = " + distance);
        if (controller != null) {
            controller.setDistance(distance);
        }
    }

    /**
     * Dropped when there is no controller or the controller is in local mode.
     */
    public void pushAudioData(byte[] data, int len) {
        if (controller != null) {
            controller.pushAudioData(data, len);
        }
    }

    public void sendSynchronInfo(byte[] data, int len) {
        if (controller != null) {
            controller.sendSynchronInfo(data, len);
        }
    }

    public void setMusicPosition(long position) {
        if (controller != null) {
            controller.setMusicPosition(position);
        }
    }

    public float getCurrentVolume() {
        return controller != null ? controller.getCurrentVolume() : 0;
    }

    public int getWriteFileSampleRate() {
        return controller != null ? controller.getWriteFileSampleRate() : 0;
    }

    public int getWriteFileBitrate() {
        return controller != null ? controller.getWriteFileBitrate() : 0;
    }

    public long getSaveFileDuration() {
        return controller != null ? controller.getSaveFileDuration() : 0;
    }

    public long getSaveFileSize() {
        return controller != null ? controller.getSaveFileSize() : 0;
    }

    /**
     * Both network scores are 0 when there is no controller or push module.
     */
    public int getNetScore() {
        return controller != null ? controller.getNetScore() : 0;
    }

    public int getNetJitterScore() {
        return controller != null ? controller.getNetJitterScore() : 0;
    }

    /**
     * The flag is reset together with dropping the controller, so the next init and startProcess
     * start cleanly.
     */
    public void release() {
        LogUtils.error("LiveBroadcastEngine release !");
        if (controller != null) {
            controller.release();
            processStarted = false;
            controller = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the process flag is written; the controller and its modules are not parceled.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (processStarted ? 1 : 0));
    }

}
