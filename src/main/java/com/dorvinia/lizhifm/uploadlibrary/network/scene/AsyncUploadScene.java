/*
 * Uploads a file to the server in chunks by dispatching the same request/response pair again and
 * again, sizing each chunk from how long the previous one took. getSceneType reads the chunk at
 * offset from a RandomAccessFile that stays open between calls, hashes it, fills the request and
 * dispatches it with this scene as the response handler. onResponse moves offset to the server's
 * offset plus length and, by flag, schedules the next chunk through retryTimer with no delay or
 * ends the upload through onSuccess, onCancel or onFailure, all of which run finish. A
 * network-level error resends from the same offset after ten seconds, up to three times. Each
 * outcome goes both to UploadManager2.statusListener and to EventBus as an UploadEvent.
 */
package com.dorvinia.lizhifm.uploadlibrary.network.scene;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.MultiDispatchState;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.DelayedTrigger;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.uploadlibrary.error.UploadErrorFactory;
import com.dorvinia.lizhifm.uploadlibrary.listener.UploadEvent;
import com.dorvinia.lizhifm.uploadlibrary.log.UploadLog;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.lizhifm.uploadlibrary.request.AsyncUploadRequest;
import com.dorvinia.lizhifm.uploadlibrary.response.AsyncUploadResponse;

import java.io.IOException;
import java.io.RandomAccessFile;

import org.greenrobot.eventbus.EventBus;

public class AsyncUploadScene extends NetScene implements ResponseHandle
{

    /**
     * Set only by cancel(). Once true, onResponse ignores every reply, so neither the success path
     * nor the retry path runs again.
     */
    private boolean isCancel;
    public BaseUpload upload;
    //文件操作
    private RandomAccessFile file;
    //上次上传chunk的时间
    private long chunkTime;
    //开始上传chunck的时间
    private long startTime;
    //结束chunck上传的时间
    private long endTime;
    /**
     * Starts at 0, so the first acknowledged chunk always reports progress. After that, listener
     * progress calls are limited to one per second.
     */
    private long lastProgressTime;
    //定时重试
    private DelayedTrigger retryTimer = new DelayedTrigger(new TriggerExecutor()
    {
        @Override
        public boolean execute()
        {
            // Builds and dispatches the next request from the current offset and chunkLength.
            getSceneType();
            return true;
        }
    }, false);
    //重试次数
    private int retryCount;
    public long uploadId;
    /**
     * Byte position of the next chunk. It starts at the upload's saved currentSize so an
     * interrupted upload resumes, and is then set from each server reply.
     */
    public int offset;
    /**
     * Sent as the request priority. In onResponse, 0 continues, 1 finishes and 2 cancels. It is
     * also set to 1 locally once the whole file has been sent.
     */
    public int flag;
    /**
     * Bytes in the next chunk. It starts at 2 KiB, is resized by adjustChunkLength between 2 KiB
     * and 200 KiB, and never runs past the end of the file.
     */
    public int chunkLength;
    private boolean deleteOnCancel;

    /**
     * Chunk sizes are in bytes and the four time limits are in milliseconds. adjustChunkLength
     * reads them all.
     */
    private static int MIN_CHUNK_LENGTH = 2 * 1024;
    private static int CHUNK_STEP = 4 * 1024;
    private static int MAX_CHUNK_LENGTH = 200 * 1024;
    private static int FAST_CHUNK_TIME = 1000;
    private static int NORMAL_CHUNK_TIME = 1300;
    private static int SLOW_CHUNK_TIME = 1500;
    private static int TIMEOUT_CHUNK_TIME = 2000;

    public AsyncUploadScene(BaseUpload baseUpload, int heads, boolean deleteUploadWhenCancel)
    {
        chunkLength = MIN_CHUNK_LENGTH;
        // The request/response object created here is reused by every dispatch of this scene.
        setReqResp(new com.dorvinia.lizhifm.uploadlibrary.scene2.AsyncUploadScene());
        upload = baseUpload;
        this.uploadId = upload.uploadId;
        // Resumes from the byte count already stored on the upload. heads becomes the first flag
        // sent.
        offset = baseUpload.currentSize;
        this.flag = heads;
        this.deleteOnCancel = deleteUploadWhenCancel;
        if (baseUpload != null)
        {
            LzLogger.tag("AsyncUpload").i("AsyncUpload ITRequestAsyncUploadScene uploadId=%s," + "offset=%s," + "flag=%s," + "delete=%s，this=%s", uploadId, offset, flag, deleteOnCancel, this);
        }
    }

