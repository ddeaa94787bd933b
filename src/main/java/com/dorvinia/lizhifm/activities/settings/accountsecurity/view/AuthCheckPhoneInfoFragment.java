/*
 * Runs the phone-verification step of an account-security check and reports success through
 * CheckTelInfoCallback. A phone number in the fragment arguments selects verify-only mode, where
 * the number input is hidden and only the code field is used. With no number, the user enters a
 * number, an optional country code and a code. The next-step button's text doubles as the step
 * marker: while it shows the validate label, a press validates the number, starts the countdown
 * and moves to the code step; after that, a press reports success. One shared text watcher enables
 * that button once the fields the mode needs are filled.
 */
package com.dorvinia.lizhifm.activities.settings.accountsecurity.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.settings.accountsecurity.utils.LZCountDownTimer;
import com.dorvinia.lizhifm.common.base.utils.SoftKeyboardUtil;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretEditLineItem;
import com.dorvinia.lizhifm.commonbusiness.login.views.activitys.CountryCodeActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.regex.Pattern;

public class AuthCheckPhoneInfoFragment extends BaseFragment {
    /**
     * Matched in onActivityResult to pick out the country picker's result.
     */
    private static final int REQUEST_CODE_CHOOSE_COUNTRY = 11;
    Unbinder unbinder;

    public interface CheckTelInfoCallback{
        void checkTelNumSuc();
    }

    private interface STATE_ACTION {}

