/*
 * Runs captcha verification for one token. start configures and launches the captcha widget, which
 * then calls back into this listener as the flow proceeds. onButtonClick fetches the first-step
 * parameters from the backend, and onDialogResult sends the user's answer back to be checked. Two
 * single-value subjects, one for a result code and one for statistics text, are zipped so that one
 * event carrying riskInfo is posted only after both have a value. A static set tracks the live
 * verifiers, and building a new one first dismisses the old ones.
 */
package com.dorvinia.lizhi.sdk.riskctrl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhi.sdk.http.rx.RxResponseListener;
import com.dorvinia.lizhi.sdk.riskctrl.dialog.RiskEventParams;
import com.dorvinia.lizhi.sdk.riskctrl.service.RiskCtrlServiceApi;
import com.dorvinia.lizhifm.rds.RDSAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.SingleSubject;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 风控校验器
 * 负责风控的接口请求、显示等
 */
@NBSInstrumented
public class RiskVerifier extends com.geetest.sdk.GT3Listener {

    private static final String TAG = RiskVerifier.class.getSimpleName();

    /**
     * Held weakly so a pending verifier does not keep the Activity alive. Because of this,
     * contextRef.get() returns null once the Activity has been collected.
     */
    private final WeakReference<Context> contextRef;
    private final long verifyToken;
    private final Map<String, String> headers;

    private GT3GeetestUtils geetestWidget;
    private com.geetest.sdk.GT3ConfigBean config;

    private CompositeDisposable disposables;
    /**
     * Only the first onSuccess on each SingleSubject takes effect and later calls are ignored. So
     * the first result code wins: 0 once the captcha loads, 1 on failure or close.
     */
    private SingleSubject<Integer> verifyResultSubject;
    private SingleSubject<String> statisticsSubject;
    private RiskEventParams riskInfo ;


    /**
     * Static registry of verifiers that have not been closed. The constructor adds an entry and
     * onClosed removes it.
     */
    private static Set<RiskVerifier> instances = new HashSet<>();

    /**
     * Throws IllegalArgumentException for a null context, or for null or empty headers. The
     * context check runs before the tip toast is shown; the headers check runs after it.
     */
    private RiskVerifier(Builder builder) throws IllegalArgumentException {
        if (null == builder.context) {
            throw new IllegalArgumentException("Context can not be null!");
        }
        // Dismisses every verifier still registered, so an older flow is closed before this one
        // starts. Any exception raised while doing so is swallowed.
        if (instances.size() > 0) {
            try {
                for (RiskVerifier instance : instances) {
                    instance.dismiss();
                }
            } catch (Exception e) {
            }
        }

        contextRef = new WeakReference<>(builder.context);
        Toast.makeText(contextRef.get(), R.string.verify_start_tip, Toast.LENGTH_SHORT).show();
        verifyToken = builder.verifyToken;
        headers = builder.headers;

        if (null == headers || headers.size() == 0) {
            throw new IllegalArgumentException("header can not be empty...");
        }
        // riskInfo is filled in as the flow proceeds and is posted once by the zip in
        // initSubjects.
        riskInfo = new RiskEventParams()
                .setVerifyToken(verifyToken)//set verify token
                .setType(2);//set event type
        initSubjects();
        instances.add(this);
    }

    /**
     * Must run before start, because start uses geetestWidget. It must also run before any
     * callback, because every callback emits to these subjects.
     */
    private void initSubjects() {
        geetestWidget = new GT3GeetestUtils(contextRef.get());
        disposables = new CompositeDisposable();
        verifyResultSubject = SingleSubject.create();
        statisticsSubject = SingleSubject.create();

        // zipWith waits for one value from each subject, then stores the statistics text as the
        // error message and keeps the result code. For example, result 0 with text "s" posts
        // resultCode 0 and errorMessage "s".
        disposables.add(verifyResultSubject
                .zipWith(statisticsSubject, (result, statistic) -> {
                    riskInfo.setErrorMessage(statistic);
                    return result;
                })
                .subscribe(result -> {
                    riskInfo.setResultCode(result);
                    RDSAgent.postEvent(contextRef.get(), "EVENT_SUPPORT_RISK_LOAD", riskInfo.toJson());
                }));//结果与统计信息都到达后上报，1 表示失败
    }

    /**
     * 开始验证
     */
    public void start() {
        config = new com.geetest.sdk.GT3ConfigBean();
        config.setPattern(1);
        config.setDebug(false);
        config.setCanceledOnTouchOutside(false);
        config.setLang(null);
        config.setTimeout(10000);
        config.setWebviewTimeout(10000);
        // Registers this object so the widget's callbacks, such as onButtonClick, onDialogResult
        // and onClosed, arrive here.
        config.setListener(RiskVerifier.this);
        geetestWidget.init(config);
        // init must come before startCustomFlow so the widget already has this config when the
        // flow starts.
        geetestWidget.startCustomFlow();
    }


    @Override
    public void onStatistics(String result) {
        Log.e(TAG, "onStatistics:" + result);
        statisticsSubject.onSuccess(result);
    }

    /**
     * 点击关闭验证码框
     */
    @Override
    public void onClosed(int num) {
        // Removes this verifier, then emits empty statistics and result 1 in case either is still
        // missing. This lets the zip post its event before the disposables are disposed. Any
        // exception is swallowed.
        try {
            //销毁
            instances.remove(this);
            geetestWidget.dismissGeetestDialog();
            statisticsSubject.onSuccess("");
            verifyResultSubject.onSuccess(1);
            disposables.dispose();
        } catch (Exception e) {
        }

    }


