/*
 * Drives a phone-number login screen: the user picks a country code, types a number, asks for a
 * verification code and then logs in, while a presenter does the work and calls back into this
 * view. onCreate binds the views and wires the text, focus and click listeners. Only after that
 * does it build the presenter, which gets this activity as its view. sendIdentifyCode and login
 * check the inputs locally and reach the presenter only when every check passes. The send button
 * stays disabled after a send until the presenter calls showSendBtnAvailable. Boolean flags decide
 * which focus and click events send analytics reports, and onDestroy detaches the watchers and
 * presenter before clearing the bound views.
 */
package com.dorvinia.lizhifm.login.common.views.activitys.authorize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zentezo.lizhipai.analytics.AccountEvents;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhi.lzauthorize.util.ActivityNavigator;
import com.dorvinia.lizhi.lzauthorize.util.PhoneNumberUtils;
import com.dorvinia.lizhi.lzauthorize.bean.SessionUserInfo;
import com.dorvinia.lizhifm.common.base.utils.NotchUtil;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.R2;
import com.dorvinia.lizhifm.login.common.presenter.LZAuthorizePresenter;
import com.dorvinia.lizhifm.login.common.contracts.LZAuthorizeContract;

@NBSInstrumented
public class LZAuthorizeActivity extends BaseActivity implements TextWatcher, LZAuthorizeContract.View {

    public NBSTraceUnit _nbs_trace;

    /**
     * True until the first send that passes validation; it picks which analytics event
     * sendIdentifyCode reports.
     */
    private boolean firstSend = true;

    /**
     * Filled by ButterKnife.bind in onCreate and set back to null by unbind in onDestroy, so
     * callbacks that can arrive later check these for null.
     */
    @BindView(R2.id.txv_phone_code) TextView txvCode;
    @BindView(R2.id.btn_send) TextView btnSend;
    @BindView(R2.id.txv_lizhi_agreement) TextView txvLizhiAgreement;
    @BindView(R2.id.txv_policy_privacy) TextView txvPolicyPrivacy;
    @BindView(R2.id.edit_phone) EditText editPhone;
    @BindView(R2.id.edit_identify_code) EditText editCode;
    @BindView(R2.id.btn_login) Button loginBtn;

    private Unbinder unbinder;

    /**
     * Whether each input has focus right now, so a focus event reports only when focus is newly
     * gained.
     */
    private boolean phoneFocused = false;
    private boolean codeFocused = false;
    /**
     * The first focus gain on the phone field reports nothing; the first click reports it instead.
     */
    private boolean phoneFirstFocus = true;//是否第一次聚焦手机号输入框
    private boolean phoneFirstClick = true;//是否第一次点击手机号输入框

