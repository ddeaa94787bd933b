package com.dorvinia.lizhifm.download;

/**
 * Why a download failed; the code is the HTTP status where the server refused, else one of the codes below.
 */
public class DownloadException extends Exception {
    public static final int ERROR_IO = 1;
    public static final int ERROR_MD5 = 2;

    private final int errorCode;

    public DownloadException(String message) {
        this(ERROR_IO, message);
    }

    public DownloadException(Throwable cause) {
        super(cause.getMessage(), cause);
        this.errorCode = ERROR_IO;
    }

    public DownloadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