    @Override
    public void onSuccess(String result) {
    }

    /**
     * 验证失败回调
     */
    @Override
    public void onFailed(GT3ErrorBean failCode) {
        // A non-numeric errorCode becomes -1. For example, "12" gives 12 and "abc" gives -1.
        int num;
        try {
            num = Integer.parseInt(failCode.errorCode);
        } catch (NumberFormatException e) {
            num = -1;
        }
        riskInfo.setErrorCode(num);
        Gson gson = new Gson();
        // gson is always a Gson here, so the failure bean is serialized through
        // NBSGsonInstrumentation.toJson.
        riskInfo.setRiskInfo(
                // result to String
                !(gson instanceof Gson) ? gson.toJson(failCode)
                        : NBSGsonInstrumentation.toJson(gson, failCode)
        );

        // Reports failure, unless a result was already emitted, in which case this is ignored.
        verifyResultSubject.onSuccess(1);
    }


    /**
     * 请求后台拼接api1数据，并设置到config中
     */
    @Override
    public void onButtonClick() {
        // Asks the backend for captcha parameters with the token and headers. Every outcome calls
        // config.setApi1Json and then geetestWidget.getGeetest(), passing null on failure.
        disposables.add(RiskCtrlServiceApi
                .verifyGeetestInfo(verifyToken, headers, new RxResponseListener() {

                    @Override
                    public void onSuccess(Object resp) {
                        handleResponse((com.google.gson.JsonObject) resp);
                    }

                    public void handleResponse(com.google.gson.JsonObject resp) {
                        // Stays null if building the JSONObject fails, so the widget then receives
                        // null, just as it does in the failure paths.
                        JSONObject json_bytes = null;
                        try {
                            Gson gson = new Gson();
                            json_bytes = NBSJSONObjectInstrumentation.init(!(gson instanceof Gson) ? gson.toJson(resp)
                                    : NBSGsonInstrumentation.toJson(gson, resp));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        config.setApi1Json(json_bytes);
                        geetestWidget.getGeetest();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // The server message is shown as a toast only when it is non-empty.
                        if (null != message && message.length() > 0) {
                            Toast.makeText(contextRef.get(), message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        config.setApi1Json((JSONObject) null);
                        geetestWidget.getGeetest();
                        // The code and message are stored in riskInfo before result 1 triggers the
                        // posted event.
                        riskInfo.setErrorCode(code);
                        riskInfo.setRiskInfo(message);
                        verifyResultSubject.onSuccess(1);
                    }

                    @Override
                    public void onError(int code, String message) {
                        Toast.makeText(contextRef.get(),
                                contextRef.get().getResources()
                                        .getString(R.string.network_error_invalid),
                                Toast.LENGTH_SHORT).show();
                        config.setApi1Json((JSONObject) null);
                        geetestWidget.getGeetest();
                        riskInfo.setErrorCode(code);
                        riskInfo.setRiskInfo(message);
                        verifyResultSubject.onSuccess(1);
                    }

                })
        );

    }


    @Override
    public void onApi1Result(String result) {
        // A null or empty result emits nothing, which leaves the result subject open for a later
        // callback.
        if (null != result && result.length() > 0) {
            verifyResultSubject.onSuccess(0);
        }
    }

    @Override
    public void onDialogReady(String result) {
        // Records a successful load as 0, unless another result was emitted first.
        verifyResultSubject.onSuccess(0);
    }

    /**
     * 处理二次验证结果
     */
    @Override
    public void onDialogResult(String result) {
        // Sends the dialog result to the backend check together with the token and headers.
        // Success shows a tip and calls showSuccessDialog(); failure and error call showFailedDialog().
        disposables.add(RiskCtrlServiceApi.verifyGeetest(verifyToken, result, headers,
                new RxResponseListener() {
                    @Override
                    public void onSuccess(Object resp) {
                        Toast.makeText(contextRef.get(), R.string.verify_success, Toast.LENGTH_SHORT)
                                .show();
                        geetestWidget.showSuccessDialog();
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        geetestWidget.showFailedDialog();
                    }

                    @Override
                    public void onError(int code, String message) {
                        Toast.makeText(contextRef.get(),
                                contextRef.get().getResources()
                                        .getString(R.string.network_error_invalid),
                                Toast.LENGTH_SHORT).show();
                        geetestWidget.showFailedDialog();
                    }
                })
        );

    }

    @Override
    public void onApi2Result(String result) {
        Log.e(TAG, "GT3BaseListener-->onApi2Result-->" + result);
    }


    //关闭验证弹窗并释放
    public void dismiss() {
        //dismiss geetestDialog
        if (null != config) {
            // config is non-null only after start has run. In that case the widget gets null
            // parameters, is asked to proceed and is destroyed before the shared close path runs.
            config.setApi1Json((JSONObject) null);
            geetestWidget.getGeetest();
            geetestWidget.destory();
        }
        // Goes through onClosed so that closing from code also reports and disposes. onClosed
        // ignores the number passed in.
        this.onClosed(3);
    }

    /**
     * Collects the context, token and headers. verifyToken stays 0 if it is never set.
     */
    public static class Builder {
        long verifyToken;
        Map<String, String> headers;
        Context context;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setVerifyToken(long verifyToken) {
            this.verifyToken = verifyToken;
            return this;
        }

        public Builder setHeaders(@NonNull Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * Can throw IllegalArgumentException from the constructor's context and headers checks.
         */
        public RiskVerifier build() throws IllegalArgumentException {
            return new RiskVerifier(this);
        }
    }


}