    /**
     * Session key and id taken from the result of request 183.
     */
    private SessionUserInfo authInfo;
    /**
     * Created once in onCreate; setPresenter ignores its argument, so this is never replaced.
     */
    private LZAuthorizeContract.Presenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and exitMethod closes it after the last step.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_oauth_activity_phone_identity, false);
        // Binding must come before setupViews and adjustContentPadding's neighbours that touch the
        // bound fields, or they would hit null views.
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarTextDark(this);
        adjustContentPadding();
        setupViews();
        // Built after the views are bound and set up, so any view callback made from
        // presenter.onCreate finds the widgets ready.
        presenter = new LZAuthorizePresenter(this, this);
        presenter.onCreate();
        AccountEvents.reportRegisterExposure();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Runs after binding. The activity itself is the TextWatcher for both inputs, so a change in
     * either one runs the same afterTextChanged.
     */
    private void setupViews() {
        //设置下划线
        txvLizhiAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txvLizhiAgreement.getPaint().setAntiAlias(true); // 抗锯齿
        txvPolicyPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        txvPolicyPrivacy.getPaint().setAntiAlias(true); // 抗锯齿
        //监听输入框内容变化
        editPhone.addTextChangedListener(this);
        // Trace: the first focus gain only clears phoneFirstFocus. After that, a gain while
        // phoneFocused is false reports once, e.g. leaving the field and coming back reports one
        // event.
        editPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //埋点
                if (hasFocus && !phoneFocused && !phoneFirstFocus) {
                    AccountEvents.reportRegisterEnterPhoneClick();
                }
                phoneFirstFocus = false;
                phoneFocused = hasFocus;
            }
        });
        // Set after ButterKnife.bind, so it replaces the debouncing listener the binding put on
        // this view, since a View holds one click listener. It reports only the first click.
        editPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                //埋点
                if (phoneFirstClick) {
                    AccountEvents.reportRegisterEnterPhoneClick();
                    phoneFirstClick = false;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        editCode.addTextChangedListener(this);
        // Reports every fresh focus gain on the code field, including the first, and
        // sendIdentifyCode's requestFocus counts as one.
        editCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //埋点
                if (hasFocus && !codeFocused) {
                    AccountEvents.reportRegisterEnterCodeClick();
                }
                codeFocused = hasFocus;
            }
        });
    }

    /**
     * 沉浸式到状态栏需要调整xml布局的状态栏高度占位
     */
    private void adjustContentPadding() {
        // 状态栏的高度会变化，所以需要调整布局的padding
        ConstraintLayout constraintLayout = findViewById(R.id.content_layout);
        // Adds the notch height to the padding already in the layout, e.g. 24 px plus a 30 px
        // notch gives 54; calling this twice would add it twice.
        int top = constraintLayout.getPaddingTop() + NotchUtil.getNotchHeight(this);
        constraintLayout.setPadding(constraintLayout.getPaddingLeft(), top, constraintLayout.getPaddingRight(), constraintLayout.getPaddingBottom());
    }

    public void sendIdentifyCode(View v) {
        // Checks stop at the first failure: an empty number first, then the country code and
        // number, joined with a hyphen, failing the China phone check.
        if (TextUtils.isEmpty(getPhoneNumber())) {
            editPhone.setError(getString(com.dorvinia.lizhi.lzauthorize.R.string.component_oauth_tips_phone_nonnull));
        } else if (!PhoneNumberUtils.isValidChinaPhone(getPhoneCode() + "-" + getPhoneNumber())) {
            editPhone.setError(getString(com.dorvinia.lizhi.lzauthorize.R.string.component_oauth_err_msg_invalid_phone));
        } else {
            if (firstSend) {
                firstSend = false;
                //埋点
                AccountEvents.reportGetVerifyCodeClick(getPhoneNumber());
            } else {
                //埋点
                AccountEvents.reportResendCodeClick(getPhoneNumber());
            }
            // After the hand-off, focus moves to the code field and the send button is disabled
            // and greyed; only showSendBtnAvailable turns it back on.
            presenter.sendIdentityCode();
            editCode.requestFocus();
            btnSend.setEnabled(false);
            btnSend.setTextColor(getResources().getColor(com.dorvinia.lizhi.lzauthorize.R.color.color_000000_30));
        }
    }

    public void login(View v) {
        // Uses the same phone checks as sendIdentifyCode, then an empty-code check; the next-click
        // event is reported only when all of them pass.
        if (TextUtils.isEmpty(getPhoneNumber())) {
            editPhone.setError(getString(com.dorvinia.lizhi.lzauthorize.R.string.component_oauth_tips_phone_nonnull));
        } else if (!PhoneNumberUtils.isValidChinaPhone(getPhoneCode() + "-" + getPhoneNumber())) {
            editPhone.setError(getString(com.dorvinia.lizhi.lzauthorize.R.string.component_oauth_err_msg_invalid_phone));
        } else if (TextUtils.isEmpty(getIdentityCode())) {
            editCode.setError(getString(com.dorvinia.lizhi.lzauthorize.R.string.component_oauth_tips_identity_code_nonnull));
        } else {
            //埋点
            AccountEvents.reportRegisterNextClick();
            presenter.login();
        }
    }


    /**
     * Targets of the binding's click listeners; the one for editPhone is replaced by the listener
     * set in setupViews.
     */
    @OnClick(R2.id.edit_phone)
    public void onEditPhoneClick() {
    }

    @OnClick(R2.id.edit_identify_code)
    public void onEditCodeClick() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The watchers are removed before unbind, which nulls editCode and editPhone; in the other
        // order these calls would throw.
        editCode.removeTextChangedListener(this);
        editPhone.removeTextChangedListener(this);
        presenter.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    public void setPresenter(LZAuthorizeContract.Presenter presenter) {
    }

    /**
     * Each getter trims, so input made only of spaces counts as empty in the checks above.
     */
    @Override
    public String getPhoneCode() {
        return txvCode.getText().toString().trim();
    }

    @Override
    public String getPhoneNumber() {
        return editPhone.getText().toString().trim();
    }

    @Override
    public String getIdentityCode() {
        return editCode.getText().toString().trim();
    }

    @Override
    public void showSendAfterCount(int remainSecond) {
        // btnSend is null once unbind has run, so a countdown call that arrives after onDestroy is
        // dropped. The text is the number followed by a suffix string, e.g. 5 and then the suffix.
        if (btnSend != null) {
            btnSend.setText(remainSecond + getString(com.dorvinia.lizhi.lzauthorize.R.string.component_oauth_tips_after_send));
        }
    }

    @Override
    public void showSendBtnAvailable() {
        // Restores the send label, re-enables the button and sets the accent color, undoing the
        // disabled state set by sendIdentifyCode.
        if (btnSend != null) {
            btnSend.setText(com.dorvinia.lizhi.lzauthorize.R.string.component_oauth_send_identifying_code);
            btnSend.setEnabled(true);
            btnSend.setTextColor(ContextCompat.getColor(this, R.color.color_0ad0ee));
        }

    }

    public void selectPhoneCode(View v) {
        // Request code 1 is matched in onActivityResult to read the picked country code.
        ActivityNavigator.openCountryCodeSelect(this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 183 returns a session key and id, which are stored in authInfo and passed to the
        // presenter when it exists; a missing lizhiId extra reads as 0.
        if (requestCode == 183 && resultCode == RESULT_OK) {
            String sessionKey = data.getStringExtra("sessionKey");
            long lizhiId = data.getLongExtra("lizhiId", 0);
            authInfo = new SessionUserInfo(sessionKey, lizhiId);
            if (presenter != null) {
                presenter.queryUserInfo(sessionKey, lizhiId);
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Request 1 comes from selectPhoneCode; the returned code replaces the prefix text
            // that validation joins with the number.
            String code = data.getStringExtra("country_code");
            txvCode.setText(code);
        }
    }

    public void clearText(View v) {
        // Clearing the text fires afterTextChanged, which disables the login button.
        editPhone.setText("");
    }

    public void openLizhiAgreement(View v) {
        // Opens a web page titled and addressed by string resources; openLizhiPrivacy does the
        // same for the privacy policy.
        ActivityNavigator.openWeb(this,
                getResources().getString(com.dorvinia.lizhi.lzauthorize.R.string.component_oauth__identity_lizhi_agreement),
                getResources().getString(com.dorvinia.lizhi.lzauthorize.R.string.component_oauth_identity_lizhi_agreement_url));
    }

    public void openLizhiPrivacy(View v) {
        ActivityNavigator.openWeb(this,
                getResources().getString(com.dorvinia.lizhi.lzauthorize.R.string.component_oauth_identity_policy_privacy),
                getResources().getString(com.dorvinia.lizhi.lzauthorize.R.string.component_oauth_identity_policy_privacy_url));
    }

    public void back(View v) {
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Login is enabled only when both trimmed fields are non-empty, e.g. a filled code with a
        // blank number keeps it disabled.
        loginBtn.setEnabled(!TextUtils.isEmpty(getIdentityCode()) && !TextUtils.isEmpty(getPhoneNumber()));
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LZAuthorizeActivity.class);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LZAuthorizeActivity.class);
        // Passes the caller's request code so the caller's onActivityResult can match this screen;
        // start launches it without one.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides only notify the performance instrumentation around the super
        // call and add no behavior of their own.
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
