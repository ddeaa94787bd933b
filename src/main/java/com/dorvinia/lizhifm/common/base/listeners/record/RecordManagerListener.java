/*
 * Callbacks from the record manager. They cover stop and cancel, the init result, volume levels,
 * background music progress, and effect and music play, pause and finish. They also report errors:
 * a lost or missing file, media failures, low memory, USB recording and a forbidden or failing
 * channel.
 */
package com.dorvinia.lizhifm.common.base.listeners.record;

/**
 * 录音管理器的状态回调
 */
public interface RecordManagerListener {
    void stopRecording();

    void onRecordStopFinished();

    void onRecordCancelFinished();

    void onRecordChannelWhiffMic();

    void recordChannelHasBeenForbidden();

    void onRecordChannelRecordingError();

    void onInitFinishListener(boolean succ);

    void onVolumeChanged(float volume);

    void onAddVolumeData(float volume);

    void onAddMicVolume(float volume);

    void onUpDataMusic(long totalTime, long currentTime, boolean postAccompany);

    void onUsbRecording();

    void onRecordFileLostError();

    void onOpenMediaError();

    void onInitMediaError();

    void onOutOfMemoryError();

    void onMusicFileNonExist();

    void onPlayEffect();

    void onEffectPlayFinished();

    void onPauseEffect();

    void onPlayBgMusic();

    void onPauseBgMusic();

    void onBgMusicPlayFinished();
}
