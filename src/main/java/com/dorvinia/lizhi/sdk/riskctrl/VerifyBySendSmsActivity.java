/*
 * Screen that verifies a user by having them send a prepared SMS: it fetches the receiver number
 * and text for a verify token, opens the SMS app with them filled in, then asks the server for the
 * verification result. onCreate reads the token and a required header map from the Intent, sets up
 * a one-shot reporting SingleSubject and a page-state BehaviorSubject, then starts the first load.
 * Load outcomes flow through pageStateRelay into showPageState, which switches between the content
 * and two error views, and the first outcome also goes through stateSubject into one analytics
 * event. All Rx subscriptions sit in one CompositeDisposable released in onDestroy.
 */
package com.dorvinia.lizhi.sdk.riskctrl;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhi.sdk.http.rx.RxResponseListener;
import com.dorvinia.lizhi.sdk.http.rx.RxTransformers;
import com.dorvinia.lizhi.sdk.riskctrl.dialog.DialogHelper;
import com.dorvinia.lizhi.sdk.riskctrl.dialog.RiskEventParams;
import com.dorvinia.lizhi.sdk.riskctrl.model.VerifySmsBean;
import com.dorvinia.lizhi.sdk.riskctrl.service.RiskCtrlServiceApi;
import com.dorvinia.lizhifm.rds.RDSAgent;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.SingleSubject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class VerifyBySendSmsActivity extends AppCompatActivity {

    private static final String logTag = VerifyBySendSmsActivity.class.getSimpleName();

    /**
     * Values pushed through pageStateRelay: 1 after a load error, 2 after the server answered with
     * a failure, 3 to show content; showPageState treats any other value like 3.
     */
    public static final int PAGE_STATE_INVALID = 1;
    public static final int PAGE_STATE_FAILED = 2;
    public static final int PAGE_STATE_CONTENT = 3;

    public NBSTraceUnit _nbs_trace;

    private ViewGroup contentLayout;
    private FrameLayout backLayout;
    private TextView phoneNumText;
    private TextView smsContentText;
    private TextView smsReceiverText;
    private Button sendSmsButton;
    private TextView smsSentText;
    private ViewGroup networkErrorLayout;
    private ImageView networkErrorIcon;
    private TextView networkErrorTip;
    private Button retryButton;
    private RiskEventParams eventParams;


    /**
     * Carries the current page state; showPageState is its only subscriber, attached in
     * bindListeners before the first load.
     */
    private io.reactivex.subjects.BehaviorSubject<Integer> pageStateRelay;
    /**
     * Reports the first load result once: 0 when content was shown, 1 on failure, error or leaving
     * the page first. A SingleSubject ignores every later onSuccess, so retries and onDestroy
     * cannot post a second event.
     */
    private SingleSubject<Integer> stateSubject;
    /**
     * Token from the launching Intent, 0 when the extra is absent; both service calls send it.
     */
    private long verifyToken;
    private CompositeDisposable disposables;
    /**
     * Null until a load succeeds; openSmsApp and showVerifyContent read it.
     */
    private VerifySmsBean verifySms;
    private ProgressDialog progressDialog;
    /**
     * Request headers copied from the Intent extra and passed to both service calls.
     */
    private Map<String, String> httpHeaders = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_verify_by_sms);
        disposables = new CompositeDisposable();
        pageStateRelay = io.reactivex.subjects.BehaviorSubject.create();
        stateSubject = SingleSubject.create();
        verifyToken = getIntent().getLongExtra("INTENT_KEY_VERIFY_TOKEN", 0L);
        try {
            Object headerObject = getIntent().getSerializableExtra("INTENT_KEY_HTTP_HEADERS");
            // A missing, empty or non-Map extra ends onCreate with IllegalArgumentException, so
            // the screen cannot start without headers; the wrong type shows up as a
            // ClassCastException and is rewrapped by the catch below, as is the exception thrown
            // in the else branch.
            if (headerObject != null && ((Map) headerObject).size() > 0) {
                httpHeaders.putAll((Map<String, String>) headerObject);
            } else {
                // The trace is closed before each throw because the exitMethod call at the end of
                // onCreate would never run.
                NBSTraceEngine.exitMethod();
                throw new IllegalArgumentException("header can no be null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            NBSTraceEngine.exitMethod();
            throw new IllegalArgumentException("header is not match Map<String, String>", e);
        }
        // Type 1 and the token identify this verification in the load event; the result code is
        // filled in when stateSubject fires.
        eventParams = new RiskEventParams()
                .setType(1)
                .setVerifyToken(verifyToken);
        // Sets the code on eventParams before serialising it, so the posted JSON carries this
        // load's outcome.
        disposables.add(stateSubject.subscribe((Integer code) -> {
            eventParams.setResultCode(code);
            RDSAgent.postEvent(this, "EVENT_SUPPORT_RISK_LOAD", eventParams.toJson());
        }));

        // Views must be bound and listeners attached before loadVerifySms, whose callbacks push to
        // pageStateRelay and change the views.
        initViews();
        bindListeners();
        loadVerifySms();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        contentLayout = findViewById(R.id.verify_sms_content);
        backLayout = findViewById(R.id.back);
        phoneNumText = findViewById(R.id.phone_num);
        smsContentText = findViewById(R.id.sms_content);
        smsReceiverText = findViewById(R.id.sms_receiver);
        sendSmsButton = findViewById(R.id.send_sms);
        smsSentText = findViewById(R.id.sms_sent);
        networkErrorLayout = findViewById(R.id.network_error_page);
        networkErrorIcon = findViewById(R.id.network_error_icon);
        networkErrorTip = findViewById(R.id.network_error_tip);
        retryButton = findViewById(R.id.retry_connect_btn);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back can cancel the spinner but a touch outside cannot; cancelling only hides it, and
        // the request keeps running.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在获取数据…");
    }

    private void bindListeners() {
        backLayout.setOnClickListener(view -> onBackClick(view));
        sendSmsButton.setOnClickListener(view -> onSendSmsClick(view));
        smsSentText.setOnClickListener(view -> onSmsSentClick(view));
        retryButton.setOnClickListener(view -> onRetryClick(view));
        disposables.add(pageStateRelay.subscribe((state) -> {
            showPageState(state);
        }));
    }

    final void onBackClick(View view) {
        finish();
    }

    final void onSendSmsClick(View view) {
        openSmsApp();
    }

    final void onSmsSentClick(View view) {
        verifyCode();
    }

    final void onRetryClick(View view) {
        loadVerifySms();
    }

    /**
     * onFailed, a server-reported failure, leads to the failed view; onError, an exception or
     * empty data, leads to the invalid view; both hide the content.
     */
    private void showPageState(int state) {
        switch (state) {
            case PAGE_STATE_FAILED:
                networkErrorLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                networkErrorIcon.setImageDrawable(getResources().getDrawable(R.drawable.network_error_failed));
                networkErrorTip.setText(getResources().getText(R.string.network_error_failed));
                break;
            case PAGE_STATE_INVALID:
                networkErrorLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                networkErrorIcon.setImageDrawable(getResources().getDrawable(R.drawable.network_error_invalid));
                networkErrorTip.setText(getResources().getText(R.string.network_error_invalid));
                break;
            case PAGE_STATE_CONTENT:
            default:
                networkErrorLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void openSmsApp() {
        // Before the SMS data arrives there is nothing to send.
        if (verifySms == null) {
            return;
        }
        // An smsto: URI with the receiver opens a composer addressed to that number, and the
        // sms_body extra prefills the text the server supplied.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + verifySms.getReceiver()));
        smsIntent.putExtra("sms_body", verifySms.getContent());
        startActivity(smsIntent);
    }

    /**
     * Fills the texts before the caller switches to the content state, and reports code 0 as the
     * first load result.
     */
    private void showVerifyContent() {
        phoneNumText.setText(String.format(getResources().getString(R.string.verify_sms_show_phone_num), verifySms.getSender()));
        smsContentText.setText(verifySms.getContent());
        smsReceiverText.setText(verifySms.getReceiver());
        stateSubject.onSuccess(0);
    }

    /**
     * Each call, retries included, shows the spinner, arms a fresh two-second hint timer and
     * issues a new request; all are added to disposables so onDestroy cancels them.
     */
    private void loadVerifySms() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        // shows a timeout hint unless a response arrives within two seconds
        Disposable timeoutDisposable = Observable.timer(2L, TimeUnit.SECONDS)
                .compose(RxTransformers.create())
                .subscribe((tick) -> {
                    Toast.makeText(this, R.string.network_timeout_tip, Toast.LENGTH_SHORT).show();
                });
        disposables.add(timeoutDisposable);
        disposables.add(RiskCtrlServiceApi.verifySms(verifyToken, httpHeaders, new RxResponseListener<VerifySmsBean>() {
            @Override
            public void onSuccess(VerifySmsBean data) {
                handleVerifySms(data);
            }

            // Null data counts as an error: it goes to onError(-1, ""), giving the invalid view
            // and result 1.
            void handleVerifySms(VerifySmsBean data) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Disposing the timer stops the hint toast when the answer comes within two
                // seconds; after the toast has shown it has no effect.
                timeoutDisposable.dispose();
                if (data != null) {
                    verifySms = data;
                    showVerifyContent();
                    pageStateRelay.onNext(PAGE_STATE_CONTENT);
                } else {
                    onError(-1, "");
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                timeoutDisposable.dispose();
                pageStateRelay.onNext(PAGE_STATE_FAILED);
                // On a retry the subject has already fired, so only the view changes.
                stateSubject.onSuccess(1);
            }

            @Override
            public void onError(int code, String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                timeoutDisposable.dispose();
                pageStateRelay.onNext(PAGE_STATE_INVALID);
                stateSubject.onSuccess(1);
            }
        }));
    }

    /**
     * Queries the verification result for the token; only onSuccess closes the page, and every
     * other outcome leaves it open so the user can tap again.
     */
    private void verifyCode() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        disposables.add(RiskCtrlServiceApi.verifySmsResult(verifyToken, httpHeaders, new RxResponseListener<String>() {
            @Override
            public void onSuccess(String data) {
                handleVerifyResult(data);
            }

            void handleVerifyResult(String verifySmsResult) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The returned string is not inspected; any onSuccess counts as verified and
                // finishes the page.
                Toast.makeText(VerifyBySendSmsActivity.this, R.string.verify_success, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailed(int code, String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // A null or empty message only hides the spinner; otherwise the server's text
                // appears in a dialog from DialogHelper, which is given finish as one of its
                // callbacks.
                if (message != null && message.length() > 0) {
                    DialogHelper.createDialog(VerifyBySendSmsActivity.this,
                            null,
                            message,
                            "", VerifyBySendSmsActivity.this::finish,
                            "", () -> {
                            },
                            null,
                            true).show();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Shows the same generic network tip that BaseException.getCommonTip returns, and
                // the page stays open.
                Toast.makeText(VerifyBySendSmsActivity.this, "网络开小差了…", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    protected void onResume() {
        // This and the lifecycle overrides below only report to the monitoring agent around the
        // super call.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Fired before disposing so that leaving before any load result still posts the event with
        // code 1; after an earlier result the call is ignored.
        stateSubject.onSuccess(1);
        // Cancels pending requests and the hint timer so no callback touches the destroyed views.
        disposables.dispose();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

     @Override
     protected void onPostResume() {
         NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
          super.onPostResume();
       }
     
     @Override
     protected void onRestart() {
         NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
         super.onRestart();
         NBSAppInstrumentation.activityRestartEndIns();
      }
      
      @Override
     protected void onStart() {
          NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
         super.onStart();
     }
     
      @Override
      protected void onStop() {
          NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
      }
}