    /**
     * May stay unset, in which case notifyCheckSuccess does nothing.
     */
    private CheckTelInfoCallback callback;
    public void setCallback(CheckTelInfoCallback callback) {
        this.callback = callback;
    }
    @BindView(R.id.sub_title)
    TextView mSubTitle;
    // FIRST_ACTION：已有手机号，只需验证；ACTION_BIND_PHONE：没有手机号，需要输入手机号
    private int mode;
    /**
     * Null until the picker is opened or returns a result; isPhoneValid treats null as the default
     * country only in bind mode.
     */
    private String countryCode;
    /**
     * Set only from the fragment arguments; null or empty selects ACTION_BIND_PHONE in
     * initTimerAndMode.
     */
    private String phoneNum;
    private LZCountDownTimer countDownTimer;
    public static final int FIRST_ACTION = 0;
    public static final int ACTION_BIND_PHONE = 1;
    @BindView(R.id.change_tel)
    TextView mChangeTel;
    @BindView(R.id.edit_identity_code)
    InterpretEditLineItem mEditIdentityCode;
    @BindView(R.id.validate_phone_country_code)
    TextView mValidatePhoneCountryCode;
    @BindView(R.id.choose_country_code_tip)
    IconFontTextView mChooseCountryCodeTip;
    @BindView(R.id.edit_identity_phone)
    InterpretEditLineItem mEditIdentityPhone;
    @BindView(R.id.edit_next_step)
    TextView mEditNextStep;
    @BindView(R.id.code_layout)
    RelativeLayout mCodeLayout;
    @BindView(R.id.veryfi_code)
    TextView mVeryfiCode;
    @BindView(R.id.code_err_tip)
    TextView mCodeErrTip;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them phoneNum stays null and the fragment runs in bind
        // mode.
        Bundle bundle = getArguments();
        if (null != bundle){
            phoneNum = bundle.getString("intent_key_phone_num");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_auth_tel_info, container, false);
        // Binding must come first, because the timer created next is given the bound mVeryfiCode.
        unbinder = ButterKnife.bind(this, view);
        // Mode must be known before initView, which branches on it.
        initTimerAndMode();
        initView();
        return view;
    }

    private void initView(){
        InputWatcher watcher = new InputWatcher();
        mEditIdentityPhone.setTitle(R.string.upload_identity_tel_num);
        mEditIdentityPhone.setDescriptionHint(R.string.login_fail_phone_empty_msg);
        mEditIdentityPhone.setTextWatcher(watcher);
        mEditIdentityCode.setTitle(R.string.check_code);
        mEditIdentityCode.setDescriptionHint(R.string.check_code_hint_text);
        mEditIdentityCode.setTextWatcher(watcher);
        mChooseCountryCodeTip.setRotation(90);
        mEditNextStep.setClickable(false);
        // Bind mode keeps the layout's initial visibility and labels; only verify-only mode masks
        // the known number into the subtitle and skips straight to the phone step.
        if (mode == FIRST_ACTION){
            mSubTitle.setText(String.format(getString(R.string.account_security_name_auth_check_phone_title), StringUtils2.maskPhoneNumber(phoneNum)));
            mEditIdentityPhone.setVisibility(View.GONE);
            showPhoneStep();
        }
    }

    /**
     * Runs on every view creation, so any timer from an earlier view is cancelled before being
     * replaced. An empty or null phoneNum gives ACTION_BIND_PHONE, and anything else gives
     * FIRST_ACTION.
     */
    private void initTimerAndMode(){
        if (null != countDownTimer){
            countDownTimer.cancel();
        }
        countDownTimer = new LZCountDownTimer(60000, 1000, mVeryfiCode);
        if (TextUtils.isEmpty(phoneNum)){
            mode = ACTION_BIND_PHONE;
        }else{
            mode = FIRST_ACTION;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * Hides the picker row and the resend view, then dims and disables next step until the watcher
     * sees the required input.
     */
    private void showPhoneStep(){
        mCodeLayout.setVisibility(View.GONE);
        mVeryfiCode.setVisibility(View.GONE);
        mChangeTel.setVisibility(View.VISIBLE);
        mEditIdentityCode.setTitle(R.string.upload_identity_tel_num);
        mEditIdentityCode.setDescriptionHint(R.string.login_fail_phone_empty_msg);
        // onViewClicked compares the button against this exact label to decide whether a press
        // requests a code or finishes.
        mEditNextStep.setText(getString(R.string.validate_phone_num_bottom_text));
        mEditNextStep.setAlpha(0.5f);
        mEditNextStep.setClickable(false);
    }

    /**
     * Re-enables the resend view so a later press on it can restart the countdown. Changing the
     * button label makes the next press call notifyCheckSuccess; the button's alpha and
     * clickability are left to the watcher.
     */
    private void showCodeStep(){
        mVeryfiCode.setVisibility(View.VISIBLE);
        mVeryfiCode.setEnabled(true);
        mEditIdentityCode.setTitle(R.string.check_code);
        mEditIdentityCode.setDescriptionHint(R.string.check_code_hint_text);
        mEditIdentityCode.getTxvDesc().setText("");
        mChangeTel.setVisibility(View.GONE);
        mEditNextStep.setText(getString(R.string.upload_identity_next_step));
    }

    private void openCountryCodePicker(){
        // Falls back to the default when nothing is chosen yet, so the picker opens on the current
        // selection. A cancelled pick leaves it in place.
        if (null == countryCode){
            countryCode = getResources().getString(R.string.country_code_default);
        }
        // Passes the current or default code so the picker can open on it.
        startActivityForResult(CountryCodeActivity.intentFor(getActivity(), countryCode), REQUEST_CODE_CHOOSE_COUNTRY);
        // 打开动画
        getActivity().overridePendingTransition(R.anim.enter_bottomtotop, 0);
    }

    @OnClick({R.id.edit_next_step, R.id.code_layout, R.id.veryfi_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_next_step:
                // Any label other than the validate text, such as the one set by showCodeStep,
                // counts as the final step.
                if (mEditNextStep.getText().toString().equals(getString(R.string.validate_phone_num_bottom_text))){
                    requestVerifyCode();
                }else{
                    notifyCheckSuccess();
                }
                break;
            case R.id.code_layout:
                openCountryCodePicker();
                break;
            case R.id.veryfi_code:
                // Tapping the code view requests a code the same way the first next-step press
                // does, including the number check.
                requestVerifyCode();
                break;
        }
    }

    private void notifyCheckSuccess(){
        if (null != callback){
            callback.checkTelNumSuc();
        }

    }


    /**
     * An invalid number shows a dialog and leaves the step unchanged. The countdown starts only
     * while the resend view is enabled; showCodeStep runs afterwards and enables it in either
     * case.
     */
    private void requestVerifyCode() {
        if (!isPhoneValid()) {
            //手机号无效弹窗提醒
            showMessageDialog(getResources().getString(R.string.tips), getResources().getString(R.string.validate_phone_num_alert), null);
            return;
        }
        if (mVeryfiCode.isEnabled()){
            // 开始倒计时
            countDownTimer.start();
        }
        showCodeStep();
    }

    /**
     * For the default country, or no country in bind mode, exactly eleven digits are needed, so
     * "1380013800" (ten digits) fails. Any other country accepts any run of digits, including an
     * empty string.
     */
    private boolean isPhoneValid() {
        String phone = mEditIdentityPhone.getEditString();
        LogUtils.debug("ValidatePhoneNumActivity phone=%s,mSelectCountry=%s", phone, countryCode);
        final Pattern pattern;
        // countryCode is null until the picker is opened, which counts as the default country shown
        // beside a new number. When the number is already known, its input and the picker are
        // hidden, so the loose pattern applies.
        if ((null == countryCode && ACTION_BIND_PHONE == mode)
                || getResources().getString(R.string.country_code_default).equals(countryCode)) {
            pattern = Pattern.compile("\\d{11}");
        } else {
            pattern = Pattern.compile("\\d*");
        }
        // matches() tests the whole string, so letters or spaces anywhere reject it.
        return pattern.matcher(phone).matches();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_CHOOSE_COUNTRY:
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        if (data != null) {
                            countryCode = data.getStringExtra("country");
                            LogUtils.debug("ValidatePhoneNumActivity mSelectCountry=%s", countryCode);
                            // A blank returned code falls back to the default so the label is
                            // never empty.
                            if (StringUtils2.isBlankOrNull(countryCode)) {
                                countryCode = getResources().getString(R.string.country_code_default);
                            }
                            mValidatePhoneCountryCode.setText(countryCode);
                            // Focuses the number field's text view and opens the keyboard so the
                            // user can continue typing the number.
                            SoftKeyboardUtil.showKeyboard(mEditIdentityPhone.getTxvDesc());
                        }
                    }
                    break;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the countdown created in initTimerAndMode before the fragment is torn down.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * One instance is attached to both input fields, so each edit re-checks the fields the current
     * mode needs.
     */
    private class InputWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Binding a new number needs both fields filled. An empty number also disables the
            // verify-code button, which showCodeStep enables again.
            if (ACTION_BIND_PHONE == mode){
                if (!StringUtils2.isEmpty(mEditIdentityPhone.getEditString().trim()) && !StringUtils2.isEmpty(mEditIdentityCode.getEditString().trim())) {
                    mEditNextStep.setAlpha(1);
                    mEditNextStep.setClickable(true);
                } else {
                    mEditNextStep.setAlpha(0.5f);
                    mEditNextStep.setClickable(false);
                }
                if (StringUtils2.isEmpty(mEditIdentityPhone.getEditString().trim())){
                    mVeryfiCode.setEnabled(false);
                }
            }else if (FIRST_ACTION == mode){
                // In verify-only mode the number is fixed, so only the code field gates the
                // button.
                if (!StringUtils2.isEmpty(mEditIdentityCode.getEditString().trim())) {
                    mEditNextStep.setAlpha(1);
                    mEditNextStep.setClickable(true);
                } else {
                    mEditNextStep.setAlpha(0.5f);
                    mEditNextStep.setClickable(false);
                }
            }
        }
    }


}
