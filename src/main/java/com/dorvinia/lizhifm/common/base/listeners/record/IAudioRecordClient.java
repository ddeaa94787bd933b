/*
 * Binds to and unbinds from the record service with a Context, and starts recording a given id to
 * a file path or stops it.
 */
package com.dorvinia.lizhifm.common.base.listeners.record;

import android.content.Context;

/**
 * 录音服务的客户端
 */
public interface IAudioRecordClient {
    void bindRecordService(Context context);

    boolean startAudio(long recordId, String filePath);

    void unbindRecordService(Context context);

    void stopAudio();
}