    @Override
    public int getSceneType()
    {
        LzLogger.tag("AsyncUpload").i("AsyncUpload ITRequestAsyncUploadScene dispatch threadId=%s， uploadId=%s", Thread.currentThread().getName(), uploadId);
        String md5 = null;
        byte[] buffer = null;
        // Stays -1 when uploadId is not positive, so no request is dispatched and the caller
        // receives -1.
        int result = -1;
        if (uploadId > 0)
        {
            if (upload != null)
            {
                if (offset < upload.size)//文件还没读完,可以继续读取上传
                {
                    try
                    {
                        // Opened once, on the first call, and reused for every chunk until
                        // cancel() closes it and sets it to null.
                        if (file == null)
                        {
                            file = new RandomAccessFile(upload.uploadPath, "r");
                        }
                        //计算上次chunck上传的时间
                        chunkTime = endTime != 0 ? endTime - startTime : 0;

                        startTime = System.currentTimeMillis();
                        endTime = 0;
                        LzLogger.tag("AsyncUpload").i("AsyncUpload start chunk, task : uploadid=%d, length=%s, chunckUploadTime=%s", upload.uploadId, chunkLength, chunkTime);
                        UploadLog.log("AsyncUpload dispatch length = " + chunkLength + ",chunckUploadTime=" + chunkTime);
                        // Has to run after chunkTime is computed and before the read, so that the
                        // read uses the resized length, already clipped to the bytes left.
                        adjustChunkLength();
                        //读取文件
                        buffer = FileUtils.readBytes(file, offset, chunkLength);
                        // If the read gives null or an empty array, md5 stays null and the request
                        // below goes out without key or data.
                        if (buffer != null && buffer.length != 0)
                        {
                            LzLogger.tag("AsyncUpload").i("AsyncUpload start chunk, task : uploadid=%d,buffer.length=%s,length=%s", upload.uploadId, buffer.length, chunkLength);
                            md5 = DigestUtils.digestBytes(buffer);
                        }
                    }
                    catch (Exception e)
                    {
                        LzLogger.tag("AsyncUpload").e("AsyncUpload occurs exception=%s", e.toString());
                        EventBus.getDefault().post(new UploadEvent(uploadId, e.getMessage()));
                    }
                }
                else
                {
                    //文件读完后要上传标志位
                    flag = 1;
                    // Final request: flag 1, the full file length, and a digest of the whole file
                    // read from byte 0. buffer stays null, so no data is attached.
                    chunkLength = upload.size;
                    try
                    {
                        if (file == null)
                        {
                            file = new RandomAccessFile(upload.uploadPath, "r");
                        }
                        md5 = DigestUtils.digestBytes(FileUtils.readBytes(file, 0, chunkLength));
                        LzLogger.tag("AsyncUpload").i("AsyncUpload ITRequestAsyncUploadScene md5 = %s", md5);
                    }
                    catch (Exception e)
                    {
                        LzLogger.tag("AsyncUpload").e("AsyncUpload ITRequestAsyncUploadScene exception=%s", e.toString());
                        EventBus.getDefault().post(new UploadEvent(uploadId, e.getMessage()));
                    }
                }
            }
            LzLogger.tag("AsyncUpload").i("AsyncUpload start chunk, task : upload offset=%s,length=%s,md5=%s,uploadId=%s,flag=%s,time = %s,scene=%s", offset, chunkLength, md5, uploadId, flag, chunkTime, this);
            // The offset goes in the type field and the chunk length in mediaType. Both are
            // rebuilt from the shared reqResp on every call.
            AsyncUploadRequest requestAsyncUpload = (AsyncUploadRequest) reqResp.buildRequest();
            requestAsyncUpload.uploadId = uploadId;
            requestAsyncUpload.type = offset;
            requestAsyncUpload.mediaType = chunkLength;
            if (md5 != null)
            {
                requestAsyncUpload.key = md5;
            }
            if (buffer != null && buffer.length > 0)
            {
                requestAsyncUpload.data = ByteString.copyFrom(buffer);
            }
            requestAsyncUpload.priority = flag;
            // Passing this as the handler routes the server reply to onResponse.
            result = dispatch(reqResp, this);
        }
        else
        {
            LzLogger.tag("AsyncUpload").e("AsyncUpload resp dispatch return -1");
        }
        return result;
    }

