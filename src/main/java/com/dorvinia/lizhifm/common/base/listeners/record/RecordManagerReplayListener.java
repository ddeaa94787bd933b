/*
 * Callbacks for edit playback start, its progress in milliseconds, and its stop.
 */
package com.dorvinia.lizhifm.common.base.listeners.record;

/**
 * 录音编辑回放的进度回调
 */
public interface RecordManagerReplayListener {
    void onEditPlayStart();

    void onEditPlayUpdate(long timeMS);

    void onEditPlayStop(boolean isPlaying);
}
