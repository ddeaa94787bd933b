/*
 * Drives a phone-number and check-code screen: the user types a number, may pick a country code,
 * asks for an SMS or voice code, then submits the code. Clicks go through onClick to request
 * methods, which build a "code-phone" string with getFullPhoneNumber and pass it to the presenter.
 * The presenter answers through the IView callbacks (startRequest, onRequestFinished,
 * onSend...Success, onVerifyCheckCodeFail), which update the views. Two CheckCodeTimer countdowns
 * rewrite the button labels, and the SMS timer also sets isCountingDown, which the phone text
 * watcher reads. This class never assigns presenter, so a subclass must set it before any click or
 * onDestroy.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import android.os.CountDownTimer;
import com.dorvinia.lizhifm.login.common.component.IGetCheckCodeComponent;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.RegisterHelpActivity;
import com.dorvinia.lizhifm.login.common.views.widget.LZInputText;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 登录流程，录入手机号码页面
 */
@NBSInstrumented
public abstract class GetCheckCodeBaseActivity extends BaseActivity
        implements View.OnClickListener, IGetCheckCodeComponent.IView {

    /**
     * Assigned by subclasses; the request methods and onDestroy use it without a null check.
     */
    protected IGetCheckCodeComponent.IPresenter presenter;
    protected String checkCode;
    /**
     * Last value built by getFullPhoneNumber, such as "86-12345678"; showLoginDialog reuses it in
     * its message and in the login intent.
     */
    protected String fullPhone;
    /**
     * Seconds for the SMS countdown: 60 when isMainlandChina, otherwise 120, chosen in
     * onSendSMSCodeSuccess.
     */
    protected int smsCountDown;
    protected int voiceCountDown;
    protected String countryCode;
    /**
     * Recomputed on every getFullPhoneNumber call, so it reflects the number from the latest
     * request.
     */
    protected boolean isMainlandChina;//是否是国家内地

    /**
     * Created on the first successful send; later successes restart the same instance rather than
     * building a new one.
     */
    protected CheckCodeTimer smsTimer;//短信界面倒计时
    protected CheckCodeTimer voiceTimer;//语音界面倒计时

    public static final String COUNTRY_CODE_CHINA_MAINLAND = "86";
    /**
     * Evaluates to "+86"; countryCode is compared with this exact string, so picker results are
     * stored as "+" followed by digits.
     */
    public static final String DEFAULT_COUNTRY_CODE = "+" + COUNTRY_CODE_CHINA_MAINLAND;

    @BindView(R.id.header)
    protected Header mHeader;
    @BindView(R.id.input_phone_view)
    protected LZInputText mInputPhone;
    @BindView(R.id.validate_phone_country_code)
    protected ShapeTextView mTVCountryCode;
    @BindView(R.id.login_tip)
    protected TextView mTVLoginTip;
    @BindView(R.id.input_check_code)
    protected LZInputText mInputCheckCode;
    @BindView(R.id.btn_done)
    protected TextView mTVPhoneDone;
    @BindView(R.id.tv_get_check_code)
    protected ShapeTextView mTVGetCheckCode;
    @BindView(R.id.tv_help_tip)
    protected TextView mTvHelpTip;
    @BindView(R.id.tv_get_voice_check_code)
    protected TextView mTVGetVoiceCheckCode;

    /**
     * Set on every SMS tick and cleared in onFinish; while it is true the phone watcher keeps the
     * SMS button disabled even when text is present.
     */
    protected boolean isCountingDown = false; //短信验证码倒计时中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the bound ids resolve, and
        // initListeners uses those views, so binding must come first.
        setContentView(R.layout.activity_base_get_check_code, false);
        ButterKnife.bind(this);

        initListeners();
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears any typed code when the screen stops; the check-code watcher then disables the
        // done button.
        mInputCheckCode.setText("");
    }

    /**
     * Subclass hook, run after initListeners in onCreate.
     */
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.removeBinding();
        // Cancelling both timers stops their callbacks from updating views after the activity is
        // destroyed.
        if (smsTimer != null) {
            smsTimer.cancel();
            smsTimer = null;
        }
        if (voiceTimer != null) {
            voiceTimer.cancel();
            voiceTimer = null;
        }
    }

    protected void initListeners() {

        findViewById(R.id.tv_cant_get_check_code).setOnClickListener(this);
        mTVGetVoiceCheckCode.setOnClickListener(this);
        mTVPhoneDone.setOnClickListener(this);
        mTVCountryCode.setOnClickListener(this);
        mTVGetCheckCode.setOnClickListener(this);

        // Input type 3 is InputType.TYPE_CLASS_PHONE, which gives a phone keypad.
        mInputPhone.setEditTextFormat(1);
        mInputPhone.setInputType(3);
        mInputPhone.setTextCursorDrawable(R.drawable.edit_cursor_drawable);
        mInputPhone.setTextChangedListener(new LZInputText.OnTextChangedListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

                // The SMS button is enabled only when no countdown runs and the field is
                // non-empty; typing during a 45-second countdown keeps it disabled until onFinish
                // re-enables it.
                if (!isCountingDown && !TextUtils.isEmpty(s)) {
                    mTVGetCheckCode.setEnabled(true);
                } else {
                    mTVGetCheckCode.setEnabled(false);
                }

                // The right icon clears the field (see the listener below), so it is shown only
                // when there is text to clear.
                if (TextUtils.isEmpty(s)) {
                    mInputPhone.setRightIconVisibility(View.INVISIBLE);
                } else {
                    mInputPhone.setRightIconVisibility(View.VISIBLE);
                }
                // Any edit hides the error tip that showPhoneError displayed.
                if (mTVLoginTip.getVisibility() == View.VISIBLE) {
                    mTVLoginTip.setVisibility(View.GONE);
                }
            }
        });
        mInputPhone.getLZEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override public void onFocusChange(View v, boolean hasFocus) {
                // The clear icon shows only while the field has focus and holds text.
                if (!hasFocus) {
                    mInputPhone.setRightIconVisibility(View.INVISIBLE);
                } else {
                    CharSequence phone = mInputPhone.getText();
                    //设置了焦点,该输入框有非空字符
                    if (!TextUtils.isEmpty(phone)) {
                        mInputPhone.setRightIconVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mInputPhone.setRightIconClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // Clearing the text fires the phone watcher, which disables the SMS button and
                // hides this icon.
                mInputPhone.setText("");

                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mInputCheckCode.setTextChangedListener(new LZInputText.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Done is enabled only while a code is entered.
                if (!TextUtils.isEmpty(s)) {
                    mTVPhoneDone.setEnabled(true);
                } else {
                    mTVPhoneDone.setEnabled(false);
                }

            }
        });
        mInputCheckCode.setTextCursorDrawable(R.drawable.edit_cursor_drawable);
        // Both buttons start disabled because both fields start empty and no text event has fired
        // yet.
        mTVGetCheckCode.setEnabled(false);
        mTVPhoneDone.setEnabled(false);
        // Stays "+86" until the country picker returns a different code.
        countryCode = DEFAULT_COUNTRY_CODE;
    }

    /**
     * An empty error leaves the tip visible with its previous text; the keyboard is opened on the
     * phone field and the field gets its error background.
     */
    protected void showPhoneError(String error) {
        mTVLoginTip.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(error)) {
            mTVLoginTip.setText(error);
        }
        showSoftKeyboard(mInputPhone.getLZEditText());
        mInputPhone.setErrorBackground(true);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        // Dispatches by view id; ids not listed here do nothing.
        int id = v.getId();
        if (id == R.id.tv_cant_get_check_code) {
            startActivity(RegisterHelpActivity.intentFor(this));
        } else if (id == R.id.tv_get_voice_check_code) {
            requestVoiceCheckCode(v);
        } else if (id == R.id.btn_done) {
            onDoneClick(v);
        } else if (id == R.id.tv_get_check_code) {
            requestSmsCheckCode(v);
        } else if (id == R.id.validate_phone_country_code) {
            showCountryCodePicker();
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    protected void showCountryCodePicker() {
        // Request code 11 matches the case handled in onActivityResult.
        startActivityForResult(CountryCodeActivity.intentFor(this, countryCode), 11);
        overridePendingTransition(R.anim.enter_bottomtotop, 0);
    }

    protected void requestVoiceCheckCode(View view) {
        LogUtils.debug("GetCheckCodeBaseActivity onGetVoiceCheckCodeBtnClicked");
        //验证是否是国内用户【注册的时候]
        if (!countryCode.equals(DEFAULT_COUNTRY_CODE)) {
            toastShortError(getString(R.string.find_psw_account_has_not_register_1));
        } else {
            // Stored in fullPhone so later callbacks such as showLoginDialog use this same number.
            fullPhone = getFullPhoneNumber();
            presenter.getVoiceCheckCode(fullPhone);//获取验证码
        }
    }

    protected void requestSmsCheckCode(View v) {
        //验证是否是国内用户【注册的时候]
        if (!countryCode.equals(DEFAULT_COUNTRY_CODE)) {
            toastShortError(getString(R.string.find_psw_account_has_not_register_1));
        } else {
            fullPhone = getFullPhoneNumber();
            presenter.getSMSCheckCode(fullPhone);
        }
    }

    protected void onDoneClick(View view) {
        // Submitting follows the same "+86" gate as the code requests, with its own message.
        if (!countryCode.equals(DEFAULT_COUNTRY_CODE)) {
            toastShortError(getString(R.string.login_bind_not_support_outside));
        } else {
            checkCode = mInputCheckCode.getText();
            if (TextUtils.isEmpty(checkCode)) {
                toastShortError(getString(R.string.register_please_enter_check_code));
            }
            fullPhone = getFullPhoneNumber();
            presenter.verifyCheckCode(fullPhone, checkCode);
        }
    }

    /**
     * Returns "" when the views are unbound. The substring keeps what follows the first "+":
     * "+852" gives "852", and "86" without a plus (indexOf is -1) stays "86", so the result is
     * like "852-12345678".
     */
    protected String getFullPhoneNumber() {
        if (mInputPhone == null) return "";
        String phoneNumber = mInputPhone.getText();
        String countryCodeNumber = "";
        if (!TextUtils.isEmpty(countryCode)) {
            countryCodeNumber =
                    countryCode.substring(countryCode.indexOf("+") + 1, countryCode.length());
        }
        // Side effect: onSendSMSCodeSuccess reads this flag to choose the countdown length.
        isMainlandChina = countryCodeNumber.equals(COUNTRY_CODE_CHINA_MAINLAND);
        return countryCodeNumber + "-" + phoneNumber;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 11:
                    if (data != null) {
                        // The picker returns an integer, defaulting to 86; prefixing "+" keeps
                        // comparisons with DEFAULT_COUNTRY_CODE working, e.g. 852 becomes "+852".
                        countryCode = "+" + data.getIntExtra("countryCode", 86);
                        if (mTVCountryCode != null && mInputPhone != null) {
                            mTVCountryCode.setText(countryCode);
                            // The code label's width changes with its text, so after layout the
                            // phone input's left padding is set to 20 plus that width; lastWidth
                            // skips the update when the width is unchanged.
                            mTVCountryCode.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                int lastWidth = 0;
                                @Override public void onLayoutChange(View v, int left, int top, int right,
                                        int bottom, int oldLeft, int oldTop, int oldRight,
                                        int oldBottom) {
                                    if(mTVCountryCode.getWidth() != lastWidth){
                                        lastWidth = mTVCountryCode.getWidth();
                                        mInputPhone.setPaddingLeft(20 + lastWidth);
                                    }
                                }
                            });
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A countdown that ticks once per interval; isVoice chooses whether it drives the voice button
     * or the SMS button.
     */
    private class CheckCodeTimer extends CountDownTimer {
        private boolean isVoice;

        public CheckCodeTimer(long millisInFuture, long countDownInterval, boolean isVoice) {
            super(millisInFuture, countDownInterval);
            this.isVoice = isVoice;
        }

        @Override
        public void onFinish() {
            if (isVoice) {
                setGetVoiceCheckCodeState(0, true);
            } else {
                // The flag is cleared before the button is re-enabled, so the phone watcher's rule
                // agrees with the button state.
                isCountingDown = false;
                setGetCheckCodeState(0, true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated: 59,400 ms shows as 59.
            long time = millisUntilFinished / 1000;
            LogUtils.debug("GetCheckCodeBaseActivity onTick time=%s", time);
            if (isVoice) {
                setGetVoiceCheckCodeState((int) time, false);
            } else {
                isCountingDown = true;
                setGetCheckCodeState((int) time, false);
            }
        }
    }

    @Override
    public void showLoginDialog() {
        // The message is formatted with fullPhone from the most recent request.
        String msg = String.format(getString(R.string.register_has_register), fullPhone);
        showPosiNaviDialog(getString(R.string.find_psw_account_has_register), msg,
                getString(R.string.login_return_modify), getString(R.string.login_go_to), new Runnable() {
                    @Override
                    public void run() {
                        // CLEAR_TOP plus finish leaves the login screen on top, carrying the
                        // entered number.
                        Intent intent = LoginActivity.intentFor(getContext(), fullPhone);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void phoneStatusError(String error) {
        showPhoneError(error);
    }

    @Override
    public void phoneStatusError(int resId) {
        showPhoneError(getResources().getString(resId));
    }

    @Override
    public void startRequest() {
        // Re-enabled in onRequestFinished, or by the runnable below, which also notifies the
        // presenter that the dialog is gone.
        mTVPhoneDone.setClickable(false); // 避免用户重复点击
        showProgressDialog("", true, new Runnable() {

            @Override
            public void run() {
                mTVPhoneDone.setClickable(true);
                presenter.notifyProgressDismiss();
            }
        });
    }

    @Override
    public void onRequestFinished() {
        mTVPhoneDone.setClickable(true);
        dismissProgressDialog();
    }

    @Override
    public void showPrompt(String prompt) {
        ToastUtils.showLongToast(this, prompt);
    }

    protected void setGetCheckCodeState(int time, boolean isEnabled) {
        if (isEnabled) {
            // A finished countdown shows the retry label; otherwise the label is formatted with
            // the seconds left.
            mTVGetCheckCode.setText(getResources().getString(R.string.check_code_time_retry));
        } else {
            mTVGetCheckCode.setText(String.format(getResources().getString(R.string.check_code_time),
                    String.valueOf(time)));
        }
        mTVGetCheckCode.setEnabled(isEnabled);
    }

    protected void setGetVoiceCheckCodeState(int time, boolean isEnabled) {
        if (isEnabled) {
            mTVGetVoiceCheckCode.setText(getResources().getString(R.string.check_code_voice));
        } else {
            mTVGetVoiceCheckCode.setText(String.format(getResources().getString(R.string.check_code_voice_by_time),
                    String.valueOf(time)));
        }
        mTVGetVoiceCheckCode.setEnabled(isEnabled);
    }

    @Override
    public void onSendVoiceCodeSuccess() {
        // The voice countdown is always 60 seconds, whatever the region.
        voiceCountDown = 60;//获取验证码后进行倒计时
        if (voiceTimer == null) {
            voiceTimer = new CheckCodeTimer(voiceCountDown * 1000, 1000, true);
        }
        voiceTimer.start();
        toastShortError(getString(R.string.check_code_voice_sended));
    }

    @Override
    public void onSendSMSCodeSuccess() {
        // Mainland numbers wait 60 seconds, others 120; the timer keeps the length it was built
        // with on the first success.
        smsCountDown = isMainlandChina ? 60 : 120;//获取验证码后进行倒计时
        if (smsTimer == null) {
            smsTimer = new CheckCodeTimer(smsCountDown * 1000, 1000, false);
        }
        smsTimer.start();
        ToastUtils.showLongToast(this, getString(R.string.login_send_check_code_success));
    }

    /**
     * Empty here; subclasses override it to act on the token.
     */
    @Override
    public void onVerifyCheckCodeSuccess(String checkToken) {

    }

    /**
     * Overridable hook for result 1; by default it offers to go to login.
     */
    protected void onPhoneRegistered() {
        showLoginDialog();
    }

    @Override
    public void onVerifyCheckCodeFail(int result, String errMsg) {
        // Result 1 means already registered, 2 a bad number (error tip plus toast), 3 and 4 show
        // the same wrong-code toast, and any other value shows the server's message.
        switch (result) {
            //手机号已经被注册
            case 1:
                onPhoneRegistered();
                break;

            //非法手机号
            case 2:
                String msg = getString(R.string.login_phone_format_error);
                phoneStatusError(msg);
                ToastUtils.showLongToast(this, msg);
                break;

            //验证码错误
            case 3:
                ToastUtils.showLongToast(this, getString(R.string.register_wrong_check_code));
                break;

            case 4:
                ToastUtils.showLongToast(this, getString(R.string.register_wrong_check_code));
                break;


            //未知错误
            default:
                ToastUtils.showLongToast(this, errMsg);
                break;
        }
    }

    /**
     * Reports eventId to StatsReporter; nothing is shown on screen.
     */
    protected void showToast(String eventId) {
        StatsReporter.reportEvent(eventId);
    }

    /**
     * Reports eventId with the duration value through reportEventWithTab.
     */
    protected void showToastWithDuration(String eventId, int duration) {
        StatsReporter.reportEventWithTab(eventId, duration);
    }
}
