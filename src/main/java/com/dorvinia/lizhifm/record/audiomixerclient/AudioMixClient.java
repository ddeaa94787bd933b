/*
 * Runs a recording session that mixes the microphone with a music track and a sound effect through
 * an AudioController thread. startRecord builds the pieces in a fixed order: controller, playback
 * channels, filter chain, then the save and AI receivers. It can also restore a saved session
 * state before starting the thread. Turning the mic, music or effect on starts the controller, and
 * turning the last of the three off pauses it. Each onSaveRecordState callback appends a snapshot
 * of mixer and receiver state, which rollbackToTime uses to rewind and stopRecord persists through
 * AudioStateStore. Controller callbacks arrive through AudioRecordListener and are mostly
 * forwarded to an optional RecordEngineListener, with stop or cancel reported only once both the
 * controller and the encoder have finished.
 */
package com.dorvinia.lizhifm.record.audiomixerclient;

import android.content.Context;
import android.media.AudioManager;

import com.dorvinia.lizhifm.liveutilities.JNIChannelVocoder;
import com.dorvinia.lizhifm.record.audiomix.AudioMixState;
import com.dorvinia.lizhifm.record.audiomix.AudioStateStore;
import com.dorvinia.lizhifm.record.audiomix.CpuInfo;
import com.dorvinia.lizhifm.record.audiomixerclient.modules.AIReceiver;
import com.dorvinia.lizhifm.record.audiomixerclient.modules.AsmrFilter;
import com.dorvinia.lizhifm.record.audiomixerclient.modules.AudioFifoFilter;
import com.dorvinia.lizhifm.record.audiomixerclient.modules.AudioProcessFilter;
import com.dorvinia.lizhifm.record.audiomixerclient.modules.EqualizerFilter;
import com.dorvinia.lizhifm.record.audiomixerclient.modules.EffectPlayChannel;
import com.dorvinia.lizhifm.record.audiomixerclient.modules.MusicPlayChannel;
import com.dorvinia.lizhifm.record.audiomixerclient.modules.ReverbFilter;
import com.dorvinia.lizhifm.record.audiomixerclient.modules.SaveReceiver;
import com.dorvinia.lizhifm.record.audiomixerclient.modules.VocoderFilter;
import com.dorvinia.lizhifm.record.audiomixerclient.modules.WhiffMicFilter;
import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.soundconsole.LZSoundConsole;
import com.dorvinia.lizhifm.utilities.EngineParameters;

import java.util.ArrayList;
import java.util.List;

public class AudioMixClient implements AudioRecordListener {
    /**
     * Built from AppContext when the class is first loaded, so an application context must already
     * exist by then; stopRecord writes the final snapshot here.
     */
    public static String recordStatusPath = AppContext.getContext().getFilesDir().getAbsolutePath() + "/recordStatus";
    /**
     * Passed to AudioStateStore.start3 in startRecord, and scanned by the static backup helpers
     * below.
     */
    public static String crashRecordStatusPath = AppContext.getContext().getFilesDir().getAbsolutePath() + "/recordStatusForCrash";
    /**
     * Recreated on every startRecord; most setters and getters dereference it or the channels
     * without a null check, so they must run after startRecord.
     */
    private AudioController audioController;

    private Context context;
    private AudioManager audioManager;

    private MusicPlayChannel musicPlayChannel;
    private EffectPlayChannel effectPlayChannel;
    private EqualizerFilter equalizerFilter;
    /**
     * Holds a ReverbFilter; setSoundConsoleType and setVoiceBeautifyFilter set its reverb type and
     * parameters.
     */
    private ReverbFilter soundConsoleFilter;
    /**
     * Registered as both a receiver and an output receiver; its counters (sampleCount,
     * warmupCount, fadeStep, stateSamples) are what snapshots save and restore.
     */
    private SaveReceiver recorderReceiver;
    private String savePath;

    private AIReceiver recordAiChannel;
    private AudioProcessFilter noiseReductionFilter;
    private VocoderFilter vocoderFilter;
    private AsmrFilter asmrFilter;
    /**
     * Holds a WhiffMicFilter, added to the controller as an ordinary filter.
     */
    private WhiffMicFilter reverbFilter;

    /**
     * Attached only to the music channel and carries the music volume; its FIFO state handle is
     * stored in each snapshot and reset on rollback.
     */
    private AudioFifoFilter audioFifoFilter;

    /**
     * Non-null only while startRecord runs the recovery step; cleared again right after
     * recoverRecordStatus.
     */
    private String recoverPath;


    /**
     * Callbacks for the owner of this client; almost all are forwarded one to one from the
     * matching AudioRecordListener methods, and each forwarder skips the call when no listener is
     * set.
     */
    public interface RecordEngineListener {
        //录制失败
        public void onInitMediaError();
        //打开混音器失败
        public void onOpenMediaError();
        //录制文件丢失
        public void onRecordFileLostError();
        //录制停止回调
        public void onRecordStopFinished();
        //录制取消回调
        public void onRecordCancelFinished();
        //音乐文件不存在
        public void onMusicFileNonExist();
        //音频播放结束
        public void onMusicPlayFinished();
        //音效播放结束
        public void onEffectPlayFinished();
        //音量变化
        public void onVolumeChanged(float musicVolume, float micVolume);
        //音量数据
        public void onAddVolumeData(float volume);
        //麦克风音量
        public void onAddMicVolume(float mic);
        //初始化完成
        public void onInitFinish(boolean success);
        //内存不足
        public void onOutOfMemoryError();
        //录音通道被禁止
        public void onRecordChannelHasBeenForbidden();

