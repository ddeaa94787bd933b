/*
 * Drives the verification-code step of changing a bound phone number. It shows the target number,
 * requests an SMS code on entry, runs countdowns that gate the resend buttons, and submits the
 * entered code through the presenter. onCreate reads the intent extras, builds the views (which
 * resumes any countdown still running from a saved send record), attaches listeners and registers
 * for events, and only then creates the presenter; the presenter sends a fresh code only when no
 * earlier countdown is still live. The send time and region flag are kept in login preferences as
 * "flag,millis", so a countdown carries over to a new instance of the screen. The presenter calls
 * back through the IView methods to read the number, code and token and to show tips, toasts and
 * dialogs, and a ValueHolder event on the event bus closes the screen.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.model.ValueHolder;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.contracts.CheckPhoneNumConstract;
import com.dorvinia.lizhifm.login.common.models.prefs.LoginSpUtil;
import com.dorvinia.lizhifm.login.common.presenter.CheckPhoneNumPresenter;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.RegisterHelpActivity;
import com.dorvinia.lizhifm.login.common.views.widget.LZInputText;
import com.dorvinia.lizhifm.sdk.platformtools.DelayedTrigger;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;

import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更换绑定手机号的验证码校验页
 */
@NBSInstrumented
public class CheckVerificationCodeActivity extends BaseActivity implements CheckPhoneNumConstract.IView {
    /**
     * Countdown lengths in seconds before the SMS button re-enables: 60 for mainland numbers and
     * 120 otherwise; the voice countdown always uses the 60-second value.
     */
    public final static int CHECK_TIME_OUT_FOR_CHINA    = 60;
    public final static int CHECK_TIME_OUT_FOR_OVERSEAS = 120;

    public NBSTraceUnit _nbs_trace;

