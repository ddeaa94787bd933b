/*
 * Screen where a signed-in user changes their password using two masked fields, old and new, with
 * the done button enabled only while both hold non-blank text. Text and focus listeners show or
 * hide each field's left icon (masking toggle) and right icon (clear), and reset that field's tip.
 * Tapping done, or the keyboard's done action, first checks the new password's strength locally
 * and then sends both passwords through UserRequests.changePassword. Each response passes through
 * procChangePasswordRsp, which stores a returned session key, and then through
 * handleChangePasswordResult, which either finishes the screen or shows an error under the
 * relevant field.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.listeners.SimpleTextWatcher;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.FindPasswordActivity;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.base.utils.PasswordValidator;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;
import com.dorvinia.lizhifm.login.common.models.network.UserRequests;
import com.dorvinia.lizhifm.login.common.views.widget.LZInputText;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 修改密码
 */
@RouteNode(path = "/ChangePasswordActivity")
@NBSInstrumented
public class ChangePasswordActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.it_old_password_edit)
    LZInputText itOldPasswordEdit;
    @BindView(R.id.it_new_password_edit)
    LZInputText itNewPasswordEdit;
    @BindView(R.id.btn_done)
    TextView btDone;
    @BindView(R.id.tv_old_password_tip)
    TextView tvOldPasswordTip;
    @BindView(R.id.tv_new_password_tip)
    TextView tvNewPasswordTip;
    //旧密码是否显示
    private String oldPasswordVisibility = "invisible";
    //新密码是否显示
    private String newPasswordVisibility = "invisible";

    /**
     * Builds an explicit intent for this screen with no extras.
     */
    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, ChangePasswordActivity.class).getIntent();
    }


    /******************************* 生命周期 ***************************************/


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.no_anim);
        setContentView(R.layout.activity_change_password, false);
        // Binding must come before initView and initListeners, because both dereference the
        // @BindView fields, which are null until bound.
        ButterKnife.bind(this);
        this.initView();
        this.initListeners();
        // Deferred by 500 ms on the main looper, so the keyboard is requested and the exposure
        // event reported only after onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard(itOldPasswordEdit.getEditText());
                StatsReporter.reportEvent("EVENT_LOGIN_CHANGE_PASSWORD_EXPOSURE");
            }
        }, 500);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        // Both fields are emptied on every stop, so typed passwords are not kept on screen once
        // the activity is no longer visible.
        hideSoftKeyboard();
        itOldPasswordEdit.setText("");
        itNewPasswordEdit.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /******************************* 接口类 ***************************************/

    public void initView() {
        // Both fields start masked, which matches the initial "invisible" value of the two
        // visibility flags that the toggle methods test.
        itOldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        itNewPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * Static so it can be passed as a method reference to doOnNext, where it runs on the main
     * thread before the observer's onNext. Only when rcode is 0 and the response carries a session
     * key is that key written to the session database under key 14; any other response leaves the
     * stored value unchanged.
     */
    public static void procChangePasswordRsp(LZUserPtlbuf.ResponseChangePassword pbResp) {
        if (pbResp.getRcode() == 0) {
            final SessionDBHelper db = SessionDbHolder.getSessionDb();
            if (pbResp.hasSessionKey()) {
                db.setValue2(14, pbResp.getSessionKey());
            }
        }
    }

    /**
     * 设置确定按钮是否可点击
     */
    private void updateDoneButtonState() {
        // Called from both text watchers, so the button follows every edit. It is enabled only
        // when isBlankOrNull rejects neither field; for example, an empty old field keeps it
        // disabled whatever the new field holds.
        if (!StringUtils2.isBlankOrNull(itOldPasswordEdit.getText())
                && !StringUtils2.isBlankOrNull(itNewPasswordEdit.getText())) {
            btDone.setEnabled(true);
        } else {
            btDone.setEnabled(false);
        }
    }

    /**
     * The old-password text watcher hides this tip again on the next edit, so the message lasts
     * only until the user changes the field.
     */
    private void showOldPasswordError(String msg) {
        if (tvOldPasswordTip.getVisibility() != View.VISIBLE) {
            tvOldPasswordTip.setVisibility(View.VISIBLE);
        }
        tvOldPasswordTip.setText(msg);
        itOldPasswordEdit.setErrorBackground(true);
        showSoftKeyboard(itOldPasswordEdit.getEditText());
    }

    /**
     * Unlike the old-password tip, this tip also serves as the standing hint. The new-password
     * watcher restores its grey colour and default rule text instead of hiding it, which is why
     * the error colour has to be set explicitly here.
     */
    private void showNewPasswordError(String msg) {
        if (tvNewPasswordTip.getVisibility() != View.VISIBLE) {
            tvNewPasswordTip.setVisibility(View.VISIBLE);
        }
        tvNewPasswordTip.setText(msg);
        tvNewPasswordTip.setTextColor(getResources().getColor(R.color.color_fe5353));
        itNewPasswordEdit.setErrorBackground(true);
        showSoftKeyboard(itNewPasswordEdit.getEditText());
    }

    /**
     * Opens the password rule page through RouteLauncher and reports a help-click event.
     */
    @OnClick(R.id.tv_new_password_help)
    void onHelpClick() {
        String oldPassword = itOldPasswordEdit.getText();
        String newPassword = itNewPasswordEdit.getText();
        RouteLauncher.openPageByTwoStrings(this, "http://short.example/rule/password-rule.html", "");
        StatsReporter.reportEvent("EVENT_LOGIN_CHANGE_PASSWORD_HELP_CLICK");
    }

    /**
     * 设置输入框textChangeLister
     */
    private void initListeners() {
        // The icons are shown only while the field has text. Any edit also hides the old-password
        // error tip and re-evaluates the done button.
        itOldPasswordEdit.setTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils2.isBlankOrNull(itOldPasswordEdit.getText())) {
                    itOldPasswordEdit.setLeftIconVisibility(View.VISIBLE);
                    itOldPasswordEdit.setRightIconVisibility(View.VISIBLE);
                } else {
                    itOldPasswordEdit.setLeftIconVisibility(View.GONE);
                    itOldPasswordEdit.setRightIconVisibility(View.GONE);
                }
                tvOldPasswordTip.setVisibility(View.GONE);
                updateDoneButtonState();
            }
        });

        // Together with the text watcher, this shows the icons only on a focused, non-empty field.
        // Losing focus always hides them, and gaining focus shows them only if text is already
        // present.
        itOldPasswordEdit.getLZEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                itOldPasswordEdit.setLeftIconVisibility(View.GONE);
                itOldPasswordEdit.setRightIconVisibility(View.GONE);
            } else {
                if (!StringUtils2.isBlankOrNull(itOldPasswordEdit.getText())) {
                    itOldPasswordEdit.setLeftIconVisibility(View.VISIBLE);
                    itOldPasswordEdit.setRightIconVisibility(View.VISIBLE);
                }
            }
        });

        // The left icon toggles masking; the right icon clears the field.
        itOldPasswordEdit.setLeftIconClickListener(v -> toggleOldPasswordVisibility(v));

        itOldPasswordEdit.setRightIconClickListener(v -> clearOldPassword(v));

        // The keyboard's done action takes the same path as tapping the button, but only while the
        // button is enabled, so blank input is never submitted from the keyboard. Returning false
        // leaves the action unconsumed, so the platform's default handling still runs.
        itNewPasswordEdit.getLZEditText().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (btDone.isEnabled()) {
                    onDoneBtnClick();
                }
            }
            return false;
        });

        itNewPasswordEdit.setTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils2.isBlankOrNull(itNewPasswordEdit.getText())) {
                    itNewPasswordEdit.setLeftIconVisibility(View.VISIBLE);
                    itNewPasswordEdit.setRightIconVisibility(View.VISIBLE);
                } else {
                    itNewPasswordEdit.setLeftIconVisibility(View.GONE);
                    itNewPasswordEdit.setRightIconVisibility(View.GONE);
                }
                // Each edit reverts the tip to its grey default rule text, undoing any colour or
                // message set by showNewPasswordError.
                tvNewPasswordTip.setTextColor(getResources().getColor(R.color.color_000000_20));
                tvNewPasswordTip.setText(getResources().getString(R.string.set_psw_tip));
                updateDoneButtonState();
            }
        });

        itNewPasswordEdit.getLZEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                itNewPasswordEdit.setLeftIconVisibility(View.GONE);
                itNewPasswordEdit.setRightIconVisibility(View.GONE);
            } else {
                if (!StringUtils2.isBlankOrNull(itNewPasswordEdit.getText())) {
                    itNewPasswordEdit.setLeftIconVisibility(View.VISIBLE);
                    itNewPasswordEdit.setRightIconVisibility(View.VISIBLE);
                }
            }
        });

        itNewPasswordEdit.setLeftIconClickListener(v -> toggleNewPasswordVisibility(v));

        itNewPasswordEdit.setRightIconClickListener(v -> clearNewPassword(v));
    }


    /**
     * 切换旧密码显示隐藏
     */
    final void toggleOldPasswordVisibility(View view) {

        // The String flag flips between "invisible" and "visible". The input type switches between
        // the password and visible-password variations, and the icon is swapped to match.
        // Afterwards the cursor is moved to the end of the current text, for example index 8 for
        // an 8-character password.
        if (oldPasswordVisibility.equals("invisible")) {
            itOldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            oldPasswordVisibility = "visible";
            itOldPasswordEdit.setLeftIcon(getString(R.string.ic_password_visible));
        } else {
            itOldPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            oldPasswordVisibility = "invisible";
            itOldPasswordEdit.setLeftIcon(getString(R.string.ic_password_invisible));
        }
        //移动光标
        itOldPasswordEdit.setSelection(itOldPasswordEdit.getEditText()
                .getText().toString().length());
    }

    /**
     * 清除旧密码输入框
     */
    final void clearOldPassword(View view) {
        // Only the text is cleared; the masking flag and icon keep their current state.
        itOldPasswordEdit.setText("");
    }

    /**
     * 切换新密码显示隐藏
     */
    final void toggleNewPasswordVisibility(View view) {
        // Same toggle as for the old field, applied to the new-password field and its own flag.
        if (newPasswordVisibility.equals("invisible")) {
            itNewPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            newPasswordVisibility = "visible";
            itNewPasswordEdit.setLeftIcon(getString(R.string.ic_password_visible));
        } else {
            itNewPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            newPasswordVisibility = "invisible";
            itNewPasswordEdit.setLeftIcon(getString(R.string.ic_password_invisible));
        }
        //移动光标
        itNewPasswordEdit.setSelection(itNewPasswordEdit.getEditText()
                .getText().toString().length());

    }

    /**
     * 清除新密码输入框
     */
    final void clearNewPassword(View view) {
        itNewPasswordEdit.setText("");
    }


    /******************************* 一级事件 ***************************************/

    /**
     * 点击完成按钮，开始修改密码
     */
    @OnClick(R.id.btn_done)
    void onDoneBtnClick() {
        // Strength code 0 lets the request go out. Codes 1, 2 and 3 show the length, weak-password
        // or invalid-character error under the new field, and any other code does nothing. For
        // example, a result of 2 shows the not-safe message and sends no request.
        String newPassword = itNewPasswordEdit.getText();
        int nResult = PasswordValidator.checkPasswordStrength(newPassword);
        switch (nResult) {
            case 0:
                hideSoftKeyboard();
                // observeOn comes before doOnNext, so both the session-key write and the observer
                // run on the main thread. The progress dialog opens on subscribe and is closed in
                // handleChangePasswordResult or onError.
                UserRequests.changePassword(itOldPasswordEdit.getText(),
                        itNewPasswordEdit.getText())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(ChangePasswordActivity::procChangePasswordRsp)
                        .doOnSubscribe(disposable -> showProgressDialog("", true, null))
                        .subscribe(createChangePasswordObserver());
                break;
            case 1:
                showNewPasswordError(getString(R.string.set_psw_length_error));
                break;
            case 2:
                showNewPasswordError(getString(R.string.set_psw_not_safe));
                break;
            case 3:
                showNewPasswordError(getString(R.string.set_psw_invalidate_char));
                break;
            default:
                break;
        }
        // Reported for every click, including those rejected by local validation.
        StatsReporter.reportEvent("EVENT_LOGIN_CHANGE_PASSWORD_DETERMINE_CLICK");
    }

    //找回当前密码
    @OnClick(R.id.tv_find_current_pwd)
    void onFindCurrentPwdClick() {
        StatsReporter.reportEvent("EVENT_RETRIEVE_PASSWORD_CLICK");
        // Without a stored value under key 48 only an error toast is shown. Otherwise that value's
        // string form is passed to the recover-password screen, and this screen finishes as well
        // only if that screen returns RESULT_OK; any other result code keeps it open.
        if (SessionDbHolder.getSessionDb().getValue2(48) == null) {
            toastError(getString(R.string.change_password_cant_find_current));
        } else {
            new ActivityResultRequest(this).startActivityForResult(
                    FindPasswordActivity.intentFor(this, SessionDbHolder
                            .getSessionDb().getValue2(48).toString()), (resultCode, data) -> {
                        if (resultCode == RESULT_OK) {
                            finish();
                        }
                    });
        }
    }

    /******************************* 修改密码相关********************************/

    private Observer<LZUserPtlbuf.ResponseChangePassword> createChangePasswordObserver() {
        // onNext logs the rcode and hands each response to handleChangePasswordResult. onError
        // only logs and dismisses the dialog, so a failed request shows no message and leaves both
        // fields as typed.
        return new Observer<LZUserPtlbuf.ResponseChangePassword>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(LZUserPtlbuf.ResponseChangePassword responseChangePassword) {
                handleResponse(responseChangePassword);
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.debug("ChangePasswordActivity createChangePasswordObs onFailed err=%s", e.getMessage());
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {

            }

            public void handleResponse(LZUserPtlbuf.ResponseChangePassword response) {
                LogUtils.debug("ChangePasswordActivity handleChangePasswordSucceed pbResp Rcode=%s",
                        response.getRcode());
                handleChangePasswordResult(response);
            }
        };
    }


    /**
     * 处理"修改密码"接口的返回值
     *
     * @param pbResp 修改密码返回值结构体
     */
    private void handleChangePasswordResult(LZUserPtlbuf.ResponseChangePassword pbResp) {
        // The dialog is dismissed first, so it closes for every response, including one without an
        // rcode. Code 0 toasts and finishes, code 1 marks the old password as wrong, and code 2
        // shows the retry message under the new field. Any other code, or a missing rcode, only
        // closes the dialog.
        dismissProgressDialog();
        if (pbResp.hasRcode()) {
            switch (pbResp.getRcode()) {
                case 0:
                    toastShortError(getString(R.string.changepassword_toast));
                    hideSoftKeyboard();
                    finish();
                    break;
                case 1:
                    showOldPasswordError(getString(R.string.change_password_please_input_right_password));
                    break;
                case 2:
                    showNewPasswordError(getString(R.string.changepassword_dialog_retry_title));
                default:
                    break;
            }
        }
    }

    /**
     * Each lifecycle override below reports to the tracing agent before delegating to the base
     * class; onRestart also brackets its super call with begin and end markers.
     */
    @Override
    protected void onPostCreate(Bundle bundle) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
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
}
