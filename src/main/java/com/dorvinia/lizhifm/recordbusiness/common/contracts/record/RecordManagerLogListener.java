/*
 * Implements every RecordManagerListener callback by writing a single debug log line prefixed
 * "bqt" and doing nothing else. It keeps no state and forwards no events, so registering it only
 * traces the order in which the record manager fires its callbacks. Most callbacks log only their
 * own name, and none of them returns a value or throws.
 */
package com.dorvinia.lizhifm.recordbusiness.common.contracts.record;

import com.dorvinia.lizhifm.common.base.listeners.record.RecordManagerListener;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * Because each method is independent and stateless, one instance can be shared by several record
 * managers, and callbacks may arrive in any order.
 */
public class RecordManagerLogListener implements RecordManagerListener {

    @Override
    public void stopRecording() {
        LogUtils.debug("bqt  stopRecording");
    }

    @Override
    public void onRecordStopFinished() {
        LogUtils.debug("bqt  onRecordStopFinished");
    }

    @Override
    public void onRecordCancelFinished() {
        LogUtils.debug("bqt  onRecordCancelFinished");
    }

    @Override
    public void recordChannelHasBeenForbidden() {
        LogUtils.debug("bqt  recordChannelHasBeenForbidden");
    }

    @Override
    public void onRecordChannelRecordingError() {
        LogUtils.debug("bqt  onRecordChannelRecordingError");
    }

    @Override
    public void onInitFinishListener(boolean errorCode) {
        // The errorCode flag is not included in the log, so success and failure of initialisation
        // produce the same line.
        LogUtils.debug("bqt  onInitFinishListener");
    }

    @Override
    public void onVolumeChanged(float vloumeValue) {
        // The volume value is dropped, as in onAddVolumeData and onAddMicVolume, so the log shows
        // only how often volume updates arrive.
        LogUtils.debug("bqt  onVolumeChanged");
    }

    @Override
    public void onAddVolumeData(float v) {
        LogUtils.debug("bqt  onAddVolumeData");

    }

    @Override
    public void onAddMicVolume(float v) {
        LogUtils.debug("bqt  onAddMicVolume");

    }

    @Override
    public void onUpDataMusic(long l, long l1, boolean b) {
        // This is the only callback that logs its arguments; the labels treat l as length, l1 as
        // position and b as isFirst.
        LogUtils.debug("bqt   onUpDataMusic，length=" + l + ",   position=" + l1 + ",   isFirst=" + b);
    }

    @Override
    public void onUsbRecording() {
        LogUtils.debug("bqt  onUsbRecording");
    }

    @Override
    public void onRecordChannelWhiffMic() {
        LogUtils.debug("bqt  onRecordChannelWhiffMic");
    }

    @Override
    public void onRecordFileLostError() {
        LogUtils.debug("bqt  onRecordFileLostError");
    }

    @Override
    public void onOpenMediaError() {
        LogUtils.debug("bqt  onOpenMediaError");
    }

    @Override
    public void onInitMediaError() {
        LogUtils.debug("bqt  onInitMediaError");
    }

    @Override
    public void onOutOfMemoryError() {
        LogUtils.debug("bqt  onOutOfMemoryError");
    }

    @Override
    public void onMusicFileNonExist() {
        LogUtils.debug("bqt  onMusicFileNonExist");
    }

    @Override
    public void onPlayEffect() {
        LogUtils.debug("bqt  onPlayEffect");
    }

    @Override
    public void onEffectPlayFinished() {
        LogUtils.debug("bqt  onEffectPlayFinished");
    }

    @Override
    public void onPauseEffect() {
        LogUtils.debug("bqt  onPauseEffect");
    }

    @Override
    public void onPlayBgMusic() {
        LogUtils.debug("bqt  onPlayBgMusic");
    }

    @Override
    public void onPauseBgMusic() {
        LogUtils.debug("bqt  onPauseBgMusic");
    }

    @Override
    public void onBgMusicPlayFinished() {
        LogUtils.debug("bqt  onBgMusicPlayFinished");
    }
}
