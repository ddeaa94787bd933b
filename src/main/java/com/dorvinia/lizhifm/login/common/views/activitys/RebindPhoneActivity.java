/*
 * Lets a user replace the phone number bound to an account. The old number arrives through the
 * intent built by intentFor, is split into a country code and a local part, and fills the
 * old-phone input; the new number the user types is fixed to code 86. Text watchers keep each
 * input's clear icon, its tip label and the done button's enabled state in step with the text. A
 * done tap hands "code-number" strings for both numbers to the presenter, which reports back
 * through the IView methods with tips under either input, toasts or a progress dialog.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.component.IRebindPhoneComponent;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;
import com.dorvinia.lizhifm.login.common.presenter.RebindPhonePresenter;
import com.dorvinia.lizhifm.login.common.views.widget.LZInputText;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 重新绑定手机
 */
@NBSInstrumented
public class RebindPhoneActivity extends BaseActivity implements IRebindPhoneComponent.IView {
    public NBSTraceUnit _nbs_trace;

    /**
     * The old number travels under "key_phone". A null becomes an empty string, which
     * restoreOldPhone treats as blank, leaving the old-phone input empty.
     */
    public static Intent intentFor(Context context, String oldPhone) {
        IntentBuilder intentBuilder = new IntentBuilder(context, RebindPhoneActivity.class);
        intentBuilder.putExtra("key_phone",  oldPhone == null ? "" : oldPhone);
        return intentBuilder.getIntent();
    }
    @BindView(R.id.it_old_phone)
    LZInputText itOldPhoneEdit;
    @BindView(R.id.it_new_phone)
    LZInputText itNewPhoneEdit;
    @BindView(R.id.btn_done)
    TextView btDone;
    @BindView(R.id.tv_country_code_old)
    TextView tvCountryCodeOld;
    @BindView(R.id.tv_country_code_new)
    TextView tvCountryCodeNew;
    @BindView(R.id.tv_old_phone_tip)
    TextView tvOldPhoneTip;
    @BindView(R.id.tv_new_phone_tip)
    TextView tvNewPhoneTip;

