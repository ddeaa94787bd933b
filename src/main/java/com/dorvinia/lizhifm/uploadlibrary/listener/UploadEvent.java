/*
 * Holds the outcome of one upload step for reporting, built either from the server's error fields
 * or from an exception message. Both public constructors pass through the private one, so every
 * field is final and set once.
 */
package com.dorvinia.lizhifm.uploadlibrary.listener;

/**
 * How one step of an upload went, for the upload report: the error's type, code and message, the server's
 * flag and return code, and the server's time spent; or the exception that stopped it.
 */
public class UploadEvent {
    private final long uploadId;
    private final int errorType;
    private final int errorCode;
    private final int flag;
    private final int responseCode;
    private final long asCost;
    private final String errorMessage;
    private final String exceptionMessage;

    /**
     * No server answer exists here, so the numeric fields are set to -1, the server time to 0 and
     * the error message to null.
     */
    public UploadEvent(long uploadId, String exceptionMessage) {
        this(uploadId, -1, -1, -1, -1, 0, null, exceptionMessage);
    }

    /**
     * The exception message is left null, so a reader can tell the two kinds of event apart.
     */
    public UploadEvent(long uploadId, int errorType, int errorCode, int flag, int responseCode, long asCost, String errorMessage) {
        this(uploadId, errorType, errorCode, flag, responseCode, asCost, errorMessage, null);
    }

    private UploadEvent(long uploadId, int errorType, int errorCode, int flag, int responseCode, long asCost,
                        String errorMessage, String exceptionMessage) {
        this.uploadId = uploadId;
        this.errorType = errorType;
        this.errorCode = errorCode;
        this.flag = flag;
        this.responseCode = responseCode;
        this.asCost = asCost;
        this.errorMessage = errorMessage;
        this.exceptionMessage = exceptionMessage;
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

    public int getFlag() {
        return flag;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public long getAsCost() {
        return asCost;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }
}
