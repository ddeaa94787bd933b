/*
 * Receives a draft upload's running, encode, complete and fail events, and exposes the local id,
 * upload id, state and modified time it tracks.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.base.listeners;

import com.dorvinia.lizhifm.common.base.holder.VoiceUploadEvent;

public interface OnDraftUploadStateListener {
    void onRunning(VoiceUploadEvent uploadEvent);

    void onComplete(long uploadId);

    void onFail(long uploadId);

    void onEncode(VoiceUploadEvent uploadEvent);

    long getLocalId();

    long getUploadId();

    int getUploadState();

    int getLastModifiedTime();
}
