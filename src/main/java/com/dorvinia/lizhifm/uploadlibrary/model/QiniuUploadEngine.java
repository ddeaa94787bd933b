/*
 * Uploads files to Qiniu storage with resumable chunked transfers, then runs a follow-up query for
 * each finished file. uploadByQiniu starts one SDK put at a time, and the instance flags cancelled
 * and deleteOnCancel decide how the completion handler treats a stopped transfer. A successful
 * transfer goes through addUpload into pendingItems, and runQuery sends one QueryThirdUploadScene
 * at a time; end() for command 323 releases the next. A failed transfer that was not cancelled is
 * switched to platform 1 and put at the front of UploadManager2's uploads, and the handler calls
 * runNextUpload in every branch.
 */
package com.dorvinia.lizhifm.uploadlibrary.model;

import android.support.annotation.NonNull;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.qiniu.android.utils.UrlSafeBase64;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.UploadFileUtils;
import com.dorvinia.lizhifm.uploadlibrary.R;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.uploadlibrary.listener.UploadResultEvent;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.UploadQueryTask;
import com.dorvinia.lizhifm.uploadlibrary.log.SceneCancelEvent;
import com.dorvinia.lizhifm.uploadlibrary.network.scene.QueryThirdUploadScene;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class QiniuUploadEngine extends BaseUploadEngine implements ITNetSceneEnd {
    /**
     * The SDK manager is built up front, so the first transfer does not pay for the recorder
     * setup.
     */
    public QiniuUploadEngine() {
        initUploadManager();
    }

    @Override
    public void upload(BaseUpload uploadItem) {
        // Status 64 items skip the transfer and go straight to the MD5 query stage through
        // addUpload; all others are transferred first.
        if (uploadItem.uploadStatus == 64) {
            addUpload(uploadItem);
        } else {
            uploadByQiniu(uploadItem);
        }
    }

    @Override
    public void cancel(BaseUpload uploadItem, boolean isDelete) {
        // Unlike the Lz engine, no server-side cancel request is sent. A cancelled running item is
        // deleted when the SDK reports its transfer cancelled.
        removeUpload(uploadItem);
        // By this point removeUpload has dropped the item from the queue and, through pause,
        // raised the cancel flag. findUpload can then only match the running currentUpload, so
        // only the running transfer is marked for deletion.
        if (findUpload(uploadItem) != null) {
            deleteOnCancel = true;
        }
    }

    @Override
    public void stop(BaseUpload uploadItem) {
        // This pauses and clears the whole shared queue, then removeUpload calls pause, which
        // raises the cancel flag if this item is transferring. deleteOnCancel stays false unless
        // cancel set it, so the item ends paused.
        removeAll();
        removeUpload(uploadItem);
    }

    @Override
    public void pause(BaseUpload item) {
        if (item != null && currentUpload != null && item.uploadId == currentUpload.uploadId) {
            // Only raises the flag. The SDK polls isCancelled and ends the transfer with a
            // cancelled response, and the completion handler then keeps the item paused.
            setCancelled(true);
        }
    }

    private void initUploadManager() {
        try {
            // The recorder directory comes from UploadFileUtils, which must be initialized before
            // getRecorderPath is called.
            UploadFileUtils.initialize();
            FileRecorder recorder = new FileRecorder(UploadFileUtils.getRecorderPath());

            // Names the recorder file for a resumable upload. The key, absolute path and
            // last-modified time are joined, MD5-hashed and URL-safe Base64 encoded. The same
            // unchanged file under the same key therefore finds its earlier chunk record, while an
            // edited file starts fresh.
            KeyGenerator keyGen = new KeyGenerator() {

                @Override
                public String gen(String key, File file) {
                    String path = key + ":" + file.getAbsolutePath() + ":" + file.lastModified();
                    try {
                        byte[] md5Bytes = UploadFileUtils.md5Bytes(path);
                        String md5Encoded = UrlSafeBase64.encodeToString(md5Bytes);
                        return md5Encoded + ".progress";
                    } catch (NoSuchAlgorithmException e) {
                        LogUtils.error("QiniuUploadManager", e.getMessage());
                    } catch (UnsupportedEncodingException e) {
                        LogUtils.error("QiniuUploadManager", e.getMessage());
                    }
                    // If hashing fails, the name is a timestamp that no later attempt will match,
                    // so that upload cannot resume from its record.
                    return System.currentTimeMillis() + ".progress";
                }
            };
            // For example, a 5 MiB file is above the 1 MiB threshold, so it is sent as 40 chunks
            // of 128 KiB; a 512 KiB file goes in a single request.
            Configuration config = new Configuration.Builder()
                    .chunkSize(128 * 1024)         // 分片上传时，每片的大小
                    .putThreshhold(1024 * 1024)    // 启用分片上传阀值
                    .recorder(recorder, keyGen)            // recorder分片上传时，已上传片记录器
                    .build();
            // If the recorder throws IOException, uploadManager stays null, and getUploadManager
            // runs this setup again on the next transfer.
            uploadManager = new UploadManager(config);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void uploadByQiniu(final BaseUpload uploadItem) {
        // The listener for command 323 is registered once per instance, on the first transfer;
        // before that, end() is not registered to receive query results.
        if (!listenerRegistered) {
            listenerRegistered = true;
            NetworkState.getNetCore().addNetSceneEndListener(323, QiniuUploadEngine.this);
        }
        if (uploadItem != null) {
            LzLogger.tag("AsyncUpload")
                    .i("QiniuUploadManager uploadId=%d uploadPath=%s", uploadItem.uploadId,
                            uploadItem.uploadPath);
        }
        File file = new File(uploadItem.uploadPath);
        // A missing file is reported and its record deleted. No transfer starts, and nothing here
        // calls runNextUpload.
        if (!file.exists()) {
            LogUtils.error("QiniuUploadManager uploadFile not exist");
            if (UploadManager2.statusListener != null) {
                UploadManager2.statusListener
                        .onFailed(uploadItem, false, AppContext.getContext().getString(R.string.error_file_not_exist));
            }
            uploadItem.deleteUpload();
            return;
        }
        // Both flags are instance-wide and cover one transfer at a time, so they are reset here. A
        // stale true value for cancelled would make the SDK stop the new transfer straight away.
        setCancelled(false);
        deleteOnCancel = false;
        LzLogger.tag("AsyncUpload").i("QiniuUploadManager key=%s", uploadItem.key);
        // The item is marked running before the SDK call; the outcome arrives later through the
        // completion handler and the progress callbacks.
        uploadItem.runUpload();
        UpCompletionHandler completionHandler = createCompletionHandler(uploadItem);
        UploadOptions uploadOptions = createUploadOptions(uploadItem);
        //  获取UploadManager，避免每次上传创建一个实例
        //  上传文件
        getUploadManager().put(file, uploadItem.key, uploadItem.token, completionHandler, uploadOptions);
    }

    @NonNull
    private UploadOptions createUploadOptions(final BaseUpload uploadItem) {
        try {
            // customVars is one map per engine and is emptied each time, so the previous file's
            // md5 never carries over. If hashing throws, the options go out with no x:md5 entry.
            customVars.clear();
            String fileMd5 = DigestUtils.digestFile(new File(uploadItem.uploadPath));
            customVars.put("x:md5", fileMd5);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new UploadOptions(customVars, null, true,
                new UpProgressHandler() {
                    // This is set when the options are built, just before put, so the speed covers
                    // the time since the transfer started rather than since the first callback.
                    long startTime = System.currentTimeMillis();

                    @Override
                    public void progress(String key, double percent) {
                        // Progress after cancellation is dropped, so listeners get no updates for
                        // a transfer that is being stopped.
                        if (UploadManager2.statusListener != null && !QiniuUploadEngine.this.cancelled) {
                            LogUtils.debug("percent " + percent);
                            // Example: a size of 2,000,000 at percent 0.25 gives currentSize
                            // 500,000; at 4 s elapsed, lastTime is 4.0 and the speed is 125,000
                            // per second. A callback within the first millisecond gives lastTime 0
                            // and a float speed of Infinity.
                            uploadItem.currentSize = (int) (uploadItem.size * percent);
                            float lastTime;
                            lastTime = ((System.currentTimeMillis() - startTime) * 1.0f) / 1000.0f;
                            float speed = uploadItem.currentSize / lastTime;
                            UploadManager2.statusListener.onProgress(uploadItem, (float) percent, speed);
                        }
                    }
                }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                LogUtils.debug("LzUploadManager UpCancellationSignal cancelled:" + cancelled);
                return cancelled;
            }
        });
    }

    @NonNull
    private UpCompletionHandler createCompletionHandler(final BaseUpload uploadItem) {
        // The handler closes over this uploadItem, so each transfer reports against the item it
        // was started for.
        completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                LzLogger.tag("AsyncUpload").i("QiniuUploadManager ResponseInfo resp=%s", info.toString());
                // The event is posted before any branch runs, so subscribers get the raw response
                // for success, cancellation and failure alike.
                EventBus.getDefault().post(new UploadResultEvent(uploadItem.uploadId, info.toString()));
                if (info.isOK()) {// upload success
                    try {
                        // On success the file moves to the query stage: addUpload hashes it again
                        // and queues an UploadQueryTask for it.
                        addUpload(uploadItem);
                        LogUtils.debug("QiniuUploadManager uploadComplete");
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("QiniuUploadManager Exception: %s", e.getMessage());
                    }
                } else {
                    LogUtils.error("QiniuUploadManager error: %s", info.error);
                    if (info.isCancelled()) {
                        // A paused or stopped transfer keeps its record paused, to resume from the
                        // recorder later; only a cancelled item is deleted. Neither is requeued.
                        if (deleteOnCancel) {
                            uploadItem.deleteUpload();
                        } else {
                            uploadItem.pauseUpload();
                        }
                    } else {
                        // Any failure other than a cancellation falls back to platform 1, which
                        // MultiPlatformUploadEngine routes to LzUploadEngine. addFirst then places
                        // the item ahead of the uploads already waiting.
                        LogUtils.error("QiniuUploadManager switch to LzUpload");
                        uploadItem.platform = 1L;
                        uploadItem.uploadStatus = 0;//重传到lz为重新开始的
                        uploadItem.currentSize = 0;//重传到lz需要重传
                        uploadItem.replaceUpload();
                        UploadManager2.getInstance().getUploads().addFirst(uploadItem);
                        UploadManager2.statusListener.onRetry(uploadItem, 1, true);
                    }
                }
                // This runs for every outcome, including the fallback, so the next upload starts,
                // and after a fallback that is the item just requeued.
                UploadManager2.getInstance().runNextUpload();
            }
        };
        return completionHandler;
    }

    /**
     * This is synchronized with runQuery and pollPendingItem, so adding to and polling
     * pendingItems do not interleave. The file is checked again here: if it is missing it is
     * reported as failed and its record deleted. Otherwise the item is marked as checking, queued,
     * and runQuery is started.
     */
    public synchronized void addUpload(BaseUpload newItem) {
        UploadQueryTask queryItem = createQueueItem(newItem);
        if (queryItem != null && !this.pendingItems.contains(queryItem)) {
            File file = new File(newItem.uploadPath);
            if (!file.exists()) {
                LogUtils.error("LzUploadManager addUpload: file not exist " + newItem.uploadPath);
                if (UploadManager2.statusListener != null) {
                    UploadManager2.statusListener
                            .onFailed(newItem, false, AppContext.getContext().getString(R.string.error_file_not_exist));
                }
                newItem.deleteUpload();
            } else {
                newItem.checkUpload();
                if (UploadManager2.statusListener != null) {
                    UploadManager2.statusListener.onCheck(newItem);
                }
                this.pendingItems.add(queryItem);
                runQuery();
                if (UploadManager2.getNotificationListener() != null) {
                    // Clears any earlier failure notice for this item once it has been accepted
                    // for checking.
                    UploadManager2.getNotificationListener().removeFailedUpload(newItem);
                }
            }
        }
    }

    /**
     * Returns null for a null item, an item already pending with the same uploadId, or a missing
     * file. If hashing throws, the task is still returned, but without its MD5 set.
     */
    private UploadQueryTask createQueueItem(BaseUpload item) {
        UploadQueryTask queryTask = null;
        if (item != null && !containsUpload(item)) {
            File file = new File(item.uploadPath);
            if (!file.exists()) {
                return null;
            }
            try {
                queryTask = new UploadQueryTask();
                queryTask.upload = item;
                queryTask.fileMd5 = DigestUtils.digestFile(file);
                LogUtils.error("queryItem Id  " + queryTask.upload.uploadId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return queryTask;
    }

    /**
     * Matching is by uploadId, so a different BaseUpload object with the same id counts as already
     * pending.
     */
    private boolean containsUpload(BaseUpload uploadItem) {
        if (pendingItems != null) {
            for (UploadQueryTask item : pendingItems) {
                if (item.upload.uploadId == uploadItem.uploadId) {
                    LogUtils.error(uploadItem.uploadId + " Contain");
                    return true;
                }
            }
        }
        return false;
    }

    private void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Only one query is allowed in flight. end() sets the state back to 0 and calls this method
     * again, which drains the next pending item.
     */
    public synchronized void runQuery() {
        LogUtils.error("LzUploadManager runQuery threadId=%s", Thread.currentThread().getName());
        try {
            // state 1: a query for the current item is still in flight
            if (this.currentItem != null && currentItem.state == 1) {
                LogUtils.error("LzUploadManager runQuery return! id=%s", currentItem.upload.localId);
                return;
            }

            // currentItem is replaced even with null, so an empty queue leaves no current item and
            // the next addUpload sends its query at once.
            this.currentItem = pollPendingItem();
            if (this.currentItem == null) {
                LogUtils.error("LzUploadManager runQuery return mBaseUpload null!");
                return;
            }
            // The state is set before sending, so a runQuery call from addUpload during the round
            // trip returns early.
            this.currentItem.state = 1;
            sendQueryScene(currentItem);

        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    private void sendQueryScene(UploadQueryTask uploadQuery) {
        try {
            QueryThirdUploadScene scene = new QueryThirdUploadScene(uploadQuery);
            NetworkState.getNetCore().send(scene);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized UploadQueryTask pollPendingItem() {
        UploadQueryTask peek = pendingItems.poll();
        // Example: with one task pending, poll returns it and the size drops to 0, so refresh
        // fires while that last query is still being sent. It also fires when the queue was
        // already empty.
        if ((peek == null || pendingItems.size() <= 0) && UploadManager2.getNotificationListener() != null) {
            UploadManager2.getNotificationListener().refresh();
        }
        return peek;
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.error("QiniuUploadManager errType=%s,errCode=%s", errType, errCode);
        if (scene == null) {
            return;
        }
        if (errCode == -1) {
            LogUtils.error(
                    "QiniuUploadManager end errType=%s,errCode=%s,errMsg=%s,scene=%s," +
                            "ThreadId=%s", errType, errCode, errMsg,
                    scene, Thread.currentThread().getName());
        }
        switch (scene.getCmdId()) {
            // A query result frees the slot and starts the next query whatever its error; falling
            // through to default does nothing more.
            case 323:
                if (currentItem != null) {
                    currentItem.state = 0;
                }
                runQuery();
            default:
                break;
        }
    }

    private Map<String, String> customVars = new HashMap<String, String>();
    private boolean cancelled;
    /**
     * Set only by cancel for the running item; it decides whether a cancelled transfer's record is
     * deleted or kept paused.
     */
    private boolean deleteOnCancel;
    private boolean listenerRegistered;
    private UploadManager uploadManager;
    /**
     * The query task in flight, or the last one sent; its state is 1 while it waits for end().
     */
    private UploadQueryTask currentItem;
    private UpCompletionHandler completionHandler;
    /**
     * Tasks waiting for their query, held per instance and separate from the shared uploadQueue.
     */
    private LinkedList<UploadQueryTask> pendingItems = new LinkedList<UploadQueryTask>();

    /**
     * Rebuilds the manager lazily if the setup in the constructor failed.
     */
    private UploadManager getUploadManager() {
        if (uploadManager == null) {
            initUploadManager();
        }
        return uploadManager;
    }

    /** Frees the engines for the next upload: the photo that was current is done. */
    public static void reset() {
        // currentUpload is a static of BaseUploadEngine, so this clears it for every engine;
        // findUpload and pause then match no running item until pollNextUpload sets it again.
        currentUpload = null;
    }

    public static void postRefreshEvent() {
        // Posts a SceneCancelEvent on the default EventBus for whatever subscribers are
        // registered.
        EventBus.getDefault().post(new SceneCancelEvent());
    }
}
