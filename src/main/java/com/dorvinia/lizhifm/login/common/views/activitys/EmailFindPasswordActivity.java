/*
 * Lets the user ask for a password recovery by email. onCreate reports an exposure event, wires
 * the views and pre-fills the address passed through intentFor. While the user types, a text
 * watcher offers domain completions, switches the clear and done buttons and removes any error
 * shown earlier. submitEmail checks the trimmed text for blankness and against a regex, then calls
 * UserRequests.forgotPassword. The response code then leads to a success dialog that ends the
 * screen with RESULT_OK, a register prompt, an inline tip or an upgrade dialog, and onDestroy
 * disposes the pending request.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.ValidatePhoneNumActivity;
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
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.FindPasswordActivity;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.models.network.UserRequests;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 邮箱找回密码界面
@NBSInstrumented
public class EmailFindPasswordActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    // region 全局引用
    private Header header;
    private AutoCompleteTextView emailInput;
    private View clearButton;
    private TextView doneButton;
    private TextView tipText;
    /**
     * Holds the latest forgot-password subscription, which the observer's onSubscribe assigns and
     * onDestroy disposes.
     */
    private Disposable forgotPwdDisposable;
    // endregion

    // region Extra key
    public static final String KEY_MAIL = "key_mail";
    // endregion

    public static Intent intentFor(Context context, String mail) {
        IntentBuilder builder = new IntentBuilder(context, EmailFindPasswordActivity.class);
        // A blank address is left out of the intent, so onCreate reads null and pre-fills nothing.
        if (!StringUtils2.isBlankOrNull(mail)) {
            builder.putExtra(KEY_MAIL, mail);
        }
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        // This runs on every creation of the screen, recreation included, before the layout is
        // set.
        StatsReporter.reportEvent("EVENT_LOGIN_MAIL_FORGETPASSWORD_EXPOSURE");

        setContentView(R.layout.activity_email_find_password, false);
        initViews();

        String mail = getIntent().getStringExtra(KEY_MAIL);
        if (!StringUtils2.isBlankOrNull(mail)) {
            // setText fires the text watcher, so the clear and done buttons match the pre-filled
            // text; setSelection puts the cursor after the last character.
            emailInput.setText(mail);
            emailInput.setSelection(mail.length());
        }
        NBSTraceEngine.exitMethod();
    }

    // region action
    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops any later result from reaching this destroyed
        // screen.
        if (forgotPwdDisposable != null) {
            forgotPwdDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // This path and the header's back button report the same return event before leaving.
        StatsReporter.reportEventWithTab("EVENT_LOGIN_RETURN_CLICK", 5);
        super.onBackPressed();
    }
    // endregion

    // region UI
    private void initViews() {
        header = findViewById(R.id.header);
        emailInput = findViewById(R.id.find_password_input_mail);
        clearButton = findViewById(R.id.find_password_del_btn);
        doneButton = findViewById(R.id.find_password_done_btn);
        tipText = findViewById(R.id.login_tip);

        header.setRightBtnTextColor(R.color.default_ok_color);
        header.setLeftButtonOnClickListener(this::onBackClicked);
        doneButton.setOnClickListener(this::onDoneClicked);
        emailInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                if (null != s && s.length() > 0) {

                    // Suggestions are rebuilt from StringUtils2.expandEmailDomains only until an
                    // "@" is typed; after that the last adapter stays in place.
                    if (!s.toString().contains("@")) {
                        emailInput.setAdapter(new ArrayAdapter<String>(EmailFindPasswordActivity.this,
                                R.layout.layout_auto_complete_textview, StringUtils2.expandEmailDomains(s)));
                    }
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }

                // Done is enabled only for text that is not blank after trimming, so spaces alone
                // keep it disabled.
                if (!StringUtils2.isBlankOrNull(getEmailText())) {
                    doneButton.setEnabled(true);
                } else {
                    doneButton.setEnabled(false);
                }
                // Any edit removes the error tip and red underline set by submitEmail or
                // handleForgotPwdResult.
                tipText.setVisibility(View.INVISIBLE);
                emailInput.setBackgroundResource(R.drawable.login_ed_underline_selector_000000);
            }
        });
        // The clear button shows only while the field has focus and holds text that is not blank.
        emailInput.setOnFocusChangeListener((v, hasFocus) -> {
            String mail = getEmailText();
            if (hasFocus && !StringUtils2.isBlankOrNull(mail)) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
        });
        clearButton.setOnClickListener(this::onClearClicked);
    }
    // endregion

    // region click
    final void onBackClicked(View v) {
        StatsReporter.reportEventWithTab("EVENT_LOGIN_RETURN_CLICK", 5);
        finish();
    }

    final void onDoneClicked(View v) {
        submitEmail();
    }

    /**
     * Empty text passes through the watcher, which hides the clear button and disables done.
     */
    final void onClearClicked(View v) {
        emailInput.setText("");
    }
    // endregion

    // region 邮箱提交
    private String getEmailText() {
        // Returns "" before initViews has set emailInput; every check in this class uses this
        // trimmed value.
        return emailInput != null ? emailInput.getText().toString().trim() : "";
    }

    private void submitEmail() {
        StatsReporter.reportEvent("EVENT_LOGIN_SUBMISSION_BUTTON_CLICK");

        // The keyboard is hidden first, and each validation failure below opens it again on
        // emailInput.
        hideSoftKeyboard();
        if (StringUtils2.isBlankOrNull(getEmailText())) {
            showDialog(getString(R.string.input_tip_title), getString(R.string.login_fail_mail_empty_msg));
            return;
        }

        // The address needs a local part of letters, digits and . _ % + -, then one @, then a
        // domain of letters, digits, dots and hyphens, then a final dot with two or more letters.
        // matches() requires the whole string to fit, so trailing text fails.
        Pattern emailPattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
        Matcher emailMatcher = emailPattern.matcher(getEmailText());
        if (!emailMatcher.matches()) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(R.string.register_dialog_mail_invalid_msg);
            showSoftKeyboard(emailInput);
            emailInput.setBackgroundResource(R.drawable.login_ed_underline_selector_fe5353);
            return;
        }

        // The request gets the same trimmed text that passed the checks. The progress dialog
        // appears when subscribe is called and is dismissed by onError or by
        // handleForgotPwdResult.
        UserRequests.forgotPassword(getEmailText())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showProgressDialog(null, true, null))
                .subscribe(createForgotPwdObserver());
    }

    // 邮箱找回密码网络观察者
    private Observer<LZUserCommonPtlbuf.ResponseForgotPwd> createForgotPwdObserver() {
        return new Observer<LZUserCommonPtlbuf.ResponseForgotPwd>() {
            @Override
            public void onSubscribe(Disposable d) {
                forgotPwdDisposable = d;
            }

            @Override
            public void onNext(LZUserCommonPtlbuf.ResponseForgotPwd o) {
                handleResult(o);
            }

            @Override
            public void onError(Throwable e) {
                // On failure only a debug log is written and the dialog is dismissed, and the
                // screen stays open for another try.
                LogUtils.debug("EmailFindPasswordActivity createForgotPwdObs onFailed err=%s", e.getMessage());
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {

            }

            public void handleResult(LZUserCommonPtlbuf.ResponseForgotPwd responseForgotPwd) {
                handleForgotPwdResult(responseForgotPwd);
            }
        };
    }

    private void handleForgotPwdResult(LZUserCommonPtlbuf.ResponseForgotPwd responseForgotPwd) {
        dismissProgressDialog();
        // A null response, or one without a result code, ends here silently once the dialog is
        // dismissed.
        if (responseForgotPwd == null || !responseForgotPwd.hasRcode()) {
            return;
        }
        LogUtils.debug("EmailFindPasswordActivity handleForgotPwdSucceed getRcode=%d", responseForgotPwd.getRcode());
        switch (responseForgotPwd.getRcode()) {
            // For code 0, RESULT_OK is set and the screen finishes only when the dialog's callback
            // runs, not right away.
            case 0: {
                showDialog(getString(R.string.find_password_mail_title), getString(R.string.find_password_mail_msg), () -> {
                    setResult(RESULT_OK);
                    finish();
                });
                break;
            }
            // For code 1, the register dialog is shown and the field is also marked with the tip,
            // formatted with the entered address.
            case 1: {
                showRegisterDialog();
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(String.format(getString(R.string.find_password_register_msg), getEmailText()));
                showSoftKeyboard(emailInput);
                emailInput.setBackgroundResource(R.drawable.login_ed_underline_selector_fe5353);
                break;
            }
            // For code 2, only the inline tip and red underline are shown, and the keyboard
            // returns to the field.
            case 2: {
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(R.string.finad_password_account_frozen_msg);
                showSoftKeyboard(emailInput);
                emailInput.setBackgroundResource(R.drawable.login_ed_underline_selector_fe5353);
                break;
            }
            // For code 3, the response's update data is copied into an Update for the upgrade
            // dialog. Any other code does nothing beyond the log above.
            case 3: {
                Update update = new Update();
                update.copyWithProtoBufRadio(responseForgotPwd.getUpdate());
                showUpgradeDialog(update);
                break;
            }
            default:
                break;
        }
    }
    // endregion

    // region mDialogRegister
    public void showRegisterDialog() {
        // The message is formatted with the current trimmed address.
        String message = String.format(getString(R.string.login_phone_not_register), getEmailText());
        showPosiNaviDialog(getString(R.string.find_psw_account_has_not_register), message
                , getString(R.string.login_return_modify), getString(R.string.login_go_to), () -> {
                    // 跳转到手机注册页面
                    Intent intent = ValidatePhoneNumActivity.intentFor(this, 1);
                    // If the phone register screen is already in the task, the activities above it
                    // are cleared instead of a new copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Finishing after startActivity removes this screen, so going back from the
                    // register screen does not return here.
                    finish();
                });
    }
    // endregion

    // region lifecycle
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports to the tracing agent and then defers to the superclass.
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
    // endregion
}
