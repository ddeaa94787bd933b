/*
 * Screen where the user types a new password after a phone verification step, hands it to a
 * SetPasswordPresenter, and then moves on according to how the screen was entered. The static
 * intent factories fill the extras, and onCreate reads them into fields before building the
 * presenter and passing it the phone number, token, check code and entry type. Tapping Done sends
 * the typed text to the presenter. The activity implements ISetPasswordComponent.IView, whose
 * callbacks show progress, report failure codes or report success. On success the entry type
 * decides the next step: open CompleteUserInfoActivity for a result, finish with RESULT_OK, or log
 * in with the new password.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.listeners.SimpleTextWatcher;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.base.utils.LoginHelper;
import com.dorvinia.lizhifm.login.common.base.utils.PhoneNumberFormatter;
import com.dorvinia.lizhifm.login.common.component.ISetPasswordComponent;
import com.dorvinia.lizhifm.login.common.models.bean.ThirdPlatformUserData;
import com.dorvinia.lizhifm.login.common.presenter.SetPasswordPresenter;
import com.dorvinia.lizhifm.login.common.views.widget.LZInputText;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

@NBSInstrumented
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener, ISetPasswordComponent.IView {
    public static final String PHONE_NUM = "phoneNum";
    public static final String TOKEN = "token";
    public static final String PLATFORM_DATA = "platformData";
    public static final String ENTER_TYPE = "enterType";
    public static final String CHECK_CODE = "checkCode";
    public static final String BIND_PLATFORM = "bindPlatform";
    /**
     * Request code used when starting CompleteUserInfoActivity; onActivityResult matches it to
     * pass an OK result back and finish.
     */
    public static final int REQUEST_CODE_COMPLETE_USER_INFO = 0xa2;
    public static final int ENTER_TYPE_FIND_PSW = 1; // 从找回密码入口进入
    public static final int ENTER_TYPE_BIND_PHONE = 2; // 从绑定手机号入口进入
    public static final int ENTER_TYPE_REGISTER = 3;// 从注册进入
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.header)
    Header mHeader;
    @BindView(R.id.tv_phone_number)
    TextView mTvPhoneNumber;
    @BindView(R.id.it_password)
    LZInputText itPasswordEdit;
    @BindView(R.id.tv_set_password_tip)
    TextView mTvSetPasswordTip;
    @BindView(R.id.btn_done)
    TextView mBtnDone;

    /**
     * Captured from the input when Done is tapped, so the success handlers forward the same text
     * that was sent to the presenter, not whatever the field holds later.
     */
    private String password;
    private String phoneNum;
    private ISetPasswordComponent.IPresenter presenter;
    // 从哪里进入
    private int enterType;
    /**
     * Only intentForBindPhone puts this extra; for other entries getParcelableExtra yields null,
     * and the field is read only in the bind-phone branch.
     */
    private ThirdPlatformUserData platformData;
    private String token;
    private String checkCode;
    /**
     * Mode flag for the password field that holds only "invisible" or "visible"; initViews reads
     * it to pick the starting input type, and the left-icon click flips it.
     */
    private String passwordVisibilityState = "invisible";

    /**
     * Each factory sets ENTER_TYPE, which decides the route after success; the find-password and
     * register intents carry the same extras apart from that value.
     */
    public static Intent intentForFindPsw(Context context, String phoneNum, String token, String checkCode) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra(PHONE_NUM, phoneNum).putExtra(TOKEN, token).putExtra(CHECK_CODE, checkCode)
                .putExtra(ENTER_TYPE, ENTER_TYPE_FIND_PSW);
        return intent;
    }

    /**
     * The only factory that adds PLATFORM_DATA, which onSetPasswordSuccess passes to
     * CompleteUserInfoActivity on the bind-phone route.
     */
    public static Intent intentForBindPhone(Context context, ThirdPlatformUserData userData, String phoneNum,
                                            String token, String checkCode) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra(PLATFORM_DATA, userData).putExtra(PHONE_NUM, phoneNum).putExtra(TOKEN, token)
                .putExtra(CHECK_CODE, checkCode).putExtra(ENTER_TYPE, ENTER_TYPE_BIND_PHONE);
        return intent;
    }

    public static Intent intentForRegister(Context context, String phoneNum, String token, String checkCode) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra(PHONE_NUM, phoneNum).putExtra(TOKEN, token).putExtra(CHECK_CODE, checkCode)
                .putExtra(ENTER_TYPE, ENTER_TYPE_REGISTER);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password, false);
        ButterKnife.bind(this);
        recordEvent("EVENT_LOGIN_SET_PASSWORD_EXPOSURE");
        phoneNum = getIntent().getStringExtra(PHONE_NUM);
        // The formatted phone number is shown only when the extra is present and non-empty;
        // otherwise the text view keeps its layout content.
        if (!TextUtils.isEmpty(phoneNum)) {
            String formatPhone = PhoneNumberFormatter.formatPhoneNum(phoneNum);
            mTvPhoneNumber.setText(formatPhone);
        }
        enterType = getIntent().getIntExtra(ENTER_TYPE, -1);
        checkCode = getIntent().getStringExtra(CHECK_CODE);
        token = getIntent().getStringExtra(TOKEN);
        platformData = getIntent().getParcelableExtra(PLATFORM_DATA);
        initViews();
        initListeners();

        // Built after all extras are read, because init receives the phone number, token, check
        // code and entry type from those fields.
        presenter = new SetPasswordPresenter(this);
        presenter.init(phoneNum, token, checkCode, enterType);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        // Clearing the field whenever the activity stops discards a typed password, so after
        // coming back to this screen the user must enter it again.
        itPasswordEdit.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's binding to this view; the presenter was created in onCreate,
        // which always runs before onDestroy.
        presenter.removeBinding();
    }

    @Override
    public void onBackPressed() {
        // System back and the header's back button both record the same return event, with value
        // 7, before leaving.
        recordEventWithValue("EVENT_LOGIN_RETURN_CLICK", 7);
        super.onBackPressed();
    }

    protected void initViews() {
        mHeader.setBackgroundResource(R.drawable.shape_login_btn_bg);
        mHeader.setRightTextColor(R.color.color_000000_30);
        mHeader.setRightTextSize(14);
        mHeader.setRightTextString(R.string.register_help_title);
        mHeader.setRightTextVisibility(View.VISIBLE);
        mHeader.setRightTextPadding(DensityUtils2.dpToPx(12.0f), DensityUtils2.dpToPx(12.0f));
        // Tapping the right header text opens the password-rule page through RouteLauncher, with
        // an empty second argument.
        mHeader.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RouteLauncher.openPageByTwoStrings(SetPasswordActivity.this,
                        "http://rules.app.example/rule/password-rule.html", "");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        itPasswordEdit.getEditText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // While the flag still holds its initial "invisible" literal, this branch runs, so the
        // field starts masked and shows the invisible icon.
        if (passwordVisibilityState == "invisible") {
            itPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            itPasswordEdit.setLeftIcon(getString(R.string.ic_password_invisible));
        } else {
            itPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            itPasswordEdit.setLeftIcon(getString(R.string.ic_password_visible));
        }
        // Both icons start hidden; the text watcher and the focus listener show them only once
        // there is non-blank text.
        itPasswordEdit.setLeftIconVisibility(View.GONE);
        itPasswordEdit.setRightIconVisibility(View.GONE);

        itPasswordEdit.setTextCursorDrawable(R.drawable.edit_cursor_drawable);

        mBtnDone.setText(getString(R.string.confirm));
    }

    private void initListeners() {
        // Every edit enables Done only when the text is non-empty and hides the error tip, so a
        // message from onPasswordIllegal disappears as soon as the user types.
        itPasswordEdit.setTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mBtnDone.setEnabled(!TextUtils.isEmpty(s));
                mTvSetPasswordTip.setVisibility(View.INVISIBLE);
                // Icon visibility depends on a separate StringUtils2.isBlankOrNull check of the
                // field text, not on the emptiness test used for Done.
                if (!StringUtils2.isBlankOrNull(itPasswordEdit.getText())) {
                    itPasswordEdit.setRightIconVisibility(View.VISIBLE);
                    itPasswordEdit.setLeftIconVisibility(View.VISIBLE);
                } else {
                    itPasswordEdit.setRightIconVisibility(View.GONE);
                    itPasswordEdit.setLeftIconVisibility(View.GONE);
                }
                // After any edit the tip ends in the GONE state, which also frees its layout
                // space.
                mTvSetPasswordTip.setVisibility(View.GONE);
            }
        });

        // Losing focus hides both icons; regaining focus shows them again only when the text is
        // not blank, and otherwise leaves them as the watcher set them.
        itPasswordEdit.getLZEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    itPasswordEdit.setRightIconVisibility(View.GONE);
                    itPasswordEdit.setLeftIconVisibility(View.GONE);
                } else if (!StringUtils2.isBlankOrNull(itPasswordEdit.getText())) {
                    itPasswordEdit.setRightIconVisibility(View.VISIBLE);
                    itPasswordEdit.setLeftIconVisibility(View.VISIBLE);
                }
            }
        });

        // The right icon records the delete event and then empties the field.
        itPasswordEdit.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                recordEventWithValue("EVENT_LOGIN_PASSWORD_DELETE_CLICK", 2);
                itPasswordEdit.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        itPasswordEdit.setLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The toggle changes input type, flag and icon together so they stay in step: from
                // "invisible", a tap switches to TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, stores
                // "visible" and shows the visible icon.
                if (passwordVisibilityState.equals("invisible")) {
                    recordEventWithValue("EVENT_LOGIN_SHOW_PASSWORD_CLICK", 2);
                    itPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordVisibilityState = "visible";
                    itPasswordEdit.setLeftIcon(getString(R.string.ic_password_visible));
                } else {
                    recordEventWithValue("EVENT_LOGIN_HIDE_PASSWORD_CLICK", 2);
                    itPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVisibilityState = "invisible";
                    itPasswordEdit.setLeftIcon(getString(R.string.ic_password_invisible));
                }
                // Puts the caret after the last character of the current text once the input type
                // has changed.
                itPasswordEdit.setSelection(itPasswordEdit.getEditText().getText().toString().length());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                recordEventWithValue("EVENT_LOGIN_RETURN_CLICK", 7);
                // Calls finish directly rather than going through onBackPressed, so the return
                // event is recorded here instead.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Done is routed to this activity's own onClick, which filters on R.id.btn_done.
        mBtnDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.btn_done) {
            recordEventWithValue("EVENT_LOGIN_CONFIRM_BUTTON_CLICK", 2);
            // The text is read once here and kept in the password field for the success handlers.
            password = itPasswordEdit.getText();
            presenter.setPassword(password);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onStartSetPassword() {
        // The Runnable hands the dialog's dismissal back to the presenter; this activity closes
        // the dialog itself in defaultEnd.
        showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                presenter.notifyProgressDismiss();
            }
        });
    }

    @Override
    public void onSetPasswordSuccess() {
        // Route by entry type. Bind-phone and register open CompleteUserInfoActivity with the
        // token and check code, and bind-phone also adds platformData. Find-password always
        // returns before the final startActivityForResult. Any other value, including -1 from a
        // missing extra, opens it with only the phone number and password.
        Intent intent;
        if (enterType == ENTER_TYPE_BIND_PHONE) {
            ToastUtils.showLongToast(SetPasswordActivity.this, getString(R.string.register_set_password_success));
            intent = CompleteUserInfoActivity.intentFor(SetPasswordActivity.this, phoneNum, password, checkCode, token,
                    platformData);
        } else if (enterType == ENTER_TYPE_REGISTER) {
            ToastUtils.showLongToast(SetPasswordActivity.this, getString(R.string.register_set_password_success));
            intent = CompleteUserInfoActivity.intentFor(SetPasswordActivity.this, phoneNum, password, checkCode,
                    token);
        } else if (enterType == ENTER_TYPE_FIND_PSW) {
            ToastUtils.showLongToast(SetPasswordActivity.this, getString(R.string.register_set_password_success));
            // If the user is already logged in, the new password is enough, so the activity
            // returns RESULT_OK to its caller and stops here.
            if (SessionDbHolder.getSessionDb().isLoggedIn()) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            // Otherwise the user is signed in with the phone number and the new password; on
            // success the host's nav-bar activity opens with FLAG_ACTIVITY_CLEAR_TOP. Only
            // onSuccess is overridden here, and this activity is not finished on this path.
            LoginHelper.getInstance().login(SetPasswordActivity.this, phoneNum, password, new LoginHelper.SimpleLoginCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.debug("SetPasswordActivity LoginHelper onSuccess");
                    StatsReporter.reportEvent("EVENT_LOGIN_RESET_PASSWORD_LOGIN");
                    Intent intent = ServiceLocator.HostServices.hostModule.getNavBarActivityIntent(SetPasswordActivity.this);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
            return;
        } else {
            intent = CompleteUserInfoActivity.intentFor(SetPasswordActivity.this, phoneNum, password);
        }
        startActivityForResult(intent, REQUEST_CODE_COMPLETE_USER_INFO);
    }

    @Override
    public void onSetPasswordFail(int what, String message) {
        // Code 1 keeps the user here with an inline tip; code 2 shows a toast and closes the
        // screen; any other code matches no case and shows nothing.
        switch (what) {
            case 1:
                // 密码非法
                onPasswordIllegal(getString(R.string.set_psw_tip));
                break;
            case 2:
                // check不通过
                ToastUtils.showLongToast(SetPasswordActivity.this, getString(R.string.set_psw_verify_token_fail));
                finish();
                break;
        }
    }

    @Override
    public void onPasswordIllegal(String msg) {
        // Shows the message under the field, opens the soft keyboard on the input and gives it the
        // error background; the text watcher hides the tip again on the next edit.
        if (mTvSetPasswordTip.getVisibility() != View.VISIBLE) {
            mTvSetPasswordTip.setVisibility(View.VISIBLE);
        }
        mTvSetPasswordTip.setText(msg);
        showSoftKeyboard(itPasswordEdit.getEditText());
        itPasswordEdit.setErrorBackground(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_COMPLETE_USER_INFO:
                // Only an OK result from CompleteUserInfoActivity is forwarded, with its data,
                // before this screen closes; any other result leaves the user here to try again.
                if (resultCode == RESULT_OK) {
                    setResult(resultCode, data);
                    finish();
                }
                break;
        }
    }

    @Override
    public void defaultEnd(int errType, int errCode, String errMsg, NetScene scene) {
        super.defaultEnd(errType, errCode, errMsg, scene);
        // Closes the progress dialog opened by onStartSetPassword after the base class has handled
        // the end of the scene.
        dismissProgressDialog();
    }

    @Override
    public Activity getContext() {
        return SetPasswordActivity.this;
    }

    /**
     * Thin wrappers over StatsReporter; the variant with a value goes through reportEventWithTab.
     */
    protected void recordEvent(String eventKey) {
        StatsReporter.reportEvent(eventKey);
    }

    protected void recordEventWithValue(String eventKey, int value) {
        StatsReporter.reportEventWithTab(eventKey, value);
    }

    /**
     * The remaining lifecycle overrides only add NBS app-instrumentation hooks around the
     * superclass calls; onStart here and onStop above also report to NBSApplicationStateMonitor.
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
}
