/*
 * Runs a stepwise identity check screen. A phone-check fragment is shown first; when it reports
 * success, an ID-card fragment is added over it in the same container and the step indicator
 * advances. When that fragment reports success, the activity finishes and opens
 * AuthResultActivity. Progress is shown through three circle and label pairs toggled by their
 * selected and enabled flags, and a back press before success asks for confirmation.
 */
package com.dorvinia.lizhifm.activities.settings.accountsecurity.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

@NBSInstrumented
public class AuthActivity extends NeedLoginOrRegisterActivity {

    /**
     * Argument key under which the current telNumStr is handed to the phone-check fragment.
     */
    public static final String INTENT_KEY_PHONE_NUM = "intent_key_phone_num";

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.header)
    Header mHeader;
    @BindView(R.id.auth_step1_text_circle)
    IconFontTextView mAuthStep1TextCircle;
    @BindView(R.id.auth_step1_text)
    TextView mAuthStep1Text;
    @BindView(R.id.auth_step2_text_circle)
    IconFontTextView mAuthStep2TextCircle;
    @BindView(R.id.auth_step2_text)
    TextView mAuthStep2Text;
    @BindView(R.id.auth_step3_text_circle)
    IconFontTextView mAuthStep3TextCircle;
    @BindView(R.id.auth_step3_text)
    TextView mAuthStep3Text;
    @BindView(R.id.check_phone_info)
    FrameLayout mCheckPhoneInfo;
    @BindView(R.id.steps)
    LinearLayout mSteps;

    private AuthCheckPhoneInfoFragment checkPhoneFragment;
    private AuthCheckIdCardInfoFragment checkIdCardFragment;

    /**
     * Set only in onAuthFinished; while false, onBackPressed asks for confirmation before leaving.
     */
    private boolean authSucceeded = false;

    /**
     * Builds the launch intent with the caller code stored under intent_from.
     */
    public static Intent intentFor(Context context, int intentFrom) {
        IntentBuilder builder = new IntentBuilder(context, AuthActivity.class);
        builder.putExtra("intent_from", intentFrom);
        return builder.getIntent();
    }

    /**
     * Same as the other intentFor, and also stores intent_auth_level.
     */
    public static Intent intentFor(Context context, int intentFrom, int authLevel) {
        IntentBuilder builder = new IntentBuilder(context, AuthActivity.class);
        builder.putExtra("intent_from", intentFrom);
        builder.putExtra("intent_auth_level", authLevel);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and exits at the end, so the whole creation is
        // measured.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth, false);
        // Binding must follow setContentView, because the views are looked up in that layout;
        // initHeader and initAuthFlow use them.
        ButterKnife.bind(this);
        initHeader();
        initAuthFlow();
        NBSTraceEngine.exitMethod();
    }


    private void initHeader() {
        // The header's back button goes through onBackPressed, so the confirmation dialog applies
        // there too.
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initAuthFlow() {
        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        // Logged out, or logged in with an empty telNumStr, both lead to the phone step with no
        // prefilled number.
        if (sessionDBHelper.isLoggedIn()) {
            String telNumStr = (String) sessionDBHelper.getValue2(48);
            if (!TextUtils.isEmpty(telNumStr)) {
                showPhoneStep(telNumStr);
            } else {
                showPhoneStepEmpty();
            }
        } else {
            showPhoneStepEmpty();
        }
    }

    /**
     * Passing "" makes showPhoneStep skip the Bundle, so the fragment gets no arguments at all
     * rather than an empty string.
     */
    private void showPhoneStepEmpty() {
        showPhoneStep("");
    }

    private void showPhoneStep(String telNum) {
        // Only step 1 is marked selected and enabled; steps 2 and 3 stay inactive.
        mAuthStep1TextCircle.setSelected(true);
        mAuthStep2TextCircle.setSelected(false);
        mAuthStep3TextCircle.setSelected(false);

        mAuthStep1Text.setEnabled(true);
        mAuthStep2Text.setEnabled(false);
        mAuthStep3Text.setEnabled(false);

        // Each call creates a new fragment and adds it into mCheckPhoneInfo rather than replacing
        // what is there.
        checkPhoneFragment = new AuthCheckPhoneInfoFragment();
        if (!TextUtils.isEmpty(telNum)) {
            Bundle bundle = new Bundle();
            bundle.putString(INTENT_KEY_PHONE_NUM, telNum);
            checkPhoneFragment.setArguments(bundle);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(mCheckPhoneInfo.getId(), checkPhoneFragment);
        transaction.commit();

        // commit only schedules the transaction, so the success callback is attached before the
        // fragment can run.
        checkPhoneFragment.setCallback(new AuthCheckPhoneInfoFragment.CheckTelInfoCallback() {
            @Override
            public void checkTelNumSuc() {
                showIdCardStep();
            }
        });
    }

    private void showIdCardStep() {
        // The callback is set before the add is committed, so the fragment has it from the start.
        checkIdCardFragment = new AuthCheckIdCardInfoFragment();
        checkIdCardFragment.setResultCallback(new AuthCheckIdCardInfoFragment.CheckIdResultCallback() {
            @Override
            public void checkIdSuc() {
                onAuthFinished();
            }
        });
        // The add keeps the phone fragment underneath in the same container, and the new one
        // slides in from the right.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_righttoleft, R.anim.exit_righttoleft)
                .add(mCheckPhoneInfo.getId(), checkIdCardFragment)
                .commit();

        // The indicator update runs 300 ms later on the main handler, and the posted runnable
        // keeps a reference to this activity until then.
        ThreadUtils.MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Step 1's circle turns into a finished mark: red background, colored text, the
                // account_security_right text at 28sp.
                mAuthStep1TextCircle.setBackgroundResource(R.drawable.bg_circle_red_auth_finish);
                mAuthStep1TextCircle.setTextColor(getResources().getColor(R.color.color_fe5353));
                mAuthStep1TextCircle.setText(R.string.account_security_right);
                mAuthStep1TextCircle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);

                mAuthStep2TextCircle.setSelected(true);
                mAuthStep3TextCircle.setSelected(false);

                mAuthStep1Text.setEnabled(false);
                mAuthStep2Text.setEnabled(true);
                mAuthStep3Text.setEnabled(false);
            }
        }, 300);
    }

    private void onAuthFinished() {
        // The flag is set before finishing, so a back press arriving during shutdown skips the
        // confirmation; the result screen is opened with argument 0.
        authSucceeded = true;
        finish();
        startActivity(AuthResultActivity.intentFor(this, 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Before success, leaving goes through the dialog. The qualified AuthActivity.super call
        // is needed because a plain super inside the anonymous Runnable would refer to Object.
        if (!authSucceeded) {
            showPosiNaviDialog(
                    getResources().getString(R.string.account_identity_dialog_title_cancel_autherize),
                    getResources().getString(R.string.account_identity_dialog_title_cancel_autherize_content),
                    getResources().getString(R.string.account_identity_dialog_title_continue_autherize),
                    getResources().getString(R.string.account_identity_dialog_title_cancel_autherize_now),
                    new Runnable() {
                        @Override
                        public void run() {
                            AuthActivity.super.onBackPressed();
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each lifecycle override below reports the event to the instrumentation agent and then defers
     * to the normal Activity handling.
     */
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
