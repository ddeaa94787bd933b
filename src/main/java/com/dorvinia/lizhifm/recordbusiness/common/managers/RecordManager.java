/*
 * Keeps one shared recording session for the whole process: it owns an AudioMixClient, switches
 * its microphone, background-music and sound-effect channels, and passes engine, music and replay
 * callbacks on to the registered listeners. The three flags micOpen, bgMusicPlaying and
 * effectPlaying make up isRecording(), and each activation or pause sends RecordService an intent
 * that carries that derived state. Calls must follow an order: setRecordActivityCreated(true)
 * builds the client, setRecordFilePath starts the engine and sets recordStarted, and only after
 * that do the engine-driven play and open methods act. setRecordActivityCreated(false) drops the
 * client and clears the session fields.
 */
package com.dorvinia.lizhifm.recordbusiness.common.managers;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.dorvinia.lizhifm.common.base.listeners.record.RecordManagerListener;
import com.dorvinia.lizhifm.common.base.listeners.record.RecordManagerReplayListener;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordManagerService;
import com.dorvinia.lizhifm.liveutilities.JNIChannelVocoder;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioMixClient;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioRecordReplay;
import com.dorvinia.lizhifm.record.audiomixerclient.modules.MusicPlayChannel;
import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.lizhifm.recordbusiness.common.soundconsole.SoundConsolePaths;
import com.dorvinia.lizhifm.recordbusiness.record.RecordService;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;

import java.io.File;

/**
 * One object both takes the service commands and receives callbacks. initRecordState registers it
 * as the engine listener, getAudioRecordReplay registers it as the replay listener, and
 * setRecordFilePath passes it to startRecord.
 */
