package com.dorvinia.lizhifm.lzlogan.upload.callback;

/**
 * Hears each log file's upload: its kind, the id of the upload and the file's path.
 */
public interface ILogzUploadListener {
    void onLogUploadStart(int type, String uuid, String path);

    void onLogUploadSuccess(int type, String uuid, String path);

    void onLogUploadFailure(int type, String uuid, String path, String message);
}
