/*
 * Uploads platform 1 items through network scenes sent on NetworkState's NetCore. upload sends an
 * AsyncUploadScene and keeps it so that pause can cancel it. cancel removes the item and, only for
 * the running one, sends a second scene that carries the delete flag.
 */
package com.dorvinia.lizhifm.uploadlibrary.model;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.lizhifm.uploadlibrary.network.scene.AsyncUploadScene;

public class LzUploadEngine extends BaseUploadEngine {

    @Override
    public void upload(BaseUpload uploadItem) {
        if (uploadItem != null) {
            LzLogger.tag("AsyncUpload")
                    .i("LZUploadEngine upload id=%d", uploadItem.uploadId);
        }
        // Only the latest scene is kept; pause cancels it both through the scene itself and
        // through the NetCore.
        uploadScene = new AsyncUploadScene(uploadItem, 0, false);
        NetworkState.getNetCore().send(uploadScene);
    }

    @Override
    public void cancel(BaseUpload uploadItem, boolean isDelete) {
        // removeUpload pauses the item through pause and drops it from the queue, so findUpload
        // can then match only the running currentUpload; an item that was merely queued gets no
        // cancel request.
        removeUpload(uploadItem);
        BaseUpload currentUpload = findUpload(uploadItem);
        if (currentUpload != null) {
            sendCancelScene(currentUpload, isDelete);
        }
    }

    @Override
    public void stop(BaseUpload uploadItem) {
        // This clears the whole shared queue, pausing each entry, and then removeUpload lets pause
        // cancel the scene if this item is the one running.
        removeAll();
        removeUpload(uploadItem);
    }

    @Override
    public void pause(BaseUpload item) {
        // This acts only on the running item, matched by uploadId. Clearing the scene field
        // afterwards means a second pause does not cancel the scene again.
        if (currentUpload != null && item != null && currentUpload.uploadId == item.uploadId) {
            currentUpload.pauseUpload();
            if (UploadManager2.statusListener != null) {
                UploadManager2.statusListener.onPause(currentUpload);
            }
            if (uploadScene != null) {
                LzLogger.tag("AsyncUpload").i("LzUploadManager cancelUploadScene");
                uploadScene.cancelTask();
                NetworkState.getNetCore().cancel(uploadScene);
                uploadScene.cancel();
                uploadScene = null;
            }
        }
    }

    private void sendCancelScene(final BaseUpload uploadItem, final boolean isDelete) {
        if (uploadItem != null) {
            LzLogger.tag("AsyncUpload")
                    .i("LzUploadManager sendCancelAsyncUploadScene delete=%s,uploadId=%s", isDelete,
                            uploadItem.uploadId);
        }
        // The cancel scene is sent only for platform 1 items whose uploadId is nonzero.
        boolean isLzPlatform = uploadItem.platform == 1L;
        if (isLzPlatform && uploadItem.uploadId != 0L) {
            cancelScene = new AsyncUploadScene(uploadItem, 2, isDelete);
            NetworkState.getNetCore().send(cancelScene);
        }
    }

    private AsyncUploadScene uploadScene;
    private AsyncUploadScene cancelScene;

}