    // UI 相关
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.it_phone)
    LZInputText itPhoneEdit;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.it_check_code)
    LZInputText itCodeEdit;
    @BindView(R.id.btn_get_code)
    TextView btnGetCode;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.btn_ok)
    TextView btnDone;
    @BindView(R.id.btn_code_voice)
    TextView btnVoiceCode;
    @BindView(R.id.tv_appeal_info)
    TextView tvAppealInfo;

    /* intent extra */
    // 旧手机号
    private static final String EXTRA_OLD_PHONE_NUMBER = "extra_old_phone_number";
    //要绑定的手机号，需要发验证码的
    private final static String EXTRA_PHONE_NUMBER     = "extra_phone_number";
    // 判断是否是大陆的手机号
    private final static String EXTRA_FROM_CHINA       = "extra_from_china";
    //业务类型, 改新手机号还是老手机号
    private final static String EXTRA_BUSINESS_TYPE    = "extra_business_type";
    // 二次验证信任token
    private final static String EXTRA_DANGER_TOKEN     = "extra_danger_token";
    /* Data */
    // 国内为常量 60 秒，国外为 120 秒
    private int    smsCountdown;
    // 语音验证码倒计时 60s
    private int    voiceCountdown = CHECK_TIME_OUT_FOR_CHINA;
    /**
     * Set only by showCountryCode, which fills it with the default country-code resource when
     * blank; getPhoneNumber then takes the digits between '+' and ')'.
     */
    private String countryCode;
    // 新手机号,或者老手机号
    private String phoneNumber;
    //是否为中国大陆手机号，决定倒计时时长
    private boolean fromChina              = true;
    /**
     * 2 and 4 are the only values the screen branches on, for the title, the appeal notice and the
     * stats events; readIntentExtras falls back to 2 when the extra is missing.
     */
    private int     businessType;
    private String  oldPhoneNumber;
    /**
     * Null when the caller passed a blank token, because intentFor omits the extra in that case;
     * it reaches the presenter through getDangerToken.
     */
    private String  dangerToken;
    // 基本 presenter
    private CheckPhoneNumPresenter      presenter;
    /**
     * Accepts exactly six digits with nothing before or after, since matches() requires the whole
     * input to fit.
     */
    private static Pattern              codePattern            = Pattern.compile("\\d{6}");
    // 记录倒计时是否结束了，这里是给验证码显示使用的
    private boolean                     pendingBindCodeText    = false;

    /**
     * 启动手机改绑验证码页的 intent
     *
     * @param context     context
     * @param oldPhone    老手机号
     * @param phoneNumber 手机号
     * @param businessType 业务号
     * @param dangerToken 二次验证token
     * @return intent
     */
    public static Intent intentFor(Context context, @Nullable String oldPhone, String phoneNumber, int businessType, @Nullable String dangerToken) {
        LogUtils.debug("CheckVerificationCodeActivity intentFor phoneNumber=%s,business=%s", phoneNumber, businessType);
        IntentBuilder builder = new IntentBuilder(context, CheckVerificationCodeActivity.class);
        builder.putExtra(EXTRA_PHONE_NUMBER, phoneNumber);
        // The region flag is derived here from the number's prefix, so phoneNumber must not be
        // null; '+86-…' or '86-…' gives true, and any other prefix gives false and a 120-second
        // countdown.
        builder.putExtra(EXTRA_FROM_CHINA, isFromChina(phoneNumber));
        builder.putExtra(EXTRA_BUSINESS_TYPE, businessType);
        // Blank optional values are left out, so the activity reads them back as null rather than
        // as blank strings.
        if (!StringUtils2.isBlankOrNull(oldPhone)) {
            builder.putExtra(EXTRA_OLD_PHONE_NUMBER, oldPhone);
        }
        if (!StringUtils2.isBlankOrNull(dangerToken)) {
            builder.putExtra(EXTRA_DANGER_TOKEN, dangerToken);
        }
        return builder.getIntent();
    }

    // 短信验证码倒计时
    DelayedTrigger smsCountdownTimer = new DelayedTrigger(new TriggerExecutor() {
        @Override
        public boolean execute() {
            // One tick. The post-decrement tests the old value, so from 60 the ticks show 59, 58 …
            // 0. On the tick that sees 0, the count drops to -1, is reset to the full length for
            // the next send, and the button is rendered as finished. The method returns true while
            // ticks remain and false once it has reset.
            if (smsCountdown-- > 0) {
                renderSmsTimer(smsCountdown, false);
                return true;
            } else {
                smsCountdown = fromChina ? CHECK_TIME_OUT_FOR_CHINA : CHECK_TIME_OUT_FOR_OVERSEAS;
                // 超时后，按钮需要变成可点击，显示"获取验证码"。
                renderSmsTimer(smsCountdown, true);
            }
            return false;
        }
    }, true);
    // 语音验证码倒计时
    DelayedTrigger voiceCountdownTimer = new DelayedTrigger(new TriggerExecutor() {
        @Override
        public boolean execute() {
            // Same tick logic as the SMS countdown, but always reset to 60 seconds whatever the
            // region.
            if (voiceCountdown-- > 0) {
                renderVoiceTimer(voiceCountdown, false);
                return true;
            } else {
                voiceCountdown = CHECK_TIME_OUT_FOR_CHINA;
                // 超时后，按钮需要变成可点击。
                renderVoiceTimer(voiceCountdown, true);
            }
            return false;
        }
    }, true);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.no_anim);
        // The layout must be set before ButterKnife.bind, and the views must be bound before
        // setupViews touches them. readIntentExtras must also run before setupViews and
        // initPresenter, because both depend on phoneNumber, fromChina and businessType.
        setContentView(R.layout.activity_check_verification_code, false);
        ButterKnife.bind(this);
        readIntentExtras();
        setupViews();
        setupListeners();
        initPresenter();
        trackExposureEvent();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Every resume puts focus back on the code field and forces the soft keyboard open for it.
        itCodeEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(itCodeEdit, InputMethodManager.SHOW_FORCED);
    }

    @Override
    protected void onDestroy() {
        // Cancelling both countdowns keeps pending ticks from writing to the buttons of a
        // destroyed screen, and unregistering stops the event bus from holding this activity.
        smsCountdownTimer.cancel();
        voiceCountdownTimer.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        // The runnable handed to the dialog re-enables the done button so the code can be
        // submitted again.
        showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                //恢复完成按钮可点击
                setDoneClickable(true);
            }
        });
    }

    @Override
    public void showTip(String tip) {
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText(tip);

    }

    @Override
    public void showSoftKeyboard() {
        showSoftKeyboard(itCodeEdit.getLZEditText());
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showLongToast(this, msg);
    }


    @Override
    public String getPhoneNumber() {
        // Builds '<digits>-<number>': with a country code such as 'China(+86)' and field text 123,
        // the result is '86-123'. A blank country code gives '-123', and no bound field gives an
        // empty string. The local countryCode holds only the extracted digits, while the field
        // keeps the full text.
        String countryCode = "";
        String phoneNumber;
        if (itPhoneEdit == null) {
            phoneNumber = "";
        } else {
            phoneNumber = itPhoneEdit.getText();
            if (!StringUtils2.isBlankOrNull(this.countryCode)) {
                countryCode = this.countryCode.substring(this.countryCode.indexOf("+") + 1, this.countryCode.indexOf(")"));
            }
            phoneNumber = countryCode + "-" + phoneNumber;
        }
        return phoneNumber;
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }


    @Override
    public String getDangerToken() {
        return dangerToken;
    }

    @Override
    public String getCodeNumber() {
        return itCodeEdit == null ? "" : itCodeEdit.getText();
    }

    @Override
    public void setDoneClickable(boolean flag) {
        btnDone.setClickable(flag);
    }

    @Override
    public String getOldPhoneNumber() {
        return oldPhoneNumber;
    }

    private void readIntentExtras() {
        phoneNumber = getIntent().getStringExtra(EXTRA_PHONE_NUMBER);
        // A missing region flag is treated as mainland, and a missing business type as 2.
        fromChina = getIntent().getBooleanExtra(EXTRA_FROM_CHINA, true);
        businessType = getIntent().getIntExtra(EXTRA_BUSINESS_TYPE, 2);
        oldPhoneNumber = getIntent().getStringExtra(EXTRA_OLD_PHONE_NUMBER);
        dangerToken = getIntent().getStringExtra(EXTRA_DANGER_TOKEN);
        // The initial SMS length is fixed here, but restoreCountdown may overwrite it with the
        // seconds left from an earlier send.
        smsCountdown = fromChina ? CHECK_TIME_OUT_FOR_CHINA : CHECK_TIME_OUT_FOR_OVERSEAS;
    }


    private void setupViews() {
        itPhoneEdit.setEditTextFormat(1);
        itPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        // The number field is display-only; the code field is the only one the user edits.
        itPhoneEdit.setEditTextEnable(false);
        //默认提交按钮不可点击
        btnDone.setEnabled(false);
        // Order matters here: fillPhoneNumber and showCountryCode fill the fields first, then
        // restoreCountdown decides the state of the get-code button.
        fillPhoneNumber(phoneNumber);
        showCountryCode();
        restoreCountdown();
        // Only types 4 and 2 change the title and the appeal notice; any other value keeps
        // whatever the layout declares.
        if (businessType == 4) {
            tvAppealInfo.setVisibility(View.VISIBLE);
            header.setTitle(R.string.change_phone_appeal_change_bind_phone);
        } else if (businessType == 2) {
            tvAppealInfo.setVisibility(View.GONE);
            header.setTitle(R.string.change_phone_change_bind_phone);
        }
    }

    private void setupListeners() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        itCodeEdit.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the previous error tip, and the done button is enabled only while
                // the code field holds non-blank text.
                tvTip.setVisibility(View.INVISIBLE);
                if (!StringUtils2.isBlankOrNull(itCodeEdit.getText())) {
                    btnDone.setEnabled(true);
                } else {
                    btnDone.setEnabled(false);
                }
            }
        });
        itCodeEdit.getLZEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onDoneBtnClick();
                }
                // The keyboard's done action submits just like the button, and returning false
                // leaves the default editor handling in place.
                return false;
            }
        });
        // The guard means the same subscriber is never registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initPresenter() {
        presenter = new CheckPhoneNumPresenter(this, businessType);
        // Sends a fresh code only when no saved send lies inside its countdown window; otherwise
        // restoreCountdown has already resumed the running timer.
        if (!isCountdownRunning()) {
            requestSmsCode();
            // requestSmsCode leaves smsCountdown alone, so it is reset to the full length here
            // before the first tick. This overrides the 0 that restoreCountdown left when the old
            // window had expired.
            smsCountdown = fromChina ? CHECK_TIME_OUT_FOR_CHINA : CHECK_TIME_OUT_FOR_OVERSEAS;
            // 初始化 button 文案
            btnGetCode.setText(String.format(getResources().getString(R.string.check_code_time), String.valueOf(smsCountdown)));
            btnGetCode.setEnabled(false);
            smsCountdownTimer.schedule(1000L);
        }
    }

    private static boolean isFromChina(String phone) {
        // Only the '+86-' and '86-' prefixes count as mainland; '86123', with no dash, does not.
        return phone.startsWith("+86-") || phone.startsWith("86-");
    }

    private boolean isCodeValid() {
        String code = itCodeEdit.getText();
        return codePattern.matcher(code).matches();
    }

    private void showCountryCode() {
        String code = "";
        // When no country code is set, the default resource is stored and shown whole. If the
        // value contains both '+' and ')', the shown text is cut from '+' up to ')', so
        // 'China(+86)' shows '+86'.
        if (StringUtils2.isBlankOrNull(countryCode)) {
            countryCode = getResources().getString(R.string.country_code_default);
            code = countryCode;
        }
        if (countryCode.contains("+") && countryCode.contains(")")) {
            code = countryCode.substring(countryCode.indexOf("+"), countryCode.indexOf(")"));
        }
        tvCountryCode.setText(code);
    }

    private void fillPhoneNumber(String phoneNumber) {
        if (phoneNumber != null && (phoneNumber.startsWith("+86-")
                || phoneNumber.startsWith("86-"))) {
            // Mainland numbers lose everything up to the first dash, so '+86-123' shows as '123';
            // other numbers, such as '+1-555', are shown whole.
            phoneNumber = phoneNumber.substring(phoneNumber.indexOf("-") + 1);
        }
        itPhoneEdit.setText(phoneNumber);
    }

    /**
     * 渲染网络获取验证码的按钮
     *
     * @param leftTime  剩余时间
     * @param finished  是否结束
     */
    private void renderSmsTimer(int leftTime, boolean finished) {
        LogUtils.debug("CheckCurrentPhoneNumActivity renderTimeView leftTime=%s", leftTime);
        if (finished) {
            btnGetCode.setText(getResources().getString(R.string.check_code_time_retry));
            // After the first countdown in a session whose earlier window had already expired, the
            // retry text is replaced once by the plain get-code text. The flag then clears, so
            // later expiries show the retry text.
            if (pendingBindCodeText) {
                btnGetCode.setText(getResources().getString(R.string.bind_get_verify_code));
                pendingBindCodeText = false;
            }
        } else {
            btnGetCode.setText(String.format(getResources().getString(R.string.check_code_time), String.valueOf(leftTime)));
        }
        // The button is clickable only once the countdown has finished.
        btnGetCode.setEnabled(finished);
    }

    /**
     * 渲染语音电话验证码
     *
     * @param leftTime  剩余时间
     * @param finished  是否结束
     */
    private void renderVoiceTimer(int leftTime, boolean finished) {
        if (finished) {
            btnVoiceCode.setText(getResources().getString(R.string.check_code_voice));
        } else {
            btnVoiceCode.setText(String.format(getResources().getString(R.string.check_code_voice_by_time), String.valueOf(leftTime)));
        }
        btnVoiceCode.setEnabled(finished);
    }

    /**
     * 判断验证码倒计时的剩余时间，如果过期，则置0，否则计算倒计时到期还有多少秒的时间
     */
    private void restoreCountdown() {
        // Parses the saved 'flag,millis' record. With no record, or one lacking a comma, the send
        // time stays 0, so runTime equals the current epoch time and far exceeds either window.
        boolean lastSmsCodefromChina = false;
        long lastSmsCodeSendTime = 0;
        String smsCodeFromChangePhone = LoginSpUtil.getSmsCodeFromChangePhone();
        if (!StringUtils2.isBlankOrNull(smsCodeFromChangePhone)
                && smsCodeFromChangePhone.contains(",")) {
            String[] fromChinaAndTime = smsCodeFromChangePhone.split(",");
            lastSmsCodefromChina = Integer.parseInt(fromChinaAndTime[0]) == 1;
            lastSmsCodeSendTime = Long.parseLong(fromChinaAndTime[1]);
        }
        long runTime = System.currentTimeMillis() - lastSmsCodeSendTime;
        //距上次发送验证码的时间小于倒计时的时候让其继续倒计时
        long checkTime = lastSmsCodefromChina ? CHECK_TIME_OUT_FOR_CHINA * 1000L : CHECK_TIME_OUT_FOR_OVERSEAS * 1000L;
        LogUtils.debug("checkTime  ,lastSmsCodeSendTime=%s,runTime=%s,fromChina=%s", lastSmsCodeSendTime, runTime, lastSmsCodefromChina);

        // An expired window zeroes the counter, enables the button with the get-code text, and
        // sets pendingBindCodeText for the end of the next countdown.
        if (runTime >= checkTime) {
            smsCountdown = 0;
            btnGetCode.setText(getResources().getString(R.string.bind_get_verify_code));
            btnGetCode.setEnabled(true);
            pendingBindCodeText = true;
        } else {
            //从上次获取验证码的时间继续倒计时
            btnGetCode.setEnabled(false);
            // Integer division truncates: a mainland send 25.5 s ago leaves (60000 - 25500) / 1000
            // = 34 seconds.
            smsCountdown = (int) ((checkTime - runTime) / 1000);
            btnGetCode.setText(String.format(getResources().getString(R.string.check_code_time), String.valueOf(smsCountdown)));
            smsCountdownTimer.schedule(1000L);
            pendingBindCodeText = false;
        }

    }

    /**
     * 判断验证码是否在倒计时内
     */
    private boolean isCountdownRunning() {
        //保存的验证码获取时间
        long lastSmsCodeSendTime = 0;
        //是否是中国地区发送的
        boolean lastSmsCodefromChina = false;
        String smsCodeFromChangePhone = LoginSpUtil.getSmsCodeFromChangePhone();
        if (!StringUtils2.isBlankOrNull(smsCodeFromChangePhone)
                && smsCodeFromChangePhone.contains(",")) {
            String[] fromChinaAndTime = smsCodeFromChangePhone.split(",");
            lastSmsCodefromChina = Integer.parseInt(fromChinaAndTime[0]) == 1;
            lastSmsCodeSendTime = Long.parseLong(fromChinaAndTime[1]);
        }
        long runTime = System.currentTimeMillis() - lastSmsCodeSendTime;

        // Uses the same record and window as restoreCountdown, so the two agree on whether a
        // countdown is live. The window length comes from the saved region flag, not from the
        // current number, and a missing record reads as not running.
        long checkTime = lastSmsCodefromChina ? CHECK_TIME_OUT_FOR_CHINA * 1000L : CHECK_TIME_OUT_FOR_OVERSEAS * 1000L;
        if (runTime < checkTime) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 获取短信验证码
     */
    private void requestSmsCode() {
        // The send record is written before the request, with 1 for mainland and 0 otherwise, so
        // the next instance of the screen resumes the countdown from this moment.
        LoginSpUtil.saveSmsCodeFromChangePhone((fromChina ? 1 : 0) + "," + System.currentTimeMillis());
        presenter.sendSmsCode(phoneNumber, 5);
    }

    /**
     * 获取语音验证码
     */
    private void requestVoiceCode() {
        presenter.sendVoiceVerifyCode(phoneNumber);
    }

    private void checkSmsCode(boolean isNeedDialog) {
        // Passes the target number, the current field text, and whether a dialog should be shown;
        // onDoneBtnClick always asks for the dialog.
        presenter.checkSmsCode(phoneNumber, getCodeNumber(), isNeedDialog);
    }

    private void trackFinishEvent() {
        //区分是哪个关联过来的
        if (businessType == 4) {
            StatsReporter.reportEvent("EVENT_CHANGE_NUMBER_NEW_SECOND_CLICK");
        } else if (businessType == 2) {
            StatsReporter.reportEvent("EVENT_CHANGE_NUMBER_OLD_SECOND_FINISH");
        }
    }

    private void trackExposureEvent() {
        //区分是哪个关联过来的
        if (businessType == 4) {
            StatsReporter.reportEvent("EVENT_CHANGE_NUMBER_NEW_SECOND_EXPOSURE");
        } else if (businessType == 2) {
            StatsReporter.reportEvent("EVENT_CHANGE_NUMBER_OLD_SECOND_EXPOSURE");
        }
    }

    @OnClick(R.id.btn_help)
    void onHelpClick() {
        startActivity(RegisterHelpActivity.intentFor(this));
    }

    @OnClick(R.id.btn_get_code)
    void onGetCodeClick() {
        // Resending reuses smsCountdown, which the finishing tick has already reset to the full
        // length, so the button starts at 60 or 120.
        requestSmsCode();
        // 开始计时
        btnGetCode.setText(String.format(getResources().getString(R.string.check_code_time), String.valueOf(smsCountdown)));
        btnGetCode.setEnabled(false);
        smsCountdownTimer.schedule(1000L);
    }

    @OnClick(R.id.btn_ok)
    void onDoneBtnClick() {
        // An empty field only shows a toast. Otherwise, a six-digit code goes to the presenter,
        // and anything else shows the error tip, marks the field and reopens the keyboard.
        if (StringUtils2.isBlankOrNull(getCodeNumber())) {
            ToastUtils.showLongToast(this, getResources().getString(R.string.check_code_empty));
        } else {
            if (isCodeValid()) {
                checkSmsCode(true);
            } else {
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setText(R.string.bind_phone_code_error);
                itCodeEdit.setErrorBackground(true);
                showSoftKeyboard(itCodeEdit.getLZEditText());
            }
            // The finish event is reported for both valid and invalid non-empty codes, but not for
            // an empty field.
            trackFinishEvent();
        }
    }

    @OnClick(R.id.btn_code_voice)
    void onVoiceCodeClick() {
        // The voice countdown starts before the request and is not written to the saved send
        // record, so it does not carry over when the screen is left.
        voiceCountdownTimer.schedule(1000L);
        requestVoiceCode();
    }

    /**
     * Delivered on the main thread; any ValueHolder posted to the default bus closes this screen,
     * whatever its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeBindPhoneSuccessEvent(ValueHolder event) {
        finish();
    }

    /**
     * This and the lifecycle overrides below only report the event to the instrumentation and then
     * defer to the superclass.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
