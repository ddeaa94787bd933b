/*
 * Holds the queue handling that every engine shares: the static currentUpload plus the uploadQueue
 * from IUploadEngine, so all engine instances see one queue and one running item. pollNextUpload
 * moves the queue head into currentUpload. findUpload looks up an item by uploadId, checking the
 * running item before the queue. removeUpload stops the item through the subclass's pause before
 * dropping the matching entry from the queue.
 */
package com.dorvinia.lizhifm.uploadlibrary.model;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.util.LinkedList;

public abstract class BaseUploadEngine implements IUploadEngine {
    public static BaseUpload currentUpload;

    public synchronized void removeAll() {
        LogUtils.debug("LzUploadManager removeAll");
        for (BaseUpload item : uploadQueue) {
            item.pauseUpload();
            if (UploadManager2.statusListener != null) {
                UploadManager2.statusListener.onPause(item);
            }
        }
        uploadQueue.clear();
    }

    public BaseUpload findUpload(BaseUpload uploadItem) {
        // The running item is checked first, so when an id is both running and queued, the running
        // object is returned.
        if (currentUpload != null && currentUpload.uploadId == uploadItem.uploadId) {
            return currentUpload;
        }
        for (BaseUpload aUploadQueue : uploadQueue) {
            if (aUploadQueue.uploadId == uploadItem.uploadId) {
                return aUploadQueue;
            }
        }
        return null;
    }

    @Override
    public void removeUpload(BaseUpload item) {
        pause(item);
        // The loop stops at the first match, because going on after remove would make the for-each
        // iterator throw ConcurrentModificationException.
        for (BaseUpload oldItem : uploadQueue) {
            if (oldItem.uploadId == item.uploadId) {
                item.pauseUpload();
                if (UploadManager2.statusListener != null) {
                    UploadManager2.statusListener.onPause(item);
                }
                LogUtils.error("LzUploadManager remove for uploadId=%s", oldItem.uploadId);
                uploadQueue.remove(oldItem);
                break;
            }
        }
    }

    public BaseUpload pollNextUpload() {
        BaseUpload first = uploadQueue.poll();
        // An empty queue makes poll return null, which also clears currentUpload.
        currentUpload = first;
        return first;
    }

    public LinkedList<BaseUpload> getUploadQueue() {
        return uploadQueue;
    }
}
