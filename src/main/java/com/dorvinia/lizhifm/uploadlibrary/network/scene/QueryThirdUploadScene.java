/*
 * Polls the server for the outcome of an upload, sending its uploadId, its platform and the task
 * token taken from an UploadQueryTask. getSceneType builds and dispatches the query, and
 * onResponse either reports success, schedules another poll after the server's delay, or ends the
 * task as failed. A network error reschedules the query after five seconds, up to three times.
 * While a query waits on queryTimer, a SceneCancelEvent from EventBus sends it at once. Every
 * response ends with endCallback, including responses that schedule another poll.
 */
package com.dorvinia.lizhifm.uploadlibrary.network.scene;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.MultiDispatchState;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZAsyncUploadPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DelayedTrigger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.uploadlibrary.error.UploadErrorFactory;
import com.dorvinia.lizhifm.uploadlibrary.listener.UploadErrorEvent;
import com.dorvinia.lizhifm.uploadlibrary.log.SceneCancelEvent;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.UploadQueryTask;
import com.dorvinia.lizhifm.uploadlibrary.request.QueryThirdUploadRequest;
import com.dorvinia.lizhifm.uploadlibrary.response.QueryThirdUploadResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QueryThirdUploadScene extends NetScene implements ResponseHandle
{


    /**
     * Counts network failures in a row. It is reset only by an rcode 0 reply.
     */
    private int retryCount;
    private final UploadQueryTask task;
    /**
     * True only while a timer-scheduled query has not yet run. getSceneType clears it, so
     * retryQuery never sends a query twice.
     */
    private boolean queryPending = false;
    /**
     * Its executor runs getSceneType. It is scheduled after network errors and for rcode 1 polls.
     */
    private DelayedTrigger queryTimer = new DelayedTrigger(new TriggerExecutor()
    {
        @Override
        public boolean execute()
        {
            getSceneType();
            return true;
        }
    }, false);

    public QueryThirdUploadScene(UploadQueryTask task)
    {
        // Registered for SceneCancelEvent. It is unregistered on success, on any rcode other than 1,
        // on a missing result body, or once retries run out.
        EventBus.getDefault().register(this);
        this.task = task;
        setReqResp(new com.dorvinia.lizhifm.uploadlibrary.scene2.QueryThirdUploadScene());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SceneCancelEvent event)
    {
        if (event != null)
        {
            retryQuery();
        }
    }

    @Override
    public int getSceneType()
    {
        int ret = -1;
        // Cleared before dispatch, so a cancel event that arrives now cannot trigger a duplicate
        // query.
        queryPending = false;
        QueryThirdUploadRequest req = (QueryThirdUploadRequest) reqResp.buildRequest();
        // Returns -1 with nothing dispatched when the task or its upload is missing.
        if (task != null && task.upload != null)
        {
            req.uploadId = task.upload.uploadId;
            req.jockey = task.upload.platform;
            req.token = task.token;
            ret = dispatch(reqResp, this);
        }
        return ret;
    }

    @Override
    public int getCmdId()
    {
        return reqResp.getOP();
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
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp resp)
    {

        LogUtils.error("QiniuQuery errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        BaseUpload baseUpload = task.upload;
        long uploadId = task.upload == null ? 0 : task.upload.uploadId;
        if ((errType != 0 && errType != 4) || resp == null)
        {
            // Posted with rcode -1 for each network failure, including failures that will be
            // retried.
            EventBus.getDefault().post(new UploadErrorEvent(uploadId, errType, errCode, -1, 0, errMsg));
            retryCount = retryCount + 1;
            if (retryCount <= 3)
            {
                LogUtils.error("QiniuUploadManager ITRequestQueryThirdUploadResultScene onresponse net error mRetryTimes =%s", retryCount);
                queryPending = true;
                queryTimer.schedule(5 * 1000);
                if (UploadManager2.statusListener != null)
                {
                    UploadManager2.statusListener.onRetry(baseUpload, retryCount, false);
                }
            }
            else
            {
                if (UploadManager2.statusListener != null)
                {
                    // deleteUpload sits inside the listener check, so it runs only when a listener
                    // is set.
                    UploadManager2.statusListener.onFailed(baseUpload, NetworkUtils.isWifiConnected(AppContext.getContext()), UploadErrorFactory.create(errType, errCode, errMsg));
                    UploadManager2.statusListener.onComplete(baseUpload);
                    baseUpload.deleteUpload();
                }
                EventBus.getDefault().unregister(this);
            }
        }
        else
        {
            LZAsyncUploadPtlbuf.ResponseQueryThirdUploadResult rsp = ((QueryThirdUploadResponse) resp.getResponse()).response220;
            if (rsp != null)
            {
                int rcode = rsp.getRcode();
                EventBus.getDefault().post(new UploadErrorEvent(uploadId, errType, errCode, rcode, rsp.getCost(), errMsg));
                LogUtils.error("QiniuQuery rcode=%s", rcode);
                // An rcode outside 0 to 4 schedules nothing and unregisters the scene.
                switch (rcode)
                {
                    case 0:
                        ByteString extra = rsp.getExtra();
                        retryCount = 0;
                        onUploadSuccess(baseUpload, extra);
                        EventBus.getDefault().unregister(this);
                        if (UploadManager2.statusListener != null)
                        {
                            UploadManager2.statusListener.onComplete(baseUpload);
                        }
                        break;
                    case 1:
                        queryPending = true;
                        // The delay comes in seconds. For example, 3 schedules the next query
                        // after 3000 ms.
                        queryTimer.schedule(rsp.getDelay() * 1000);
                        baseUpload.checkUpload();
                        if (UploadManager2.statusListener != null)
                        {
                            UploadManager2.statusListener.onCheck(baseUpload);
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                        // As in the retry branch above, the upload is deleted only when a listener
                        // is set.
                        if (UploadManager2.statusListener != null)
                        {
                            UploadManager2.statusListener.onFailed(baseUpload, false, UploadErrorFactory.create(errType, errCode, errMsg));
                            UploadManager2.statusListener.onComplete(baseUpload);
                            baseUpload.deleteUpload();
                        }
                        EventBus.getDefault().unregister(this);
                        break;
                    default:
                        EventBus.getDefault().unregister(this);
                        break;
                }
            }
            else
            {
                EventBus.getDefault().post(new UploadErrorEvent(uploadId, errType, errCode, -1, 0, errMsg));
                EventBus.getDefault().unregister(this);
            }
        }
        // Runs after every response, so each poll is reported to the owner as a finished scene.
        endCallback.end(errType, errCode, errMsg, this);
    }

    private void onUploadSuccess(BaseUpload ulUploadTask, ByteString byteString)
    {
        LogUtils.error("Qiniu UploadSuccess  UploadId =%s ", ulUploadTask.uploadId);
        ulUploadTask.successUpload();
        if (UploadManager2.statusListener != null)
        {
            UploadManager2.statusListener.onSuccess(ulUploadTask);
            UploadManager2.statusListener.onSuccess(ulUploadTask, byteString);
        }
    }

    private void retryQuery()
    {
        // Cancels the wait and queries at once. Without a pending query, nothing happens.
        if (queryPending && queryTimer != null)
        {
            queryTimer.cancel();
            getSceneType();
        }
    }
}
