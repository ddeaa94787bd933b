/*
 * Callbacks an upload queue uses to keep a notification in step with uploading, failed and
 * finished uploads.
 */
package com.dorvinia.lizhifm.uploadlibrary.listener;

import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.util.LinkedList;

/**
 * Keeps the uploads' notification in step with the queue.
 */
public interface OnNotificationUploadListener {
    void refresh();

    void showFinishNotification(LinkedList<BaseUpload> finishedUploads);

    void removeUploading();

    void removeFailedUpload(BaseUpload upload);

    /**
     * Takes the whole queue plus the current upload and its progress, so one call can redraw the
     * notification.
     */
    void refreshUploadingNotification(LinkedList<BaseUpload> uploads, BaseUpload upload, boolean isProtected, int progress);
}
