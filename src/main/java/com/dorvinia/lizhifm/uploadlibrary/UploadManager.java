package com.dorvinia.lizhifm.uploadlibrary;

/**
 * The upload queue under the name that some callers use; it is UploadManager2.
 */
public class UploadManager {

    public static UploadManager2 getInstance() {
        return UploadManager2.getInstance();
    }
}
