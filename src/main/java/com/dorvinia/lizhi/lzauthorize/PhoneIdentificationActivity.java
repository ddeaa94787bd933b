/*
 * Collects a country code, a phone number and a verification code, and runs code sending and login
 * through a PhoneIdentityContract presenter. The presenter gets this activity as its view, reads
 * input back through the three getters, and updates the send button through showSendAfterCount and
 * showSendBtnAvailable. sendIdentifyCode and login check the input locally before calling the
 * presenter. A country pick returns under countryRequestCode and replaces the code text. A result
 * under 183 with RESULT_OK is passed up to the caller and closes this screen, the same relay
 * AuthorizeActivity performs.
 */
package com.dorvinia.lizhi.lzauthorize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhi.lzauthorize.util.ActivityNavigator;
import com.dorvinia.lizhi.lzauthorize.util.PhoneNumberUtils;
import com.dorvinia.lizhi.lzauthorize.contract.PhoneIdentityContract;
import com.dorvinia.lizhi.lzauthorize.presenter.PhoneIdentityPresenter;

@NBSInstrumented
public class PhoneIdentificationActivity extends Activity implements TextWatcher,
        PhoneIdentityContract.View {
    public NBSTraceUnit _nbs_trace;
    /**
     * Kept distinct from 183 so onActivityResult can tell a country pick from the relayed result.
     */
    private final int countryRequestCode = 1;//国家代码请求码

    private TextView phoneCodeView;//手机号码国家码
    private TextView sendCodeView;//发送验证码按钮
    private TextView agreementView;//服务协议
    private TextView privacyView;//隐私协议
    private EditText phoneEdit;//手机号码
    private EditText identifyCodeEdit;//验证码
    private Button loginButton;//登录按钮

    private PhoneIdentityContract.Presenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.component_oauth_activity_phone_identity);
        initViews();
        // Created after initViews, so any getter or show call made from presenter.onCreate finds
        // the view fields already set.
        presenter = new PhoneIdentityPresenter(this, this);
        presenter.onCreate();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        phoneCodeView = findViewById(R.id.txv_phone_code);
        phoneEdit = findViewById(R.id.edit_phone);
        identifyCodeEdit = findViewById(R.id.edit_identify_code);
        sendCodeView = findViewById(R.id.btn_send);
        loginButton = findViewById(R.id.btn_login);
        agreementView = findViewById(R.id.txv_lizhi_agreement);
        privacyView = findViewById(R.id.txv_policy_privacy);
        // setFlags replaces every paint flag with underline only, which clears anti-aliasing, so
        // the next line turns anti-aliasing back on.
        agreementView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementView.getPaint().setAntiAlias(true);
        privacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyView.getPaint().setAntiAlias(true);

        // Both fields share this watcher, so the login button's enabled state follows edits to
        // either one.
        phoneEdit.addTextChangedListener(this);
        identifyCodeEdit.addTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPhoneCode() {
        // Trimmed, then joined with the number as "code-number" for validation.
        return phoneCodeView.getText().toString().trim();
    }

    @Override
    public String getPhoneNumber() {
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public String getIdentityCode() {
        return identifyCodeEdit.getText().toString().trim();
    }

    @Override
    public void showSendAfterCount(int count) {
        // The count goes in front of the suffix string. Example: 60 shows "60" followed by the
        // after-send tip.
        sendCodeView.setText(count + getString(R.string.component_oauth_tips_after_send));
    }

    @Override
    public void showSendBtnAvailable() {
        // Undoes the disabling done in sendIdentifyCode by restoring the label, the enabled state
        // and the red color.
        sendCodeView.setText(R.string.component_oauth_send_identifying_code);
        sendCodeView.setEnabled(true);
        sendCodeView.setTextColor(getResources().getColor(R.color.color_fe5353));

    }

    /**
     * The presenter is built in onCreate and kept there, so this override does nothing.
     */
    @Override
    public void setPresenter(PhoneIdentityContract.Presenter presenter) {

    }

    public void selectPhoneCode(View view) {
        ActivityNavigator.openCountryCodeSelect(this, countryRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 183 && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data);
            finish();
        } else if (requestCode == countryRequestCode && resultCode == RESULT_OK) {
            //返回国家代码
            phoneCodeView.setText(data.getStringExtra("country_code"));
        }
    }

    public void clearText(View view) {
        // Clearing the text fires afterTextChanged, which disables the login button.
        phoneEdit.setText("");
    }

    public void openLizhiAgreement(View view) {
        ActivityNavigator.openWeb(this,
                getResources().getString(R.string.component_oauth__identity_lizhi_agreement),
                getResources().getString(R.string.component_oauth_identity_lizhi_agreement_url));
    }

    public void openLizhiPrivacy(View view) {
        ActivityNavigator.openWeb(this,
                getResources().getString(R.string.component_oauth_identity_policy_privacy),
                getResources().getString(R.string.component_oauth_identity_policy_privacy_url));
    }

    public void sendIdentifyCode(View view) {
        // The checks run in order: empty number, then format. Example: code "+86" and number
        // "13800000000" are checked as "+86-13800000000". Only a pass reaches the presenter.
        if (TextUtils.isEmpty(getPhoneNumber())) {
            phoneEdit.setError(getString(R.string.component_oauth_tips_phone_nonnull));
        } else if (!PhoneNumberUtils.isValidChinaPhone(getPhoneCode() + "-" + getPhoneNumber())) {
            phoneEdit.setError(getString(R.string.component_oauth_err_msg_invalid_phone));
        } else {
            this.presenter.sendIdentityCode();
            identifyCodeEdit.requestFocus();
            //禁止发送验证码按钮
            sendCodeView.setEnabled(false);
            sendCodeView.setTextColor(getResources().getColor(R.color.color_000000_30));
        }

    }

    /**
     * Repeats the phone checks from sendIdentifyCode and also requires a verification code before
     * calling presenter.login.
     */
    public void login(View view) {
        if (TextUtils.isEmpty(getPhoneNumber())) {
            phoneEdit.setError(getString(R.string.component_oauth_tips_phone_nonnull));
        } else if (!PhoneNumberUtils.isValidChinaPhone(getPhoneCode() + "-" + getPhoneNumber())) {
            phoneEdit.setError(getString(R.string.component_oauth_err_msg_invalid_phone));
        } else if (TextUtils.isEmpty(getIdentityCode())) {
            identifyCodeEdit.setError(getString(R.string.component_oauth_tips_identity_code_nonnull));
        } else {
            presenter.login();
        }
    }

    public void back(View view) {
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
        // Both fields must be non-empty after trimming. A field holding only spaces counts as
        // empty and keeps the button disabled.
        loginButton.setEnabled(!TextUtils.isEmpty(getIdentityCode()) && !TextUtils.isEmpty(getPhoneNumber()));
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