public class RecordManager implements IRecordManagerService,
        AudioMixClient.RecordEngineListener
        , AudioRecordReplay.RecordReplayListener
        , MusicPlayChannel.MusicPlayListener {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile RecordManager instance = null;
    private SongInfo effectInfo;
    private SongInfo bgMusicInfo;
    private AudioMixClient audioMixClient;
    // timer
    private long startRecordTime;// 录制音频输入起始位置
    /**
     * Static, so reset() and a new instance keep it. initRecordState sets it back to 0.66, and it
     * is the volume passed to startRecord.
     */
    public static float volumeProgress = 0.66f;
    public boolean activityCreated; // record activityCreatedFlag
    public boolean recordPending;

    private RecordManagerListener listener;
    private AudioRecordReplay audioRecordReplay;
    /**
     * Public and also written by callbacks. It is one of the three flags that isRecording() reads.
     */
    public boolean bgMusicPlaying;
    public boolean effectPlaying;
    // replay data
    private RecordManagerReplayListener replayListener;// 编辑音频
    /**
     * Gate for the engine-driven playAudioEffect, playBgMusic and openMic, which do nothing until
     * setRecordFilePath sets this. The UI variants skip the gate.
     */
    private boolean recordStarted;
    private int recordAiLength;
    private int startTimeSeconds;
    /**
     * Cache of the engine's recorded time. It keeps its last value while no client exists.
     */
    private long recordMillisecond;
    /**
     * Set true when music finishes or fails to initialise, and cleared by both playBgMusic and
     * pauseBgMusic.
     */
    public boolean musicFinished;
    public boolean isRepeat; // the music list plays in repeat mode (set with the list's play order)
    public boolean batteryLowTipShown; // the low-battery tip was shown during this recording
    private boolean micOpen;
    private boolean monitorEnabled = false;
    /**
     * Sound console name used when none or a blank one is given. releaseRecordState restores it.
     */
    private String soundType = "RECORD_SOUND_CONSOLE_DEFAULT";
    /**
     * Counter that starts at -1 and goes up by one on each bumpRecordTimer call, so the first bump
     * gives 0. setRecordTimer can overwrite it.
     */
    private int recordTimer = -1;

    /**
     * Guards the creation and nulling of audioMixClient and the calls in cancelRecord,
     * setRecordAIOptions and setRecordFilePath. Other methods read the field without holding it.
     */
    private byte[] lock = new byte[1];

    @Override
    public void onUpDataMusicPlay(long l, long l1, boolean b) {
        if (null != listener) {
            listener.onUpDataMusic(l, l1, b);
        }
    }


    @Override
    public boolean isHasHeadset() {
        // Asks the system AudioManager again on every call and reports only the wired-headset
        // state.
        AudioManager audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }

    /**
     * Double-checked locking: the outer check skips the monitor once an instance exists. Because
     * reset() nulls the field, the next call builds a new object whose fields are back at their
     * defaults.
     */
    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager();
                }
            }
        }
        return instance;
    }


    // region music
    @Override
    public void onEffectPlayFinished() {
        // Posted to the main handler so the flag change, the isRecording check and the listener
        // all run on the UI thread, not on the engine's callback thread.
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                effectPlaying = false;
                // When no channel is still active, the bump also restarts RecordService with
                // recording=false.
                if (!isRecording()) {
                    bumpRecordTimer();
                }
                if (null != listener) {
                    listener.onEffectPlayFinished();
                }
            }
        });
    }

    @Override
    public void onMusicFileNonExist() {
        if (null != listener) {
            listener.onMusicFileNonExist();
        }
    }

    @Override
    public void onRecordFileLostError() {
        if (null != listener) {
            listener.onRecordFileLostError();
        }
    }

    @Override
    public void onOpenMediaError() {
        if (null != listener) {
            listener.onOpenMediaError();
        }
    }

    @Override
    public void onInitMediaError() {
        // Unlike onMusicPlayFinished, this updates state and notifies the listener directly on the
        // calling thread.
        musicFinished = true;
        setBgMusicPlaying(false);
        if (null != listener) {
            listener.onInitMediaError();
        }
    }

    @Override
    public void onMusicPlayFinished() {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                musicFinished = true;
                setBgMusicPlaying(false);
                if (!isRecording()) {
                    bumpRecordTimer();
                }
                if (null != listener) {
                    listener.onBgMusicPlayFinished();
                }
            }
        });
    }
    //endregion

    // region effect
    public void playAudioEffect() {
        if (recordStarted) {
            // If an effect is already flagged as playing, it is paused first, so the listener gets
            // onPauseEffect before onPlayEffect.
            if (isAudioEffectPlaying()) {
                pauseAudioEffect();
            }
            // The flag is set only when a client exists, but the listener is notified and the
            // session started either way.
            if (null != audioMixClient) {
                audioMixClient.setEffectPlaying(true);
                effectPlaying = true;
            }
            if (null != listener) {
                listener.onPlayEffect();
            }
            // Stops the shared media player and tells RecordService that recording is now active.
            startRecordingSession();
        }
    }

    @Override
    public void pauseAudioEffect() {
        if (null != audioMixClient) {
            audioMixClient.setEffectPlaying(false);
        }
        effectPlaying = false;
        if (null != listener) {
            listener.onPauseEffect();
        }
        if (!isRecording()) {//如果当前没有录制的话，停止录制
            bumpRecordTimer();
        }
    }

    /**
     * UI-only variant: it sets the flag and starts the session, but it does not touch the engine,
     * does not check recordStarted and does not notify the listener.
     */
    public void playUIAudioEffect() {
        effectPlaying = true;
        startRecordingSession();
    }

    @Override
    public void pauseUIAudioEffect() {
        effectPlaying = false;
        if (null != listener) {
            listener.onPauseEffect();
        }
        if (!isRecording()) {
            bumpRecordTimer();
        }
    }

    @Override
    public boolean isAudioEffectPlaying() {
        return effectPlaying;
    }
    //endregion

    // region bgm
    public void toggleBgMusic() {
        // Chooses by the cached flag, not by querying the engine.
        if (isBgMusicPlaying()) {
            pauseBgMusic();
        } else {
            playBgMusic();
        }
    }

    @Override
    public void playBgMusic() {
        // Ignored until setRecordFilePath has started recording.
        if (recordStarted) {
            musicFinished = false;
            if (null != audioMixClient) {
                audioMixClient.setMusicPlaying(true);
                bgMusicPlaying = true;
            }
            if (null != bgMusicInfo) {
                // Marks the chosen song as selected for as long as it plays. Pausing clears the
                // mark.
                bgMusicInfo.isSelected = true;
            }
            if (null != listener) {
                listener.onPlayBgMusic();
            }
            startRecordingSession();
        }
    }

    @Override
    public void pauseBgMusic() {
        LogUtils.debug("RecordManager: pauseBgMusic");
        // Pausing also clears musicFinished, so a finished track that is then paused no longer
        // counts as finished.
        musicFinished = false;
        if (null != audioMixClient) {
            audioMixClient.setMusicPlaying(false);
        }
        bgMusicPlaying = false;
        if (null != bgMusicInfo) {
            bgMusicInfo.isSelected = false;
        }
        // Bumps only when mic, music and effect are all off. With the mic still open, nothing is
        // sent.
        if (!isRecording()) {//如果当前没有录制的话，停止录制
            bumpRecordTimer();
        }
        if (null != listener) {
            listener.onPauseBgMusic();
        }
    }

    /**
     * UI Background Music
     */
    public void playUIBgMusic() {
        // Updates the flags and the song's selection and notifies the listener. It makes no engine
        // call and skips the recordStarted gate.
        bgMusicPlaying = true;
        bgMusicInfo.isSelected = true;
        musicFinished = false;
        if (null != listener) {
            listener.onPlayBgMusic();
        }
        startRecordingSession();
    }

    @Override
    public void pauseUIBgMusic() {
        // UI-only pause: it does not tell the engine to stop music, only the flags and the
        // listener change.
        bgMusicPlaying = false;
        if (null != bgMusicInfo) {
            bgMusicInfo.isSelected = false;
        }
        if (!isRecording()) { // 当前没有录制的话，停止录制
            bumpRecordTimer();
        }
        if (null != listener) {
            listener.onPauseBgMusic();
        }
    }

    @Override
    public void pauseAudioRecord() {
        // Forwards to the engine. Does nothing when no client exists.
        if (null != audioMixClient) {
            audioMixClient.pauseRecord();
        }
    }

    @Override
    public void resumeAudioRecord() {
        if (null != audioMixClient) {
            audioMixClient.resumeRecord();
        }
    }

    public void clearSongInfos() {
        // Only drops the references. Paths already sent to the engine stay in place.
        bgMusicInfo = null;
        effectInfo = null;
    }

    public void setEffectData(SongInfo songInfo) {
        setEffectData(songInfo, true);
    }

    /**
     * The song is always stored, but its path is pushed to the engine only when immutable is true
     * and both the client and the song exist. An extension of exactly ".mp3" selects MP3 and
     * anything else selects MP4, so ".m4a" gives MP4 and so does an empty extension.
     */
    public void setEffectData(SongInfo songInfo, boolean immutable) {
        effectInfo = songInfo;
        if (immutable && null != audioMixClient && null != songInfo) { /* 设置音效文件路径*/
            audioMixClient.setEffectPath(songInfo.getPath()
                    , (".mp3".equals(songInfo.getExtension()) ? JNIFFmpegDecoder.AudioType.MP3 : JNIFFmpegDecoder.AudioType.MP4)
                    , songInfo.tag);
        }

    }

    @Override
    public void setBgMusicData(SongInfo bgMusicData) {
        LogUtils.debug("RecordManager: setBgMusicData music=%s", null == bgMusicData ? "null" : bgMusicData.getName());
        // Logs "null" for a null song, so clearing the data can be told apart in the log.
        setBgMusicData(bgMusicData, true);
    }

    public void setBgMusicData(SongInfo bgMusicData, boolean execCommand) {
        // Stored even when null; with null data the engine call is skipped.
        bgMusicInfo = bgMusicData;
        if (execCommand) { // default true
            if (null != audioMixClient && null != bgMusicData) { // 设置音乐文件路径
                // Unlike effects, a blank or null extension counts as MP3 here. For example ""
                // gives MP3, ".mp3" gives MP3 and ".aac" gives MP4.
                JNIFFmpegDecoder.AudioType audioType = (".mp3".equals(bgMusicData.getExtension())
                        || StringUtils2.isBlankOrNull(bgMusicData.getExtension()) ?
                        JNIFFmpegDecoder.AudioType.MP3 : JNIFFmpegDecoder.AudioType.MP4);
                audioMixClient.setMusicPath(bgMusicData.getPath()
                        , audioType
                        , bgMusicData.tag);
            }
        }
    }

    @Override
    public SongInfo getBgMusicData() {
        return bgMusicInfo;
    }

    @Override
    public boolean isBgMusicPlaying() {
        // Logs on every call, including each call that isRecording() makes.
        LogUtils.debug("RecordManager: isBgMusicPlaying=%s", bgMusicPlaying);
        return bgMusicPlaying;
    }

    public void setBgMusicPlaying(boolean playing) {
        bgMusicPlaying = playing;
    }
    //endregion

    //region common
    @Override
    public boolean isOpenMic() {
        return micOpen;
    }

    @Override
    public void onMicBtnClicked() {
        // Toggles on the cached micOpen flag.
        if (!isOpenMic()) {
            openMic();
        } else {
            closeMic();
        }
    }

    @Override
    public void openMic() {
        // Ignored until recording has started, because until then the engine has no session to
        // enable the mic in.
        if (recordStarted) {//有录制后   如果再次点击需要真正的录制
            if (null != audioMixClient) {
                audioMixClient.setMicEnabled(true);
            }
            micOpen = true;
            LogUtils.info("[recoverRecordState]: openMic mRecordDoing = " + micOpen);
            startRecordingSession();
        }
    }

    @Override
    public void closeMic() {
        if (null != audioMixClient) {
            audioMixClient.setMicEnabled(false);
        }
        micOpen = false;
        LogUtils.info("[recoverRecordState]: closeMic mRecordDoing = " + micOpen);
        if (!isRecording()) {//如果当前禁用麦克风，并且无其他操作，发送停止录制命令
            bumpRecordTimer();
        }
    }

    public void openUIMic() {
        // UI-only open: it sets the flag and starts the session without calling the engine or
        // checking recordStarted.
        micOpen = true;
        LogUtils.info("[recoverRecordState]: openMic mRecordDoing = " + micOpen);
        startRecordingSession();
    }

    @Override
    public void closeUIMic() {
        micOpen = false;
        LogUtils.info("[recoverRecordState]: closeMic mRecordDoing = " + micOpen);
        if (!isRecording()) {// 当前禁用麦克风，并且无其他操作，发送停止录制命令
            bumpRecordTimer();
        }
    }
    //endregion

    @Override
    public boolean isRecording() {
        // A session counts as recording while any channel is active. For example, with the mic
        // closed, music paused and an effect playing, this returns true, so pauses elsewhere do
        // not bump the timer.
        return isBgMusicPlaying() || isAudioEffectPlaying() || isOpenMic();
    }

    @Override
    public AudioMixClient getAudioMixClient() {
        return audioMixClient;
    }

    @Override
    public void cancelRecord() {
        LogUtils.debug("cancelRecord jdoe");
        // Holding the lock keeps the client from being nulled by releaseRecordState between the
        // null check and the call.
        synchronized (lock) {
            if (null != audioMixClient) {
                LogUtils.debug("cancelRecord jdoe2");
                audioMixClient.cancelRecord();
            }
        }
    }

    @Override
    public AudioRecordReplay getAudioRecordReplayByFilePath(String path) {
        // The existing replay is released and nulled first, so the null check below always passes
        // and each call returns a new replay for the given path.
        destoryAudioRecordReplay();
        if (null == audioRecordReplay) {
            LogUtils.error("jdoe getAudioRecordReplayByFilePath audioReplay path=" + path);
            audioRecordReplay = new AudioRecordReplay(path);
            audioRecordReplay.setListener(this);
        }
        return audioRecordReplay;
    }

    @Override
    public AudioRecordReplay getAudioRecordReplay() {
        // Built lazily from the engine's save path. That path is "" when no client exists, and
        // later calls reuse the same replay until it is destroyed.
        if (null == audioRecordReplay) {
            String path = getInstance().getRecordSavePath();
            LogUtils.info("jdoe audioReplay path=" + path);
            audioRecordReplay = new AudioRecordReplay(path);
            audioRecordReplay.setListener(this);
        }
        return audioRecordReplay;
    }

    @Override
    public boolean getAudioReplayIsPlaying() {
        // Reports false when no replay exists rather than failing.
        boolean isReplaying = (null == audioRecordReplay ? false : audioRecordReplay.isReplaying());
        return isReplaying;
    }

    @Override
    public void destoryAudioRecordReplay() {
        if (null != audioRecordReplay) {
            // Released before the reference is cleared, so a new replay never overlaps the old
            // one.
            audioRecordReplay.release();
            audioRecordReplay = null;
        }
    }

    @Override
    public void reset() {
        // Only the static reference is cleared. Code holding this object can keep using it, while
        // the next getInstance() builds a new one. The timer bump still runs on this object and
        // sends a service intent.
        instance = null;
        resetRecordTimer();
        clearSongInfos();
    }

    @Override
    public void stopRecording() {
        if (null != listener) {
            listener.stopRecording();
        }
    }

    public void startRecordingSession() {
        // Stops the app-wide media player so its playback does not sound over the recording.
        if (null != ServiceLocator.VoiceServices.mediaPlayer) {
            ServiceLocator.VoiceServices.mediaPlayer.stop(true);
        }
        startRecordService();
        // Captured only while the engine reports 0 ms recorded, so the first activation in a
        // session sets the start time and later toggles keep it. For example, 0 ms sets it and
        // 5000 ms leaves it alone.
        if (getRecordMillisecond() == 0) {//录制开始时间，秒为单位
            startTimeSeconds = (int) DeviceUtils.getCurrentTimeSeconds();
        }
    }

    public void bumpRecordTimer() {
        // Sends the service the current recording state, then counts the bump.
        startRecordService();
        recordTimer++;
    }

    @Override
    public void resetRecordTimer() {
        // Despite the name, it does not restore -1. It bumps like any other stop.
        bumpRecordTimer();
    }

    @Override
    public long getRecordMillisecond() {
        // Refreshes the cache from the engine when a client exists. Otherwise it returns the last
        // value, which is 0 after initRecordState.
        if (null != audioMixClient) {
            recordMillisecond = audioMixClient.getRecordedTimeMs();
        }
        return recordMillisecond;
    }

    @Override
    public void setRecordManagerReplayListener(RecordManagerReplayListener listener) {
        replayListener = listener;
    }

    @Override
    public void setRecordListner(RecordManagerListener listener) {
        this.listener = listener;
    }

    private void startRecordService() {
        // Explicit intent to RecordService, limited to this app's package, with a boolean
        // "recording" extra taken from isRecording() at send time.
        Intent intent = new Intent(AppContext.getContext(), RecordService.class);
        if (isRecording()) {
            intent.putExtra("recording", true);
        } else {
            intent.putExtra("recording", false);
        }
        intent.setPackage(AppContext.getPackageName());
        // Started from the application context so the call does not depend on any activity's
        // lifecycle.
        AppContext.getContext().getApplicationContext().startService(intent);
    }

    //region common listener
    @Override
    public void onInitFinish(boolean success) {
        if (null != listener) {
            listener.onInitFinishListener(success);
        }
    }

    @Override
    public void onRecordChannelHasBeenForbidden() {
        LogUtils.debug("RecordManager: onRecordChannelHasBeenForbidden");
        if (null != listener) {
            listener.recordChannelHasBeenForbidden();
        }
    }

    @Override
    public void onRecordChannelRecordingError() {
        if (null != listener) {
            // Posted to the main thread. The listener is checked again inside because it may be
            // replaced or cleared before the runnable runs.
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        listener.onRecordChannelRecordingError();
                    }
                }
            });
        }
    }

    @Override
    public void onRecordChannelWhiffMic() {
        if (null != listener) {
            listener.onRecordChannelWhiffMic();
        }
    }

    @Override
    public void onOutOfMemoryError() {
        if (null != listener) {
            listener.onOutOfMemoryError();
        }
    }

    @Override
    public void onAddMicVolume(final float volume) {
        if (null != listener) {
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Delivered only if the record activity is still marked created when the
                    // runnable runs, so level updates queued after teardown are dropped.
                    if (null != listener && isRecordActivityCreated()) {
                        listener.onAddMicVolume(volume);
                    }
                }
            });
        }
    }

    @Override
    public void onAddVolumeData(float volume) {
        if (null != listener) {
            listener.onAddVolumeData(volume);
        }
    }

    @Override
    public void onRecordStopFinished() {
        if (null != listener) {
            listener.onRecordStopFinished();
        }
    }

    @Override
    public void onRecordCancelFinished() {
        if (null != listener) {
            listener.onRecordCancelFinished();
        }
    }

    @Override
    public void onUsbRecording() {
        if (null != listener) {
            listener.onUsbRecording();
        }
    }

    public void setVolumeProgress(float progress) {
        // Only stores the value. Unlike onVolumeChanged, it neither updates the engine's music
        // volume nor notifies the listener.
        volumeProgress = progress;
        LogUtils.debug("RecordManager: setVolumeProgress progress = " + volumeProgress);
    }

    @Override
    public float getVolumeProgress() {
        return volumeProgress;
    }

    @Override
    public void onVolumeChanged(float volumeProgress, float max) {
        // Writes the shared static, copies it into the client's musicVolume field and then tells
        // the listener. The max argument is not used in this computation.
        RecordManager.volumeProgress = volumeProgress;
        if (null != audioMixClient) {
            audioMixClient.musicVolume = RecordManager.volumeProgress;
        }
        notifyVolumeChanged();
    }

    public void notifyVolumeChanged() {
        if (null != listener) {
            LogUtils.debug("RecordManager: onVolumeChanged mVolumeProgress=%s", volumeProgress);
            listener.onVolumeChanged(volumeProgress);
        }
    }
    //endregion

    public static boolean isFileExists(String path) {
        // A null path gives false without building a File.
        File file = null;
        if (path != null) {
            file = new File(path);
            return file.exists();
        }
        return false;
    }

    @Override
    public void setRecordAIOptions(String savePath, boolean openRecordAI, int channelCount, int bitrate, int lengthBySecondUnit) {
        // Skipped entirely when no client exists. Otherwise the save path, AI channel and bitrate
        // settings and the maximum length in seconds are applied in that order while holding the
        // lock.
        synchronized (lock) {
            if (null != audioMixClient) {
                LzLogger.info("setRecordAIOptions isOpen = %s, savePath=%s, channels=%s, bitrate=%s, lengthBySec=%s", openRecordAI, savePath, channelCount, bitrate, lengthBySecondUnit);
                audioMixClient.setResourceSavePath(savePath);
                audioMixClient.setRecordAi(openRecordAI, channelCount, bitrate);
                audioMixClient.setRecordAiMaxLength(lengthBySecondUnit);
            }
        }
    }

    public String getRecordSavePath() {
        // Returns "" when no client exists, and getAudioRecordReplay then builds its replay from
        // that empty path.
        return null != audioMixClient ? audioMixClient.getSavePath() : "";
    }

    @Override
    public void setRecordActivityCreated(boolean created) {
        this.activityCreated = created;
        LogUtils.info("jdoe Created" + activityCreated);
        // true builds a fresh engine and clears session state; false drops the engine. Both paths
        // run on every call, even when the flag does not change.
        if (created) {
            initRecordState();
        } else {
            releaseRecordState();
        }
    }

    private void releaseRecordState() {
        LogUtils.error("recordManager recordActivityDestory");
        synchronized (lock) {
            // Only the reference is cleared here, and no release method is called on the client.
            audioMixClient = null;
        }
        startRecordTime = 0;
        this.recordStarted = false;
        this.monitorEnabled = false;
        this.soundType = "RECORD_SOUND_CONSOLE_DEFAULT";
        // With the client already null and the data null, these calls only clear the stored songs
        // and send nothing to the engine.
        setEffectData(null);
        setBgMusicData(null);
    }

    @Override
    public void setRecordSoundMonitorState(boolean monitorEnabled) {
        // Kept even without a client, so isMonitorEnabled reflects the last request. It reaches
        // the engine only when a client exists.
        this.monitorEnabled = monitorEnabled;
        if (null != audioMixClient) {
            audioMixClient.setMonitor(monitorEnabled);
        }
    }

    public boolean isMonitorEnabled() {
        return monitorEnabled;
    }

    @Override
    public void setRecordSoundType(String soundType) {
        // A blank or null name falls back to the default, so the switch below never gets null.
        if (StringUtils2.isBlankOrNull(soundType)) {
            this.soundType = "RECORD_SOUND_CONSOLE_DEFAULT";
        } else {
            this.soundType = soundType;
        }
        if (null != audioMixClient) {
            // The first four names choose a console type with the Defalt vocoder. The next seven
            // keep the Default console and choose a vocoder voice. Any other name is still stored
            // but is applied like the default.
            switch (this.soundType) {
                case "RECORD_SOUND_CONSOLE_DEFAULT":
                    audioMixClient.setSoundConsoleType(LZSoundConsole.LZSoundConsoleType.Default);
                    audioMixClient.setVocoderStyle(JNIChannelVocoder.VocoderType.Defalt, SoundConsolePaths.getSoundConsoleDir());
                    break;
                case "RECORD_SOUND_CONSOLE_KTV":
                    audioMixClient.setSoundConsoleType(LZSoundConsole.LZSoundConsoleType.KTV);
                    audioMixClient.setVocoderStyle(JNIChannelVocoder.VocoderType.Defalt, SoundConsolePaths.getSoundConsoleDir());
                    break;
                case "RECORD_SOUND_CONSOLE_CONCERT":
                    audioMixClient.setSoundConsoleType(LZSoundConsole.LZSoundConsoleType.Concert);
                    audioMixClient.setVocoderStyle(JNIChannelVocoder.VocoderType.Defalt, SoundConsolePaths.getSoundConsoleDir());
                    break;
                case "RECORD_SOUND_CONSOLE_MINION":
                    audioMixClient.setSoundConsoleType(LZSoundConsole.LZSoundConsoleType.Minion);
                    audioMixClient.setVocoderStyle(JNIChannelVocoder.VocoderType.Defalt, SoundConsolePaths.getSoundConsoleDir());
                    break;
                case "RECORD_SOUND_CONSOLE_WARM_FEMALE_VOICE":
                    audioMixClient.setSoundConsoleType(LZSoundConsole.LZSoundConsoleType.Default);
                    audioMixClient.setVocoderStyle(JNIChannelVocoder.VocoderType.women, SoundConsolePaths.getSoundConsoleDir());
                    break;
                case "RECORD_SOUND_CONSOLE_DEEP_MALE_VOICE":
                    audioMixClient.setSoundConsoleType(LZSoundConsole.LZSoundConsoleType.Default);
                    audioMixClient.setVocoderStyle(JNIChannelVocoder.VocoderType.man, SoundConsolePaths.getSoundConsoleDir());
                    break;
                case "RECORD_SOUND_CONSOLE_MUSIC_MELODY":
                    audioMixClient.setSoundConsoleType(LZSoundConsole.LZSoundConsoleType.Default);
                    audioMixClient.setVocoderStyle(JNIChannelVocoder.VocoderType.flute1, SoundConsolePaths.getSoundConsoleDir());
                    break;
                case "RECORD_SOUND_CONSOLE_GUIYIGEJI":
                    audioMixClient.setSoundConsoleType(LZSoundConsole.LZSoundConsoleType.Default);
                    audioMixClient.setVocoderStyle(JNIChannelVocoder.VocoderType.creaking, SoundConsolePaths.getSoundConsoleDir());
                    break;
                case "RECORD_SOUND_CONSOLE_HORSE":
                    audioMixClient.setSoundConsoleType(LZSoundConsole.LZSoundConsoleType.Default);
                    audioMixClient.setVocoderStyle(JNIChannelVocoder.VocoderType.horse, SoundConsolePaths.getSoundConsoleDir());
                    break;
                case "RECORD_SOUND_CONSOLE_SHUIREN":
                    audioMixClient.setSoundConsoleType(LZSoundConsole.LZSoundConsoleType.Default);
                    audioMixClient.setVocoderStyle(JNIChannelVocoder.VocoderType.stream, SoundConsolePaths.getSoundConsoleDir());
                    break;
                case "RECORD_SOUND_CONSOLE_NAOHEIBAN":
                    audioMixClient.setSoundConsoleType(LZSoundConsole.LZSoundConsoleType.Default);
                    audioMixClient.setVocoderStyle(JNIChannelVocoder.VocoderType.scrape, SoundConsolePaths.getSoundConsoleDir());
                    break;
                default:
                    audioMixClient.setSoundConsoleType(LZSoundConsole.LZSoundConsoleType.Default);
                    audioMixClient.setVocoderStyle(JNIChannelVocoder.VocoderType.Defalt, SoundConsolePaths.getSoundConsoleDir());
                    break;
            }
        }
    }

    public void setVocoderPitch(float pitch) {
        // Raw pitch values are remapped by curvePitch before they reach the engine.
        audioMixClient.setVocoderPitch(curvePitch(pitch));
    }

    /**
     * Clamps to [0,1], then maps piecewise: [0,0.2) is halved into [0,0.1), [0.2,0.8) is stretched
     * into [0.1,0.95), and [0.8,1] is compressed into [0.95,1]. For example 0.5 gives
     * 0.3*8.5/6+0.1 = 0.525, and 0.8 gives 0.95, so the curve is continuous. NaN fails every
     * comparison and comes back unchanged.
     */
    private float curvePitch(float pitch) {
        if (pitch < 0.f) {
            pitch = 0.f;
        }
        if (pitch > 1f) {
            pitch = 1f;
        }
        if (pitch >= 0 && pitch < 0.2) {
            pitch = pitch * 0.5f;
        } else if (pitch >= 0.2 && pitch < 0.8) {
            pitch = (pitch - 0.2f) * 8.5f / 6.0f + 0.1f;
        } else if (pitch >= 0.8 && pitch <= 1) {
            pitch = (pitch - 0.8f) * 0.25f + 0.95f;
        }
        return pitch;
    }

    @Override
    public String getRecordSoundType() {
        return soundType;
    }

    /**
     * Clears the flags, song data, recorded time and shared volume for a new screen. It does not
     * reset soundType or monitorEnabled.
     */
    private void initRecordState() {
        LogUtils.error("recordManager recordActivityInit");
        volumeProgress = 0.66f;
        recordMillisecond = 0;
        micOpen = false;//麦克风是否禁用(true 可用，false 禁用)
        bgMusicPlaying = false;// 是否禁用音乐(true 启用，false 禁用)
        effectPlaying = false;// 是否禁用音效(true 启用，false 禁用)
        effectInfo = null;
        bgMusicInfo = null;
        recordStarted = false;
        synchronized (lock) {
            // A new engine is built under the lock and its listener registered before any other
            // thread can see it.
            audioMixClient = new AudioMixClient(AppContext.getContext(), (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE));
            audioMixClient.setRecordEngineListener(this);
        }
    }

    @Override
    public void setRecordFilePathAndContinueRecordFilePath(String savePath, String continueRecordPath) {
        LogUtils.error("RecordManager: setRecordFilePath setSavePath=%s，cp=%s", savePath, continueRecordPath);
        // No settings path is passed, so the engine's record initialisation step is skipped.
        setRecordFilePath(savePath, continueRecordPath, null);
    }

    /**
     * The save path is set before the optional engine initialisation and startRecord. The start
     * time is read just after starting. recordStarted becomes true even when no client exists,
     * which opens the gates in playBgMusic, playAudioEffect and openMic.
     */
    public void setRecordFilePath(String savePath, String continueRecordPath, String recordSettingPath) {
        synchronized (lock) {
            if (null != audioMixClient) {
                LzLogger.info("setRecordFilePath setSavePath=%s，cp=%s", savePath, continueRecordPath);
                audioMixClient.setSavePath(savePath);
                if (!StringUtils2.isBlankOrNull(recordSettingPath)) {// 混音录制
                    audioMixClient.initRecordEngine(recordSettingPath);
                }
                audioMixClient.startRecord(continueRecordPath, volumeProgress, this);
                startRecordTime = audioMixClient.getRecordedTimeMs();
            }
        }
        this.recordStarted = true;
    }

    @Override
    public long getStartRecordTime() {
        return startRecordTime;
    }

    @Override
    public void setVoiceBeautifyFilter(String filePath) {
        if (null != audioMixClient) {
            audioMixClient.setVoiceBeautifyFilter(filePath);
        }
    }

    @Override
    public boolean isRecordActivityCreated() {
        return activityCreated;
    }

    //region replay
    @Override
    public void onEditPlayStart() {
        // Replay callbacks go to the separate replay listener on the calling thread.
        if (null != replayListener) {
            replayListener.onEditPlayStart();
        }
    }

    @Override
    public void onEditPlayUpdate(long timeMS) {
        if (null != replayListener) {
            replayListener.onEditPlayUpdate(timeMS);
        }
    }

    @Override
    public void onEditPlayStop(boolean isPlaying) {
        if (null != replayListener) {
            replayListener.onEditPlayStop(isPlaying);
        }
    }
    //endregion

    public int getRecordTimer() {
        // Read-only view of the bump counter, which starts at -1.
        return recordTimer;
    }

    public void setRecordTimer(int recordTimer) {
        this.recordTimer = recordTimer;
    }

    /**
     * Set and read only through this pair. setRecordAIOptions takes its own length argument
     * instead.
     */
    public int getRecordAiLength() {
        return recordAiLength;
    }

    public void setRecordAiLength(int recordAiLength) {
        this.recordAiLength = recordAiLength;
    }

    public int getStartTimeSeconds() {
        // Value from DeviceUtils.getCurrentTimeSeconds cast to int. It stays 0 until the first
        // session start.
        return startTimeSeconds;
    }

}
