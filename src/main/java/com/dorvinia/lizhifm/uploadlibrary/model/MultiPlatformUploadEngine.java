/*
 * Front engine that admits uploads into the shared queue and routes each operation by the item's
 * platform: 2 or 4 goes to its Qiniu engine, anything else to its Lz engine. All three engines
 * share uploadQueue and currentUpload, so queue changes made by either sub-engine show up here.
 * addUpload validates an item before queueing it, and upload, cancel, stop and pause ignore a null
 * item.
 */
package com.dorvinia.lizhifm.uploadlibrary.model;

import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.io.File;

public class MultiPlatformUploadEngine extends BaseUploadEngine {
    /**
     * Each instance builds its own sub-engines; the Qiniu engine sets up its SDK manager in its
     * constructor.
     */
    private QiniuUploadEngine qiniuEngine = new QiniuUploadEngine();
    private LzUploadEngine lzEngine = new LzUploadEngine();

    public boolean addUpload(BaseUpload item) {
        boolean isArgExist = isArgEffective(item);
        LzLogger.tag("AsyncUpload").i("MultipleUploadPlatformEngine isArgEffective: %b", isArgExist);
        if (isArgExist) {
            // Status 64 items bypass the queue and go straight to the Qiniu query stage, and the
            // method returns false. Any other item is set to status 1, saved with replaceUpload
            // and appended to the queue.
            if (item.uploadStatus != 64) {
                item.uploadStatus = 1;
                item.replaceUpload();
                uploadQueue.add(item);
                return true;
            } else {
                qiniuEngine.addUpload(item);
            }
        }
        return false;
    }

    @Override
    public void upload(BaseUpload item) {
        if (item != null) {
            // This marks the shared currentUpload as running, so currentUpload must already be
            // set, normally by pollNextUpload, before this call.
            currentUpload.runUpload();
            if (isQiniuPlatform(item)) {
                qiniuEngine.upload(item);
            } else {
                lzEngine.upload(item);
            }
        }
    }

    @Override
    public void cancel(BaseUpload item, boolean isDelete) {
        if (item != null) {
            if (isQiniuPlatform(item)) {
                qiniuEngine.cancel(item, isDelete);
            } else {
                lzEngine.cancel(item, isDelete);
            }
        }
    }

    @Override
    public void stop(BaseUpload item) {
        if (item != null) {
            if (isQiniuPlatform(item)) {
                qiniuEngine.stop(item);
            } else {
                lzEngine.stop(item);
            }
        }
    }

    @Override
    public void pause(BaseUpload item) {
        if (item != null) {
            // The item is marked paused even when it is not the running one; in that case the
            // sub-engine pause changes nothing further.
            item.pauseUpload();
            if (isQiniuPlatform(item)) {
                qiniuEngine.pause(item);
            } else {
                lzEngine.pause(item);
            }
        }
    }

    @Override
    public void removeUpload(BaseUpload uploadItem) {
        super.removeUpload(uploadItem);
    }

    private boolean isQiniuPlatform(BaseUpload item) {
        return item.platform == 2L || item.platform == 4L;
    }

    /**
     * Upload任务不为空 &
     * 文件存在 &
     * 任务不存在
     * 等等条件一条不符合则该任务不进入队列
     * @param item
     * @return
     */
    private boolean isArgEffective(BaseUpload item) {
        // Two cases are rejected: an item already in the queue (matched by equals) and an item
        // whose file is missing. Both report onFailed with "file not exist" and delete the record,
        // so only a new item whose file exists passes.
        boolean isExistQueue = item == null || uploadQueue.contains(item);
        if (!isExistQueue) {
            boolean isValid = new File(item.uploadPath).exists();
            if (!isValid) {
                UploadManager2.statusListener.onFailed(item, false, "file not exist");
                LzLogger.tag("AsyncUpload").i("MultipleUploadPlatformEngine addUpload: file not exist " + item.uploadPath);
                item.deleteUpload();
            }
            return isValid;
        } else {
            UploadManager2.statusListener.onFailed(item, false, "file not exist");
            item.deleteUpload();
            return false;
        }
    }
}
