/*
 * Collects the outcome of one voice recording session and posts it through RDSAgent. start posts a
 * start event with a fresh transaction id, the five set*Step methods record pass or fail per
 * stage, and finish posts one event holding the id, the finish status and every recorded stage,
 * then clears all fields. All state lives in one shared instance with no locking, so every caller
 * works on the same session. Setters called before start are wiped by start's reset, and finish
 * without a prior start posts nothing.
 */
package com.dorvinia.lizhifm.recordbusiness.common.base.events;

import android.annotation.SuppressLint;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.UniqueIdGenerator;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RecordEventTracker {

    /**
     * Zero means no active session; reset writes it and finish only posts when it is positive.
     */
    private long transactionId;

    /**
     * Sent under the finish key; stays 0 after reset until setFinishStatus is called.
     */
    private int finishStatus;
    private Step playStep;
    private Step linesStep;
    private Step micStep;
    private Step clipStep;
    private Step listenStep;

    private RecordEventTracker() {
    }

    private final static RecordEventTracker instance = new RecordEventTracker();

    public static RecordEventTracker getInstance() {
        return instance;
    }

    @SuppressLint("DefaultLocale")
    public void start() {
        reset();
        transactionId = UniqueIdGenerator.nextId();
        // The payload is built by String.format, so an id of 42 gives {"transactionId":42}.
        RDSAgent.postEvent(AppContext.getContext(), "EVENT_VOICE_RECORD_START", String.format("{\"transactionId\":%d}", transactionId));
    }

    public void setPlayStep(boolean result, String exceptionMsg) {
        if (shouldUpdate(playStep, result)) {
            playStep = new Step(result, exceptionMsg);
        }
    }

    public void setLinesStep(boolean result, String exceptionMsg) {
        if (shouldUpdate(linesStep, result)) {
            linesStep = new Step(result, exceptionMsg);
        }
    }

    public void setMicStep(boolean result, String exceptionMsg) {
        if (shouldUpdate(micStep, result)) {
            micStep = new Step(result, exceptionMsg);
        }
    }

    public void setClipStep(boolean result, String exceptionMsg) {
        if (shouldUpdate(clipStep, result)) {
            clipStep = new Step(result, exceptionMsg);
        }
    }

    public void setListenStep(boolean result, String exceptionMsg) {
        if (shouldUpdate(listenStep, result)) {
            listenStep = new Step(result, exceptionMsg);
        }
    }

    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }

    public void finish() {
        if (transactionId > 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("transactionId", transactionId);

                jsonObject.put("finish", finishStatus);

                // Stages that were never set are left out of the JSON instead of being sent as
                // null.
                if (playStep != null) {
                    jsonObject.put("play", playStep.toJson());
                }
                if (linesStep != null) {
                    jsonObject.put("lines", linesStep.toJson());
                }
                if (micStep != null) {
                    jsonObject.put("mic", micStep.toJson());
                }
                if (clipStep != null) {
                    jsonObject.put("clip", clipStep.toJson());
                }
                if (listenStep != null) {
                    jsonObject.put("listen", listenStep.toJson());
                }
                RDSAgent.postEvent(AppContext.getContext(), "EVENT_VOICE_RECORD_FINISH", NBSJSONObjectInstrumentation.toString(jsonObject));
            } catch (Exception e) {
                LogUtils.error(e);
                // The failure is posted as a separate error event naming the event that could not
                // be built.
                reportError("EVENT_VOICE_RECORD_FINISH", e.getMessage());
            }
        }
        // Runs whether posting succeeded or not and whether a session existed, so a second finish
        // posts nothing and the next start begins clean.
        reset();
    }

    private void reportError(String eventId, String errMsg) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eventId", eventId);
            jsonObject.put("errMsg", errMsg);
            RDSAgent.postEvent(AppContext.getContext(), "EVENT_ERROR_EVENT_EXPECTION", NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * A stage's first result is always stored; after that only a failure replaces it, so a later
     * success never hides a failure. Example: mic true, then false "busy", then true leaves result
     * false with "busy"; a further failure would replace the message.
     */
    private boolean shouldUpdate(Step oldStep, boolean result) {
        return oldStep == null || !result;
    }

    private void reset() {
        transactionId = 0;
        finishStatus = 0;
        playStep = null;
        linesStep = null;
        micStep = null;
        clipStep = null;
        listenStep = null;
    }

    /**
     * One stage's result and message; a null exceptionMsg is missing from toJson output because
     * org.json's put removes keys whose value is null.
     */
    static class Step {
        boolean result;
        String exceptionMsg;

        Step(boolean result, String exceptionMsg) {
            this.result = result;
            this.exceptionMsg = exceptionMsg;
        }

        JSONObject toJson() throws JSONException {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", result);
            jsonObject.put("exceptionMsg", exceptionMsg);
            return jsonObject;
        }
    }

}
