/*
 * Callbacks for record start and stop, errors, and finishing with an error code, a length in
 * seconds and a file path.
 */
package com.dorvinia.lizhifm.common.base.listeners.record;

/**
 * 录音服务的状态回调
 */
public interface AudioRecordListener {
    void onRecordStart();

    void onRecordStop();

    void onRecordFinish(int errorCode, long seconds, String filePath);

    void onRecordError(int error);
}
