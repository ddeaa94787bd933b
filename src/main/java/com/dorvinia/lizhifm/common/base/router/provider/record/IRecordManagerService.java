/*
 * Declares the recording manager contract. It covers recording state and timing queries, and the
 * AudioRecordReplay used to play back recorded files. It also covers background music and
 * audio-effect control, microphone switches, AI and sound-type options, and the pause, resume,
 * stop and cancel controls. Listeners for recording and replay events are passed through setters
 * rather than add calls.
 */
package com.dorvinia.lizhifm.common.base.router.provider.record;

import com.dorvinia.lizhifm.common.base.listeners.record.RecordManagerListener;
import com.dorvinia.lizhifm.common.base.listeners.record.RecordManagerReplayListener;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioMixClient;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioRecordReplay;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

public interface IRecordManagerService  extends IBaseService {

    void        setRecordManagerReplayListener(RecordManagerReplayListener listener);

    long        getStartRecordTime();

    boolean     isRecording();

    boolean     getAudioReplayIsPlaying();

    /**
     * Takes a file path, unlike getAudioRecordReplay below, which takes no argument.
     */
    AudioRecordReplay getAudioRecordReplayByFilePath(String filePath);

    void        destoryAudioRecordReplay();

    AudioRecordReplay getAudioRecordReplay();

    /**
     * Sets two paths in one call: the file being recorded and the file used to continue a
     * recording.
     */
    void        setRecordFilePathAndContinueRecordFilePath(String filePath, String continueRecordFilePath);

    void        setVoiceBeautifyFilter(String inputFile);

    String      getRecordSoundType();

    void        setRecordSoundType(String recordSoundType);

    void        setRecordSoundMonitorState(boolean isMonitorState);

    void        setBgMusicData(SongInfo bgMusicData);

    long        getRecordMillisecond();

    AudioMixClient getAudioMixClient();

    SongInfo    getBgMusicData();

    boolean     isBgMusicPlaying();

    boolean    isAudioEffectPlaying();

    float      getVolumeProgress();

    /**
     * The three int parameters are named as frequencies and a decibel volume; their units and
     * ranges are not fixed by this interface.
     */
    void        setRecordAIOptions(String aiFilterType, boolean isMusicLight, int minFreq, int mainFreq, int mainVolDb);

    void        setRecordListner(RecordManagerListener recordListner);

    boolean     isRecordActivityCreated();

    void        setRecordActivityCreated(boolean isrecordActivityCreated);

    void        reset();

    boolean     isHasHeadset();

    void        pauseAudioEffect();

    void        pauseBgMusic();

    /**
     * Separate from pauseBgMusic above; callers choose between the plain variant and the UI-named
     * variant.
     */
    void        pauseUIBgMusic();

    void        pauseUIAudioEffect();

    void        playBgMusic();

    void        onMicBtnClicked();

    void        closeMic();

    void        closeUIMic();

    void        openMic();

    boolean     isOpenMic();

    void        resetRecordTimer();

    void        stopRecording();

    void        cancelRecord();

    void        pauseAudioRecord();

    void        resumeAudioRecord();
}
