/*
 * Callbacks for start, pause, cancel and confirm; confirm gives the AAC file path and the
 * duration.
 */
package com.dorvinia.lizhifm.common.base.listeners.record;

/**
 * 简易录音页的状态回调
 */
public interface EasyRecordStateListener {
    void onRecordStart();

    void onRecordPause();

    void onRecordCancle();

    void onRecordConfirm(String aacPath, int duration);
}
