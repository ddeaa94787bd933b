/*
 * Holds an upload id and the raw response text; QiniuUploadEngine posts one on EventBus each time
 * a Qiniu transfer completes, whatever the outcome.
 */
package com.dorvinia.lizhifm.uploadlibrary.listener;

public class UploadResultEvent {
    public UploadResultEvent(long uploadId, String response) {
        this.uploadId = uploadId;
        this.response = response;
    }

    public long getUploadId() {
        return uploadId;
    }

    public String getResponse() {
        return response;
    }

    private long uploadId;
    private String response;
}
