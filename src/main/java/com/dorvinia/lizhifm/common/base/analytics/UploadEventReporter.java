/*
 * Reports the stages of an upload to RDSAgent and ties them together with a transactionId.
 * reportUploadApply generates the id and, for a positive uploadId, keeps it in
 * transactionStartTimes. The three @Subscribe handlers, called for EventBus upload events once
 * this instance is registered, fetch it through getTransactionId, which removes the entry, so only
 * the first later event for an upload reuses it. Every report is built and posted on
 * ThreadExecutor.BACKGROUND, and a failure there is posted again as an error event through
 * reportErrorEvent.
 */
package com.dorvinia.lizhifm.common.base.analytics;

import android.support.v4.util.LongSparseArray;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.UniqueIdGenerator;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.uploadlibrary.listener.UploadErrorEvent;
import com.dorvinia.lizhifm.uploadlibrary.listener.UploadEvent;
import com.dorvinia.lizhifm.uploadlibrary.listener.UploadResultEvent;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 这个类用来上报上传时相关api的请求事件
 *
 */
@NBSInstrumented
public class UploadEventReporter {

    /**
     * Created eagerly with the class; every caller of getInstance shares this one instance and its
     * map.
     */
    private static UploadEventReporter INSTANCE = new UploadEventReporter();

    private UploadEventReporter() {
    }

    public static UploadEventReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Maps a positive uploadId to the transactionId generated by reportUploadApply, so later
     * upload events for the same id report the same transactionId; getTransactionId removes an
     * entry when it reads it.
     */
    private LongSparseArray<Long> transactionStartTimes = new LongSparseArray<>();

