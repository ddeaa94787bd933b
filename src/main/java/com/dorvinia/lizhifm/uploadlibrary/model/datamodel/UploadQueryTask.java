package com.dorvinia.lizhifm.uploadlibrary.model.datamodel;

/**
 * Asks the server whether a file uploaded to a third-party store has arrived: the upload, the file's
 * digest, the store's token and the query's state.
 */
public class UploadQueryTask {
    public BaseUpload upload;
    public String fileMd5;
    public String token;
    public int state;
}