        void onUsbRecording();

        public void onRecordChannelRecordingError();
        public void onRecordChannelWhiffMic();
    }

    /**
     * Optional: every forwarding method checks it for null before calling.
     */
    private RecordEngineListener recordEngineListener;

    /**
     * Together these three flags decide pausing: whenever all are false after a toggle, the
     * controller is paused.
     */
    private boolean micEnabled;
    private boolean musicPlaying;
    private boolean effectPlaying;

    /**
     * Used as a count of playback blocks, not as time: subtracted from channel positions and
     * assigned to skipBlocks in speaker mode, while headsetDelayMs (8) is used in headset mode or
     * when mic volume is enabled.
     */
    private final int speakerDelayMs = 10;
    private final int headsetDelayMs = 8;
    /**
     * Written by createAudioFilters, setMusicVolume, onVolumeChanged, rollback and recovery, and
     * saved into each snapshot.
     */
    public float musicVolume = 1.0f;
    private String musicPath = null;
    private String effectPath = null;
    private JNIFFmpegDecoder.AudioType musicType;
    private JNIFFmpegDecoder.AudioType effectType;
    /**
     * The offsets are only stored and carried in snapshots as musicListTag and musicBoxTag; no
     * method here passes them to the channels.
     */
    private long musicStartOffset;//选择的音乐偏移量
    private long effectStartOffset;//选择的音效偏移量
    /**
     * Created lazily, either in startRecord (and started with the crash path) or in stopRecord
     * just for writing.
     */
    private AudioStateStore recordStatusManager;
    /**
     * Null until the first onSaveRecordState or a successful recovery; stopRecord writes whatever
     * it holds.
     */
    private AudioMixState currentSnapshot = null;
    /**
     * Grows by one entry per onSaveRecordState, in save order; rollbackToTime trims it back to the
     * chosen entry.
     */
    private List<AudioMixState> snapshots = new ArrayList<AudioMixState>();

    private boolean usbMicConnected = false;

    /**
     * Static so the caller can check for leftover crash state before any instance exists.
     */
    public static boolean hasMaxCrashStatusFile(){
        LogUtils.info("RecordEngine hasMaxCrashStatusFile");
        return AudioStateStore.hasBackupFiles(crashRecordStatusPath);
    }

    public static void deleteCrashStatusFiles(){
        LogUtils.info("RecordEngine deleteCrashStatusFiles");
        AudioStateStore.deleteBackups(crashRecordStatusPath);
    }

    /**
     * The returned path is what a caller can pass as recoverPath to startRecord.
     */
    public static String getMaxCrashStatusPath(){
        LogUtils.info("RecordEngine getMaxCrashStatusPath");
        return AudioStateStore.pickNewestBackup(crashRecordStatusPath);
    }

    public void setRecordEngineListener(RecordEngineListener recordEngineListener) {
        this.recordEngineListener = recordEngineListener;
    }

    /**
     * bufferSize is the max CPU frequency parsed after stripping "Mhz", times the core count; for
     * example "1800Mhz" on 8 cores gives 14400, while "800Mhz" on one core gives 800, which is
     * below the 1000 threshold for noise reduction.
     */
    public AudioMixClient(Context context, AudioManager audioManager) {
        this.context = context;
        this.audioManager = audioManager;
        // CPU 主频(MHz) 乘以核心数
        this.bufferSize = Integer.parseInt(CpuInfo.getMaxCpuFreq().replace("Mhz", "")) * CpuInfo.getCpuCoreCount();
    }

    /**
     * Hands the raw parameter string to EngineParameters, which the voice beautify step reads from
     * later.
     */
    public void initRecordEngine(String recordEngineParameterString) {
        LogUtils.error("RecordEngine initRecordEngine parameters = %s", recordEngineParameterString);
        EngineParameters.initParameters(recordEngineParameterString);
    }

    /**
     * Stores the parameters, then pushes them into filters that already exist: the reverb goes to
     * Default type with the stored reverbParams, the vocoder goes to the Defalt style with no
     * path, and the equalizer gets eqGains; before startRecord the filters are null and only the
     * stored values change.
     */
    public void setVoiceBeautifyFilter(String voiceBeautifyFilterParameterString) {
        LogUtils.error("RecordEngine setVoiceBeautifyFilter parameters = %s", voiceBeautifyFilterParameterString);
        com.dorvinia.lizhifm.utilities.EngineParameters.setVoiceBeautifyFilterParameters(voiceBeautifyFilterParameterString);
        if (soundConsoleFilter != null) {
            soundConsoleFilter.setReverbType(LZSoundConsole.LZSoundConsoleType.Default);
            soundConsoleFilter.setReverbParams(com.dorvinia.lizhifm.utilities.EngineParameters.reverbParams);
        }
        if (vocoderFilter != null) {
            vocoderFilter.setVocoderStyle(JNIChannelVocoder.VocoderType.Defalt, null);
        }
        if (equalizerFilter != null) {
            equalizerFilter.setEqualizerParams(com.dorvinia.lizhifm.utilities.EngineParameters.eqGains);
        }
    }

