/*
 * Gets the scan result: whether an interrupted recording exists, its draft id and its waveform
 * file path.
 */
package com.dorvinia.lizhifm.common.base.listeners;

/**
 * 扫描异常中断的录音结束后回调
 */
public interface ScanCrashRecordListener {
    void onScanCrashRecordFinishListener(boolean isCrashRecordExist, long draftId, String waveformFilePath);
}