    /**
     * 上传申请出错上报
     *
     * @param scene        场景，哪个页面行为上报
     * @param exceptionMsg 异常信息
     */
    public void reportUploadApplyError(final String scene, final String exceptionMsg) {
        // The work runs in a background task, so this call returns before anything is posted.
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // This id is not stored, so an apply error cannot be linked to later events.
                    jsonObject.put("transactionId", UniqueIdGenerator.nextId());
                    jsonObject.put("scene", scene);
                    jsonObject.put("exceptionMsg", exceptionMsg);
                    RDSAgent.postEvent(AppContext.getContext(), "EVENT_SUPPORT_UPLOAD_APPLY", NBSJSONObjectInstrumentation.toString(jsonObject));
                } catch (Exception e) {
                    LogUtils.error(e);
                    // A failure while building or posting is reported once more as an error event
                    // carrying the exception message.
                    reportErrorEvent("EVENT_SUPPORT_UPLOAD_APPLY", e.getMessage());
                }
            }
        });

    }

    /**
     * 上传申请上报,请求结束之后才调用
     *
     * @param scene   场景，哪个页面行为上报
     * @param upload  请求成功时候的uploadid必传
     * @param errType 错误类型
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    public void reportUploadApply(final String scene, final BaseUpload upload, final int errType, final int errCode, final String errMsg) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    long transactionId = UniqueIdGenerator.nextId();
                    // With a null upload, both uploadId and size are reported as 0.
                    long uploadId = 0;
                    long size = 0;
                    if (upload != null) {
                        uploadId = upload.uploadId;
                        size = upload.size;
                    }
                    // Only a positive id is stored; with uploadId 0 nothing is recorded, and later
                    // events for that upload get fresh transaction ids.
                    if (uploadId > 0) {
                        transactionStartTimes.put(uploadId, transactionId);
                    }
                    jsonObject.put("transactionId", transactionId);
                    jsonObject.put("scene", scene);
                    jsonObject.put("uploadId", uploadId);
                    jsonObject.put("size", size);
                    // Taken when the task runs, not when reportUploadApply was called.
                    jsonObject.put("sTime", System.currentTimeMillis());
                    jsonObject.put("errType", errType);
                    jsonObject.put("errCode", errCode);
                    jsonObject.put("errMsg", errMsg);
                    RDSAgent.postEvent(AppContext.getContext(), "EVENT_SUPPORT_UPLOAD_APPLY", NBSJSONObjectInstrumentation.toString(jsonObject));
                } catch (Exception e) {
                    LogUtils.error(e);
                    reportErrorEvent("EVENT_SUPPORT_UPLOAD_APPLY", e.getMessage());
                }
            }
        });

    }

    /**
     * 如果上报的uploadid在请求成功的时候没有返回的话，就不匹配，添加了也没有意义
     *
     * @param uploadEvent
     */
    @Subscribe
    public void receiveUploadAsync(final UploadEvent uploadEvent) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Reads and removes the id stored at apply time, if any, so the apply and
                    // async reports share one transactionId.
                    jsonObject.put("transactionId", getTransactionId(uploadEvent.getUploadId()));
                    jsonObject.put("uploadId", uploadEvent.getUploadId());
                    jsonObject.put("eTime", System.currentTimeMillis());
                    // ASCost is only sent when positive.
                    if (uploadEvent.getAsCost() > 0) {
                        jsonObject.put("ASCost", uploadEvent.getAsCost());
                    }
                    // When getExceptionMessage is null the error fields are sent; otherwise only
                    // exceptionMsg is sent.
                    if (uploadEvent.getExceptionMessage() == null) {
                        jsonObject.put("errType", uploadEvent.getErrorType());
                        jsonObject.put("errCode", uploadEvent.getErrorCode());
                        jsonObject.put("errMsg", uploadEvent.getErrorMessage());
                        // flag and rCode are left out when negative.
                        if (uploadEvent.getFlag() >= 0) {
                            jsonObject.put("flag", uploadEvent.getFlag());
                        }
                        if (uploadEvent.getResponseCode() >= 0) {
                            jsonObject.put("rCode", uploadEvent.getResponseCode());
                        }
                    } else {
                        jsonObject.put("exceptionMsg", uploadEvent.getExceptionMessage());
                    }
                    RDSAgent.postEvent(AppContext.getContext(), "EVENT_SUPPORT_UPLOAD_ASYNC", NBSJSONObjectInstrumentation.toString(jsonObject));
                } catch (Exception e) {
                    LogUtils.error(e);
                    reportErrorEvent("EVENT_SUPPORT_UPLOAD_ASYNC", e.getMessage());
                }
            }
        });
    }

    @Subscribe
    public void receiveUploadComplete(final UploadResultEvent uploadResultEvent) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // If the async event already took the stored id, this gets a fresh one
                    // instead.
                    jsonObject.put("transactionId", getTransactionId(uploadResultEvent.getUploadId()));
                    jsonObject.put("uploadId", uploadResultEvent.getUploadId());
                    jsonObject.put("eTime", System.currentTimeMillis());
                    // The upload response is sent under the errMsg key.
                    jsonObject.put("errMsg", uploadResultEvent.getResponse());
                    RDSAgent.postEvent(AppContext.getContext(), "EVENT_SUPPORT_UPLOAD_CALLBACK", NBSJSONObjectInstrumentation.toString(jsonObject));
                } catch (Exception e) {
                    LogUtils.error(e);
                    reportErrorEvent("EVENT_SUPPORT_UPLOAD_CALLBACK", e.getMessage());
                }
            }
        });
    }

    @Subscribe
    public void receiveUpliadResultCheck(final UploadErrorEvent uploadErrorEvent) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("transactionId", getTransactionId(uploadErrorEvent.getUploadId()));
                    jsonObject.put("uploadId", uploadErrorEvent.getUploadId());
                    jsonObject.put("errType", uploadErrorEvent.getErrorType());
                    jsonObject.put("errCode", uploadErrorEvent.getErrorCode());
                    jsonObject.put("errMsg", uploadErrorEvent.getErrorMessage());
                    // The completed count is sent under ASCost only when positive, and the total
                    // count under rCode when it is zero or more.
                    if (uploadErrorEvent.getCompletedCount() > 0) {
                        jsonObject.put("ASCost", uploadErrorEvent.getCompletedCount());
                    }
                    if (uploadErrorEvent.getTotalCount() >= 0) {
                        jsonObject.put("rCode", uploadErrorEvent.getTotalCount());
                    }
                    RDSAgent.postEvent(AppContext.getContext(), "EVENT_SUPPORT_UPLOAD_RESULT_CHECK", NBSJSONObjectInstrumentation.toString(jsonObject));
                } catch (Exception e) {
                    LogUtils.error(e);
                    reportErrorEvent("EVENT_SUPPORT_UPLOAD_RESULT_CHECK", e.getMessage());
                }
            }
        });
    }

    /**
     * 上报上传链路埋点的错误事件
     */
    public void reportErrorEvent(String eventId, String errMsg) {
        // Runs on the caller's thread; a failure here is only logged, so reporting an error never
        // triggers another error report.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eventId", eventId);
            jsonObject.put("errMsg", errMsg);
            RDSAgent.postEvent(AppContext.getContext(), "EVENT_ERROR_EVENT_EXPECTION", NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    // 取出上传申请时记录的transactionId，没有记录时新生成一个
    private long getTransactionId(long uploadId) {
        // Absent ids read as 0L. Example: apply stores 42 with transactionId T; the first event
        // for 42 gets T and removes it, and the next gets a new id from UniqueIdGenerator.
        long transactionId = transactionStartTimes.get(uploadId, 0L);
        if (transactionId > 0) {
            transactionStartTimes.remove(uploadId);
        } else {
            transactionId = UniqueIdGenerator.nextId();
        }
        return transactionId;
    }
}
