/*
 * Coordinates a live audio broadcast through three modules: a stream push module, a mixer module
 * and a voice-connect module. init builds a ring buffer shared by the push module and the mixer,
 * startProcess starts the mixer, and the push module's RTMP callbacks start pushing after the
 * first successful connection. While a call is connected, voice settings go to the voice-connect
 * module; otherwise they go to the mixer, and the cached values are replayed into whichever module
 * takes over when setCallConnectStatus switches. A null stream URL selects local mode, where only
 * the voice-connect module remains.
 */
package com.dorvinia.lizhifm.livebroadcast;

import android.content.Context;
import android.media.AudioManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;

import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;

/**
 * The modules call back into this object, because init passes this to the push module and to the
 * mixer.
 */
public class LiveBroadcastController implements
        Parcelable,
        LiveBroadcastMixerModule.MixerModuleListener,
        LiveBroadcastRtmpPusher.RtmpPusherListener{
    private LiveBroadcastStreamPushModule streamPushModule = null;
    /**
     * Created by init in non-local mode and handed to both the push module and the mixer, so the
     * two share one buffer; stays null in local mode.
     */
    private AudioRingBuffer buffer = null;

    /**
     * These three values only size the ring buffer in init and travel through the parcel; nothing
     * here changes them.
     */
    private int chunkSize = 2048;
    private int sampleRate = 44100;
    private int channelCount = 2;

    private boolean wiredHeadsetOn = false;
    private boolean usbMicConnected = false;

    /**
     * callConnected picks the target of voice settings: the voice-connect module while true, the
     * mixer while false.
     */
    private boolean callConnected = false;
    private boolean recording = false;
    private boolean paused = false;
    /**
     * Static, so all controller instances share it and isInEarMonitor can read it without an
     * instance; whichever instance updated it last decides the value.
     */
    private static boolean inEarMonitor = false;

    private LiveBroadcastMixerModule mixerModule = null;
    private LiveBroadcastVoiceConnectModule voiceProcessor = null;

    /**
     * Set on the first successful RTMP init and never cleared here, so later successful inits do
     * not start the push module again.
     */
    private boolean pusherStarted = false;

    /**
     * Cleared by init and set by startProcess, so each init allows the mixer to be started once.
     */
    private boolean processStarted = false;

    /**
     * Cached together with vocoderPath so setCallConnectStatus can give the same effect to the
     * voice-connect module when a call starts.
     */
    private LZSoundConsole.LZSoundConsoleType soundConsoleType = LZSoundConsole.LZSoundConsoleType.Default;
    private String vocoderPath;

    /**
     * Set when init gets a null URL; nothing here clears it, so the controller stays local until
     * it is replaced.
     */
    private boolean localMode = false;

    private LiveBroadcastEngine.LiveBroadcastStreamPushListener streamPushListener;

    /**
     * The voice settings from here down are cached by their setters and reapplied by
     * setCallConnectStatus to whichever module takes over voice processing.
     */
    private float volume;
    private boolean monitor;
    boolean asmrOn = false;
    boolean spatialEnabled = false;
    boolean clockWise = false;
    int direction = 0;
    float distance = 0;

    /**
     * Rebuilds a controller through the Parcel constructor, which restores only the flags and
     * sizes written by writeToParcel.
     */
    public static final Creator<LiveBroadcastController> CREATOR = new Creator<LiveBroadcastController>() {
        @Override
        public LiveBroadcastController createFromParcel(Parcel source) {
            return new LiveBroadcastController(source);
        }

        @Override
        public LiveBroadcastController[] newArray(int size) {
            return new LiveBroadcastController[size];
        }
    };

    /**
     * Process.setThreadPriority(-19) raises the priority of the thread that builds the controller
     * to the level of Process.THREAD_PRIORITY_URGENT_AUDIO, not the priority of the modules' own
     * threads.
     */
    public LiveBroadcastController() {
        streamPushModule = new LiveBroadcastStreamPushModule();
        voiceProcessor = new LiveBroadcastVoiceConnectModule();
        mixerModule = new LiveBroadcastMixerModule();
        Process.setThreadPriority(-19);
    }

    /**
     * Reads in exactly the order writeToParcel writes. No modules are created here, so on a
     * controller from a parcel every delegating method falls through its null checks, and the
     * cached effect settings keep their defaults.
     */
    protected LiveBroadcastController(Parcel in) {
        chunkSize = in.readInt();
        sampleRate = in.readInt();
        channelCount = in.readInt();
        wiredHeadsetOn = in.readByte() != 0;
        usbMicConnected = in.readByte() != 0;
        callConnected = in.readByte() != 0;
        recording = in.readByte() != 0;
        paused = in.readByte() != 0;
        pusherStarted = in.readByte() != 0;
        processStarted = in.readByte() != 0;
        monitor = in.readByte() != 0;
    }


    public boolean init(String streamUrl) {
        LogUtils.debug("LiveBroadcastController init start");
        // A null URL drops the push module and the mixer, so every later call that needs them
        // becomes a no-op, and init succeeds without building a buffer.
        if (streamUrl == null) {
            streamPushModule = null;
            mixerModule = null;
            localMode = true;
        }
        if (localMode) {
            return true;
        }
        // Rounds one second of audio down to a whole number of chunks: 2 channels × 44100 = 88200,
        // and 88200 % 2048 = 136, so the buffer holds 88064 samples, which is 43 chunks of 2048.
        int bufferSize = channelCount * 1 * sampleRate - (channelCount * 1 * sampleRate) % chunkSize;
        buffer = new AudioRingBuffer(bufferSize);
        // The push module starts before the mixer is initialised. If it fails, init returns false
        // and the mixer is never initialised on this buffer.
        boolean streamPushModuleInit = streamPushModule.start(this, buffer, streamUrl);
        if (!streamPushModuleInit) {
            LogUtils.error("LiveBroadcastController init error");
            return false;
        }

        AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        // The headset state comes from AudioManager rather than from a caller, so init reflects
        // the device as it is now.
        wiredHeadsetOn = audioManager.isWiredHeadsetOn();

        // Unlike the later recomputations of the in-ear flag, this one does not consider the USB
        // mic.
        if (recording && !wiredHeadsetOn) {
            inEarMonitor = true;
        } else {
            inEarMonitor = false;
        }

        if (mixerModule != null && !mixerModule.init(buffer, wiredHeadsetOn, this)) {
            LogUtils.error("LiveBroadcastController init error");
            return false;
        }
        // Lets the next startProcess start the mixer again after a re-init.
        processStarted = false;

        return true;
    }

    /**
     * In local mode the mixer is null, so this does nothing and processStarted stays false.
     */
    public void startProcess() {

        if (!processStarted && mixerModule != null) {
            mixerModule.start();
            processStarted = true;
        }
    }

    /**
     * Pauses pushing while the RTMP connection is being set up; onInitRtmpfinished resumes it.
     */
    @Override
    public void onInitRtmpStart() {
        if (streamPushModule != null) {
            streamPushModule.pause();
        }
    }

    @Override
    public void onInitRtmpfinished() {
        if (streamPushModule != null) {
            streamPushModule.resumePush();
        }
    }


    /**
     * Runs in order: start pushing on the first success only, let the mixer loopback follow the
     * result, notify the caller's listener, then record the connection state in the push module. A
     * failed init still updates loopback, the listener and the connection flag.
     */
    @Override
    public void onInitRtmpSuccess(boolean isSuccess) {
        LogUtils.error("LiveBroadcastController onInitRtmpSuccess isSuc = " + isSuccess);
        LogUtils.error("LiveBroadcastController onInitRtmpSuccess isPusherStart = " + pusherStarted);
        if (!pusherStarted && isSuccess) {
            if (streamPushModule != null) {
                streamPushModule.start();
                pusherStarted = true;
            }
        }
        if (mixerModule != null) {
            mixerModule.setLoopbackEnabled(isSuccess);
        }

        if (streamPushListener != null) {
            streamPushListener.onInitSuccess(isSuccess);
        }

        if (streamPushModule != null) {
            streamPushModule.setRtmpConnected(isSuccess);
        }
    }

    @Override
    public void onNetworkInterrupt(String url) {
        LogUtils.error("LiveBroadcastController onNetworkInterrupt, maybe the network is intterrupt ! rtmpUrl = " + url);
        if (streamPushListener != null) {
            streamPushListener.onNetworkInterrupt(url);

        }
    }

    /**
     * The mixer pulls mixed call audio of the requested length through this method; it gets null
     * once the voice-connect module has been released.
     */
    @Override
    public short[] getVoiceConnectData(int length) {
        if (voiceProcessor != null) {
           return voiceProcessor.mixVoiceData(length);
        }
        return null;
    }

    @Override
    public void onUsbMicStatusChanged(boolean isMicConnected) {
        // The in-ear flag uses the incoming mic state before it is stored.
        if (recording && !wiredHeadsetOn && !isMicConnected) {
            inEarMonitor = true;
        } else {
            inEarMonitor = false;
        }

        usbMicConnected = isMicConnected;
        // Inside this branch wiredHeadsetOn is true, so setUsbRecording always receives false.
        if (wiredHeadsetOn && !usbMicConnected) {
            if (voiceProcessor != null) {
                voiceProcessor.setUsbRecording(!wiredHeadsetOn);
            }
        }
    }



    /**
     * Does nothing in local mode or after release, because the push module is null then.
     */
    public void updateStreamUrl(String newURL) {
        LogUtils.debug("LiveBroadcastController onSendURLChanged newURL = " + newURL);
        if (streamPushModule != null) {
            streamPushModule.onSendUrlChanged(newURL);
        }
    }

    /**
     * Sent to both modules whatever the call state, so no replay is needed when a call starts or
     * ends.
     */
    public void setSoundConsole(LZSoundConsole.LZSoundConsoleType type, String vocoPath) {
        LogUtils.debug("LiveBroadcastController setSoundConsole type = " + type);
        soundConsoleType = type;
        vocoderPath = vocoPath;
        if (mixerModule != null) {
            mixerModule.setSoundConsoleEffect(soundConsoleType, vocoderPath);
        }
        if (voiceProcessor != null) {
            voiceProcessor.setSoundConsoleType(soundConsoleType, vocoderPath);
        }
    }

    /**
     * Stored in volume so it can be replayed; it goes to the vocoder strength during a call and to
     * the mixer voice volume otherwise.
     */
    public void setStrength(float strength) {
        volume = strength;
        if (callConnected) {
            if (voiceProcessor != null) {
                voiceProcessor.setVocoderStrength(volume);
            }
        } else {
            if (mixerModule != null) {
                mixerModule.setVoiceVolume(strength);
            }
        }
    }

    /**
     * Sent to both modules; the mixer treats it as processing on/off and the voice-connect module
     * as speaker on/off.
     */
    public void setMonitor(boolean isMonitor) {
        LogUtils.debug("LiveBroadcastController setMonitor isMonitor = " + isMonitor);
        monitor = isMonitor;
        if (mixerModule != null) {
            mixerModule.setProcessingEnabled(isMonitor);
        }
        if (voiceProcessor != null) {
            voiceProcessor.setSpeakerOn(isMonitor);
        }
    }

    public String getStreamUrl() {
        if (streamPushModule != null) {
            return streamPushModule.getStreamUrl();
        }
        return null;
    }

    /**
     * Only the mixer is paused; the push module keeps running. The paused flag makes isRecording,
     * isMusicPlaying and isEffectPlaying report false until resumeEngine.
     */
    public void pauseEngine() {
        LogUtils.debug("LiveBroadcastController pauseEngine !");
        paused = true;
        if (mixerModule != null) {
            mixerModule.pauseMixer();
        }
    }

    public void resumeEngine() {
        LogUtils.debug("LiveBroadcastController resumeEngine !");
        paused = false;
        AudioManager audioManager = (AudioManager)AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        // Without a wired headset, audio is routed back to the speakerphone before RTMP and the
        // mixer resume.
        if (!wiredHeadsetOn) {
            audioManager.setSpeakerphoneOn(true);
        }
        if (streamPushModule != null) {
            streamPushModule.resumeRtmp();
        }
        if (mixerModule != null) {
            mixerModule.resumeMixer();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public static boolean isInEarMonitor() {
        return inEarMonitor;
    }

    /**
     * The argument is only logged; the state is read again from AudioManager.
     */
    public void headsetStatusChanged(boolean isHeadsetOn) {
        LogUtils.debug("LiveBroadcastController headsetStatusChanged isheadset = " + isHeadsetOn);
        AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        wiredHeadsetOn = audioManager.isWiredHeadsetOn();
        // The mixer hears about headset changes only while the mic is in use for recording or a
        // call.
        if ((recording || callConnected) && mixerModule != null) {
            mixerModule.setHeadsetStatus(wiredHeadsetOn);
        }
        if (voiceProcessor != null) {
            voiceProcessor.setPlaybackOn(wiredHeadsetOn);
        }
        if (recording && !wiredHeadsetOn && !usbMicConnected) {
            inEarMonitor = true;
        } else {
            inEarMonitor = false;
        }

    }

    /**
     * Forwards to the mixer only; usbMicConnected, which the in-ear flag uses, is updated by
     * onUsbMicStatusChanged instead.
     */
    public void usbStatusChanged(boolean isUsbIN) {
        LogUtils.debug("LiveBroadcastController usbStatusChanged isUsbIN = " + isUsbIN);
        if (mixerModule != null) {
            mixerModule.setUsbStatus(isUsbIN);
        }
    }

    /**
     * Hands voice processing between the mixer and the voice-connect module. A repeat connect
     * returns at once, and in local mode only a disconnect does any work, since a connect from the
     * idle state takes the connect branch.
     */
    public void setCallConnectStatus(boolean isCallConnectStatus, Context context, String token, String channelId, int uid) {
        LogUtils.debug("LiveBroadcastController setCallConnect isCallConnectStatus = " + isCallConnectStatus);
        if (callConnected && isCallConnectStatus) {
            return;
        }
        // Connect: the mixer stops recording and clears its buffer, and the voice-connect module
        // joins the channel. It then receives every cached setting, so effects, volume and routing
        // carry over into the call.
        if (!callConnected && isCallConnectStatus) {
            callConnected = isCallConnectStatus;
            LiveBroadcastVoiceRecorder.isRecording = true;
            LiveBroadcastVoiceConnectData.remoteDataReady = false;
            LiveBroadcastVoiceConnectData.remoteFrameCount = 0;
            if (mixerModule != null) {
                mixerModule.releaseRecord();
                mixerModule.clearRecordBuffer();
            }
            if (voiceProcessor != null) {
                voiceProcessor.setEngineOption(localMode);
                voiceProcessor.switchChannel(context, token, channelId, uid);
                voiceProcessor.setSoundConsoleType(soundConsoleType, vocoderPath);
                voiceProcessor.setSpeakerOn(monitor);
                voiceProcessor.setPlaybackOn(wiredHeadsetOn);
                voiceProcessor.setVocoderStrength(volume);
                voiceProcessor.setAsmrOn(asmrOn);
                voiceProcessor.setDirection(direction);
                voiceProcessor.setRotate(spatialEnabled, clockWise);
                voiceProcessor.setDistance(distance);
            }

        } else if (callConnected && !isCallConnectStatus && !localMode) {
            callConnected = isCallConnectStatus;
            LiveBroadcastVoiceConnectData.remoteDataReady = true;
            LiveBroadcastVoiceRecorder.isRecording = false;
            LiveBroadcastSystemRecord.readCount = 0;
            if (voiceProcessor != null) {
                voiceProcessor.release();
                voiceProcessor.clearBuffers();
            }
            if (mixerModule != null) {
                mixerModule.startRecording();
                mixerModule.setRecordEnabled(true);
                recording = true;
                mixerModule.setProcessingEnabled(monitor);
                mixerModule.setSoundConsoleEffect(soundConsoleType, vocoderPath);
                mixerModule.setVoiceVolume(volume);
                mixerModule.setDenoiseEnabled(asmrOn);
                mixerModule.setBufferDelay(direction);
                mixerModule.setOutputRouting(spatialEnabled, clockWise);
                mixerModule.setEffectVolume(distance);


            }

        } else if (localMode) {
            // Disconnect while already disconnected in local mode returns before the in-ear flag
            // or the mixer are touched.
            if (!callConnected && !isCallConnectStatus) {
                return;
            }
            callConnected = isCallConnectStatus;
            LiveBroadcastVoiceConnectData.remoteDataReady = true;
            LiveBroadcastVoiceRecorder.isRecording = false;
            LiveBroadcastSystemRecord.readCount = 0;
            if (voiceProcessor != null) {
                voiceProcessor.release();
            }
        }
        // A connected call forces recording on; disconnecting does not turn it off here.
        if (callConnected) {
            recording = true;
        }

        if (recording && !wiredHeadsetOn && !usbMicConnected) {
            inEarMonitor = true;
        } else {
            inEarMonitor = false;
        }
        if (mixerModule != null) {
            // Receives the requested state on every path that reaches this point, including a
            // disconnect while already disconnected outside local mode.
            mixerModule.setCallConnected(isCallConnectStatus);
        }

    }

    public void setRecordStatus(boolean isRecordStatus) {
        LogUtils.debug("LiveBroadcastController setRecordStatus isRecordStatus = " + isRecordStatus);
        recording = isRecordStatus;
        // Here a connected call alone is enough to turn in-ear monitoring on.
        if ((callConnected || recording) && (!wiredHeadsetOn && !usbMicConnected)) {
            inEarMonitor = true;
        } else {
            inEarMonitor = false;
        }
        if (callConnected) {
            if (voiceProcessor != null) {
                // During a call the local mic is muted exactly when recording is off.
                voiceProcessor.setLocalMute(!recording);
            }
        }
        if (mixerModule != null) {
            mixerModule.setRecordEnabled(isRecordStatus);
        }
    }

    public boolean isRecording() {
        // Paused hides the recording state without changing it.
        return paused ? false : recording;
    }

    public void setMusicStatus(boolean isMusicStatus) {
        LogUtils.debug("LiveBroadcastController setMusicStatus isMusicStatus = " + isMusicStatus);
        if (mixerModule != null) {
            mixerModule.setMusicEnabled(isMusicStatus);
        }
        // In local mode the mixer is null, so music on/off, source, volume and listener go to the
        // voice-connect module instead.
        if (localMode) {
            if (voiceProcessor != null) {
                voiceProcessor.setMusicOn(isMusicStatus);
            }
        }
    }

    public void setEffectStatus(boolean isEffectStatus) {
        LogUtils.debug("LiveBroadcastController setEffectStatus isEffectStatus = " + isEffectStatus);
        if (mixerModule != null) {
            mixerModule.setEffectEnabled(isEffectStatus);
        }
    }

    public void setMusicDecoder(String musicPath, JNIFFmpegDecoder.AudioType type) {
        LogUtils.debug("LiveBroadcastController setMusicDecoder musicPath = " + musicPath);
        if (mixerModule != null) {
            mixerModule.setMusicDecoder(musicPath, type);
        }
        if (localMode) {
            if (voiceProcessor != null) {
                voiceProcessor.setMusicSource(musicPath);
            }
        }
    }


    public void setEffectDecoder(String effectPath, JNIFFmpegDecoder.AudioType type, LiveBroadcastAudioData.EffectPlayerType playerType) {
        LogUtils.debug("LiveBroadcastController setEffectDecoder effectPath = " + effectPath);
        if (mixerModule != null) {
            mixerModule.setEffectDecoder(effectPath, type, playerType);
        }
    }

    /**
     * In local mode the voice-connect module answers; otherwise the mixer does, and 0 is returned
     * when neither exists.
     */
    public long getMusicPosition() {
        if (localMode && voiceProcessor != null) {
            return voiceProcessor.getMusicPosition();
        }
        return mixerModule != null ? mixerModule.getMusicPosition() : 0;
    }

    public long getMusicDuration() {
        if (localMode && voiceProcessor != null) {
            return voiceProcessor.getMusicDuration();
        }
        return  mixerModule != null ? mixerModule.getMusicLength() : 0;
    }

    public float getMusicVolume() {
        if (localMode && voiceProcessor != null) {
            return voiceProcessor.getMusicVolume();
        }
        // The mixer's current volume stands in for the music volume here.
        return mixerModule != null ? mixerModule.getCurrentVolume() : 0;
    }

    public boolean isMusicPlaying() {
        if (localMode && voiceProcessor != null) {
            return voiceProcessor.isMusicOn();
        }
        return (paused || mixerModule == null) ? false : mixerModule.isMusicPlaying();
    }

    public boolean isEffectPlaying() {
        return (paused || mixerModule == null) ? false : mixerModule.isEffectPlaying();
    }

    public void setMusicVolume(float musicVolume) {
        LogUtils.debug("LiveBroadcastController setMusicVolume volume = " + musicVolume);
        // Values above 10 are ignored entirely; there is no lower bound.
        if (musicVolume > 10) {
            return;
        }

        if (mixerModule != null) {
            // The mixer also receives whether the mic is in use and whether a wired headset is on.
            mixerModule.setMusicVolume(musicVolume, (callConnected || recording), wiredHeadsetOn);
        }
        if (localMode) {
            if (voiceProcessor != null) {
                voiceProcessor.setMusicVolume(musicVolume);
            }
        }
    }

    public void setAudioListener(LiveBroadcastEngine.LiveBroadcastAudioListener listener) {
        LogUtils.debug("LiveBroadcastController setAudioListener");
        if (mixerModule != null) {
            mixerModule.setAudioListener(listener);
        }
        if (localMode) {
            if (voiceProcessor != null) {
                voiceProcessor.setMusicListener(listener);
            }
        }
    }

    public void setVoiceDataListener(LiveBroadcastEngine.LiveVoiceConnectListener listener) {
        LogUtils.debug("LiveBroadcastController setVoiceDataListener");
        if (mixerModule != null) {
            mixerModule.setRecordListener(listener);
        }

        if (voiceProcessor != null) {
            voiceProcessor.setConnectListener(listener);
        }
    }

    /**
     * The listener is kept only when the push module exists, so in local mode the RTMP callbacks
     * have nobody to notify.
     */
    public void setStreamPushListener(LiveBroadcastEngine.LiveBroadcastStreamPushListener listener) {
        LogUtils.debug("LiveBroadcastController setStreamPushListener");
        if (streamPushModule != null) {
            streamPushModule.setStreamPushListener(listener);
            streamPushListener = listener;
        }
   }

    public void setFileSaveListener(LiveBroadcastEngine.LiveBroadcastFileSaveListener listener) {
        LogUtils.debug("LiveBroadcastController setFileSaveListener");
        if (streamPushModule != null) {
            streamPushModule.setFileSaveListener(listener);
        }
    }

    public void setRecordSave(String filePath, long fileMAXTime) {
        LogUtils.debug("LiveBroadcastController setRecordSave liveFilePath = " + filePath);
        if (streamPushModule != null) {
            streamPushModule.setRecordSaveStatus(filePath, fileMAXTime);
        }
    }

    /**
     * Each push statistic getter returns 0 when the push module is absent, as in local mode or
     * after release.
     */
    public int getPushBitrate() {
        return streamPushModule != null ? streamPushModule.getSendBitrateLevel() : 0;
    }

    public int getPushFrameRate() {
        return streamPushModule != null ? streamPushModule.getSendFrameLevel() : 0;

    }

    public long getSendBytes() {
        return streamPushModule != null ? streamPushModule.getRecordedDuration() : 0;
    }

    public long getSendTime() {
        return streamPushModule != null ? streamPushModule.getFileLength() : 0;
    }

    public int getPushState() {
        return streamPushModule != null ? streamPushModule.getSampleRate() : 0;
    }

    public int getPushError() {
        return streamPushModule != null ? streamPushModule.getBitRate() : 0;
    }

    /**
     * This setter and the three after it cache their value and route it by call state, so the
     * module not in use picks the value up when setCallConnectStatus switches.
     */
    public void setAsmrOn(boolean isASMROn) {
        asmrOn = isASMROn;
        if (callConnected) {
            if (voiceProcessor != null) {
                voiceProcessor.setAsmrOn(isASMROn);
            }
        } else {
            if (mixerModule != null) {
                mixerModule.setDenoiseEnabled(isASMROn);
            }
        }
    }

    public void setDirection(int diraction) {
        direction = diraction;
        if (callConnected) {
            if (voiceProcessor != null) {
                voiceProcessor.setDirection(diraction);
            }
        } else {
            if (mixerModule != null) {
                mixerModule.setBufferDelay(diraction);
            }
        }
    }

    public void setSpatialDirection(boolean isEnable, boolean isClockWise) {
        spatialEnabled = isEnable;
        clockWise = isClockWise;
        if (callConnected) {
            if (voiceProcessor != null) {
                voiceProcessor.setRotate(isEnable, isClockWise);
            }
        } else {
            if (mixerModule != null) {
                mixerModule.setOutputRouting(isEnable, isClockWise);
            }
        }
    }

    public void setDistance(float distance) {
        // Clamps to 0..1.5, so 2.0 becomes 1.5 and -0.3 becomes 0. NaN fails both comparisons and
        // is stored unchanged.
        if (distance > 1.5f) {
            distance = 1.5f;
        } else if (distance < 0) {
            distance = 0f;
        }
        this.distance = distance;
        if (callConnected) {
            if (voiceProcessor != null) {
                voiceProcessor.setDistance(this.distance);
            }
        } else {
            if (mixerModule != null) {
                mixerModule.setEffectVolume(this.distance);
            }
        }
    }

    /**
     * Raw bytes go straight to the push module and bypass the ring buffer; they are dropped when
     * the push module is absent.
     */
    public void pushAudioData(byte[] data, int len) {
        if (streamPushModule != null) {
            streamPushModule.sendFrame(data, len);
        }
    }

    public void sendSynchronInfo(byte[] data, int len) {
        if (streamPushModule != null) {
            streamPushModule.sendSyncInfo(data, len);
        }
    }

    public void setMusicPosition(long position) {
        if (mixerModule != null) {
            mixerModule.setMusicPosition(position);
        }
    }

    public float getCurrentVolume() {
        return mixerModule != null ? mixerModule.getCurrentVolume() : 0;
    }

    public int getWriteFileSampleRate() {
        return streamPushModule != null ? streamPushModule.getSampleRate() : 0;
    }

    public int getWriteFileBitrate() {
        return streamPushModule != null ? streamPushModule.getBitRate() : 0;
    }

    public long getSaveFileDuration() {
        return streamPushModule != null ? streamPushModule.getRecordedDuration() : 0;
    }

    public long getSaveFileSize() {
        return streamPushModule != null ? streamPushModule.getFileLength() : 0;
    }

    /** Send rate of the last interval, 0..10. */
    public int getNetScore() {
        return streamPushModule != null ? streamPushModule.getSendBitrateLevel() : 0;
    }

    /** Frames sent in the last interval, 0..10. */
    public int getNetJitterScore() {
        return streamPushModule != null ? streamPushModule.getSendFrameLevel() : 0;
    }

    /**
     * Each module is released and then nulled, so later calls fall through the null checks. The
     * engine builds a fresh controller on its next init instead of reusing this one.
     */
    public void release() {
        LogUtils.debug("LiveBroadcastController release finished");
        if (streamPushModule != null) {
            streamPushModule.release();
            streamPushModule = null;
        }
        if (mixerModule != null) {
            mixerModule.release();
            mixerModule = null;
        }
        if (voiceProcessor != null) {
            voiceProcessor.release();
            voiceProcessor = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as single bytes 1/0, in the same order the Parcel constructor reads
     * them. Modules, listeners and cached effect settings are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(chunkSize);
        dest.writeInt(sampleRate);
        dest.writeInt(channelCount);
        dest.writeByte((byte) (wiredHeadsetOn ? 1 : 0));
        dest.writeByte((byte) (usbMicConnected ? 1 : 0));
        dest.writeByte((byte) (callConnected ? 1 : 0));
        dest.writeByte((byte) (recording ? 1 : 0));
        dest.writeByte((byte) (paused ? 1 : 0));
        dest.writeByte((byte) (pusherStarted ? 1 : 0));
        dest.writeByte((byte) (processStarted ? 1 : 0));
        dest.writeByte((byte) (monitor ? 1 : 0));
    }
}
