package com.dorvinia.lizhifm.record.audiomixerclient;

/**
 * Callbacks of the record engine's modules (recording thread, encoders, music channels, decoders)
 * to the client that drives them.
 */
public interface AudioRecordListener {
    void onInitFinish();

    void onControllerStopFinished();

    void onEncodeFinished();

    void onRecordChannelHasBeenForbidden();

    void onRecordChannelRecordingError();

    void onRecordChannelWhiffMic();

    void onAddMicVolume(float micVolume);

    void onVolumeChanged(float musicVolume, float micVolume);

    void onMusicFileNonExist();

    void onRecordFileLostError();

    void onOpenMediaError();

    void onInitMediaError();

    void onMusicPlayFinished();

    void onEffectPlayFinished();

    void onSaveRecordState();

    void onAddVolumeData(float volume);

    void onUsbMicStatusChanged(boolean status);

    void onUsbRecording();
}
