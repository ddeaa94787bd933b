package com.dorvinia.lizhifm.uploadlibrary.listener;

import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;
import com.google.protobuf.ByteString;

/**
 * Hears each step of an upload: queued, started, checked, progress, retried, paused, failed, cancelled,
 * succeeded (with the server's answer where there is one) and done.
 */
public interface OnUploadStatusListener {
    void onPending(BaseUpload upload);

    void onStart(BaseUpload upload);

    void onCheck(BaseUpload upload);

    void onProgress(BaseUpload upload, float percent, float rate);

    void onRetry(BaseUpload upload, int cdnType, boolean isPlatformChange);

    void onPause(BaseUpload upload);

    void onFailed(BaseUpload upload, boolean isCancel, String errorMsg);

    void onCancel(BaseUpload upload, boolean isDelete);

    void onSuccess(BaseUpload upload);

    void onSuccess(BaseUpload upload, ByteString response);

    void onComplete(BaseUpload upload);
}
