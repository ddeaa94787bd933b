package com.dorvinia.lizhifm.uploadlibrary.error;

/**
 * The message an upload failure shows: the server's own message where it gave one, else its error type
 * and code.
 */
public class UploadErrorFactory {

    public static String create(int errType, int errCode, String errMsg) {
        if (errMsg != null && !errMsg.trim().isEmpty()) {
            return errMsg;
        }
        return "upload error " + errType + "/" + errCode;
    }
}