    @Override
    public int getCmdId()
    {
        return reqResp.getOP();
    }

    @Override
    public long getTimeout()
    {
        if (upload != null)
        {
            // upload.timeout is compared with the current epoch milliseconds, so this returns the
            // time left until that deadline. The value is zero or negative once the deadline has
            // passed.
            return upload.timeout - System.currentTimeMillis();
        }
        return super.getTimeout();
    }

    @Override
    protected MultiDispatchState checkSecurity(ITReqResp iTReqResp)
    {
        return MultiDispatchState.EOk;
    }

    @Override
    protected int getSecurityLimit()
    {
        return Integer.MAX_VALUE;
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp resp2)
    {
        LzLogger.tag("AsyncUpload").i("AsyncUpload resp netId=%s,errType=%s,errCode=%s,errMsg=%s,threadId=%s,flag=%s,isCancel=%s", netId, errType, errCode, errMsg, Thread.currentThread().getName(), flag, isCancel);
        // Only a usable reply to a live scene is parsed. Any other reply goes to the retry branch,
        // unless the scene is cancelled.
        if ((errType == 0 || errType == 4) && resp2 != null && !isCancel)
        {
            LZAsyncUploadPtlbuf.ResponseAsyncUpload responseAsyncUpload = ((AsyncUploadResponse) resp2.getResponse()).response219;
            if (responseAsyncUpload != null)
            {
                int returnCode = responseAsyncUpload.getRcode();
                // rcode 0 and 4 go on to the offset handling. rcode 1 and 2 log and then fall
                // through into 3, so all three end the upload with onFailure and an event with
                // flag -1. Any other rcode returns with nothing scheduled.
                switch (returnCode)
                {
                    case 0:
                        LzLogger.tag("AsyncUpload").i("AsyncUpload finish, task : baseUpload=%s", upload.toString());
                        // The failure count resets only here. An rcode 4 reply leaves it as it
                        // was.
                        retryCount = 0;
                        //上传完整完毕，继续走下面的offset处理
                        break;
                    case 1:
                        LzLogger.tag("AsyncUpload").e("AsyncUpload resp 1 , task: baseUpload=%s , ID无效", upload.toString());
                    case 2:
                        LzLogger.tag("AsyncUpload").e("AsyncUpload resp 2 , task: baseUpload=%s, 上传超时", upload.toString());
                    case 3:
                        onFailure(errType, errCode, errMsg, upload, false);
                        EventBus.getDefault().post(new UploadEvent(uploadId, errType, errCode, -1, returnCode, 0, errMsg));
                        LzLogger.tag("AsyncUpload").e("AsyncUpload resp 3 , task: baseUpload=%s, 校验错误", upload.toString());
                        return;
                    case 4://断点续传
                        break;
                    default:
                        return;
                }
                if (responseAsyncUpload.hasOffset() && responseAsyncUpload.hasLength())
                {
                    // Example: server offset 4096 and length 8192 with a 10000-byte file give
                    // 12288, which is clipped to 10000. The next getSceneType then takes the
                    // final-request branch.
                    offset = responseAsyncUpload.getOffset() + responseAsyncUpload.getLength();//自动偏移添加当前的长度
                    offset = offset > upload.size ? upload.size : offset;//防止溢出
                }
                // Without a server flag, the flag from the request is kept. For example, 1 stays 1
                // after the final request.
                if (responseAsyncUpload.hasFlag())
                {
                    flag = responseAsyncUpload.getFlag();
                }
                LzLogger.tag("AsyncUpload").i("AsyncUpload resp 4 - 上传失败, task: baseUpload=%s,offset=%s,flag=%s", upload.toString(), offset, flag);

                // A flag other than 0, 1 or 2 does nothing, so no further request is scheduled.
                switch (flag)
                {
                    case 0: // continue
                        onProgress(responseAsyncUpload);
                        break;
                    case 1: // FINISHED
                        onSuccess(errType, errCode, errMsg, responseAsyncUpload.getExtra());
                        EventBus.getDefault().post(new UploadEvent(uploadId, errType, errCode, flag, returnCode, responseAsyncUpload.getCost(), errMsg));
                        break;
                    case 2: // CANCELLED
                        onCancel(errType, errCode, errMsg);
                        EventBus.getDefault().post(new UploadEvent(uploadId, errType, errCode, flag, returnCode, 0, errMsg));
                        break;
                }
            }
        }
        else if (!isCancel)
        {
            // Counts failures since the last rcode 0. Failures one to three retry, and the fourth
            // ends the upload with isNetError true.
            retryCount = retryCount + 1;
            if (retryCount <= 3)
            {
                retry();
            }
            else
            {
                onFailure(errType, errCode, errMsg, upload, true);
                EventBus.getDefault().post(new UploadEvent(uploadId, errType, errCode, -1, -1, 0, errMsg));
            }
        }
    }