    private IRebindPhoneComponent.IPresenter presenter;
    /**
     * Country code of the old number with a leading "+". It starts as "+86" and is replaced by
     * restoreOldPhone or by the country picker; getOldFullPhone strips the "+" when building the
     * request string.
     */
    private String oldCountryCode = "+86";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.no_anim);
        setContentView(R.layout.activity_rebind_phone, false);
        // Binding must come before the init steps, because they use the bound views. Listeners are
        // installed before restoreOldPhone, so the restored text passes through the watcher and
        // the clear icon and done button match it.
        ButterKnife.bind(this);
        initViews();
        initListeners();
        initPresenter();
        restoreOldPhone();
        StatsReporter.reportEvent("EVENT_LOGIN_CHANGE_BINDINGS_EXPOSURE");
        NBSTraceEngine.exitMethod();
    }
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        hideSoftKeyboard();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter, created in onCreate, is told of the destruction here, after the base
        // class has finished its own teardown.
        presenter.onDestroy();
    }
    private void initViews() {
        tvCountryCodeOld.setText(oldCountryCode);
        // The new number's code is fixed at "+86". The label only displays it, and
        // onNewCountryCodeClick refuses any change.
        tvCountryCodeNew.setText("+86");
        itOldPhoneEdit.setEditTextFormat(1);
        itOldPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        itOldPhoneEdit.requestFocus();

        itNewPhoneEdit.setEditTextFormat(1);
        itNewPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
    }
    private void initListeners() {
        itOldPhoneEdit.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field has text. Any edit also hides the old
                // tip, because it described the previous text, and rechecks the done button.
                if (s != null && s.length() > 0) {
                    itOldPhoneEdit.setRightIconVisibility(View.VISIBLE);
                } else {
                    itOldPhoneEdit.setRightIconVisibility(View.GONE);
                }
                tvOldPhoneTip.setVisibility(View.INVISIBLE);
                updateDoneButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Losing focus always hides the clear icon. Regaining focus shows it again only if the
        // field holds non-blank text.
        itOldPhoneEdit.getLZEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                itOldPhoneEdit.setRightIconVisibility(View.GONE);
            } else {
                if (!StringUtils2.isBlankOrNull(itOldPhoneEdit.getText())) {
                    itOldPhoneEdit.setRightIconVisibility(View.VISIBLE);
                }
            }
        });
        itOldPhoneEdit.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Emptying the field fires the text watcher, which hides the icon and disables the
                // done button.
                itOldPhoneEdit.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        itNewPhoneEdit.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    itNewPhoneEdit.setRightIconVisibility(View.VISIBLE);
                } else {
                    itNewPhoneEdit.setRightIconVisibility(View.GONE);
                }
                tvNewPhoneTip.setVisibility(View.INVISIBLE);
                updateDoneButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        itNewPhoneEdit.getLZEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                itNewPhoneEdit.setRightIconVisibility(View.GONE);
            } else {
                if (!StringUtils2.isBlankOrNull(itNewPhoneEdit.getText())) {
                    itNewPhoneEdit.setRightIconVisibility(View.VISIBLE);
                }
            }
        });
        itNewPhoneEdit.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                itNewPhoneEdit.setText("");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initPresenter() {
        presenter = new RebindPhonePresenter(this);
    }

    /**
     * Splits a stored number at its first "-": "86-12345" gives code "+86" and local part "12345",
     * and a code that already starts with "+" is kept as is. Without a "-", the whole string goes
     * into the input and the code stays "+86". The cursor is then placed after the last character.
     */
    private void restoreOldPhone() {
        String oldPhone = getIntent().getStringExtra("key_phone");

        if (!StringUtils2.isBlankOrNull(oldPhone)) {
            String countryCode = "";
            if (oldPhone.contains("-")) {
                countryCode = oldPhone.substring(0, oldPhone.indexOf("-"));
                if (!countryCode.startsWith("+")) {
                    countryCode = "+" + countryCode;
                }
                oldPhone = oldPhone.substring(oldPhone.indexOf("-") + 1, oldPhone.length());
                oldCountryCode = countryCode;
                tvCountryCodeOld.setText(oldCountryCode);
            }

            itOldPhoneEdit.setText(oldPhone);
            itOldPhoneEdit.setSelection(itOldPhoneEdit.getEditText().getText().toString().length());
        }
    }

    /**
     * Builds "code-number" from the old code without its "+": "+852" with "12345" returns
     * "852-12345". A blank code gives "-12345", and a blank input gives "".
     */
    private String getOldFullPhone() {
        String originPhone = itOldPhoneEdit.getText();
        if (StringUtils2.isBlankOrNull(originPhone)) {
            return "";
        }
        return  (!StringUtils2.isBlankOrNull(oldCountryCode) ? oldCountryCode
                    .substring(oldCountryCode.indexOf("+") + 1, oldCountryCode.length()) : "") + "-" + originPhone;
    }

    /**
     * Always prefixes "86-", matching the fixed "+86" label; a blank input yields "".
     */
    private String getNewFullPhone() {
        String originPhone = itNewPhoneEdit.getText();
        if (StringUtils2.isBlankOrNull(originPhone)) {
            return "";
        }
        return "86-" + originPhone;
    }

    private void updateDoneButton() {
        // Done is enabled only while both inputs pass the non-blank check.
        if (!StringUtils2.isBlankOrNull(itOldPhoneEdit.getText()) && !StringUtils2.isBlankOrNull(itNewPhoneEdit.getText())) {
            btDone.setEnabled(true);
        } else {
            btDone.setEnabled(false);
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog("", true, null);
    }

    @Override
    public void showToast(String toastStr) {
        ToastUtils.showShortToast(this, toastStr);
    }

    @Override
    public void showOldPhoneTip(String tip) {
        // Typing in the matching input hides this tip again through its text watcher.
        if (tvOldPhoneTip.getVisibility() != View.VISIBLE) {
            tvOldPhoneTip.setVisibility(View.VISIBLE);
        }
        tvOldPhoneTip.setText(tip);
    }

    @Override
    public void showNewPhoneTip(String tip) {
        if (tvNewPhoneTip.getVisibility() != View.VISIBLE) {
            tvNewPhoneTip.setVisibility(View.VISIBLE);
        }
        tvNewPhoneTip.setText(tip);
    }

    @OnClick(R.id.tv_country_code_old)
    void onOldCountryCodeClick() {
        ActivityResultRequest request = new ActivityResultRequest(this);
        Intent intent = CountryCodeActivity.intentFor(this, oldCountryCode);
        // The picker is seeded with the current code. A cancelled or null result leaves
        // oldCountryCode unchanged.
        request.startActivityForResult(intent, new ActivityResultRequest.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String country = data.getStringExtra("country");
                    // Keeps the text from "+" up to, but not including, ")": a result such as
                    // "Name(+852)" gives "+852".
                    oldCountryCode = country.substring(country.indexOf("+"), country.indexOf(")"));
                    tvCountryCodeOld.setText(oldCountryCode);
                }
            }
        });
    }

    @OnClick(R.id.tv_country_code_new)
    void onNewCountryCodeClick() {
        showToast(getString(R.string.rebind_not_support_country_code));
    }

    @OnClick(R.id.btn_done)
    void onDoneClick() {
        // Checking the numbers is left to the presenter, which answers through the tip and toast
        // methods. The stats event is reported on every tap, whatever the outcome.
        presenter.rebindPhone(getOldFullPhone(), getNewFullPhone());
        StatsReporter.reportEvent("EVENT_LOGIN_CHANGE_BINDINGS_DETERMINE_CLICK");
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
        // Restart is bracketed by begin and end tracing calls, while onResume, onPostCreate and
        // onPostResume make a single call.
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
