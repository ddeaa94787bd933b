/*
 * Declares the callbacks an upload owner implements to report a draft segment's upload state,
 * local queue id, upload task id and last-modified time, and to receive running, encoding,
 * completion and failure events.
 */
package com.dorvinia.lizhifm.common.base.listeners.voice;

import com.dorvinia.lizhifm.common.base.holder.VoiceUploadEvent;

/**
 * 草稿片段上传回调接口
 */

public interface OnDraftUploadStateListener {

    int getUploadState();

    /**
     * 获取本地队列id
     */
    long getLocalId();

    /**
     * 获取上传任务id
     */
    public long getUploadId();

    /**
     * 获取草稿箱记录最后修改时间
     *
     * @return 最后修改时间
     */
    int getLastModifiedTime();

    void onRunning(VoiceUploadEvent event);

    void onEncode(VoiceUploadEvent event);

    void onComplete(long localPoId);

    void onFail(long localPoId);

}
