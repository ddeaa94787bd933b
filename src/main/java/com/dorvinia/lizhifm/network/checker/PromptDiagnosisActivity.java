/*
 * Runs a stepwise network diagnosis as soon as the screen opens and shows its progress and step
 * messages live. NetCheckTask emits StepResult items on an I/O thread, and the main thread
 * consumes them; negative statuses count as errors and are shown in red. On completion, the
 * collected JSON report is uploaded as feedback only if some step failed, while on a stream error
 * feedback is always uploaded. Logs are uploaded after each run. The check button stays disabled
 * during a run and can restart the diagnosis afterwards.
 */
package com.dorvinia.lizhifm.network.checker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ArrowKeyMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.commonbusiness.logan.LoganFlushHelper;
import com.dorvinia.lizhifm.itnet.dns.NetEventReporter;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.checker.netchecktask.NetCheckTask;
import com.dorvinia.lizhifm.network.checker.netchecktask.StepResult;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PromptDiagnosisActivity extends BaseActivity {
    
    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, PromptDiagnosisActivity.class).getIntent();
    }
    
    @BindView(R.id.header)
    Header mHeader;
    @BindView(R.id.tv_netcheck_progress)
    TextView mTvProgress;
    @BindView(R.id.tv_netcheck_info)
    TextView mTvInfo;
    @BindView(R.id.net_checker_check_btn)
    Button mBtnCheck;

    /**
     * Format string with one integer argument, the percentage shown in mTvProgress: 0 at start, at
     * most 99 during steps, 100 at the end.
     */
    private String progressFormat;
    /**
     * Text sent as feedback: the pretty-printed report or the error message. It is cleared at the
     * start of every run so runs do not add to each other.
     */
    private StringBuffer resultBuffer = new StringBuffer();
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt_diagnosis);
        ButterKnife.bind(this);
        hideBottomPlayerView();

        progressFormat = getResources().getString(R.string.checking_please_wait);
        mTvProgress.setText(String.format(progressFormat, 0));
        mHeader.setLeftButtonOnClickListener(new PromptDiagnosisClickListener(this));
        mTvInfo.setMovementMethod(ArrowKeyMovementMethod.getInstance());

        startDiagnosis();
        NBSTraceEngine.exitMethod();
    }

    final void closeActivity(View view) {
        finish();
    }

    /**
     * Clears the display and buffer and creates a new error counter and context object for each
     * run. The check fills contextData, and onCheckComplete serializes it. bindToLifecycle ends
     * the subscription with the activity, so callbacks do not reach views after that.
     */
    void startDiagnosis() {
        mTvInfo.setText("");
        mBtnCheck.setEnabled(false);
        resultBuffer.setLength(0);

        // AtomicInteger serves as a mutable counter the lambdas can capture; it is only touched on
        // the main thread.
        AtomicInteger hasErrorReference = new AtomicInteger(0);
        JSONObject contextData = new JSONObject();
        new NetCheckTask(this, null)
                .startCheck2(contextData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<StepResult>bindToLifecycle())
                .subscribe((StepResult result) -> onStepResult(result, hasErrorReference),
                        (Throwable error) -> onCheckError(error),
                        () -> onCheckComplete(contextData, hasErrorReference))
        ;
    }

    /**
     * Shared ending for both completion and error: progress reaches 100 and the button becomes
     * visible and usable again.
     */
    private void onCheckFinished() {
        mTvProgress.setText(String.format(progressFormat, 100));
        mBtnCheck.setVisibility(View.VISIBLE);
        mBtnCheck.setEnabled(true);
    }

    /**
     * A negative status counts as a failure. Progress is capped at 99, so a step reporting 100
     * shows 99 until the run has actually finished.
     */
    private void onStepResult(StepResult result, AtomicInteger errors) {
        if (result.status < 0) {
            errors.getAndIncrement();
        }

        mTvProgress.setText(String.format(progressFormat, Math.min(99, result.progress)));

        // Failed steps are wrapped in red HTML with a trailing <br/>. Successful info is appended
        // unchanged, so any line break must come from the info text itself.
        CharSequence toAppend = result.status < 0
                ? Html.fromHtml(String.format("<font color='red'>%s</font><br/>", result.info))
                : result.info;
        mTvInfo.append(toAppend);
        LogUtils.debug(toAppend);
    }

    /**
     * On a stream error, feedback is uploaded no matter how many steps failed, using the error
     * message as the buffer contents.
     */
    private void onCheckError(Throwable error) {
        LogUtils.error(error);

        onCheckFinished();
        resultBuffer.append(error.getLocalizedMessage());
        mTvInfo.append(String.valueOf(error.getLocalizedMessage()));

        PayMessageUtils.showStringResToast(this, R.string.net_checker_error_end);

        uploadFeedback();
        uploadLog();
    }

    /**
     * toString(4) indents the report by four spaces. Feedback is uploaded only if at least one
     * step had a negative status; otherwise a success toast is shown. Logs are uploaded in both
     * cases.
     */
    private void onCheckComplete(JSONObject result, AtomicInteger errors) throws JSONException {
        onCheckFinished();

        String report = result.toString(4);
        resultBuffer.append(report);
        if (errors.get() > 0) {
            uploadFeedback();
        } else {
            PayMessageUtils.showStringResToast(this, R.string.net_checker_ok_end);
        }
        uploadLog();
    }

    private void uploadLog(){
        // The flush broadcast is sent before the upload request so that buffered log lines are
        // included.
        LoganFlushHelper.sendFlushBroadcast();
        LzLogger.uploadLogs(System.currentTimeMillis(),16,false,true);
    }

    /**
     * feedbackResult stays 0 when the server accepts the feedback and becomes 1 when the report
     * falls back to email. That value is sent with the net check report event.
     */
    private void uploadFeedback() {
        AtomicInteger feedbackResult = new AtomicInteger(0);

        showProgressDialog(getResources().getString(R.string.net_checker_uploading), false, null);
        Flowable.fromCallable((Callable<JSONObject>) () -> {
            JSONObject result = FeedbackSender.submitFeedback(resultBuffer.toString());
            // A response without respCode counts as a failure. Its respContent becomes the
            // exception message, and a missing respContent throws JSONException instead; both go
            // to onErrorReturn.
            if (result.has("respCode")) {
                return result;
            } else {
                throw new Exception(result.getString("respContent"));
            }
        })
                .onErrorReturn(error -> {
                    LogUtils.debug("feekback error!reason=%s", error.getMessage());
                    feedbackResult.set(1);
                    FeedbackSender.sendEmail(resultBuffer.toString());
                    return new JSONObject();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .doAfterTerminate(() -> {
                    mBtnCheck.setEnabled(true);
                    dismissProgressDialog();
                })
                .subscribe((JSONObject result) ->
                                NetEventReporter.postEventNetCheckReport(PromptDiagnosisActivity.this, feedbackResult.get(), 0, ""),
                        (Throwable error) -> {
                            PayMessageUtils.showStringResToast(PromptDiagnosisActivity.this, R.string.net_err_feedback_failed);

                            NetEventReporter.postEventNetCheckReport(PromptDiagnosisActivity.this,
                                    feedbackResult.get(), -1, error.toString());
                        });
    }

    /**
     * Restarts a full diagnosis; the button is clickable only once the earlier run has finished.
     */
    @OnClick(R.id.net_checker_check_btn)
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        startDiagnosis();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