    /**
     * Order matters: the controller must exist before channels, filters and receivers take it, the
     * music channel must exist before AudioFifoFilter attaches to it, and the receiver must exist
     * before recovery writes its counters. Only OutOfMemoryError and IllegalStateException are
     * caught and reported; synchronized with releaseModules.
     */
    public synchronized void startRecord(String recoverPath, float volume, MusicPlayChannel.MusicPlayListener musicPlayListener) {
        try {
            LogUtils.info("RecordEngine audioMixerClient Start with recoverPath %s", recoverPath);
            createAudioController();
            // 设置录音模式
            updateRecordMode();
            createMusicPlayChannel(musicPlayListener);
            createAudioFilters(volume);
            createRecorderReceiver();
            // createAudioFilters has just set musicVolume to the volume argument, so this
            // re-applies that argument to the FIFO filter whenever it is not 1.
            if (musicVolume != 1f) {
                setMusicVolume(musicVolume);
            }
            // Created and started once per instance; later startRecord calls reuse the same store.
            if (recordStatusManager == null) {
                recordStatusManager = new AudioStateStore();
                recordStatusManager.start3(crashRecordStatusPath);
            }

            // 保存录制中断暂存文件路径
            this.recoverPath = recoverPath;
            // 如果是中断后恢复录制
            if (this.recoverPath != null) {
                LogUtils.info("RecordEngine continue record mode");
                recoverRecordStatus(this.recoverPath);
                this.recoverPath = null;
            }
            // 启动engine工作线程
            audioController.setPriority(Thread.NORM_PRIORITY + 5);
            audioController.start();
        } catch (OutOfMemoryError e) { // 创建对象时内存不足
            LogUtils.info(e);
            if (recordEngineListener != null) {
                LogUtils.error("RecordEngine AudioMixClient start error");
                recordEngineListener.onOutOfMemoryError();
            }
        } catch (IllegalStateException e) {
            LogUtils.warn(e, "RecordEngine AudioMixClient start error");
            if (recordEngineListener != null ) {
                recordEngineListener.onInitMediaError();
            }
        }
    }

    // 停止engine
    public void stopRecord() {
        // Clears the cancel flag so the later completion callbacks report onRecordStopFinished,
        // and so releaseModules passes false to setEncodeEnabled.
        LogUtils.info("RecordEngine audioMixerClient Stop");
        mCancelRequested = false;
        this.releaseModules();
        // writeState to recordStatus
        if (recordStatusManager == null) {
            recordStatusManager = new AudioStateStore();
        } else {
            recordStatusManager.stop();
        }
        recordStatusManager.writeState(recordStatusPath, currentSnapshot);
    }

    // 取消录制
    public void cancelRecord() {
        // The flag must be set before releaseModules, which passes it to setEncodeEnabled, and
        // notifyStopIfFinished later reads it to report a cancel.
        LogUtils.info("RecordEngine cancel record");
        // 设置录音取消标记
        mCancelRequested = true;
        releaseModules();
    }

    /**
     * In speaker mode with mic volume off and the mic on, playback is stepped back by
     * speakerDelayMs blocks and the receiver skips that many blocks, e.g. renderedBlocks 250 is
     * restored to 240 with skipBlocks 10.
     */
    public void pauseRecord() {
        LogUtils.info("RecordEngine pause record");
        audioController.pause();
        if (audioController.recordMode == AudioController.RecordMode.SPEAKERMODE && !audioController.getMicVolumeEnabled() && micEnabled) {
            if (musicPlaying) {
                musicPlayChannel.restoreState(musicPlayChannel.renderedBlocks - speakerDelayMs, 0, 0);
            }
            if (effectPlaying) {
                effectPlayChannel.restoreAfterRecover(effectPlayChannel.playedBlocks - speakerDelayMs, 0, 0);
            }
            recorderReceiver.skipBlocks = speakerDelayMs;
        }
    }
    /**
     * Flushes buffered audio, then restarts the controller only if at least one source is active;
     * otherwise it stays paused.
     */
    public void resumeRecord() {
        LogUtils.info("RecordEngine resume record");
        audioController.flush();

        if (micEnabled || musicPlaying || effectPlaying) {
            audioController.startController();
        }
    }

    private void createAudioController() {
        // create repeated audioController
        audioController = new AudioController(this, true, true);

    }

    /**
     * Only a wired headset selects HEADSETMODE; everything else, including a USB mic, is
     * SPEAKERMODE here, with the USB case handled through getMicVolumeEnabled elsewhere.
     */
    private void updateRecordMode() {
        if (audioController != null) {
            if (audioManager.isWiredHeadsetOn()) {
                audioController.recordMode = AudioController.RecordMode.HEADSETMODE;
            } else {
                audioController.recordMode = AudioController.RecordMode.SPEAKERMODE;
            }
        }
    }

    /**
     * A music or effect path set before startRecord is loaded into the new channel here; both
     * channels are always added to the controller, even without a file.
     */
    private void createMusicPlayChannel(MusicPlayChannel.MusicPlayListener musicPlayListener) {
        LogUtils.info("RecordEngine create musicPlayChannel");
        musicPlayChannel = new MusicPlayChannel(audioController, musicPlayListener);
        if (musicPath != null) {
            musicPlayChannel.loadMusic(musicPath, musicType);
        }
        audioController.addChannel(musicPlayChannel);

        LogUtils.info("RecordEngine create effectPlayChannel");
        effectPlayChannel = new EffectPlayChannel(audioController);
        if (effectPath != null) {
            effectPlayChannel.openMusic(effectPath, effectType);
        }
        audioController.addChannel(effectPlayChannel);
    }

