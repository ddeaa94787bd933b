/*
 * Shows the outcome of an identity check as one of three states read from an int extra: in
 * progress, succeeded or failed. loadResultCode copies the extra into resultCode, then showResult
 * sets the icon's selected state, the two message texts and which buttons remain. With no extra,
 * resultCode stays -1 and the layout is left as inflated. The remaining lifecycle overrides report
 * each event to the NBS instrumentation agent, before or around the superclass call.
 */
package com.dorvinia.lizhifm.activities.settings.accountsecurity.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@NBSInstrumented
public class AuthResultActivity extends BaseActivity {
    /**
     * Extra key shared by intentFor and loadResultCode.
     */
    public static final String INTENT_RESULT_CODE = "intent_result_code";
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.auth_result)
    IconFontTextView mAuthResult;
    @BindView(R.id.auth_result_msg)
    TextView mAuthResultMsg;
    @BindView(R.id.auth_result_msg_tip)
    TextView mAuthResultMsgTip;
    @BindView(R.id.auth_manpower)
    Button mAuthManpower;
    @BindView(R.id.auth_finish)
    Button mAuthFinish;
    @BindView(R.id.buttons_layout)
    LinearLayout mButtonsLayout;
    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;

    /**
     * SOURCE retention keeps this only for compile-time lint checks on int arguments; at runtime
     * the values are plain ints 0, 1 and 2.
     */
    @IntDef({ZMRZ_RESULT_CODE.ZMRZ_RESULT_PROCESSING, ZMRZ_RESULT_CODE.ZMRZ_RESULT_SUC, ZMRZ_RESULT_CODE.ZMRZ_RESULT_FAIL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ZMRZ_RESULT_CODE{
        public static final int ZMRZ_RESULT_PROCESSING = 0;
        public static final int ZMRZ_RESULT_SUC = 1;
        public static final int ZMRZ_RESULT_FAIL = 2;
    }



    /**
     * -1 marks no result; showResult returns early for any negative value.
     */
    private int resultCode = -1;

    @OnClick({R.id.auth_manpower, R.id.auth_finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.auth_manpower:
                break;
            case R.id.auth_finish:
                finish();
                break;
        }
    }

    /**
     * Carries no result extra, so the screen shows its layout without any state applied.
     */
    public static Intent intentFor(Context context){
        return new IntentBuilder(context, AuthResultActivity.class)
                .getIntent();
    }

    /**
     * resultCode should be one of the ZMRZ_RESULT_CODE values for showResult to change the views.
     */
    public static Intent intentFor(Context context, int resultCode){
        IntentBuilder intentBuilder = new IntentBuilder(context, AuthResultActivity.class);
        intentBuilder.putExtra(INTENT_RESULT_CODE, resultCode);
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super and exits after the result is shown, so the whole setup
        // falls inside the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_result);
        // Views must be bound before showResult writes to them.
        ButterKnife.bind(this);
        loadResultCode();
        showResult();
        NBSTraceEngine.exitMethod();
    }

    private void loadResultCode(){
        // getIntExtra returns -1 when the extra is absent, keeping the no-result marker.
        if (null != getIntent()){
            resultCode = getIntent().getIntExtra(INTENT_RESULT_CODE, -1);
        }
    }

    /**
     * For example, code 1 hides the manual-review button and selects the icon. Code 2 deselects
     * the icon and keeps both buttons. A nonnegative value outside 0 to 2, such as 5, matches no
     * case and leaves the layout unchanged.
     */
    private void showResult(){
        if (resultCode < 0){
            return;
        }
        switch (resultCode){
            case ZMRZ_RESULT_CODE.ZMRZ_RESULT_PROCESSING:
                mAuthResultMsg.setText(getString(R.string.account_security_result_suc_progress));
                mAuthResultMsgTip.setText(getString(R.string.account_security_result_suc_progress_tip));
                // While processing, the whole button row is hidden, so neither button can be
                // pressed.
                mButtonsLayout.setVisibility(View.GONE);
                break;
            case ZMRZ_RESULT_CODE.ZMRZ_RESULT_SUC:
                mAuthManpower.setVisibility(View.GONE);
                mAuthResult.setSelected(true);
                mAuthResultMsg.setText(getString(R.string.account_security_result_suc_title));
                mAuthResultMsgTip.setText(getString(R.string.account_security_result_suc_title_tip));
                break;
            case ZMRZ_RESULT_CODE.ZMRZ_RESULT_FAIL:
                mAuthResult.setSelected(false);
                mAuthResultMsg.setText(getString(R.string.account_security_result_fail_title));
                mAuthResultMsgTip.setText(getString(R.string.account_security_result_fail_title_tip));
                break;
        }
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
        // The agent is told both before and after the superclass restart, bracketing it.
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
