/*
 * One method starts the upload, given a Context and an UploadCallback for the outcomes.
 */
package com.dorvinia.lizhifm.lzlogan.upload.task.base.interfaces;

import android.content.Context;

import com.dorvinia.lizhifm.lzlogan.upload.UploadCallback;

/**
 * An upload of log files.
 */
public interface IUTask {
    void runTask(Context context, UploadCallback callback);
}
