package com.dorvinia.lizhifm.lzlogan.upload;

/**
 * Hears how the upload of one file went.
 */
public interface UploadCallback {
    void onSuccess(String path);

    void onFailure(String path, String message);
}