    private void retry()
    {
        // The offset is unchanged, so the retry resends from the same position with a 2 KiB chunk
        // after a 10 s wait.
        chunkLength = MIN_CHUNK_LENGTH;
        retryTimer.schedule(10 * 1000);
        if (UploadManager2.statusListener != null)
        {
            UploadManager2.statusListener.onRetry(upload, retryCount, false);
        }
        LzLogger.tag("AsyncUpload").i("AsyncUpload uploadRetry ITRequestAsyncUploadScene onresponse net error mRetryTimes =%s", retryCount);
    }

    private void onFailure(int errType, int errCode, String errMsg, BaseUpload baseUpload, boolean isNetError)
    {
        if (UploadManager2.statusListener != null)
        {
            UploadManager2.statusListener.onFailed(baseUpload, isNetError, UploadErrorFactory.create(errType, errCode, errMsg));
        }
        // The listener is told first. The stored upload is then deleted and finish() stops the
        // scene.
        baseUpload.deleteUpload();
        finish(errType, errCode, errMsg);
        LzLogger.tag("AsyncUpload").e("AsyncUpload resp, task : baseUpload=%s, errType=%d, errCode=%d, errMsg=%s, baseUpload=%s, isNetErr=%b", baseUpload.toString(), errType, errCode, errMsg, baseUpload.toString(), isNetError);
    }

    private void onCancel(int errType, int errCode, String errMsg)
    {
        if (UploadManager2.statusListener != null)
        {
            UploadManager2.statusListener.onCancel(upload, deleteOnCancel);
        }
        // deleteUpload runs whatever deleteOnCancel holds. That flag only reaches the listener.
        upload.deleteUpload();
        finish(errType, errCode, errMsg);
        LzLogger.tag("AsyncUpload").i("AsyncUpload uploadCancel, baseUpload=%s", upload.toString());
    }

    private void onSuccess(int errType, int errCode, String errMsg, ByteString byteString)
    {
        // The upload is marked successful before either listener overload runs. The second
        // overload also receives the server's extra bytes.
        upload.successUpload();
        if (UploadManager2.statusListener != null)
        {
            UploadManager2.statusListener.onSuccess(upload);
            UploadManager2.statusListener.onSuccess(upload, byteString);
        }
        finish(errType, errCode, errMsg);
        LzLogger.tag("AsyncUpload").i("AsyncUpload finish, task : baseUpload=%s", upload.toString());
    }