    /**
     * Only compared against 1000 in createAudioFilters to decide whether the noise reduction
     * filter is built.
     */
    private int bufferSize;
    /**
     * 初始化混音中间调用的接口
     *
     * @param volume 音量
     */
    private void createAudioFilters(float volume) {
        LogUtils.info("RecordEngine create AudioFifoFilter");

        musicVolume = volume;
        audioFifoFilter =  new AudioFifoFilter(audioController, musicVolume);
        audioController.addFilterToChannel(audioFifoFilter, musicPlayChannel);

        reverbFilter = new WhiffMicFilter(audioController, 2048);
        audioController.addFilter(reverbFilter);

        equalizerFilter = new EqualizerFilter(44100);
        audioController.addFilter(equalizerFilter);

        if(bufferSize >= 1000){
            LogUtils.info("RecordEngine create NoiseReductionFilter");
            noiseReductionFilter = new AudioProcessFilter(audioController, audioFifoFilter);
            audioController.addFilter(noiseReductionFilter);
        }

        vocoderFilter = new VocoderFilter(44100);
        audioController.addFilter(vocoderFilter);

        asmrFilter = new AsmrFilter(44100);
        audioController.addFilter(asmrFilter);

        soundConsoleFilter = new ReverbFilter(
                44100,
                2,
                4096);
        audioController.addFilter(soundConsoleFilter);
    }

    /**
     * 初始化录音receiver
     *
     */
    private void createRecorderReceiver() {
        LogUtils.info("RecordEngine create RecorderReceiver");
        recorderReceiver = new SaveReceiver(audioController,savePath,speakerDelayMs,headsetDelayMs);
        recordAiChannel = new AIReceiver();
        audioController.addReceiver(recorderReceiver);
        audioController.addReceiver(recordAiChannel);
        audioController.addOutputReceiver(recorderReceiver);
    }

    @Override
    public void onInitFinish() {
        if (recordEngineListener != null) {
            recordEngineListener.onInitFinish(true);
        }
    }

    /**
     * mCancelRequested is set by cancelRecord and cleared by stopRecord; the other two are set by
     * the controller and encoder completion callbacks.
     */
    private boolean mCancelRequested;
    private boolean mControllerStopped;
    private boolean mEncodeFinished;
    @Override
    public void onControllerStopFinished() {
        mControllerStopped = true;

        notifyStopIfFinished();
    }


    @Override
    public void onEncodeFinished() {
        mEncodeFinished = true;

        notifyStopIfFinished();
    }

    /**
     * Called from both completion callbacks, so whichever arrives second triggers the single stop
     * or cancel report.
     */
    public void notifyStopIfFinished(){
        // 如果两步都完成了
        if (mControllerStopped && mEncodeFinished) {
            // 如果被取消
            if (mCancelRequested) {
                if (recordEngineListener != null) {
                    recordEngineListener.onRecordCancelFinished();
                }
            } else {
                if (recordEngineListener != null) {
                    recordEngineListener.onRecordStopFinished();
                }
            }
        }
    }

    @Override
    public void onRecordChannelHasBeenForbidden() {
        if (recordEngineListener != null) {
            recordEngineListener.onRecordChannelHasBeenForbidden();
        }
    }

    @Override
    public void onRecordChannelRecordingError() {
        if (recordEngineListener != null) {
            recordEngineListener.onRecordChannelRecordingError();
        }
    }

    @Override
    public void onRecordChannelWhiffMic() {
        if (recordEngineListener != null) {
            recordEngineListener.onRecordChannelWhiffMic();
        }
    }

