/*
 * Implements the recording listener purely as a trace: every callback writes one info line naming
 * itself through LogUtils, with a shared prefix, and has no other effect. It holds no state, so
 * one instance can be registered wherever a RecordManagerListener is needed, and the callbacks may
 * arrive in any order. Only onUpDataMusic puts its arguments into the message; the other callbacks
 * drop theirs.
 */
package com.dorvinia.lizhifm.template.common.managers;

import com.dorvinia.lizhifm.common.base.listeners.record.RecordManagerListener;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RecordManagerLogger implements RecordManagerListener {


    @Override
    public void stopRecording() {
        LogUtils.info("kfr  stopRecording");
    }

    @Override
    public void onRecordStopFinished() {
        LogUtils.info("kfr  onRecordStopFinished");
    }

    @Override
    public void onRecordCancelFinished() {
        LogUtils.info("kfr  onRecordCancelFinished");
    }

    @Override
    public void recordChannelHasBeenForbidden() {
        LogUtils.info("kfr  recordChannelHasBeenForbidden");
    }

    @Override
    public void onRecordChannelRecordingError() {
        LogUtils.info("kfr  onRecordChannelRecordingError");
    }

    @Override
    public void onInitFinishListener(boolean success) {
        LogUtils.info("kfr  onInitFinishListener");
    }

    @Override
    public void onVolumeChanged(float volume) {
        LogUtils.info("kfr  onVolumeChanged");
    }

    @Override
    public void onAddVolumeData(float data) {
        LogUtils.info("kfr  onAddVolumeData");
    }

    @Override
    public void onAddMicVolume(float volume) {
        LogUtils.info("kfr  onAddMicVolume");
    }

    /**
     * The third parameter is logged under the label isFirst; for example, length 5000, pos 1200
     * and true print those three values in that order.
     */
    @Override
    public void onUpDataMusic(long length, long pos, boolean type) {
        LogUtils.info("kfr   onUpDataMusic，length="+length+",   position="+pos+",   isFirst="+type);
    }

    @Override
    public void onUsbRecording() {
        LogUtils.info("kfr  onUsbRecording");
    }

    @Override
    public void onRecordChannelWhiffMic() {
        LogUtils.info("kfr  onRecordChannelWhiffMic");
    }

    @Override
    public void onRecordFileLostError() {
        LogUtils.info("kfr  onRecordFileLostError");
    }

    @Override
    public void onOpenMediaError() {
        LogUtils.info("kfr  onOpenMediaError");
    }

    @Override
    public void onInitMediaError() {
        LogUtils.info("kfr  onInitMediaError");
    }

    @Override
    public void onOutOfMemoryError() {
        LogUtils.info("kfr  onOutOfMemoryError");
    }

    @Override
    public void onMusicFileNonExist() {
        LogUtils.info("kfr  onMusicFileNonExist");
    }

    @Override
    public void onPlayEffect() {
        LogUtils.info("kfr  onPlayEffect");
    }

    @Override
    public void onEffectPlayFinished() {
        LogUtils.info("kfr  onEffectPlayFinished");
    }

    @Override
    public void onPauseEffect() {
        LogUtils.info("kfr  onPauseEffect");
    }

    @Override
    public void onPlayBgMusic() {
        LogUtils.info("kfr  onPlayBgMusic");
    }

    @Override
    public void onPauseBgMusic() {
        LogUtils.info("kfr  onPauseBgMusic");
    }

    @Override
    public void onBgMusicPlayFinished() {
        LogUtils.info("kfr  onBgMusicPlayFinished");
    }

}
