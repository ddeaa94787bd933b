/*
 * Uploads a caller-chosen list of file paths: the Builder stores the array, build passes it to
 * setFiles, and runTask hands it to the inherited retryCachedUploads.
 */
package com.dorvinia.lizhifm.lzlogan.upload.task;

import android.content.Context;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.lzlogan.upload.UploadCallback;
import com.dorvinia.lizhifm.lzlogan.upload.task.base.LoganUploadTask;
import com.dorvinia.lizhifm.lzlogan.upload.task.base.interfaces.IUTask;

public class FileUploadTask extends LoganUploadTask implements IUTask {

    private String[] files;

    public void setFiles(String[] files) {
        this.files = files;
    }

    @Override
    public void runTask(Context context, UploadCallback uploadCallback) {
        // files must be set before runTask, because its length is read directly. An empty array
        // skips the upload, and upload exceptions are logged, not thrown.
        if (files.length > 0) {
            try {
                retryCachedUploads(files, uploadCallback);
            } catch (Exception e) {
                LzLogger.log(e.toString());
            }
        }
    }

    public static final class Builder {
        private String[] files;

        public Builder setFiles(String[] files) {
            this.files = files;
            return this;
        }

        public FileUploadTask build() {
            FileUploadTask task = new FileUploadTask();
            task.setFiles(files);
            return task;
        }
    }
}