    /**
     * Stops the controller before freeing decoders and filters; each module is null-checked
     * because this can run before startRecord or without the optional noise reduction filter.
     */
    private synchronized void releaseModules() {
        if (audioController != null) {
            audioController.stopController();
        }
        if (musicPlayChannel != null) {
            musicPlayChannel.releaseDecoder();
        }
        if (effectPlayChannel != null) {
            effectPlayChannel.release();
        }
        if (noiseReductionFilter != null) {
            noiseReductionFilter.release();
        }
        if (audioFifoFilter != null) {
            audioFifoFilter.destroy();
        }
        if (equalizerFilter != null) {
            equalizerFilter.release();
        }
        if (vocoderFilter != null) {
            vocoderFilter.release();
        }
        if (asmrFilter != null) {
            asmrFilter.release();
        }

        if (reverbFilter != null) {
            reverbFilter.release();
        }
        if (soundConsoleFilter != null) {
            soundConsoleFilter.release();
        }
        if (recorderReceiver != null) {
            // The receiver is not released here; it gets the cancel flag through setEncodeEnabled.
            recorderReceiver.setEncodeEnabled(mCancelRequested);
        }
        if (recordAiChannel != null) {
            recordAiChannel.release();
        }
    }
    /**
     * The argument drives both the controller's effectsEnabled flag and micEnabled; requires a
     * controller from startRecord.
     */
    public void setMicEnabled(boolean effectsEnabled) {
        LogUtils.info("RecordEngine mic %b", effectsEnabled);
        audioController.effectsEnabled = effectsEnabled;
        micEnabled = effectsEnabled;
        if (micEnabled) {
            audioController.startController();
        }
        // Pauses only when music and effect are also off, so muting the mic while music plays
        // keeps the controller running.
        if (!micEnabled && !musicPlaying && !effectPlaying) {
            audioController.pause();
        }
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    @Override
    public void onAddMicVolume(float micVolume) {
        if (recordEngineListener != null) {
            recordEngineListener.onAddMicVolume(micVolume);
        }
    }

    /**
     * Requires musicPlayChannel, so this must run after startRecord.
     */
    public void setMusicPlaying(boolean playEnabled) {
        LogUtils.info("RecordEngine music %b", playEnabled);
        musicPlayChannel.setChannelPlaying(playEnabled);
        musicPlaying = playEnabled;
        if (musicPlaying) {
            audioController.startController();
        }
        if ( !micEnabled && !musicPlaying && !effectPlaying) {
            audioController.pause();
        }
    }
    public void setEffectPlaying(boolean playEnabled) {
        LogUtils.info("RecordEngine effect %b", playEnabled);
        effectPlayChannel.setChannelPlaying(playEnabled);
        effectPlaying = playEnabled;
        if (effectPlaying) {
            audioController.startController();
        }
        if ( !micEnabled && !musicPlaying && !effectPlaying) {
            audioController.pause();
        }
    }

    /**
     * Turns the mic, music and effect off, so the controller pauses (e.g. a recovered recording
     * that is not continued yet).
     */
    public void pauseAll() {
        // Each setter checks all three flags, so the pause happens once the last active source is
        // turned off here.
        setMicEnabled(false);
        setMusicPlaying(false);
        setEffectPlaying(false);
    }

    public boolean isMusicPlaying() {
        return musicPlaying;
    }

    public boolean isEffectPlaying() {
        return effectPlaying;
    }

    /**
     * Stored so that createMusicPlayChannel and snapshots can use it; if the channel already
     * exists the file is loaded immediately.
     */
    public void setMusicPath(String musicPath, JNIFFmpegDecoder.AudioType musicType, long musicStartOffset) {
        LogUtils.info("RecordEngine set music path %s", musicPath);
        this.musicPath = musicPath;
        this.musicType = musicType;
        this.musicStartOffset = musicStartOffset;
        if (musicPlayChannel != null) {
            musicPlayChannel.loadMusic(musicPath, musicType);
        }
    }
    public void setEffectPath(String effectPath, JNIFFmpegDecoder.AudioType effectType, long effectStartOffset) {
        LogUtils.info("RecordEngine set effect path %s", effectPath);
        this.effectPath = effectPath;
        this.effectType = effectType;
        this.effectStartOffset = effectStartOffset;
        if (effectPlayChannel != null) {
            effectPlayChannel.openMusic(effectPath, effectType);
        }
    }

    public String getMusicPath() {
        return this.musicPath;
    }
    public String getEffectPath() {
        return this.effectPath;
    }
    public JNIFFmpegDecoder.AudioType getMusicType() {
        return this.musicType;
    }
    public JNIFFmpegDecoder.AudioType getEffectType() {
        return this.effectType;
    }
    /**
     * Both calls go straight to musicPlayChannel and need startRecord first.
     */
    public long getMusicPlayPosition() {
        return musicPlayChannel.getPlayPosition();
    }
    public long getMusicDuration() {
        return musicPlayChannel.getDuration();
    }
    public long getMusicStartOffset() {
        return musicStartOffset;
    }

    /**
     * Before startRecord only the field changes, and startRecord then replaces it with its own
     * volume argument.
     */
    public void setMusicVolume(float volume) {
        LogUtils.info("RecordEngine set music volume %f", volume);
        if (audioFifoFilter != null) {
            audioFifoFilter.setVolume(volume);
        }
        musicVolume = volume;
    }

    @Override
    public void onVolumeChanged(float musicVolume, float micVolume) {
        this.musicVolume = musicVolume;
        if (recordEngineListener != null) {
            recordEngineListener.onVolumeChanged(musicVolume, micVolume);
        }
    }

    @Override
    public void onMusicFileNonExist() {
        this.setMusicPlaying(false);
        if (recordEngineListener != null) {
            recordEngineListener.onMusicFileNonExist();
        }
    }

    @Override
    public void onRecordFileLostError() {
        if (recordEngineListener != null) {
            recordEngineListener.onRecordFileLostError();
        }
    }

    @Override
    public void onOpenMediaError() {
        if (recordEngineListener != null) {
            recordEngineListener.onOpenMediaError();
        }
    }

    @Override
    public void onInitMediaError() {
        if (recordEngineListener != null) {
            recordEngineListener.onInitMediaError();
        }
    }

    @Override
    public void onMusicPlayFinished() {
        // Turning music off here lets the all-sources-off rule pause the controller when nothing
        // else plays.
        this.setMusicPlaying(false);
        if (recordEngineListener != null) {
            recordEngineListener.onMusicPlayFinished();
        }
    }


    @Override
    public void onEffectPlayFinished() {
        this.setEffectPlaying(false);
        if (recordEngineListener != null) {
            recordEngineListener.onEffectPlayFinished();
        }
    }

    public String getSavePath() {
        return this.savePath;
    }

    public void setSavePath(String savePath) {
        LogUtils.info("RecordEngine setSavePath %s", savePath);
        this.savePath = savePath;
    }

    /**
     * Converts samples at 44100 Hz to milliseconds in double precision, e.g. 441000 samples give
     * 10000 ms; returns 0 before startRecord.
     */
    public long getRecordedTimeMs() {
        if (null != recorderReceiver && null != audioController) {
            long duration =  (long)((double)recorderReceiver.sampleCount / 44100 * 1000);
            return duration;
        }
        LogUtils.error("RecordEngine mRecorderReceiver or mAudioController has not create");
        return 0L;
    }


    // 保存录制状态快照
    private void buildRecordSnapshot() {
        currentSnapshot = new AudioMixState();
        currentSnapshot.audioEngineHandle = audioFifoFilter.saveFifoState();
        currentSnapshot.currentVolume = musicVolume;
        currentSnapshot.micOn = audioController.effectsEnabled;
        currentSnapshot.music1On = this.musicPlayChannel.getChannelPlaying();
        currentSnapshot.audioEffectOn = this.effectPlayChannel.getChannelPlaying();

        currentSnapshot.fifoCount = recorderReceiver.warmupCount;
        currentSnapshot.transNum = recorderReceiver.fadeStep;
        currentSnapshot.totalSampNum = recorderReceiver.sampleCount;
        currentSnapshot.readSampNum = (int) recorderReceiver.stateSamples;
        currentSnapshot.musicPath = this.musicPath;
        currentSnapshot.audioEffectPath = effectPath;

        currentSnapshot.audioType = this.musicType;
        currentSnapshot.audioEffectType = effectType;

        currentSnapshot.song1Pos = this.musicPlayChannel.renderedBlocks;
        currentSnapshot.song2Pos = this.effectPlayChannel.playedBlocks;

        // With the two modes set by updateRecordMode, exactly one of these two branches applies:
        // speaker without mic volume, or headset or mic volume enabled.
        if (this.audioController.recordMode == AudioController.RecordMode.SPEAKERMODE && !this.audioController.getMicVolumeEnabled()) {
            if (musicPlaying) {
                currentSnapshot.song1Pos = currentSnapshot.song1Pos >= speakerDelayMs ? currentSnapshot.song1Pos - speakerDelayMs : 0;
            }
            if (effectPlaying) {
                currentSnapshot.song2Pos = currentSnapshot.song2Pos >= speakerDelayMs ? currentSnapshot.song2Pos - speakerDelayMs : 0;
            }
        }
        if (this.audioController.recordMode == AudioController.RecordMode.HEADSETMODE || this.audioController.getMicVolumeEnabled()) {
            if (musicPlaying) {
                currentSnapshot.song1Pos = currentSnapshot.song1Pos >= headsetDelayMs ? currentSnapshot.song1Pos - headsetDelayMs : 0;
            }
            if (effectPlaying) {
                currentSnapshot.song2Pos = currentSnapshot.song2Pos >= headsetDelayMs ? currentSnapshot.song2Pos - headsetDelayMs : 0;
            }
        }
        // The start offsets travel in the tag fields and come back through setMusicPath and
        // setEffectPath on rollback or recovery.
        currentSnapshot.musicListTag = this.musicStartOffset;
        currentSnapshot.musicBoxTag = this.effectStartOffset;
    }

    @Override
    public void onSaveRecordState() {
        this.buildRecordSnapshot();
        snapshots.add(currentSnapshot);
        if (recordStatusManager != null) {
            recordStatusManager.updateState(currentSnapshot);
        }
    }

    @Override
    public void onAddVolumeData(float volume) {
        if (recordEngineListener != null) {
            recordEngineListener.onAddVolumeData(volume);
        }
    }
    // 回滚对象
    public long rollbackToTime(long time) {
        LogUtils.info("RecordEngine audio clip time %d", time);
        // A rollback to time 0 first flushes the receiver before the delay is computed.
        if (time == 0) {
            recorderReceiver.flush();
        }
        long clipTime = recorderReceiver.computeDelay(time);
        int snaps = snapshots.size();
        // With no snapshots nothing is restored and 0 is returned.
        if (snaps <= 0) {
            return 0L;
        }
        int index;
        if (clipTime <= 0) {
            index = snapshots.size() - 1;
        } else {
            // 每个快照对应 8192 个采样
            float d = (float) clipTime * 44100 / 8192 / 1000;
            index = (snapshots.size() - 1 - Math.round(d));
        }
        if (index < 0) {
            index = 0;
        }
        LogUtils.info("RecordEngine audio clip index %d", index);
        AudioMixState clipSnapshot = snapshots.get(index);
        // Removing from the end keeps lower indices valid; afterwards the chosen snapshot is the
        // last entry.
        for (int i = snapshots.size() - 1; i > index; i--) {
            snapshots.remove(i);
        }

        // The controller is flushed before the flags, receiver counters and channel positions are
        // rewritten.
        this.audioController.flush();
        musicPlaying = clipSnapshot.music1On;
        musicPlayChannel.setChannelPlaying(musicPlaying);
        effectPlaying = clipSnapshot.audioEffectOn;
        effectPlayChannel.setChannelPlaying(effectPlaying);
        micEnabled = clipSnapshot.micOn;
        audioController.effectsEnabled = micEnabled;
        // The receiver's adjusted clip time becomes the return value.
        clipTime = recorderReceiver.setClipTime(clipTime);
        recorderReceiver.sampleCount = clipSnapshot.totalSampNum;
        // currentSnapshot is non-null here because a non-empty list means onSaveRecordState has
        // already run.
        currentSnapshot.totalSampNum = clipSnapshot.totalSampNum;
        recorderReceiver.stateSamples = clipSnapshot.readSampNum;
        // The second argument is how many snapshots were dropped, using the size before removal:
        // 20 snapshots and index 14 give 5.
        audioFifoFilter.resetFifoStatus(clipSnapshot.audioEngineHandle, snaps - index - 1);
        musicVolume = clipSnapshot.currentVolume;
        recorderReceiver.warmupCount = clipSnapshot.fifoCount;
        recorderReceiver.fadeStep = clipSnapshot.transNum;
        // Because the channels exist, these calls reload the music and effect files from the
        // snapshot.
        this.setMusicPath(clipSnapshot.musicPath, clipSnapshot.audioType, clipSnapshot.musicListTag);
        this.setEffectPath(clipSnapshot.audioEffectPath, clipSnapshot.audioEffectType, clipSnapshot.musicBoxTag);
        int musicPlayOffset = clipSnapshot.song1Pos;
        int effectPlayOffset = clipSnapshot.song2Pos;

        // Positions come from the snapshot, already pulled back when it was built, plus the
        // receiver's timeDelta and stateSamples.
        musicPlayChannel.restoreState(musicPlayOffset, recorderReceiver.timeDelta, recorderReceiver.stateSamples);
        effectPlayChannel.restoreAfterRecover(effectPlayOffset, recorderReceiver.timeDelta, recorderReceiver.stateSamples);

        // The receiver skips the same number of blocks that positions were pulled back by, with
        // the same mode test as buildRecordSnapshot.
        if (musicPlaying || effectPlaying) {
            // 跳过延迟的音频块
            if (this.audioController.recordMode == AudioController.RecordMode.SPEAKERMODE && !this.audioController.getMicVolumeEnabled()) {
                recorderReceiver.skipBlocks = speakerDelayMs;
            }
            if (this.audioController.recordMode == AudioController.RecordMode.HEADSETMODE || this.audioController.getMicVolumeEnabled()) {
                recorderReceiver.skipBlocks = headsetDelayMs;
            }
        }
        if (recordStatusManager != null) {
            recordStatusManager.updateState(clipSnapshot);
        }
        return clipTime;
    }

    // 根据文件路径，恢复录制状态
    private void recoverRecordStatus(String filePathString) {
        LogUtils.info("RecordEngine recover continue record status");
        if (recordStatusManager == null) {
            LogUtils.error("RecordEngine mRecordEditFile is null");
        } else {
            // The loaded snapshot also becomes currentSnapshot, so stopRecord writes it again if
            // no new save happens.
            currentSnapshot = recordStatusManager.readState(filePathString);
            if (currentSnapshot == null) {
                LogUtils.error("RecordEngine mTmpRecordEdit is null, maybe path %s doesn't exist", filePathString);
            } else {
                musicVolume = currentSnapshot.currentVolume;
                recorderReceiver.warmupCount = currentSnapshot.fifoCount;
                recorderReceiver.fadeStep = currentSnapshot.transNum;
                recorderReceiver.sampleCount = currentSnapshot.totalSampNum;
                recorderReceiver.stateSamples = currentSnapshot.readSampNum;
                micEnabled = currentSnapshot.micOn;
                musicPlaying = currentSnapshot.music1On;
                effectPlaying = currentSnapshot.audioEffectOn;
                this.setMusicPath(currentSnapshot.musicPath, currentSnapshot.audioType, currentSnapshot.musicListTag);
                this.setEffectPath(currentSnapshot.audioEffectPath, currentSnapshot.audioEffectType, currentSnapshot.musicBoxTag);

                // Positions are advanced by one block with zero delta and sample arguments, unlike
                // rollback, which passes the receiver's values.
                musicPlayChannel.restoreState(currentSnapshot.song1Pos + 1, 0, 0);
                effectPlayChannel.restoreAfterRecover(currentSnapshot.song2Pos + 1, 0, 0);
                audioFifoFilter.recoverFifoState(musicVolume, micEnabled);

                if (musicPlaying || effectPlaying) {
                    // 跳过延迟的音频块
                    if (this.audioController.recordMode == AudioController.RecordMode.SPEAKERMODE) {
                        recorderReceiver.skipBlocks = speakerDelayMs;
                    }
                    if (this.audioController.recordMode == AudioController.RecordMode.HEADSETMODE) {
                        recorderReceiver.skipBlocks = headsetDelayMs;
                    }
                }

                if (recordEngineListener != null) {
                    // Reports the restored music volume with a mic volume of 0.
                    recordEngineListener.onVolumeChanged(musicVolume, 0.0f);
                }
            }
        }
    }


    /**
     * Re-reads the wired headset state; with the mic on, the FIFO filter also updates its headset
     * volume, which requires startRecord first.
     */
    public void refreshRecordMode() {
        this.updateRecordMode();
        if (micEnabled) {
            audioFifoFilter.updateHeadsetVolume();
        }
    }

    public void setAudioRecordEnabled(boolean wasLockScreenDown){
        if (audioController!=null){
            // The flag is forwarded unchanged to setRecorderMuted; nothing happens before
            // startRecord.
            audioController.setRecorderMuted(wasLockScreenDown);
        }
    }

    public boolean isUsbMicConnected(){
        return usbMicConnected;
    }

    @Override
    public void onUsbMicStatusChanged(boolean status){
        usbMicConnected = status;
        if (audioController!=null){
            audioController.setMicVolumeEnabled(usbMicConnected);
        }
        refreshRecordMode();

    }

    @Override
    public void onUsbRecording(){
        if (recordEngineListener!=null){
            recordEngineListener.onUsbRecording();
        }
    }

    /**
     * Clamps the value to [-0.6, 0.6], e.g. 0.9 becomes 0.6, then passes the mode's delay block
     * count plus 2: 12 in speaker mode, 10 in headset mode or without a controller.
     */
    public void setMusicDelay(float value){
        LogUtils.info("RecordEngine setMusicDelayPosition position = " + value);
        if(value > 0.6f){
            value = 0.6f;
        } else if(value < -0.6f) {
            value = -0.6f;
        }
        // Does nothing until a receiver with a processor exists.
        if ((recorderReceiver != null) && (recorderReceiver.processor != null)) {
            int delayBlocks = 0;
            if (this.audioController != null){
                if(this.audioController.recordMode == AudioController.RecordMode.HEADSETMODE){
                    delayBlocks = headsetDelayMs;
                } else if(this.audioController.recordMode == AudioController.RecordMode.SPEAKERMODE){
                    delayBlocks = speakerDelayMs;
                } else {
                    delayBlocks = headsetDelayMs;
                }
            } else {
                delayBlocks = headsetDelayMs;
            }
            recorderReceiver.processor.updateDelay(value, delayBlocks + 2);
        }
    }


    /**
     * The equalizer gains and the nine reverb parameters are fixed here; only the reverb type
     * comes from the argument.
     */
    public void setSoundConsoleType(LZSoundConsole.LZSoundConsoleType lzSoundConsoleType){
        LogUtils.info("RecordEngine setSoundConsole type = " + lzSoundConsoleType);
        if (equalizerFilter != null) {
            float[] eqGains = { -12.f, 0.f, 0.f, 1.f, 2.f, 2.f, 1.f, -2.f, -9.f, -12.f };
            equalizerFilter.setEqualizerParams(eqGains);
        }
        if (soundConsoleFilter != null) {
            soundConsoleFilter.setReverbParams(new float[]{0.0f, 0.5f, 1.0f, 0.5f, 0.0f, 0.2f, 1.0f, 0.1f, 0.5f});
        }
        if (soundConsoleFilter != null) {
            soundConsoleFilter.setReverbType(lzSoundConsoleType);
        }
    }


    public void setMonitor(boolean isMonitor) {
        LogUtils.info("RecordEngine setMonitor isMonitor = " + isMonitor);
        // Ignored before startRecord because no controller exists yet.
        if (audioController != null) {
            audioController.setHeadsetMonitorEnabled(isMonitor);
        }
    }

    /**
     * Resets the equalizer to the same fixed gains as setSoundConsoleType before the vocoder style
     * and its path are applied.
     */
    public void setVocoderStyle(JNIChannelVocoder.VocoderType style, String path) {
        LogUtils.info("RecordEngine setStyle style = " + style);
        if (equalizerFilter != null) {
            float[] eqGains = { -12.f, 0.f, 0.f, 1.f, 2.f, 2.f, 1.f, -2.f, -9.f, -12.f };
            equalizerFilter.setEqualizerParams(eqGains);
        }
        if (vocoderFilter != null) {
            vocoderFilter.setVocoderStyle(style, path);
        }
    }

    /**
     * The pitch value is passed to the vocoder's setStrength.
     */
    public void setVocoderPitch(float pitch) {
        if (vocoderFilter != null) {
            vocoderFilter.setStrength(pitch);
        }
    }

    /**
     * Like the other ASMR setters, this is a no-op until startRecord has created the filter.
     */
    public void setAsmrEnabled(boolean isASRMOn) {
        LogUtils.info("RecordEngine setASMROn isASMROn = " + isASRMOn);
        if (asmrFilter != null) {
            asmrFilter.setEnabled(isASRMOn);
        }
    }

    public void setAsmrDirection(int direction) {
        LogUtils.info("RecordEngine setASMRDiraction diraction = " + direction);
        if (asmrFilter != null) {
            asmrFilter.setDirection(direction);
        }
    }

    public void setAsmrDistance(float distance) {
        LogUtils.info("RecordEngine setASMRDistance distance = " + distance);
        if (asmrFilter != null) {
            asmrFilter.setDistance(distance);
        }
    }

    /**
     * Forwards the path to the AI receiver; ignored before startRecord.
     */
    public void setResourceSavePath(String savePath) {
        LogUtils.debug("RecordEngine setResource savePath = " + savePath);
        if (recordAiChannel != null) {
            recordAiChannel.setResource(savePath);
        }
    }

    /**
     * The sample rate and bitrate are applied before the on/off switch; needSampleRate is not
     * logged.
     */
    public void setRecordAi(boolean isOpen, int needSampleRate, int bitRate) {
        LogUtils.debug("RecordEngine setRecordAIOn isOpen = " + isOpen);
        LogUtils.debug("RecordEngine setRecordAIOn bitrate = " + bitRate);
        if (recordAiChannel != null) {
            recordAiChannel.setRecordAIBitrate(needSampleRate, bitRate);
            recordAiChannel.setRecordAIOn(isOpen);
        }
    }

    /**
     * The length, in seconds per the argument name, is forwarded unchanged to the AI receiver.
     */
    public void setRecordAiMaxLength(int lengthByS) {
        LogUtils.debug("RecordEngine setRecordAIMaxLength lengthByS = " + lengthByS);
        if (recordAiChannel != null) {
            recordAiChannel.setRecordAIMaxLength(lengthByS);
        }
    }
}