    private void onProgress(LZAsyncUploadPtlbuf.ResponseAsyncUpload rsp)
    {
        // When uploadStatus is 4, nothing is stored and no next chunk is scheduled.
        if (upload != null && upload.uploadStatus != 4)
        {
            upload.uploadStatus = 2;
            // Saving currentSize lets a new scene built from this upload resume at this offset.
            upload.currentSize = offset;
            // Marks the end of the acknowledged chunk. The next getSceneType turns this into
            // chunkTime.
            endTime = System.currentTimeMillis();
            upload.replaceUpload();
            if (System.currentTimeMillis() - lastProgressTime > 1000)
            {
                // Bytes per second for this chunk. Example: 8192 bytes acknowledged 800 ms after
                // the chunk started gives 8192 / 800 * 1000 = 10240.
                float v = rsp.getLength() * 1.0f / (endTime - startTime) * 1000;
                float progress = upload.currentSize * 1.0f / upload.size;
                if (UploadManager2.statusListener != null)
                {
                    UploadManager2.statusListener.onProgress(upload, progress, v);
                }
                lastProgressTime = System.currentTimeMillis();
            }
            // Sends the next chunk straight away through the timer's executor.
            retryTimer.schedule(0);
            LzLogger.tag("AsyncUpload").i("AsyncUpload uploading, baseUpload=%s", upload.toString());
        }
    }

    private void finish(int errType, int errCode, String errMsg)
    {
        if (UploadManager2.statusListener != null)
        {
            UploadManager2.statusListener.onComplete(upload);
        }
        // cancel() runs before endCallback, so the file is closed, the timer stopped and any late
        // reply ignored before the owner is told the scene ended.
        cancel();
        endCallback.end(errType, errCode, errMsg, this);
    }


    /**
     * Synchronized and callable from outside. After it runs, onResponse ignores every reply. A
     * second call finds file null and only cancels the timer again.
     */
    public synchronized void cancel()
    {
        LzLogger.tag("AsyncUpload").i("cancelScene isCancel=true");
        UploadLog.log("----------end cancel upload---------------");
        isCancel = true;
        try
        {
            if (null != file)
            {
                file.close();
                file = null;
            }
        }
        catch (IOException e)
        {
            LzLogger.tag("AsyncUpload").e(e);
        }
        retryTimer.cancel();
    }

    /**
     * Sizes the next chunk from the previous chunk's time. Up to 1000 ms doubles it, and up to
     * 1300 ms adds 4 KiB. Up to 1500 ms subtracts 4 KiB, but not below 2 KiB. Up to 2000 ms takes
     * three quarters, but not below 2 KiB, and anything longer resets to 2 KiB. A chunkTime of 0 leaves the length
     * unchanged.
     */
    private void adjustChunkLength()
    {
        if (chunkTime > 0 && chunkTime <= FAST_CHUNK_TIME)
        {
            chunkLength = chunkLength * 2;
        }
        else if (chunkTime > FAST_CHUNK_TIME && chunkTime <= NORMAL_CHUNK_TIME)
        {
            chunkLength = chunkLength + CHUNK_STEP;
        }
        else if (chunkTime > NORMAL_CHUNK_TIME && chunkTime <= SLOW_CHUNK_TIME)
        {
            // Example: 5000 - 4096 = 904, which is below the floor, so the length becomes 2048.
            chunkLength = chunkLength - CHUNK_STEP > MIN_CHUNK_LENGTH ? chunkLength - CHUNK_STEP : MIN_CHUNK_LENGTH;
        }
        else if (chunkTime > SLOW_CHUNK_TIME && chunkTime <= TIMEOUT_CHUNK_TIME)
        {
            // This branch keeps the 2 KiB floor: 2048 stays 2048.
            chunkLength = chunkLength * 3 / 4 > MIN_CHUNK_LENGTH ? chunkLength * 3 / 4 : MIN_CHUNK_LENGTH;
        }
        else if (chunkTime > TIMEOUT_CHUNK_TIME)
        {
            chunkLength = MIN_CHUNK_LENGTH;
        }

        // Example: 150 KiB doubled to 300 KiB is cut to 204800 bytes. With offset 1000000 and size
        // 1100000, the next line then cuts it to 100000.
        chunkLength = chunkLength > MAX_CHUNK_LENGTH ? MAX_CHUNK_LENGTH : chunkLength;
        chunkLength = offset + chunkLength > upload.size ? upload.size - offset : chunkLength;//防溢出

        LzLogger.tag("AsyncUpload").i("AsyncUpload changeChunckLength new length =%s,MAX_CHUNCK_LENGTH =%s", chunkLength, MAX_CHUNK_LENGTH);
    }
}
