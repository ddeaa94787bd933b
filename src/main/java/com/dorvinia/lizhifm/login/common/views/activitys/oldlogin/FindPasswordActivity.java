/*
 * Lets the user request a password reset by email. onCreate builds the views and pre-fills the
 * address passed under LoginActivity.KEY_MAIL, and a text watcher keeps the delete button, the
 * done button and the error state in step with the input. The done button runs
 * requestPasswordReset, which checks the trimmed address locally and then subscribes
 * createForgotPwdObserver to UserRequests.forgotPassword, keeping the subscription in
 * forgotPwdDisposable so onDestroy can cancel it. handleForgotPwdResult turns the response code
 * into a dialog, an inline tip or an upgrade prompt, and on code 0 returns RESULT_OK with the
 * address to the caller.
 */
package com.dorvinia.lizhifm.login.common.views.activitys.oldlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.listeners.SimpleTextWatcher;
import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.models.network.UserRequests;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.regex.Pattern;

@NBSInstrumented
public class FindPasswordActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private Header header;

    private View deleteButton;
    private AutoCompleteTextView mailInput;
    private ShapeTextView doneButton;
    private TextView tipText;
    /**
     * Set in the observer's onSubscribe and null until the first submit; each new submit
     * overwrites it, so only the latest request's subscription is kept.
     */
    private Disposable forgotPwdDisposable;


    /**
     * A blank or null mail adds no extra, so onCreate then leaves the field empty.
     */
    public static Intent intentFor(Context context, String mail) {
        IntentBuilder intentBuilder = new IntentBuilder(context, FindPasswordActivity.class);
        if (!StringUtils2.isBlankOrNull(mail)) {
            intentBuilder.putExtra(LoginActivity.KEY_MAIL, mail);
        }
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with exitMethod at the end of onCreate; a return added in between would leave the
        // trace open.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password, false);
        // Views must be bound before the pre-fill below, because setText fires the text watcher,
        // which touches the delete and done buttons.
        initViews();

        String mail = getIntent().getStringExtra(LoginActivity.KEY_MAIL);
        if (!StringUtils2.isBlankOrNull(mail)) {
            mailInput.setText(mail);
            mailInput.setSelection(mail.length());
        }
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending reset response from reaching handleForgotPwdResult after the
        // activity is gone; the field is still null if nothing was submitted.
        if (forgotPwdDisposable != null) {
            forgotPwdDisposable.dispose();
        }
        super.onDestroy();
    }

    private void initViews() {
        header = (Header) findViewById(R.id.header);
        mailInput = (AutoCompleteTextView) findViewById(R.id.find_password_input_mail);
        deleteButton = findViewById(R.id.find_password_del_btn);
        doneButton = (ShapeTextView) findViewById(R.id.find_password_done_btn);
        tipText = (TextView) findViewById(R.id.login_tip);

        header.setRightBtnTextColor(R.color.default_ok_color);
        header.setRightButtonLabel("");
        header.setLeftButtonOnClickListener(v -> onBackClicked(v));
        doneButton.setOnClickListener(v -> onSubmitClicked(v));

        mailInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                super.onTextChanged(text, start, before, count);
                // While the text has no "@", the suggestion list is rebuilt from
                // StringUtils2.expandEmailDomains for the typed text; once "@" is typed, the last
                // adapter stays in place.
                if (text != null && text.length() > 0) {
                    if (!text.toString().contains("@")) {
                        mailInput.setAdapter(new ArrayAdapter<>(FindPasswordActivity.this, R.layout.layout_auto_complete_textview, StringUtils2.expandEmailDomains(text)));
                    }
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }

                // Enabled from the trimmed text, so input of only spaces shows the delete button
                // but keeps done disabled.
                if (!StringUtils2.isBlankOrNull(getMail())) {
                    doneButton.setEnabled(true);
                } else {
                    doneButton.setEnabled(false);
                }

                // Any edit clears the tip and the red underline left by a failed local check or
                // server answer.
                tipText.setVisibility(View.INVISIBLE);
                mailInput.setBackgroundResource(R.drawable.login_ed_underline_selector_000000);
            }
        });

        // The delete button shows only while the field has focus and holds non-blank text.
        mailInput.setOnFocusChangeListener((v, hasFocus) -> {
            String mail = getMail();
            if (hasFocus && !StringUtils2.isBlankOrNull(mail)) {
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
        });

        deleteButton.setOnClickListener(v -> onClearClicked(v));
    }

    final void onBackClicked(View v) {
        finish();
    }

    final void onSubmitClicked(View v) {
        requestPasswordReset();
    }

    final void onClearClicked(View v) {
        mailInput.setText("");
    }

    /**
     * Returns the trimmed address, or the empty string if called before initViews binds the field;
     * every check and the request use this value rather than the raw text.
     */
    private String getMail() {
        return mailInput != null ? mailInput.getText().toString().trim() : "";
    }

    private void requestPasswordReset() {
        // The keyboard is hidden first, then the method stops at the first failing check, so no
        // request is sent for empty or malformed input.
        hideSoftKeyboard();
        if (StringUtils2.isBlankOrNull(getMail())) {
            showDialog(getString(R.string.input_tip_title), getString(R.string.login_fail_mail_empty_msg));
            return;
        }

        Pattern emailvalidator = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
        if (!emailvalidator.matcher(getMail()).matches()) {
            // Shows the inline error, reopens the keyboard on the field and switches the underline
            // to its error drawable.
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(R.string.register_dialog_mail_invalid_msg);
            showSoftKeyboard(mailInput);
            mailInput.setBackgroundResource(R.drawable.login_ed_underline_selector_fe5353);
            return;
        }

        // Results are delivered on the main thread so the handlers can touch views; the progress
        // dialog opens on subscribe and is closed by onError or by handleForgotPwdResult.
        UserRequests.forgotPassword(getMail())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> {
                    showProgressDialog(null, true, null);
                })
                .subscribe(createForgotPwdObserver());
    }

    private Observer<LZUserCommonPtlbuf.ResponseForgotPwd> createForgotPwdObserver() {
        return new Observer<LZUserCommonPtlbuf.ResponseForgotPwd>() {
            @Override
            public void onSubscribe(Disposable subscription) {
                // Kept so onDestroy can cancel the request.
                forgotPwdDisposable = subscription;
            }

            @Override
            public void onNext(LZUserCommonPtlbuf.ResponseForgotPwd rsp) {
                onForgotPwdResult(rsp);
            }

            private void onForgotPwdResult(LZUserCommonPtlbuf.ResponseForgotPwd responseForgotPwd) {
                handleForgotPwdResult(responseForgotPwd);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.debug("EmailFindPasswordActivity createForgotPwdObs onFailed err=%s", e.getMessage());
                // On failure only the dialog is dismissed; the input stays as it was so the user
                // can submit again.
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {
            }
        };
    }

    private void handleForgotPwdResult(LZUserCommonPtlbuf.ResponseForgotPwd rsp) {
        // Dismissed before the null check, so a response without a code still closes the progress
        // dialog.
        dismissProgressDialog();

        if (rsp == null || !rsp.hasRcode()) {
            return;
        }

        LogUtils.debug("FindPasswordActivity handleForgotPwdSucceed getRcode=%d", rsp.getRcode());

        switch (rsp.getRcode()) {
            // Code 0 shows a dialog whose callback returns RESULT_OK with the entered address and
            // KEY_FROM false. LoginActivity forwards this result to its own caller for
            // RETURN_FROM_FINDPASSWORD_BY_EMAIL.
            case 0:
                showDialog(getString(R.string.find_password_mail_title), getString(R.string.find_password_mail_msg), new Runnable() {
                    @Override
                    public void run() {
                        setResult(RESULT_OK, new Intent().putExtra(LoginActivity.KEY_MAIL, getMail()).putExtra(LoginActivity.KEY_FROM, false));
                        finish();
                    }
                });
                break;

            // Codes 1 and 2 reuse the inline error state from the local check; code 1 formats the
            // entered address into its message.
            case 1:
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(String.format(getString(R.string.find_password_register_msg), getMail()));
                showSoftKeyboard(mailInput);
                mailInput.setBackgroundResource(R.drawable.login_ed_underline_selector_fe5353);
                break;

            case 2:
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(R.string.finad_password_account_frozen_msg);
                showSoftKeyboard(mailInput);
                mailInput.setBackgroundResource(R.drawable.login_ed_underline_selector_fe5353);
                break;

            // Code 3 copies the response's update data into an Update and shows the upgrade
            // dialog; any other code is ignored.
            case 3:
                Update updateData = new Update();
                updateData.copyWithProtoBufRadio(rsp.getUpdate());
                showUpgradeDialog(updateData);
                break;

            default:
                break;
        }
    }

    /**
     * This and the remaining lifecycle overrides report each event to the NBS agent around the
     * superclass call.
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
