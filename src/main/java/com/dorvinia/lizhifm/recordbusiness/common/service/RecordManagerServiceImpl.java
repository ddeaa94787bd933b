/*
 * Implements IRecordManagerService by forwarding each call, with the same arguments and return
 * value, to the RecordManager singleton fetched through getInstance() on every call. The class
 * keeps no state of its own. All recording, microphone, background music, audio effect, timer and
 * replay state, and any required call order, therefore belongs to RecordManager. Callers that hold
 * this service and callers that use RecordManager directly reach the same instance.
 */
package com.dorvinia.lizhifm.recordbusiness.common.service;

import com.dorvinia.lizhifm.common.base.listeners.record.RecordManagerListener;
import com.dorvinia.lizhifm.common.base.listeners.record.RecordManagerReplayListener;
import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordManagerService;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioMixClient;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioRecordReplay;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

/**
 * Separate instances of this adapter all reach the same RecordManager.getInstance() object.
 */
public class RecordManagerServiceImpl implements IRecordManagerService {
    @Override
    public boolean isRecording() {
        // Not cached here, so each call reports RecordManager's answer at that moment.
        return RecordManager.getInstance().isRecording();
    }

    @Override
    public boolean isRecordActivityCreated() {
        return RecordManager.getInstance().isRecordActivityCreated();
    }

    @Override
    public float getVolumeProgress() {
        return RecordManager.getInstance().getVolumeProgress();
    }

    @Override
    public void setRecordSoundMonitorState(boolean isOn) {
        // Forwards the monitor on/off state unchanged.
        RecordManager.getInstance().setRecordSoundMonitorState(isOn);
    }

    @Override
    public void setRecordSoundType(String soundsttpe) {
        // The sound type string is passed through untouched; getRecordSoundType reads it back from
        // RecordManager.
        RecordManager.getInstance().setRecordSoundType(soundsttpe);
    }

    @Override
    public String getRecordSoundType() {
        return RecordManager.getInstance().getRecordSoundType();
    }

    @Override
    public void setRecordManagerReplayListener(RecordManagerReplayListener listener) {
        // The listener is handed straight to RecordManager; this class keeps no reference to it.
        RecordManager.getInstance().setRecordManagerReplayListener(listener);
    }

    @Override
    public boolean getAudioReplayIsPlaying() {
        return RecordManager.getInstance().getAudioReplayIsPlaying();
    }

    @Override
    public AudioRecordReplay getAudioRecordReplay() {
        // Returns RecordManager's replay object as given, without wrapping or copying.
        return RecordManager.getInstance().getAudioRecordReplay();
    }

    @Override
    public boolean isBgMusicPlaying() {
        return RecordManager.getInstance().isBgMusicPlaying();
    }

    @Override
    public void pauseBgMusic() {
        RecordManager.getInstance().pauseBgMusic();
    }

    @Override
    public AudioMixClient getAudioMixClient() {
        return RecordManager.getInstance().getAudioMixClient();
    }

    @Override
    public void setBgMusicData(SongInfo songInfo) {
        RecordManager.getInstance().setBgMusicData(songInfo);
    }

    @Override
    public void playBgMusic() {
        RecordManager.getInstance().playBgMusic();
    }

    @Override
    public void onMicBtnClicked() {
        RecordManager.getInstance().onMicBtnClicked();
    }

    @Override
    public long getRecordMillisecond() {
        // Elapsed recording time in milliseconds as RecordManager computes it; no conversion
        // happens here.
        return RecordManager.getInstance().getRecordMillisecond();
    }

    @Override
    public void setRecordActivityCreated(boolean state) {
        RecordManager.getInstance().setRecordActivityCreated(state);
    }

    @Override
    public void pauseAudioRecord() {
        RecordManager.getInstance().pauseAudioRecord();
    }

    @Override
    public void stopRecording() {
        RecordManager.getInstance().stopRecording();
    }

    @Override
    public boolean isOpenMic() {
        return RecordManager.getInstance().isOpenMic();
    }

    @Override
    public void openMic() {
        RecordManager.getInstance().openMic();
    }

    @Override
    public void closeMic() {
        RecordManager.getInstance().closeMic();
    }

    @Override
    public boolean isAudioEffectPlaying() {
        return RecordManager.getInstance().isAudioEffectPlaying();
    }

    @Override
    public void pauseAudioEffect() {
        RecordManager.getInstance().pauseAudioEffect();
    }

    @Override
    public void resetRecordTimer() {
        RecordManager.getInstance().resetRecordTimer();
    }

    @Override
    public void setRecordFilePathAndContinueRecordFilePath(String recordFilePath, String
            continueRecordFilePath) {
        // Both paths go to RecordManager in a single call, recording path first and continue path
        // second, so they are set together.
        RecordManager.getInstance().setRecordFilePathAndContinueRecordFilePath(recordFilePath, continueRecordFilePath);
    }

    @Override
    public void cancelRecord() {
        RecordManager.getInstance().cancelRecord();
    }

    @Override
    public void setRecordListner(RecordManagerListener recordListener) {
        // The method name keeps its spelling from IRecordManagerService, which it overrides.
        RecordManager.getInstance().setRecordListner(recordListener);
    }

    @Override
    public void destoryAudioRecordReplay() {
        RecordManager.getInstance().destoryAudioRecordReplay();
    }

    @Override
    public AudioRecordReplay getAudioRecordReplayByFilePath(String filePath) {
        // Unlike getAudioRecordReplay, this asks RecordManager for a replay bound to the given
        // file.
        return RecordManager.getInstance().getAudioRecordReplayByFilePath(filePath);
    }

    @Override
    public long getStartRecordTime() {
        return RecordManager.getInstance().getStartRecordTime();
    }

    @Override
    public void setVoiceBeautifyFilter(String filter) {
        RecordManager.getInstance().setVoiceBeautifyFilter(filter);
    }

    @Override
    public void resumeAudioRecord() {
        RecordManager.getInstance().resumeAudioRecord();
    }

    @Override
    public SongInfo getBgMusicData() {
        return RecordManager.getInstance().getBgMusicData();
    }

    @Override
    public boolean isHasHeadset() {
        return RecordManager.getInstance().isHasHeadset();
    }

    @Override
    public void setRecordAIOptions(String introStr, boolean isJapan, int gender, int pitchLevel, int cutConcurrent) {
        // All five AI options are forwarded in one call in the same order; nothing here validates
        // the values or their ranges.
        RecordManager.getInstance().setRecordAIOptions(introStr, isJapan, gender, pitchLevel, cutConcurrent);
    }

    @Override
    public void closeUIMic() {
        // A separate entry point from closeMic; each forwards to its own RecordManager method.
        RecordManager.getInstance().closeUIMic();
    }

    @Override
    public void pauseUIBgMusic() {
        RecordManager.getInstance().pauseUIBgMusic();
    }

    @Override
    public void pauseUIAudioEffect() {
        RecordManager.getInstance().pauseUIAudioEffect();
    }

    @Override
    public void reset() {
        // Forwards reset with no extra cleanup in this class.
        RecordManager.getInstance().reset();
    }
}
