/*
 * Carries one upload failure: the upload id, the error type and code, a message, and the total and
 * completed counts. The constructor sets every value once, and there are no setters, so the values
 * are only read back.
 */
package com.dorvinia.lizhifm.uploadlibrary.listener;

public class UploadErrorEvent {
    /**
     * The arguments put both counts before the message, which is not the order the fields are
     * declared in.
     */
    public UploadErrorEvent(long uploadId, int errorType, int errorCode, int totalCount, int completedCount, String errorMessage) {
        this.uploadId = uploadId;
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.totalCount = totalCount;
        this.completedCount = completedCount;
    }

    public long getUploadId() {
        return uploadId;
    }

    public int getErrorType() {
        return errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    private long uploadId;
    private int errorType;
    private int errorCode;
    private String errorMessage;
    private int totalCount;
    private int completedCount;
}
