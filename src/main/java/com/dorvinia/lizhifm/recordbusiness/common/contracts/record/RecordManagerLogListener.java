package com.dorvinia.lizhifm.recordbusiness.common.contracts.record;

import com.dorvinia.lizhifm.common.base.listeners.record.RecordManagerListener;
import com.dorvinia.lizhifm.sdk.platformtools.Logger;

/**
 * Records each recording, effect and music callback as a single log line and changes no state.
 */
public class RecordManagerLogListener implements RecordManagerListener {

    @Override
    public void stopRecording() {
        Logger.log("bqt  stopRecording");
    }

    @Override
    public void onRecordStopFinished() {
        Logger.log("bqt  onRecordStopFinished");
    }

    @Override
    public void onRecordCancelFinished() {
        Logger.log("bqt  onRecordCancelFinished");
    }

    @Override
    public void recordChannelHasBeenForbidden() {
        Logger.log("bqt  recordChannelHasBeenForbidden");
    }

    @Override
    public void onRecordChannelRecordingError() {
        Logger.log("bqt  onRecordChannelRecordingError");
    }

    @Override
    public void onInitFinishListener(boolean errorCode) {
        Logger.log("bqt  onInitFinishListener");
    }

    /**
     * The volume callbacks log the event name only, not the value, so volume level cannot be read
     * from these lines.
     */
    @Override
    public void onVolumeChanged(float vloumeValue) {
        Logger.log("bqt  onVolumeChanged");
    }

    @Override
    public void onAddVolumeData(float v) {
        Logger.log("bqt  onAddVolumeData");

    }

    @Override
    public void onAddMicVolume(float v) {
        Logger.log("bqt  onAddMicVolume");

    }

    @Override
    public void onUpDataMusic(long l, long l1, boolean b) {
        Logger.log("bqt   onUpDataMusic，length=" + l + ",   position=" + l1 + ",   isFirst=" + b);
    }

    @Override
    public void onUsbRecording() {
        Logger.log("bqt  onUsbRecording");
    }

    @Override
    public void onRecordChannelWhiffMic() {
        Logger.log("bqt  onRecordChannelWhiffMic");
    }

    @Override
    public void onRecordFileLostError() {
        Logger.log("bqt  onRecordFileLostError");
    }

    @Override
    public void onOpenMediaError() {
        Logger.log("bqt  onOpenMediaError");
    }

    @Override
    public void onInitMediaError() {
        Logger.log("bqt  onInitMediaError");
    }

    @Override
    public void onOutOfMemoryError() {
        Logger.log("bqt  onOutOfMemoryError");
    }

    @Override
    public void onMusicFileNonExist() {
        Logger.log("bqt  onMusicFileNonExist");
    }

    @Override
    public void onPlayEffect() {
        Logger.log("bqt  onPlayEffect");
    }

    @Override
    public void onEffectPlayFinished() {
        Logger.log("bqt  onEffectPlayFinished");
    }

    @Override
    public void onPauseEffect() {
        Logger.log("bqt  onPauseEffect");
    }

    @Override
    public void onPlayBgMusic() {
        Logger.log("bqt  onPlayBgMusic");
    }

    @Override
    public void onPauseBgMusic() {
        Logger.log("bqt  onPauseBgMusic");
    }

    @Override
    public void onBgMusicPlayFinished() {
        Logger.log("bqt  onBgMusicPlayFinished");
    }
}
