/*
 * Reports each log upload's start, success and failure as RDS events with JSON payloads serialized
 * through NBS instrumentation. reportUploadStart draws a new transaction id from UniqueIdGenerator
 * into a static field, and success and fail stamp their events with whatever value that field
 * holds, so they belong after the matching start. Since the id is shared, a second start before
 * the first upload ends replaces it for both.
 */
package com.dorvinia.lizhifm.common.base.logupload;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.UniqueIdGenerator;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class LogzUploadReporter {


    /**
     * Created eagerly at class load; the private constructor makes this the only instance.
     */
    private static LogzUploadReporter instance = new LogzUploadReporter();

    /**
     * Zero until the first reportUploadStart.
     */
    private static long transactionId;

    private LogzUploadReporter() {
    }

    public static LogzUploadReporter getInstance() {
        return instance;
    }

    public void reportUploadStart(int uploadDir, String uploadUrl, String filePath) {
        refreshTransactionId();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("transactionId", transactionId);
            jsonObject.put("uploadType", uploadDir);
            jsonObject.put("uploadUrl", uploadUrl);
            jsonObject.put("filePath", filePath);
        } catch (JSONException e) {
            LzLogger.error(e);
            return;
        } finally {
            RDSAgent.postEvent(AppContext.getContext(), "EVENT_SUPPORT_LOGZ_UPLOAD_START",
                    !(jsonObject instanceof JSONObject) ? jsonObject.toString()
                    : NBSJSONObjectInstrumentation.toString(jsonObject));
        }
    }

    public void reportUploadSuccess(String uploadUrl, String filePath) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("transactionId", transactionId);
            jsonObject.put("uploadUrl", uploadUrl);
            jsonObject.put("filePath", filePath);
        } catch (JSONException e) {
            LzLogger.error(e);
            return;
        } finally {
            RDSAgent.postEvent(AppContext.getContext(), "EVENT_SUPPORT_LOGZ_UPLOAD_SUCCESS",
                    !(jsonObject instanceof JSONObject) ? jsonObject.toString()
                    : NBSJSONObjectInstrumentation.toString(jsonObject));
        }
    }

    public void reportUploadFail(String uploadUrl, String filePath, String exceptionMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("transactionId", transactionId);
            jsonObject.put("uploadUrl", uploadUrl);
            jsonObject.put("filePath", filePath);
            // org.json's put with a null value removes the key, so a null message, url or path is
            // simply absent from the payload.
            jsonObject.put("exceptionMsg", exceptionMsg);
        } catch (JSONException e) {
            LzLogger.error(e);
            return;
        } finally {
            RDSAgent.postEvent(AppContext.getContext(), "EVENT_SUPPORT_LOGZ_UPLOAD_FAIL",
                    !(jsonObject instanceof JSONObject) ? jsonObject.toString()
                    : NBSJSONObjectInstrumentation.toString(jsonObject));
        }
    }

    private static void refreshTransactionId() {
        transactionId = UniqueIdGenerator.nextId();
    }
}
